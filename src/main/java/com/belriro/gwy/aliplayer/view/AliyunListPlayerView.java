/*
 * Plays a vertical feed of short videos one full-screen page at a time, using a single list player
 * and a single SurfaceView that moves into whichever page is current. A page starts when scrolling
 * settles on it: its position is looked up in the correlation table to get the uid the caller
 * registered with addVid, and the player moves to that uid with the stored STS info. Playback
 * state lives here (current position, user pause, background, first frame drawn) and is applied
 * again whenever a page is bound. Refresh and load-more go to the listener, and the caller answers
 * with setData or addMoreData.
 */
package com.belriro.gwy.aliplayer.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.StsInfo;
import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 小视频整屏列表播放：上下翻页，每页按 position 对应表里的 uid 让列表播放器（用 STS 凭证）播放该页的 vid；
 * 点击画面暂停/继续，下拉刷新，翻到最后一页时加载更多
 */
public class AliyunListPlayerView extends FrameLayout {

    /**
     * Implemented by the data owner: onRefresh comes from pull-down, onLoadMore when the last page
     * starts playing.
     */
    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }

    private SwipeRefreshLayout mRefreshView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ListAdapter mAdapter;
    private SurfaceView mSurfaceView;
    private AliListPlayer mListPlayer;

    /**
     * Backs the adapter, so an index here equals an adapter position.
     */
    private List<AliyunVideoListBean.VideoDataBean.VideoListBean> mVideoList = new ArrayList<>();
    /**
     * Maps adapter position to the uid passed to addVid; startPlay skips any position that has no
     * entry.
     */
    private SparseArray<String> mCorrelationTable = new SparseArray<>();
    /**
     * Passed to every moveTo, so it must be set before the first page plays.
     */
    private StsInfo mStsInfo;
    private OnRefreshDataListener mOnRefreshDataListener;
    /**
     * -1 means nothing has started; only startPlay and setData change it.
     */
    private int mCurrentPosition = -1;
    /**
     * True after a tap pauses the video; cleared whenever a new page starts.
     */
    private boolean mIsPause;
    /**
     * Keeps onPrepared from starting playback while the page is in the background.
     */
    private boolean mIsOnBackground;
    /**
     * Stops load-more from being requested twice before addMoreData or setData arrives.
     */
    private boolean mIsLoadingData;
    /**
     * True once the current video has drawn its first frame; rebinding uses it to decide whether
     * the cover stays hidden.
     */
    private boolean mRendering;

    public AliyunListPlayerView(Context context) {
        this(context, null);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player goes first because it also creates the shared surface that list binding
        // attaches to pages.
        initPlayer();
        initListView();
    }

    private void initPlayer() {
        mListPlayer = AliPlayerFactory.createAliListPlayer(getContext().getApplicationContext());
        // Looping makes the current page repeat until the user scrolls away.
        mListPlayer.setLoop(true);
        mListPlayer.setPreloadCount(2);
        mListPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Reports a view for the page that is current, then starts only if the user hasn't
                // paused and the page isn't in the background; otherwise togglePlay or
                // setOnBackground(false) starts it later.
                reportScan(mCurrentPosition);
                if (!mIsPause && !mIsOnBackground) {
                    mListPlayer.start();
                }
            }
        });
        mListPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The holder is null when the page is off screen; the flag then lets
                // onBindViewHolder hide the cover when it binds.
                mRendering = true;
                ListHolder holder = currentHolder();
                if (holder != null) {
                    holder.mCoverIv.setVisibility(View.GONE);
                }
            }
        });
        mListPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ToastUtils.show(getContext(), "视频播放失败:" + errorInfo.getMsg());
            }
        });

        // One surface for all pages; attachSurface moves it into the current page's container.
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player draws only while the surface exists; removing the view from a page
                // destroys the surface and clears the display.
                mListPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Asks the player to draw again at the new surface size.
                mListPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mListPlayer.setDisplay(null);
            }
        });
    }

    private void initListView() {
        mRefreshView = new SwipeRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Makes each fling settle on exactly one page.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops, so pages passed during a fling never start.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View snapView = snapHelper.findSnapView(mLayoutManager);
                if (snapView != null) {
                    int position = mRecyclerView.getChildAdapterPosition(snapView);
                    // Skips the page already playing, so a drag that snaps back doesn't restart
                    // it; a new page also clears the user pause.
                    if (position != RecyclerView.NO_POSITION && position != mCurrentPosition) {
                        mIsPause = false;
                        startPlay(position);
                    }
                }
            }
        });
        mRefreshView.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a listener, the caller must call hideRefresh when done; without one, the
                // spinner stops at once.
                if (mOnRefreshDataListener != null) {
                    mOnRefreshDataListener.onRefresh();
                } else {
                    mRefreshView.setRefreshing(false);
                }
            }
        });
        addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        mOnRefreshDataListener = listener;
    }

    public void setStsInfo(StsInfo stsInfo) {
        mStsInfo = stsInfo;
    }

    /**
     * 刷新：换掉全部数据，随后由 addVid 重新登记；未指定起播位置时从第一条播起
     */
    public void setData(List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoList) {
        // Stopping and clearing drops the player's old sources; the caller must register the new
        // list with addVid afterwards.
        mListPlayer.stop();
        mListPlayer.clear();
        mVideoList.clear();
        mVideoList.addAll(videoList);
        // A new table instance, so callers must call getCorrelationTable again after setData
        // instead of keeping the old one.
        mCorrelationTable = new SparseArray<>();
        mCurrentPosition = -1;
        mRendering = false;
        mIsPause = false;
        mIsLoadingData = false;
        mAdapter.notifyDataSetChanged();
        // Posted so the new items are laid out first and page 0's holder can get the surface. It
        // does nothing if a page already started or the list is empty, and startPlay plays nothing
        // unless position 0's uid is in the table by then.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentPosition < 0 && !mVideoList.isEmpty()) {
                    startByPosition(0);
                }
            }
        });
    }

    public void addMoreData(List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoList) {
        // Lets the next arrival at the last page request more again.
        mIsLoadingData = false;
        int start = mVideoList.size();
        mVideoList.addAll(videoList);
        // E.g. with 10 items and 5 new ones, positions 10 to 14 are inserted, leaving the current
        // page and its surface in place.
        mAdapter.notifyItemRangeInserted(start, videoList.size());
    }

    public void addVid(String vid, String uid) {
        // Registers the source with the player only; the position-to-uid entry goes in the
        // correlation table separately.
        mListPlayer.addVid(vid, uid);
    }

    public SparseArray<String> getCorrelationTable() {
        return mCorrelationTable;
    }

    public void setCorrelationTable(SparseArray<String> correlationTable) {
        mCorrelationTable = correlationTable;
    }

    public void startByPosition(int position) {
        // Out-of-range positions, including any position in an empty list, are ignored.
        if (position < 0 || position >= mVideoList.size()) {
            return;
        }
        // An offset of 0 puts the page at the top, so the shown page and the played page match.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mIsPause = false;
        startPlay(position);
    }

    public void hideRefresh() {
        mRefreshView.setRefreshing(false);
    }

    /**
     * 页面转入后台时暂停，回到前台时（除非用户已暂停）继续
     */
    public void setOnBackground(boolean isOnBackground) {
        mIsOnBackground = isOnBackground;
        if (isOnBackground) {
            // Background pause leaves mIsPause alone, so returning resumes unless the user paused;
            // nothing starts if no page has played yet.
            mListPlayer.pause();
        } else if (!mIsPause && mCurrentPosition >= 0) {
            mListPlayer.start();
        }
    }

    public void destroy() {
        // After release the player must not be used again, so this is the last call on the view.
        mListPlayer.stop();
        mListPlayer.release();
    }

    private void startPlay(int position) {
        // Without a uid nothing changes, including mCurrentPosition, so settling on the page again
        // later retries.
        String uid = mCorrelationTable.get(position);
        if (uid == null) {
            return;
        }
        mCurrentPosition = position;
        // The cover stays visible until the new video's first frame arrives.
        mRendering = false;
        // Null when the page isn't laid out; onBindViewHolder then attaches the surface because
        // this position is current.
        ListHolder holder = (ListHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.mCoverIv.setVisibility(View.VISIBLE);
            holder.mPlayIv.setVisibility(View.GONE);
            attachSurface(holder);
        }
        // Switches the list player to this uid's source with the stored STS credentials.
        mListPlayer.moveTo(uid, mStsInfo);
        // 翻到最后一页时加载下一页
        if (position >= mVideoList.size() - 1 && !mIsLoadingData && mOnRefreshDataListener != null) {
            mIsLoadingData = true;
            mOnRefreshDataListener.onLoadMore();
        }
    }

    private void attachSurface(ListHolder holder) {
        // Already in this page returns early, avoiding a detach that would destroy the surface.
        if (mSurfaceView.getParent() == holder.mPlayerContainer) {
            return;
        }
        // A view can have only one parent, so it leaves the old page before joining the new one.
        if (mSurfaceView.getParent() != null) {
            ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
        }
        holder.mPlayerContainer.addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private ListHolder currentHolder() {
        // Null when nothing has played or the current page is off screen.
        return mCurrentPosition < 0 ? null : (ListHolder) mRecyclerView.findViewHolderForAdapterPosition(mCurrentPosition);
    }

    private void togglePlay() {
        ListHolder holder = currentHolder();
        // The flag flips even when the holder is null; the icon then catches up on the next bind.
        mIsPause = !mIsPause;
        if (mIsPause) {
            mListPlayer.pause();
        } else {
            mListPlayer.start();
        }
        if (holder != null) {
            holder.mPlayIv.setVisibility(mIsPause ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 开播一次即上报一次播放数，并显示服务端返回的新播放数
     */
    private void reportScan(final int position) {
        // Out-of-range positions send no report.
        if (position < 0 || position >= mVideoList.size()) {
            return;
        }
        final AliyunVideoListBean.VideoDataBean.VideoListBean bean = mVideoList.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        new MobileApiClient(getContext()).sendNormalRequest(Request.Method.POST, Urls.getUpfateSmallVideoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) {
                // Only a response code of 0 with a scan_num field updates the count. The bean is
                // changed even when the page has scrolled away, so its next bind shows the new
                // number.
                if (response.optInt("code") == 0 && data != null && data.has("scan_num")) {
                    bean.setScan_num(data.optString("scan_num"));
                    // Uses the position captured at report time, not whatever page is current when
                    // the reply arrives.
                    ListHolder holder = (ListHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        holder.mScanTv.setText(bean.getScan_num() + "次播放");
                    }
                }
            }
        });
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_player, parent, false));
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            AliyunVideoListBean.VideoDataBean.VideoListBean bean = mVideoList.get(position);
            GlideLoadUtils.getInstance().glideLoad(getContext(), bean.getCoverUrl(), holder.mCoverIv, R.drawable.gallery_default_image);
            GlideLoadUtils.getInstance().glideLoad(getContext(), bean.getCover_avator(), holder.mAvatarIv, R.drawable.ic_head_default);
            holder.mTitleTv.setText(bean.getTitle());
            holder.mNicknameTv.setText(bean.getNickname());
            holder.mScanTv.setText(bean.getScan_num() + "次播放");
            // Rebinding restores the current page's state: cover hidden only once it has rendered,
            // play icon only while paused.
            boolean current = position == mCurrentPosition;
            holder.mCoverIv.setVisibility(current && mRendering ? View.GONE : View.VISIBLE);
            holder.mPlayIv.setVisibility(current && mIsPause ? View.VISIBLE : View.GONE);
            // The surface follows the current page, and a recycled holder still holding it while
            // bound to another position gives it up.
            if (current) {
                attachSurface(holder);
            } else if (mSurfaceView.getParent() == holder.mPlayerContainer) {
                holder.mPlayerContainer.removeView(mSurfaceView);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on a page toggles the current video.
                    togglePlay();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mVideoList.size();
        }
    }

    private static class ListHolder extends RecyclerView.ViewHolder {
        private FrameLayout mPlayerContainer;
        private ImageView mCoverIv;
        private ImageView mPlayIv;
        private ImageView mAvatarIv;
        private TextView mTitleTv;
        private TextView mNicknameTv;
        private TextView mScanTv;

        ListHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.fl_player);
            mCoverIv = itemView.findViewById(R.id.iv_cover);
            mPlayIv = itemView.findViewById(R.id.iv_play);
            mAvatarIv = itemView.findViewById(R.id.iv_avatar);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mNicknameTv = itemView.findViewById(R.id.tv_nickname);
            mScanTv = itemView.findViewById(R.id.tv_scan_num);
        }
    }
}
