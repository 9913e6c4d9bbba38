/*
 * Plays a list of short videos one full-screen page at a time, sharing one player and one
 * SurfaceView across all pages. onCreate fills videoList from the intent, builds the player and
 * attaches a PagerSnapHelper. When scrolling settles on a new page, that page goes to the
 * adapter's onPageSelected, and the listener handed to the adapter plays it through playVideo.
 * Playback needs STS credentials, so the start page is selected again once the auth request
 * succeeds; until then playVideo only moves the surface. The player pauses and resumes with the
 * activity and is released on destroy.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.source.VidSts;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.VideoDetailsAdapter;
import com.belriro.parse.VideoHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频详情：整屏上下翻页（VideoDetailsAdapter），翻到哪页播哪条。
 * 取 "SMALL_VIDEO_LIST"（List&lt;VideoInfo&gt;）与起始位置 "POSITION"
 */
public class SmallVideoDetailActivity extends NewBaseActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideoDetailsAdapter mAdapter;
    private List<VideoInfo> videoList = new ArrayList<>();
    private AliPlayer mAliPlayer;
    private SurfaceView mSurfaceView;
    private StsAuthInfo mStsAuthInfo;
    /**
     * -1 means nothing has been selected yet, so the first settled page, page 0 included, counts
     * as a change.
     */
    private int mCurrentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_detail);
        // A missing extra leaves videoList empty rather than null.
        List<VideoInfo> list = (List<VideoInfo>) getIntent().getSerializableExtra("SMALL_VIDEO_LIST");
        if (list != null) {
            videoList.addAll(list);
        }
        // Defaults to the first video when no position is given.
        final int startPosition = getIntent().getIntExtra("POSITION", 0);
        initPlayer();

        mRecyclerView = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper makes each fling stop on exactly one page, so findSnapView below returns
        // the page that is showing.
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new VideoDetailsAdapter(this, videoList, new VideoDetailsAdapter.OnPageSelectedLister() {
            @Override
            public void onPageSelected(int position) {
                playVideo(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(mLayoutManager);
                    if (view != null) {
                        int position = mRecyclerView.getChildAdapterPosition(view);
                        // Skipping NO_POSITION and the current page keeps a settle on the same
                        // page from restarting its video. For example, a small drag that snaps
                        // back to page 2 while mCurrentPosition is 2 is ignored.
                        if (position != RecyclerView.NO_POSITION && position != mCurrentPosition) {
                            mAdapter.onPageSelected(position, view);
                        }
                    }
                }
            }
        });
        // Jumps to the start page without animation, aligned to the top.
        mLayoutManager.scrollToPositionWithOffset(startPosition, 0);

        // 先取 STS 凭证，再播起始的一条
        new SchoolApiClient(this).sendNormalRequest(Urls.getShortVideoAuthUrl(), new HashMap<String, Object>(), new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // With a non-zero code mStsAuthInfo stays null, so playVideo never prepares a
                // source, although pages still receive the surface.
                if (response.getInt("code") != 0) {
                    return;
                }
                mStsAuthInfo = VideoHandler.getAuthInfo(data);
                // The holder is null if the start page is not laid out yet; playback then waits
                // for the next settled scroll.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(startPosition);
                if (holder != null) {
                    mAdapter.onPageSelected(startPosition, holder.itemView);
                }
            }
        });
    }

    private void initPlayer() {
        mAliPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // Looping plus auto-play makes each prepared video start by itself and repeat.
        mAliPlayer.setLoop(true);
        mAliPlayer.setAutoPlay(true);
        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                hideProgressDialog();
            }
        });
        // One surface is created here and moved between pages by playVideo.
        mSurfaceView = new SurfaceView(this);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player is given the holder when the surface exists and detached when it goes
                // away.
                mAliPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Redraws after a size or format change so the frame fits the new surface.
                mAliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mAliPlayer.setDisplay(null);
            }
        });
    }

    /**
     * 画面放进该页的 flVideo，按 vid 与 STS 凭证播放
     */
    private void playVideo(int position) {
        // Recorded before the credential check, so the page counts as current even when nothing
        // can play yet.
        mCurrentPosition = position;
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            FrameLayout flVideo = holder.itemView.findViewById(R.id.flVideo);
            // A view can have only one parent, so the surface is taken off the previous page
            // before it is added to this one; adding it while still attached would throw.
            if (mSurfaceView.getParent() != null) {
                ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
            }
            flVideo.addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Without credentials, only the surface moves.
        if (mStsAuthInfo == null) {
            return;
        }
        VidSts vidSts = new VidSts();
        // The source is the item's vid plus the configured region and the three STS values.
        vidSts.setVid(videoList.get(position).getAlivid());
        vidSts.setRegion(GlobalPlayerConfig.mRegion);
        vidSts.setAccessKeyId(mStsAuthInfo.getAccessKeyId());
        vidSts.setAccessKeySecret(mStsAuthInfo.getAccessKeySecret());
        vidSts.setSecurityToken(mStsAuthInfo.getSecurityToken());
        // Stopping first ends the previous page's video. Because auto-play is on, prepare then
        // starts the new one.
        mAliPlayer.stop();
        mAliPlayer.setDataSource(vidSts);
        mAliPlayer.prepare();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAliPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAliPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.release();
        mAliPlayer.release();
    }
}
