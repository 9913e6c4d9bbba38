/*
 * Shows one course's detail screen. The course id from the launching intent drives a
 * "course/detail" request, and its response fills the cover, title, tag chips, buy bar, up to two
 * free-lesson rows and a three-tab pager, and sets the share fields and the enrolment flag. The
 * public methods enterLesson, getStudentStatus, getCourseDesc and refreshFinish are not called
 * inside this class. enterLesson and enterFreeLesson each make a second request, then open a live
 * room, a playback screen or the video player, chosen by lesson type, status and platform. A
 * successful purchase reloads the detail with isGoToOrder set, and returning from the player
 * reloads the lesson tab.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.forward.androids.utils.LogUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.belriro.adapter.SchoolDescFragment;
import com.belriro.adapter.SchoolPaperFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.CourseHelpInfo;
import com.belriro.entity.CourseLinkInfo;
import com.belriro.entity.LessonInfo;
import com.belriro.entity.LessonLiveInfo;
import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.bjy.BjyLiveActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.fragment.CourseLessonFragment;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends ShareBaseActivity {
    /**
     * Request code for the video player; any result for it schedules a lesson-list reload in
     * onActivityResult.
     */
    private static final int COURSE_TO_PLAY = 1010;
    /**
     * Read from the intent in initData. Bundle.getInt yields 0 for a missing key, and 0 or less
     * finishes the activity.
     */
    private int course_id = 0;
    /**
     * Stays null until the first successful detail response is parsed; click handlers and the
     * lesson callbacks read it afterwards.
     */
    private NewCourseInfo mCourseInfo;
    /**
     * Reused list holding the three pager fragments; initViewPager clears it before each rebuild.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Copied from the detail response. It picks the tab order, hides the buy bar, gates downloads
     * and is passed to the player and the materials screen.
     */
    private boolean isStudent;
    private String courseDesc;
    /**
     * Created anew by every initViewPager call; pull-to-refresh and the post-player reload both
     * call loadData on it.
     */
    private CourseLessonFragment mCourseLessonFragment;
    /**
     * Set only when the course has help info and no linked course; ll_buy_other opens it in a web
     * page when otherCourseId is not positive.
     */
    private String courseHelpUrl;
    /**
     * Positive only when the detail response carries a linked course; it takes priority over
     * courseHelpUrl in the ll_buy_other click.
     */
    private int otherCourseId;
    private MyFragmentAdapter mMyFragmentAdapter;
    /**
     * Becomes true after a successful purchase and is never reset. While it is true, a student's
     * detail load shows the assistant dialog instead of the name check.
     */
    private boolean isGoToOrder;
    /**
     * Request code for SchoolOrderActivity; only a RESULT_OK for it reloads the detail.
     */
    private static final int COURSE_BUY_REQUEST_CODE = 1009;

    @BindView(R.id.iv_course_cover)
    ImageView ivCourseCover;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_free_title_one)
    TextView tvFreeTitleOne;
    @BindView(R.id.tv_free_teacher_one)
    TextView tvFreeTeacherOne;
    @BindView(R.id.tv_free_title_two)
    TextView tvFreeTitleTwo;
    @BindView(R.id.tv_free_teacher_two)
    TextView tvFreeTeacherTwo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.rl_free_one)
    RelativeLayout rlFreeOne;
    @BindView(R.id.rl_free_two)
    RelativeLayout rlFreeTwo;
    @BindView(R.id.ll_label)
    LinearLayout mLabelLayout;
    @BindView(R.id.ll_free)
    LinearLayout llFree;
    @BindView(R.id.my_viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.now_buy)
    TextView nowBuy;
    @BindView(R.id.ll_buy)
    LinearLayout llBuy;
    @BindView(R.id.ll_buy_other)
    LinearLayout llBuyOther;
    @BindView(R.id.tv_buy_other)
    TextView tvBuyOther;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_other_price)
    TextView tvOtherPrice;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound view fields would stay
        // unresolved.
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // initData has to run first because initView ends in getCourseDetail, which sends
        // course_id.
        initData();
        initView();
    }

    private void initData() {
        course_id = getIntent().getExtras().getInt("course_id");
        if (course_id <= 0) {
            // finish() only schedules closing and does not return from onCreate, so initView still
            // runs afterwards.
            finish();
        }
    }

    private void initView() {
        int screenWidth = APPUtils.getScreenWidth(this);
        // The cover is half the screen width tall, a 2:1 box: a 1080 px wide screen gives 540 px,
        // and CENTER_CROP fills it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 8 / 16);
        ivCourseCover.setLayoutParams(params);
        ivCourseCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 only when the app bar is fully expanded and negative while
                // collapsing, so a pull refreshes only at the top of the page.
                if (offset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // Refresh reloads only the lesson tab, not the course detail. The fragment is created in
        // initViewPager, once the detail response has arrived; before that a refresh only stops.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mCourseLessonFragment != null) {
                mCourseLessonFragment.loadData();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Starts the detail request; the pager, tags and free lessons are built only once its
        // response arrives.
        getCourseDetail();
    }

    public boolean getStudentStatus() {
        // Returns false until a detail response has set the flag.
        return isStudent;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void refreshFinish() {
        // Stops the spinner that the refresh listener started; the null check covers calls made
        // when the view is not bound.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 课程详情页点击
     *
     * @param lessonInfo
     */
    public void enterLesson(final LessonInfo lessonInfo) {
        // Checks the list item before any network call. Live lessons with status 1, 4 or 6 show a
        // message and stop, so no request is sent for them. Every other status and every non-live
        // lesson goes on to lesson/enter.
        if ("live".equals(lessonInfo.getType())) {
            if (lessonInfo.getStatus() == 1) {
                SysUtils.showError("直播尚未开始");
                return;
            } else if (lessonInfo.getStatus() == 4) {
                SysUtils.showError("直播已结束");
                return;
            } else if (lessonInfo.getStatus() == 6) {
                SysUtils.showError("活动已结束，回放转换中");
                return;
            }
        }
        // Sends courseId and lessonId. The loading dialog is shown once the request is queued, and
        // the response handler hides it first thing.
        SchoolApiClient  mApiClient = new SchoolApiClient(this);
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("courseId", lessonInfo.getCourseId());
        mMap.put("lessonId", lessonInfo.getId());
        mApiClient.sendNormalRequest("lesson/enter", mMap, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject dataObj) throws JSONException {
                hideLoading();
                // getInt throws a JSONException when "code" is missing, unlike the optInt used for
                // the detail response.
                int code = response.getInt("code");
                if (code == 0) {
                    final LessonInfo lesson = CourseHandler.getLesson(dataObj.optJSONObject("lesson"));
                    // A response without a parsable lesson ends here silently, after the loading
                    // dialog has been hidden.
                    if (lesson == null) return;
                    // Learn time, learn status and the courseware list are taken from the list item,
                    // not the enter response, so the player receives what the list shows.
                    lesson.setLearnTime(lessonInfo.getLearnTime());
                    lesson.setLearnStatus(lessonInfo.getLearnStatus());
                    lesson.setAdList(lessonInfo.getAdList());
                    // The status is checked again on the response lesson, because it may have
                    // moved on since the list was loaded; the same three statuses show the same
                    // messages.
                    if ("live".equals(lesson.getType())) {
                        if (lesson.getStatus() == 1) {
                            SysUtils.showError("直播尚未开始");
                        } else if (lesson.getStatus() == 2 || lesson.getStatus() == 7) {
                            LessonLiveInfo bean = lesson.getLessonLiveInfo();
                            if (bean != null) {
                                if ("duobeiyun".equals(lesson.getPlatform())) {
                                    LiveActivity.startCustomizedActivity(CourseDetailActivity.this, bean.getRoomId()
                                            , lesson.getAdList(), lesson.getFacePaper());
                                } else if ("baijiayun".equals(lesson.getPlatform())) {
                                    CourseDetailActivity.this.startActivity(new Intent(CourseDetailActivity.this, BjyLiveActivity.class)
                                            .putExtra("facePaper", lesson.getFacePaper())
                                            .putExtra("room_id", bean.getRoom_id())
                                            .putParcelableArrayListExtra("news_list", lesson.getAdList()));

                                }
                            }
                        } else if (lesson.getStatus() == 3) {
                            // Status 3 opens playback for the two known platforms only. The bundle
                            // is built from the list item (live info, title, ids, learn state),
                            // not from the response lesson, and the cover comes from mCourseInfo.
                            if ("duobeiyun".equals(lesson.getPlatform()) || "baijiayun".equals(lesson.getPlatform())) {
                                try {
                                    LessonLiveInfo bean = lessonInfo.getLessonLiveInfo();
                                    if (bean != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", lessonInfo.getTitle());
                                        bundle.putString("roomId", bean.getRoomId());
                                        bundle.putInt("learnTime", (int) lessonInfo.getLearnTime());
                                        bundle.putInt("courseId", lessonInfo.getCourseId());
                                        // The lesson id is a string here; a value that is not
                                        // numeric throws NumberFormatException, which the catch
                                        // below swallows, so no screen opens.
                                        bundle.putInt("lessonId", Integer.parseInt(lessonInfo.getId()));
                                        bundle.putString("classToken", bean.getToken());
                                        bundle.putString("learnStatus", lessonInfo.getLearnStatus());
                                        bundle.putInt("playMod", 0);
                                        bundle.putBoolean("isOnLine", true);
                                        bundle.putString("facePaper", mCourseInfo.getFacePaper());
                                        bundle.putParcelableArrayList("news_list", lessonInfo.getAdList());
                                        // The list item's platform picks the playback screen:
                                        // baijiayun gets BjyPlayBackActivity, and the only other
                                        // platform let through above, duobeiyun, gets
                                        // CusomizedPlayBackActivity.
                                        if ("baijiayun".equals(lessonInfo.getPlatform())) {
                                            SysUtils.startAct(CourseDetailActivity.this, new BjyPlayBackActivity(), bundle);
                                        } else {
                                            SysUtils.startAct(CourseDetailActivity.this, new CusomizedPlayBackActivity(), bundle);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while building the bundle is only printed; the
                                    // user sees no message and stays on this screen.
                                    e.printStackTrace();
                                }
                            }
                        } else if (lesson.getStatus() == 4) {
                            SysUtils.showError("直播已结束");
                        } else if (lesson.getStatus() == 6) {
                            SysUtils.showError("活动已结束，回放转换中");
                        }
                    } else {
                        // Non-live lessons open VideoPlayActivity for a result with the
                        // COURSE_TO_PLAY code, so coming back refreshes the lesson list. Nothing
                        // opens while mCourseInfo is still null.
                        if (mCourseInfo != null) {
                            Intent mIntent = new Intent(CourseDetailActivity.this, VideoPlayActivity.class);
                            mIntent.putExtra("Course", lesson.toCourse());
                            mIntent.putExtra("vid", lesson.getAlivid());
                            mIntent.putExtra("isStudent", isStudent);
                            mIntent.putExtra("facePaper", mCourseInfo.getFacePaper());
                            mIntent.putExtra("course_title", mCourseInfo.getTitle());
                            startActivityForResult(mIntent, COURSE_TO_PLAY);
                        }
                    }
                }
            }
        });
        showLoading(this, "请稍等");
    }

    /**
     * 课程详情页点击
     *
     * @param lessonInfo
     */
    public void enterFreeLesson(final LessonInfo lessonInfo) {

        // Asks for a play auth for the lesson's video id at the recommend URL, with no lessonId
        // and no status checks, unlike enterLesson.
        SchoolApiClient  mApiClient = new SchoolApiClient(this);
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("courseId", lessonInfo.getCourseId());
        mMap.put("vid", lessonInfo.getAlivid());
        mApiClient.sendNormalRequest(Urls.getRecommendAliyunPlayauthUrl(), mMap, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject dataObj) throws JSONException {
                hideLoading();
                int code = response.getInt("code");
                if (code == 0) {
                    // The auth is stored on the lesson before toCourse() so it travels inside the
                    // "Course" extra; optString gives an empty string when the key is absent.
                    lessonInfo.setPlayauth(dataObj.optString("playauth"));
                    Intent mIntent = new Intent(CourseDetailActivity.this, VideoPlayActivity.class);
                    mIntent.putExtra("Course", lessonInfo.toCourse());
                    mIntent.putExtra("vid", lessonInfo.getAlivid());
                    mIntent.putExtra("facePaper", mCourseInfo.getFacePaper());
                    mIntent.putExtra("course_title", mCourseInfo.getTitle());
                    // Started without a result code, so returning from a free lesson does not
                    // reload the lesson tab; isStudent is not passed either.
                    startActivity(mIntent);
                }
            }
        });
        showLoading(this, "请稍等");
    }

    private void getCourseDetail() {
        SchoolApiClient  mApiClient = new SchoolApiClient(this);
        Map<String, Object> mMap = new HashMap<String, Object>();
        // Sends the id taken from the intent; the same method runs again after a successful
        // purchase.
        mMap.put("id", course_id);
        mApiClient.sendNormalRequest("course/detail", mMap, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject dataObj) throws JSONException {
                hideLoading();
                int code = response.optInt("code");
                if (code == 0) {
                    mCourseInfo = CourseHandler.getCourseDetail(dataObj);
                    // A null parse stops before any view, share field or tab is touched, so the
                    // screen keeps its previous contents.
                    if (mCourseInfo == null) return;

                    // Fills the inherited share fields that doShare uses when ll_share is tapped.
                    shareTitle = mCourseInfo.getTitle();
                    shareResume = mCourseInfo.getSubtitle();
                    sharePicUrl = mCourseInfo.getSmallPicture();
                    shareUrl = Urls.getCourseShareUrl(course_id);
                    isStudent = mCourseInfo.isStudent();
                    courseDesc = mCourseInfo.getAbout();

                    GlideLoadUtils.getInstance().glideLoad(CourseDetailActivity.this, mCourseInfo.getLargePicture()
                            , ivCourseCover, R.drawable.gallery_default_image);
                    tvCourseTitle.setText(mCourseInfo.getTitle());

                    // Enrolled users lose the bottom bar. Right after a purchase they get the
                    // assistant WeChat dialog; otherwise checkUser may ask them for a name.
                    if (isStudent) {
                        llBottom.setVisibility(View.GONE);
                        if (isGoToOrder) {
                            DialogUtils.showCopyWxDialog(CourseDetailActivity.this, "", "", mCourseInfo.getCourseHelpWeixin());
                        } else {
                            checkUser();
                        }
                    } else {
                        llBottom.setVisibility(View.VISIBLE);
                        // Three buy-bar layouts for non-students. A linked course with a positive
                        // id shows two buttons with both prices. Else, help info shows two buttons
                        // and builds courseHelpUrl. Else a single button shows, e.g. price 99
                        // gives "立即购买¥99".
                        CourseLinkInfo mLinkInfo = mCourseInfo.getCourseLinkInfo();
                        CourseHelpInfo mHelpBean = mCourseInfo.getCourseHelp();
                        if (mLinkInfo != null && mLinkInfo.getCourseId() > 0) {
                            llBuy.setVisibility(View.VISIBLE);
                            llBuyOther.setVisibility(View.VISIBLE);
                            nowBuy.setVisibility(View.GONE);
                            tvBuyOther.setText(mLinkInfo.getBtnName());
                            tvOtherPrice.setText("¥" + mLinkInfo.getPrice());
                            otherCourseId = mLinkInfo.getCourseId();
                            tvCoursePrice.setText("¥" + mCourseInfo.getPrice());
                        } else if (mHelpBean != null) {
                            llBuy.setVisibility(View.VISIBLE);
                            llBuyOther.setVisibility(View.VISIBLE);
                            nowBuy.setVisibility(View.GONE);
                            tvCoursePrice.setText("¥" + mCourseInfo.getPrice());
                            tvBuyOther.setText(mHelpBean.getHelp_name());
                            courseHelpUrl = Urls.getCourseHelpUrl(mHelpBean.getCourseHelpUrl(), course_id, mHelpBean.getExpireday(), mHelpBean.getHelp_num());
                        } else {
                            nowBuy.setText("立即购买¥" + mCourseInfo.getPrice());
                            nowBuy.setVisibility(View.VISIBLE);
                            llBuy.setVisibility(View.GONE);
                            llBuyOther.setVisibility(View.GONE);
                        }
                    }
                    //设置标签
                    initLabel(mCourseInfo.getTags());
                    // The pager is rebuilt on every detail response, so the reload after a
                    // purchase switches to the student tab order.
                    initViewPager();
                    initFreeLesson(mCourseInfo.getFreeLessonList());
                }
            }
        });
        showLoading(this, "请稍等");
    }

    private void initViewPager() {
        String[] tabTitle;
        fragments.clear();
        // A new lesson fragment replaces the old reference, so refresh and post-play reloads
        // always go to the one in the current adapter.
        mCourseLessonFragment = CourseLessonFragment.newInstance(course_id);
        // Both branches hold the same three fragments. Students get lessons, homework,
        // description; others get description, lessons, homework.
        if (isStudent) {
            tabTitle = new String[]{
                    "课时",
                    "作业",
                    "简介"
            };
            fragments.add(mCourseLessonFragment);
            fragments.add(SchoolPaperFragment.newInstance(course_id));
            fragments.add(SchoolDescFragment.newInstance());
        } else {
            tabTitle = new String[]{
                    "简介",
                    "课时",
                    "作业"
            };
            fragments.add(SchoolDescFragment.newInstance());
            fragments.add(mCourseLessonFragment);
            fragments.add(SchoolPaperFragment.newInstance(course_id));
        }
        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), tabTitle, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        tabLayout.setViewPager(mViewPager);
    }

    private void initLabel(String label) {
        // An empty or null tag string hides the chip row entirely.
        if (TextUtils.isEmpty(label)) {
            mLabelLayout.setVisibility(View.GONE);
        } else {
            mLabelLayout.setVisibility(View.VISIBLE);
            // Clears the chips from any earlier detail load so a reload does not duplicate them.
            mLabelLayout.removeAllViews();
            // Tags are comma-separated. "a,b" gives two chips and "a,,b" gives three, one of them
            // empty; String.split drops trailing empty parts, so "a,b," gives two.
            String[] split = label.split(",");
            for (int i = 0; i < split.length; i++) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins and setPadding take raw pixels, while setTextSize(10f) is in sp, so
                // chip spacing does not scale with density the way the text does.
                layoutParams.setMargins(15, 10, 15, 10);
                textView.setLayoutParams(layoutParams);
                textView.setText(split[i]);
                textView.setTextSize(10f);
                textView.setPadding(15, 5, 15, 5);
                textView.setBackgroundResource(R.drawable.common_blue_3dp);
                textView.setTextColor(ContextCompat.getColor(this, R.color.blueB));
                mLabelLayout.addView(textView);
            }
        }
    }

    private void initFreeLesson(List<LessonInfo> freeLessonList) {
        LogUtils.LOGE("TAG", "freeLessonList.size == " + (freeLessonList == null ? 0 : freeLessonList.size()));
        // No free lessons hides the whole block; a single lesson shows only the first row.
        if (freeLessonList == null || freeLessonList.isEmpty()) {
            llFree.setVisibility(View.GONE);
            return;
        }
        if (freeLessonList.size() == 1) {
            llFree.setVisibility(View.VISIBLE);
            rlFreeOne.setVisibility(View.VISIBLE);
            rlFreeTwo.setVisibility(View.GONE);

            tvFreeTitleOne.setText(freeLessonList.get(0).getTitle());
            tvFreeTeacherOne.setText("主讲：" + freeLessonList.get(0).getSpeaker());
        } else {
            llFree.setVisibility(View.VISIBLE);
            rlFreeOne.setVisibility(View.VISIBLE);
            rlFreeTwo.setVisibility(View.VISIBLE);

            tvFreeTitleOne.setText(freeLessonList.get(0).getTitle());
            tvFreeTeacherOne.setText("主讲：" + freeLessonList.get(0).getSpeaker());
            tvFreeTitleTwo.setText(freeLessonList.get(1).getTitle());
            tvFreeTeacherTwo.setText("主讲：" + freeLessonList.get(1).getSpeaker());
        }
    }

    //判断是否填写用户姓名，没有强制填写
    private void checkUser() {
        // A stored "0" means no name has been set. Submitting the dialog sends nickname/modify,
        // and on success stores "1" so later detail loads skip the prompt.
        if ("0".equals(ConfigManager.instance().getSetName())) {
            DialogUtils.showEditNameDialog(this, new MyOnCallBackListener() {
                @Override
                public void onSubmit(String nickname) {
                    MobileApiClient  client = new MobileApiClient(CourseDetailActivity.this);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("nickname", nickname);
                    params.put("type", ("1"));
                    client.sendNormalRequest("nickname/modify", params, new MobileApiListener() {

                        @Override
                        public void handleResponse(JSONObject response, JSONObject dataObj) throws JSONException {
                            hideLoading();
                            int code = response.getInt("code");
                            if (code == 0) {
                                SysUtils.showSuccess("姓名已修改");
                                ConfigManager.instance().setSetName("1");
                                // Saves the nickname as returned by the server, not the typed
                                // text, into app-wide storage.
                                ExamApplication.putString("nickname", dataObj.optJSONObject("user").optString("nickname"));

                            }
                        }

                    });
                    showLoading(CourseDetailActivity.this, "请稍等");
                }
            });
        }
    }

    /**
     * One handler for all eleven bound click targets, dispatched by view id.
     */
    @OnClick({R.id.now_buy, R.id.rl_free_one, R.id.rl_free_two, R.id.ll_buy, R.id.ll_buy_other, R.id.ll_download, R.id.ll_share, R.id.ll_zhujiao, R.id.ll_ziliao, R.id.ll_kf, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both buy buttons open the order screen with the whole course parcel and "online" pay
            // type. It is started for a result so a successful order reloads this page.
            case R.id.now_buy:
            case R.id.ll_buy:
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("course", mCourseInfo);
                mBundle.putString("payType", "online");
                Intent intent = new Intent(CourseDetailActivity.this, SchoolOrderActivity.class);
                intent.putExtras(mBundle);
                startActivityForResult(intent, COURSE_BUY_REQUEST_CODE);
                break;
            case R.id.ll_buy_other:
                // A linked course wins: its detail page opens and this one finishes. With no
                // linked course and no help URL the tap does nothing.
                LogUtil.e("TAG", "otherCourseId ==" + otherCourseId);
                if (otherCourseId > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", otherCourseId);
                    SysUtils.startAct(CourseDetailActivity.this, new CourseDetailActivity(), bundle);
                    finish();
                } else if (!TextUtils.isEmpty(courseHelpUrl)) {
                    LogUtil.e("TAG", "courseHelpUrl ==" + courseHelpUrl);
                    startActivity(new Intent(CourseDetailActivity.this, WebActivity.class)
                            .putExtra("url", courseHelpUrl));
                }
                break;
            case R.id.ll_download:
                // Only enrolled users may download; others get an error message.
                if (!isStudent) {
                    SysUtils.showError("你还不是课程学员，请先购买课程");
                    return;
                }
                if (mCourseInfo != null) {
                    // Live platforms use the live download screen, anything else the video one;
                    // both receive the same three extras.
                    if ("baijiayun".equals(mCourseInfo.getPlatform()) || "duobeiyun".equals(mCourseInfo.getPlatform())){
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", course_id);
                        bundle.putString("course_cover", mCourseInfo.getLargePicture());
                        bundle.putString("course_name", mCourseInfo.getTitle());
                        SysUtils.startAct(this, new LiveDownloadActivity(), bundle);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", course_id);
                        bundle.putString("course_cover", mCourseInfo.getLargePicture());
                        bundle.putString("course_name", mCourseInfo.getTitle());
                        SysUtils.startAct(this, new VideoDownloadActivity(), bundle);
                    }
                }

                break;
            case R.id.ll_share:
                doShare(this);
                break;
            case R.id.ll_zhujiao:
                // Shows the assistant WeChat dialog, the same one shown after a purchase; nothing
                // happens before the detail has loaded.
                if (mCourseInfo != null) {
                    DialogUtils.showCopyWxDialog(this, "", "", mCourseInfo.getCourseHelpWeixin());
                }
                break;
            case R.id.ll_ziliao:
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", course_id);
                // The materials screen gets the enrolment flag as "isBuy" along with the course
                // id.
                bundle.putBoolean("isBuy", isStudent);
                SysUtils.startAct(this, new ZhiLiaoActivity(), bundle);
                break;
            case R.id.ll_kf:
                Information info = new Information();
                info.setApp_key("YOUR_SOBOT_APP_KEY");
                // Opens the Sobot chat with the stored user id as partner id, so the chat is tied
                // to the signed-in user.
                info.setPartnerid(ConfigManager.instance().getUserID());
                ZCSobotApi.openZCChat(this, info);
                break;
            case R.id.rl_free_one:
                List<LessonInfo> freeLessonList = mCourseInfo.getFreeLessonList();
                if (freeLessonList == null || freeLessonList.size() <= 0) {
                    return;
                }
                LessonInfo firstLesson = freeLessonList.get(0);
                // enterFreeLesson sends the lesson's course id, so it is copied from the course
                // first; this reads mCourseInfo, which the row shows only after a detail load.
                firstLesson.setCourseId(mCourseInfo.getId());
                enterFreeLesson(firstLesson);
                break;
            case R.id.rl_free_two:
                // Same path as the first free row, using the lesson at index 1.
                List<LessonInfo> freeLessonList1 = mCourseInfo.getFreeLessonList();
                if (freeLessonList1 == null) return;
                if (freeLessonList1.size() < 1) return;
                LessonInfo secondLesson = freeLessonList1.get(1);
                secondLesson.setCourseId(mCourseInfo.getId());
                enterFreeLesson(secondLesson);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful purchase the detail is fetched again so isStudent, the bottom bar and
        // the tab order reflect the new enrolment.
        if (requestCode == COURSE_BUY_REQUEST_CODE && resultCode == RESULT_OK) {
            isGoToOrder = true;
            getCourseDetail();
        } else if (requestCode == COURSE_TO_PLAY) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCourseLessonFragment.loadData();
                }
            },500);
        }
    }
}
