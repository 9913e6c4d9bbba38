/*
 * Plays one lesson's video and lists its homework papers, and reports viewing progress back to the
 * school API. onCreate reads the intent extras, sizes the video area and calls play(), which plays
 * a local file directly or first fetches STS credentials and then plays by vid. A handler copies
 * the player position into mVideoViewCurrentPosition every second. That millisecond value is what
 * onPrepared seeks to and what onPause reports in seconds; completion sets it to the full
 * duration. When a lesson finishes, finishLesson swaps in the next lesson's Course and vid and
 * calls play() again, and the paper list reloads on every resume.
 */
package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.android.volley.Request;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.Course;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.entity.StsAuthInfo;
import com.belriro.gwy.adapter.LessonPaperAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.parse.VideoHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one lesson: course header, a 16:9 video area and the lesson's homework papers. The
 * "Course" extra is required; "vid" (or "LocalVideoPath" for a downloaded file), "isStudent" and
 * "course_title" are read alongside it.
 */
public class VideoPlayActivity extends NewBaseActivity {
	/**
	 * Message id for the self-rescheduling position poll; play(), onPrepared and onDestroy remove
	 * pending polls by this id.
	 */
	private static final int GET_VIDEO_CURRENT_POSITION = 1;
	private int fastForwardPos = 0;
	@BindView(R.id.loading_progress) ProgressBar loadingProgress;
	@BindView(R.id.iv_cover) ImageView ivCover;
	@BindView(R.id.tv_course_name) TextView tvCourseName;
	@BindView(R.id.tv_teacher_name) TextView tvTeacherName;
	@BindView(R.id.tv_lesson) TextView tvLesson;
	@BindView(R.id.rv_homework) RecyclerView rvHomework;
	@BindView(R.id.rl_video) RelativeLayout rlVideo;
	@BindView(R.id.iv_back) ImageView ivBack;
	@BindView(R.id.portrait_playback_speed) TextView btnSpeed;
	@BindView(R.id.rl_top_view) RelativeLayout rlTopView;
	private Unbinder unbinder;
	private String vid;
	private boolean isStudent;
	private Course mCourse;
	private String courseTitle;
	/**
	 * Playback position in milliseconds, written by the poll, play(), onPause and completion and
	 * read by onPrepared and onPause; its value becomes the reported learn time.
	 */
	private int mVideoViewCurrentPosition;
	private List<LessonPaperInfo> paperInfoList = new ArrayList<>(10);
	private LessonPaperAdapter mLessonPaperAdapter;
	private AliPlayer mAliPlayer;
	private ImageView ivPlay;
	/**
	 * Mirrors whether the player's last reported state was started, and decides whether the play
	 * button pauses or starts.
	 */
	private boolean mVideoPlaying;
	private float[] speeds = {1.0f, 1.25f, 1.5f, 2.0f};
	private int speedIndex = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_VIDEO_CURRENT_POSITION:
					if (mAliPlayer != null) {
						mVideoViewCurrentPosition = (int) mAliPlayer.getCurrentPosition();
					}
					LogUtils.LOGE("mVideoViewCurrentPosition", "mVideoViewCurrentPosition ==" + mVideoViewCurrentPosition);
					mHandler.sendEmptyMessageDelayed(GET_VIDEO_CURRENT_POSITION, 1000);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is shown, so the screen timeout does not
		// interrupt the video.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_play);
		// Binding must come before initViewData, which writes to the bound views.
		unbinder = ButterKnife.bind(this);
		initData();
		initViewData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras every field keeps its default (null strings, isStudent false), and
		// initViewData then closes the screen on the null Course.
		if (bundle != null) {
			isStudent = bundle.getBoolean("isStudent");
			mCourse = bundle.getParcelable("Course");
			vid = bundle.getString("vid");
			courseTitle = bundle.getString("course_title");
			// 已下载的视频以本地文件路径代替 vid 播放
			String localPath = bundle.getString("LocalVideoPath");
			if (!TextUtils.isEmpty(localPath)) {
				vid = localPath;
			}
		}

	}

	private void initViewData() {
		// Every later step reads mCourse, so without it the screen shows a toast and closes before
		// building any view.
		if (mCourse == null) {
			ToastUtils.show(this, "数据异常...");
			finish();
			return;
		}
		this.tvCourseName.setText(courseTitle);
		this.tvLesson.setText(mCourse.getTitle());
		this.tvTeacherName.setText("授课人:" + mCourse.getTeacherName());
		// Height is the screen width times 9 / 16 with integer division, e.g. 1080 px wide gives
		// 9720 / 16 = 607 px, which keeps the area at 16:9.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.
				LayoutParams.MATCH_PARENT, APPUtils.getScreenWidth(this) * 9 / 16);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.rlVideo.setLayoutParams(layoutParams);
		this.rvHomework.setLayoutManager(new LinearLayoutManager(this));
		this.mLessonPaperAdapter = new LessonPaperAdapter(paperInfoList, new MyItemClickListener() {
			@Override public void onItemClick(View view, int position) {
				LessonPaperInfo lessonPaperInfo = paperInfoList.get(position);
				// Status "0" opens the answering screen with the paper id and status "2" opens the
				// result screen with the exercise id, both passing the row position as INDEX.
				// Status "1" only shows a toast, and any other status does nothing.
				if ("0".equals(lessonPaperInfo.getStatus())) {
					startActivity(new Intent(VideoPlayActivity.this, InterviewSimulationActivity.class).putExtra("ID", lessonPaperInfo.getId()).putExtra("INDEX", position));
				} else if ("1".equals(lessonPaperInfo.getStatus())) {
					ToastUtils.show(VideoPlayActivity.this, "批改中...");
				} else if ("2".equals(lessonPaperInfo.getStatus())) {
					startActivity(new Intent(VideoPlayActivity.this, InterviewResultActivity.class).putExtra("ID", lessonPaperInfo.getExerciseId()).putExtra("INDEX", position));
				}
			}
		});
		this.rvHomework.setAdapter(mLessonPaperAdapter);
		initVideoView();
		play(this.vid);

	}

	@Override protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so paper statuses are fetched again after returning from the
		// answering or result screen.
		getLessonPaperRequest();
	}

	private void getLessonPaperRequest() {
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		Map<String, Object> param = new HashMap<>();
		// Only the first page of up to 20 papers is requested.
		param.put("size", 20);
		param.put("page", 1);
		param.put("facePaper", this.mCourse.getFacePaper());
		mobileApiClient.sendNormalRequest(Request.Method.POST, Urls.getLessonPaperUrl(), param, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) {
				int code = response.optInt("code");
				if (code == 0) {
					// Clearing first replaces the rows instead of appending, so repeated resumes
					// don't duplicate them; a non-zero code leaves the old rows in place.
					paperInfoList.clear();
					paperInfoList.addAll(CourseHandler.getLessonPaperList(data));
					mLessonPaperAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initVideoView() {
		mAliPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
		SurfaceView surfaceView = new SurfaceView(this);
		// Inserted at index 0 so the surface is drawn beneath the container's other children.
		rlVideo.addView(surfaceView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override public void surfaceCreated(SurfaceHolder holder) {
				// The player can render only once the surface exists; the display is detached
				// again when the surface is destroyed.
				mAliPlayer.setDisplay(holder);
			}

			@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mAliPlayer.redraw();
			}

			@Override public void surfaceDestroyed(SurfaceHolder holder) {
				mAliPlayer.setDisplay(null);
			}
		});
		// With auto-play on, playback starts as soon as preparation completes, so play() never
		// calls start().
		mAliPlayer.setAutoPlay(true);
		mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
			@Override public void onPrepared() {
				loadingProgress.setVisibility(View.GONE);
				ivCover.setVisibility(View.GONE);
				// 从上次看到的位置接着播
				if (mVideoViewCurrentPosition > 0 && mVideoViewCurrentPosition < mAliPlayer.getDuration()) {
					// Runs only when the stored position lies strictly inside the video; a value
					// of 0, or one at or beyond the duration, plays from the start.
					mAliPlayer.seekTo(mVideoViewCurrentPosition);
				}
				// 每秒记下播放位置，离开页面时据此上报学习时长
				mHandler.removeMessages(GET_VIDEO_CURRENT_POSITION);
				// Any pending poll was removed just before, so a second prepare never leaves two
				// polling loops running.
				mHandler.sendEmptyMessage(GET_VIDEO_CURRENT_POSITION);
			}
		});
		mAliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
			@Override public void onStateChanged(int newState) {
				mVideoPlaying = newState == IPlayer.started;
				ivPlay.setImageResource(mVideoPlaying ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
			}
		});
		mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
			@Override public void onCompletion() {
				// Setting the position to the full duration means the next onPause reports the
				// whole video length as learned.
				mVideoViewCurrentPosition = (int) mAliPlayer.getDuration();
				// Marks the lesson finished on the server, which may then load the next lesson
				// into this same player.
				finishLesson(mCourse.getCid());
			}
		});
		mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
			@Override public void onError(ErrorInfo errorInfo) {
				// Only the spinner is hidden here; the cover is cleared only in onPrepared.
				loadingProgress.setVisibility(View.GONE);
				ToastUtils.show(VideoPlayActivity.this, "视频播放失败:" + errorInfo.getMsg());
			}
		});
		// ivPlay is assigned before play() is first called, so the state listener above finds it
		// set.
		ivPlay = findViewById(R.id.iv_play);
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The player is null only after onDestroy has released it.
				if (mAliPlayer == null) {
					return;
				}
				if (mVideoPlaying) {
					mAliPlayer.pause();
				} else {
					mAliPlayer.start();
				}
			}
		});
	}

	private void play(String vid) {
		// An empty path or vid stops here with a toast, leaving the spinner hidden and the speed
		// button unchanged.
		if (TextUtils.isEmpty(vid)) {
			ToastUtil.showToast(this, "播放链接错误,请联系管理员!");
			return;
		}
		btnSpeed.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		// Stops the poll first; otherwise it could overwrite the resume point set next with the
		// old source's position before the new source is prepared.
		mHandler.removeMessages(GET_VIDEO_CURRENT_POSITION);
		// Derives the resume point in milliseconds from the Course: a finished lesson starts at 0,
		// otherwise learnTime seconds are scaled, e.g. 95 becomes 95000.
		mVideoViewCurrentPosition = "finished".equals(mCourse.getLearnStatus()) ? 0 : mCourse.getLearnTime() * 1000;
		// A path naming an existing regular file is played directly; anything else is treated as
		// an online vid.
		if (new File(vid).isFile()) {
			// 已下载的本地文件
			UrlSource urlSource = new UrlSource();
			urlSource.setUri(vid);
			urlSource.setTitle(mCourse.getTitle());
			mAliPlayer.setDataSource(urlSource);
			mAliPlayer.prepare();
			return;
		}
		// 在线视频按 vid 播放，先取 STS 临时凭证
		final String playVid = vid;
		// Credentials come from the school API with an empty parameter map, and playback starts
		// only in its response.
		SchoolApiClient client = new SchoolApiClient(this);
		client.sendNormalRequest(Urls.getShortVideoAuthUrl(), new HashMap<String, Object>(), new SchoolApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				StsAuthInfo authInfo = response.getInt("code") == 0 ? VideoHandler.getAuthInfo(data) : null;
				// Drops the response if credentials are missing, the player has been released, or
				// vid has changed since the request (as finishLesson does), so a late answer
				// cannot start the wrong video.
				if (authInfo == null || mAliPlayer == null || !playVid.equals(vid)) {
					loadingProgress.setVisibility(View.GONE);
					return;
				}
				VidSts vidSts = new VidSts();
				vidSts.setVid(playVid);
				vidSts.setRegion(GlobalPlayerConfig.mRegion);
				vidSts.setAccessKeyId(authInfo.getAccessKeyId());
				vidSts.setAccessKeySecret(authInfo.getAccessKeySecret());
				vidSts.setSecurityToken(authInfo.getSecurityToken());
				// The region comes from the shared player config; the key, secret and token are
				// the temporary ones just fetched.
				mAliPlayer.setDataSource(vidSts);
				mAliPlayer.prepare();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检查屏幕方向
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reads the exact position only while playing; when paused, the last polled, restored or
		// completed value is used.
		if (mAliPlayer != null && mVideoPlaying) {
			mVideoViewCurrentPosition = (int) mAliPlayer.getCurrentPosition();
			mAliPlayer.pause();
		}
		// Progress is reported only for a Course with a positive cid.
		if (mCourse != null && mCourse.getCid() > 0) {
			// Milliseconds are truncated to whole seconds, e.g. 125900 ms reports 125.
			int time = mVideoViewCurrentPosition / 1000;
			updateLearnTime(mCourse.getCourseId(), mCourse.getCid(), time);
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// The poll is cancelled before release so no message reads a released player, and the
		// field is nulled so the click handler and credential response see it as gone.
		mHandler.removeMessages(GET_VIDEO_CURRENT_POSITION);
		if (mAliPlayer != null) {
			mAliPlayer.release();
			mAliPlayer = null;
		}
		unbinder.unbind();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@OnClick({R.id.iv_back, R.id.portrait_playback_speed})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.portrait_playback_speed:
				// 倍速依次为 1.0、1.25、1.5、2.0，再回到 1.0
				speedIndex = (speedIndex + 1) % speeds.length;
				mAliPlayer.setSpeed(speeds[speedIndex]);
				// The label uses the float's string form, so it reads 1.0X, 1.25X, 1.5X or 2.0X.
				btnSpeed.setText(speeds[speedIndex] + "X");
				break;

		}
	}

	/**
	 * Sends the watched time in seconds with the course and lesson ids; the response handler only
	 * hides the loading indicator.
	 */
	private void updateLearnTime(int courseId, int lessonId, int time) {
		SchoolApiClient schoolApiClient = new SchoolApiClient(VideoPlayActivity.this);
		Map<String, Object> param = new HashMap<>();
		param.put("courseId", courseId);
		param.put("lessonId", lessonId);
		param.put("time", time);
		schoolApiClient.sendNormalRequest(Urls.getUpdateLearnTime(), param, new SchoolApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				hideLoading();
				int code = response.getInt("code");
			}
		});

	}

	public void finishLesson(int lessonId) {
		// Skipped for a non-positive lesson id or a missing Course.
		if (lessonId > 0 && mCourse != null) {
			Map<String, Object> param = new HashMap<>();
			param.put("courseId", mCourse.getCourseId());
			param.put("lessonId", lessonId);
			SchoolApiClient schoolApiClient = new SchoolApiClient(VideoPlayActivity.this);
			schoolApiClient.sendNormalRequest("lesson/learnFinish", param, new SchoolApiListener() {
				@Override
				public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
					int code = response.getInt("code");
					if (code == 0) {
						// Required keys here and below are read with get methods, which throw
						// JSONException when a key is absent; the optional ones use opt methods,
						// which fall back to 0 or an empty string.
						JSONObject jsonObject = data.getJSONObject("nextLearnLesson");
						if (jsonObject != null) {
							JSONObject mediaParam = jsonObject.getJSONObject("mediaParam");
							// vid is reassigned before play() so the check in the credential
							// response matches this lesson.
							vid = mediaParam.getString("vid");
							int id = jsonObject.getInt("id");
							String title = jsonObject.getString("title");
							String itemType = jsonObject.getString("itemType");
							String type = jsonObject.getString("type");
							int courseId = jsonObject.getInt("courseId");
							int number = jsonObject.getInt("number");
							int seq = jsonObject.getInt("seq");
							int chapterId = jsonObject.optInt("chapterId");
							int free = jsonObject.optInt("free");
							String length = jsonObject.optString("length");
							int status = jsonObject.optInt("status");
							String startTimeFmt = jsonObject.optString("startTimeFmt");
							String platform = jsonObject.optString("platform");
							String learnStatus = jsonObject.optString("learnStatus");
							int learnTime = jsonObject.optInt("learnTime");
							String teacherName = jsonObject.optString("teacherName");
							String facePaper = jsonObject.optString("facePaper");
							// The new Course carries the next lesson's learn status and time,
							// which play() turns into its resume point.
							mCourse = new Course(id, title, itemType, type, courseId, number, seq, chapterId, free, length, status, startTimeFmt, platform, learnStatus, learnTime, teacherName, facePaper);
							play(vid);
							// Only the lesson and teacher lines are refreshed; the course title
							// header keeps its value.
							tvLesson.setText(mCourse.getTitle());
							tvTeacherName.setText("授课人:" + mCourse.getTeacherName());
						}
					}
				}
			});

		}
	}

}
