/*
 * Shows the lesson tree of one course as a paging list and routes taps on its rows to the matching
 * player screen. On every resume and on pull-to-refresh, getLessonList posts "lesson/treeList",
 * turns each row into a Course in lessonList and each live row's liveParam into a LiveInfo in
 * liveInfos, then binds LessonAdapter. The adapter reads lessonList, learnStatusesObject and its
 * own selected row on each bind, so every change to them needs a notify. A video tap posts
 * "lesson/enter" and highlights the row; a live tap is matched to a LiveInfo and sent on by status
 * and platform string. The host updates rows through setSelected, setFinished and
 * updatePlayStatus.
 */
package com.belriro.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.Course;
import com.belriro.entity.News;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.CusomizedPlayBackActivity;
import com.belriro.gwy.LivePlaybackActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.gwy.SharedPreferencesUtils;
import com.belriro.gwy.bjy.BjyLiveActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.listview.PagingListView;
import com.belriro.live.bean.LiveInfo;
import com.belriro.parse.CourseHandler;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BaseLazyLoadFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolLessonFragment  extends BaseLazyLoadFragment {
    private PagingListView lv_content;
    /**
     * Filled only from the "course" argument in onCreate, but onCreateView and getLessonList
     * dereference it without a null check, so the fragment has to be built through newInstance or
     * given the same argument.
     */
    SchoolCourse course = null;
    private LessonAdapter adapter = null;
    /**
     * Set true after the first response with code 0. lazyLoad checks it, together with isLoading,
     * so that it claims the first load only once.
     */
    private boolean hasInit = false;
    /**
     * Set by lazyLoad and cleared by every treeList response, whatever its code.
     */
    private boolean isLoading = false;
    public ArrayList<Course> lessonList;
    /**
     * Maps a lesson cid, written as a string, to a status string; only "finished" changes a row's
     * icon. Each successful fetch replaces it and may leave it null if the response has no
     * learnStatuses; setFinished writes into it locally.
     */
    public JSONObject learnStatusesObject = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Resolved once in onCreateView and applied to every type-2 title on bind, so a recycled row
     * never keeps another row's color.
     */
    private int textColor;
    private int redColor;
    private boolean isPrepared;
    private SchoolDetailActivity mainAct;
    private View studyNode = null;
    /**
     * Set by enterLesson only when the entered lesson has a non-empty vid from the "polyv" media
     * source; otherwise it keeps its last value.
     */
    public int studyLessonId = 0;
    /**
     * Holds one entry for each live row whose liveParam object was present, so it can be shorter
     * than the number of live rows. Click handlers find an entry by comparing getCourseId with the
     * lesson's cid.
     */
    public ArrayList<LiveInfo> liveInfos;
    /**
     * The click listener sets this before it calls enterLessonByLive, which puts it into the
     * playback bundle. The order matters: without it, the bundle would carry the news of the
     * previous live tap.
     */
    private ArrayList<News> newsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            course = getArguments().getParcelable("course");
        }
    }

    /**
     * The course travels as a Parcelable argument, so it is restored in onCreate after the
     * fragment is recreated, rather than being held only by the caller.
     */
    public static SchoolLessonFragment newInstance(SchoolCourse course) {
        SchoolLessonFragment fragment = new SchoolLessonFragment();
        Bundle args = new Bundle();
        args.putParcelable("course", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it to container; the fragment manager attaches
        // it. Both lists are created again on each view creation, so rows from an earlier view are
        // dropped until the next fetch.
        View view = inflater.inflate(R.layout.fragment_school_lesson, container, false);
        textColor = getResources().getColor(R.color.text_color);
        redColor = getResources().getColor(R.color.red_color);
        lessonList = new ArrayList<>();
        liveInfos = new ArrayList<>();
        lv_content = view.findViewById(R.id.lv_content);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Runs before the adapter exists: the footer must be added first, because a ListView adds
        // footers when setAdapter is called.
        if (!course.getIsStudent()) {
            //如果没有购买，底部空出一些高度
            View bottomSpacer = inflater.inflate(R.layout.set_bottom_spacer, lv_content, false);
            this.lv_content.addFooterView(bottomSpacer);
        }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.accent_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
//                下拉刷新代码逻辑
                isPrepared = true;
                getLessonList();


            }
        });
        // Load-more only refreshes the adapter from the current lessonList; it does not request
        // another page, because the whole tree arrives in one response.
        lv_content.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                updateAdapter();
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // ListView positions count header rows, so they are subtracted to get an index
                // into lessonList.
                int pos = position - lv_content.getHeaderViewsCount();
                if (pos >= 0 && pos < lessonList.size()) {
                    final Course lesson = lessonList.get(pos);
                    // For live rows, the loop stops at the first LiveInfo whose course id equals
                    // the lesson cid. A live row with no such entry does nothing when tapped.
                    lesson.getFree();
                    if (lesson.getItemType().equals("lesson")) {
                        if (lesson.getType().equals("video")) {
                            enterLesson(lesson);
                        } else if (lesson.getType().equals("live")) {
                            newsList = lesson.getNewsList();
                            for (LiveInfo liveInfo : liveInfos) {
                                if (liveInfo.getCourseId() == lesson.getCid()) {
                                    // Status codes as the messages and row labels use them: 1 not
                                    // yet started, 2 live now, 3 playback ready, 4 ended, 6
                                    // playback being converted. Any other status is ignored.
                                    if (lesson.getStatus() == 1) {
                                        SysUtils.showError("直播尚未开始");
                                    } else if (lesson.getStatus() == 2) {
                                        /*学习直播课*/
                                        if ("duobeiyun".equals(lesson.getPlatform())) {
                                            return;
                                        } else if ("baijiayun".equals(lesson.getPlatform())) {
                                            startActivity(new Intent(getActivity(), BjyLiveActivity.class)
                                                    .putExtra("facePaper",lesson.getFacePaper())
                                                    .putExtra("room_id", liveInfo.getRoomId())
                                                    .putParcelableArrayListExtra("news_list", newsList));
                                        } else {
                                            toPolyvLive(liveInfo);
                                        }
                                    } else if (lesson.getStatus() == 3) {
                                        /*学习回放课*/
                                        if ("duobeiyun".equals(lesson.getPlatform()) || "baijiayun".equals(lesson.getPlatform())) {
                                            enterLessonByLive(lesson.getPlatform(), lesson, liveInfo);
                                        } else {
                                            toPolyLivepalyBack(liveInfo);
                                        }
                                    } else if (lesson.getStatus() == 4) {
                                        SysUtils.showError("直播已结束");
                                    } else if (lesson.getStatus() == 6) {
                                        SysUtils.showError("活动已结束，回放转换中");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Marked prepared only after all views and listeners exist, so lazyLoad never sees a
        // half-built view.
        isPrepared = true;
        lazyLoad();
        // The progress dialog must exist before any live tap, because toPolyvLive and
        // toPolyLivepalyBack show it without a null check.
        initPloyv();
        return view;
    }

    /**
     * Lets the host replay a tap on a row. It differs from the click listener: status 2 is
     * ignored, status 6 shows nothing, newsList is not updated, and every playback opens
     * LivePlaybackActivity regardless of platform.
     */
    public void setClickEvent(int position) {
        if (lessonList == null) {
            return;
        }
        // Unlike the click listener, this does not subtract header rows, so callers pass a
        // lessonList index directly.
        if (position >= 0 && position < lessonList.size()) {
            final Course lesson = lessonList.get(position);
            if (lesson.getItemType().equals("lesson")) {
                if (lesson.getType().equals("video")) {
                    enterLesson(lesson);
                } else if (lesson.getType().equals("live")) {
                    for (LiveInfo liveInfo : liveInfos) {
                        if (liveInfo.getCourseId() == lesson.getCid()) {
                            if (lesson.getStatus() == 1) {
                                SysUtils.showError("直播尚未开始");
                            } else if (lesson.getStatus() == 2) {
                                // 直播中的课程不在此处进入
                            } else if (lesson.getStatus() == 3) {
                                /*学习回放课*/
                                Bundle bundle = new Bundle();
                                bundle.putString("title", liveInfo.getTitle());
                                bundle.putString("roomId", liveInfo.getRoomId());
                                // playMod 0 is passed the same way as in enterLessonByLive; only
                                // title and room id go with it here.
                                bundle.putInt("playMod", 0);
                                SysUtils.startAct(getActivity(), new LivePlaybackActivity(), bundle);
                            } else if (lesson.getStatus() == 4) {
                                SysUtils.showError("直播已结束");
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (!isLoading && !hasInit) {
            isLoading = true;
        } else {
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the adapter makes the next updateAdapter build a new LessonAdapter and set it
        // on the list. This also resets the highlighted row to -1 until the saved position is
        // restored.
        adapter = null;
        getLessonList();
    }

    /**
     * The callback runs whatever the response code: it always hides the loading view, stops the
     * refresh spinner and clears isLoading. Rows, statuses and the saved position change only when
     * code is 0.
     */
    private void getLessonList() {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", course.getId());
        client.sendNormalRequest("lesson/treeList", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject result) throws JSONException {
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);

                isLoading = false;

                int code = json.getInt("code");
                if (code == 0) {
                    hasInit = true;
                    try {
                        // optJSONObject returns null for an absent key, so after a response
                        // without learnStatuses no row shows the finished icon until the next
                        // fetch.
                        learnStatusesObject = result.optJSONObject("learnStatuses");
                    } catch (Exception e) {
                        LogUtils.LOGD(SchoolLessonFragment.class.getSimpleName(), e.getMessage());
                    }
                    // getJSONArray throws JSONException when the key is absent, so parsing stops
                    // before updateAdapter and the saved-position step.
                    JSONArray array = result.getJSONArray("lessonTree");
                    // An empty or absent lessonTree keeps the rows already shown. lessonList and
                    // liveInfos are cleared only when new rows arrive.
                    if (array != null && array.length() > 0) {
                        // Both lists are cleared together so that liveInfos always describes the
                        // rows now in lessonList.
                        lessonList.clear();
                        liveInfos.clear();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject lessonJson = array.optJSONObject(i);
                            // The getInt and getString fields are required. A missing one throws
                            // JSONException and leaves lessonList with only the rows parsed before
                            // it.
                            int id = lessonJson.getInt("id");
                            String title = lessonJson.getString("title");
                            String itemType = lessonJson.getString("itemType");
                            String type = lessonJson.getString("type");
                            int courseId = lessonJson.getInt("courseId");
                            int number = lessonJson.getInt("number");
                            int seq = lessonJson.getInt("seq");
                            // The optInt and optString fields fall back to 0 or an empty string
                            // when missing. A missing status therefore becomes 0, which matches no
                            // status branch.
                            int chapterId = lessonJson.optInt("chapterId");
                            int free = lessonJson.optInt("free");

                            String length = lessonJson.optString("length");
                            int status = lessonJson.optInt("status");
                            String startTimeFmt = lessonJson.optString("startTimeFmt");
                            String platform = lessonJson.optString("platform");
                            String learnStatus = lessonJson.optString("learnStatus");
                            int learnTime = lessonJson.optInt("learnTime");
                            String teacherName = lessonJson.optString("teacherName");
                            String facePaper = lessonJson.optString("facePaper");

                            Course lesson = new Course(id, title, itemType, type, courseId, number, seq, chapterId, free, length, status, startTimeFmt, platform, learnStatus, learnTime, teacherName,facePaper);
                            lesson.setNewsList(CourseHandler.getNewsList(lessonJson));
                            lessonList.add(lesson);

                            // Only rows of type "live" with a liveParam object get a LiveInfo. It
                            // takes the lesson's courseId and id, the room and pool ids, and the
                            // learn time and status from the row.
                            if (type.equals("live")) {
                                if (lessonJson.has("liveParam")) {
                                    JSONObject liveParamObj = lessonJson.optJSONObject("liveParam");
                                    if (liveParamObj != null) {
                                        LiveInfo liveInfo = new LiveInfo(courseId, id, liveParamObj.optString("roomId"), title, liveParamObj.optString("coverImgUrl"), liveParamObj.optString("startTime"), liveParamObj.optString("endTime"), liveParamObj.optString("videoPoolId"), learnTime, learnStatus, liveParamObj.optString("token"));
                                        liveInfos.add(liveInfo);
                                    }
                                }
                            }

                        }

                    }
                    // The adapter must exist before the saved position is applied, because adapter
                    // is used without a null check just below.
                    updateAdapter();
                    try {
                        // The last position is stored under the course id as a string key. A value
                        // of -1 means nothing is saved, and positions outside lessonList are
                        // ignored.
                        int savedPosition = SharedPreferencesUtils.getInstance(getActivity()).getInt(course.getId() + "");
                        if (savedPosition != -1) {

                            if (savedPosition >= 0 && savedPosition < lessonList.size()) {
                                // Example: a saved position of 5 highlights lessonList index 5 and
                                // scrolls to 4, so the highlighted row sits second from the top. A
                                // saved 0 scrolls to 0.
                                adapter.setSelectedPosition(savedPosition);
                                adapter.notifyDataSetChanged();
                                if (savedPosition > 0) {
                                    lv_content.setSelection(savedPosition - 1);
                                } else {
                                    lv_content.setSelection(savedPosition);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The first call after onResume, or the first call ever, creates the adapter and sets it on
     * the list. Later calls only notify, so the adapter's selected row survives.
     */
    private void updateAdapter() {

        if (adapter == null) {
            adapter = new LessonAdapter();
            lv_content.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Rows are read straight from lessonList, so any change to that list needs a notify before the
     * ListView next lays out.
     */
    public class LessonAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * -1 means no row is highlighted. It is compared with list positions in getView and is not
         * checked against the list size.
         */
        private int selectedPosition = -1;

        public LessonAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return lessonList.size();
        }

        @Override
        public Object getItem(int position) {
            return lessonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids do not follow a lesson when lessonList is
            // reordered or refilled.
            return position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }


        @Override
        public int getItemViewType(int position) {

            // The type string sets the layout: "chapter" 0, "unit" 1, "live" 3, anything else 2.
            // Video lessons fall under 2.
            Course lesson = lessonList.get(position);
            if (lesson.getType().equals("chapter")) {
                return 0;
            } else if (lesson.getType().equals("unit")) {
                return 1;
            } else if (lesson.getType().equals("live")) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must stay greater than the largest value from getItemViewType. ListView uses these
            // values to index its recycle bins, and recycled views are kept apart by type.
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView passes a convertView only from the bin of the same type, so the holder cast
            // in each case matches the layout that created it.
            int type = getItemViewType(position);
            Course lesson = lessonList.get(position);
            ViewHolderFirst holderfirst = null;
            ViewHolderFour holderlivestart = null;
            ViewHolderSecond viewHolderSecond = null;
            ViewHolderThird holder = null;
            switch (type) {
                case 0:
                    // A new row is inflated without a parent and tagged with its holder; the break
                    // skips the getTag call that reused rows use.
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.item_lesson_first, null);
                        holderfirst = new ViewHolderFirst();
                        holderfirst.titleView = convertView.findViewById(R.id.nq02_lvitem_title);
                        holderfirst.num = convertView.findViewById(R.id.num);
                        holderfirst.time = convertView.findViewById(R.id.time);
                        holderfirst.imageStatus = convertView.findViewById(R.id.image_statu);
                        holderfirst.playStatus = convertView.findViewById(R.id.tv_play_status);
                        convertView.setTag(holderfirst);

                        break;
                    }
                    holderfirst = (ViewHolderFirst) convertView.getTag();
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.item_lesson_second, null);
                        viewHolderSecond = new ViewHolderSecond();
                        viewHolderSecond.titleView = convertView.findViewById(R.id.nq02_lvitem_title);
                        viewHolderSecond.num = convertView.findViewById(R.id.num);
                        viewHolderSecond.time = convertView.findViewById(R.id.time);
                        viewHolderSecond.imageStatus = convertView.findViewById(R.id.image_statu);
                        viewHolderSecond.playStatus = convertView.findViewById(R.id.tv_play_status);
                        convertView.setTag(viewHolderSecond);

                        break;
                    }
                    viewHolderSecond = (ViewHolderSecond) convertView.getTag();
                    break;
                case 2:
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.item_lesson_third, null);
                        holder = new ViewHolderThird();
                        holder.titleView = convertView.findViewById(R.id.nq02_lvitem_title);
                        holder.num = convertView.findViewById(R.id.num);
                        holder.time = convertView.findViewById(R.id.time);
                        holder.imageStatus = convertView.findViewById(R.id.image_statu);
                        holder.ivv = convertView.findViewById(R.id.ivv);
                        holder.playStatus = convertView.findViewById(R.id.tv_play_status);
                        convertView.setTag(holder);
                        break;
                    }
                    holder = (ViewHolderThird) convertView.getTag();
                    break;

                case 3:
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.item_lesson_four, null);
                        holderlivestart = new ViewHolderFour();
                        holderlivestart.titleView = convertView.findViewById(R.id.nq02_lvitem_title);
                        holderlivestart.num = convertView.findViewById(R.id.num);
                        holderlivestart.time = convertView.findViewById(R.id.time);
                        holderlivestart.imageStatus = convertView.findViewById(R.id.image_statu);
                        holderlivestart.playStatus = convertView.findViewById(R.id.tv_play_status);
                        convertView.setTag(holderlivestart);
                        break;
                    }
                    holderlivestart = (ViewHolderFour) convertView.getTag();
                    break;
            }
            if (lesson != null) {
                String learnStatus = lesson.getLearnStatus();
                // learnTime is multiplied by 1000 before formatting; for example, 90 is passed as
                // 90000. The text is built for every row, even where the status is not shown.
                String time = StringUtils.getCountDown(lesson.getLearnTime() * 1000);
                switch (type) {
                    case 0:
                        holderfirst.titleView.setText(lesson.getTitle() + "");
                        holderfirst.time.setText(lesson.getLength() + "");
                        holderfirst.num.setText(lesson.getNumber() + "");

                        // Each status has its own text and color, so a recycled row never shows
                        // the previous row's state. Any value other than "learning" or "finished",
                        // including empty, counts as not watched.
                        if ("learning".equals(learnStatus)) {
                            holderfirst.playStatus.setText("观看至:" + time);
                            holderfirst.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
                        } else if ("finished".equals(learnStatus)) {
                            holderfirst.playStatus.setText("已看完");
                            holderfirst.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                        } else {
                            holderfirst.playStatus.setText("未观看");
                            holderfirst.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
                        }

                        break;
                    case 1:
                        viewHolderSecond.titleView.setText(lesson.getTitle() + "");
                        viewHolderSecond.time.setText(lesson.getLength() + "");
                        viewHolderSecond.num.setText(lesson.getNumber() + "");

                        if ("learning".equals(learnStatus)) {
                            viewHolderSecond.playStatus.setText("观看至:" + time);
                            viewHolderSecond.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
                        } else if ("finished".equals(learnStatus)) {
                            viewHolderSecond.playStatus.setText("已看完");
                            viewHolderSecond.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                        } else {
                            viewHolderSecond.playStatus.setText("未观看");
                            viewHolderSecond.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
                        }
                        break;
                    case 2:
                        holder.titleView.setText(lesson.getTitle() + "");
                        holder.num.setText(lesson.getNumber() + "");
                        holder.time.setText(lesson.getLength() + "");
                        // ivv is hidden first and shown again only for free == 1; both states are
                        // set because the view may be recycled.
                        holder.ivv.setVisibility(View.GONE);
                        if ("learning".equals(learnStatus)) {
                            holder.playStatus.setText("观看至:" + time);
                            holder.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
                        } else if ("finished".equals(learnStatus)) {
                            holder.playStatus.setText("已看完");
                            holder.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                        } else {
                            holder.playStatus.setText("未观看");
                            holder.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
                        }

                        if (lesson.getFree() == 1) {
                            holder.ivv.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivv.setVisibility(View.GONE);
                        }
                        // The icon is chosen in order of priority: first the default play icon,
                        // then the finished icon if learnStatusesObject marks this cid "finished".
                        // The playing icon for the selected row is applied last, so selection wins
                        // over finished.
                        holder.imageStatus.setImageResource(R.mipmap.ic_playered);
                        if (learnStatusesObject != null) {
                            try {
                                if (TextUtils.equals(learnStatusesObject.optString(String.valueOf(lesson.getCid())), "finished")) {
                                    holder.imageStatus.setImageResource(R.mipmap.yiwancheng);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (selectedPosition == position) {
                            holder.imageStatus.setImageResource(R.mipmap.ic_playing);
                        }
                        holder.titleView.setTextColor(textColor);
                        break;
                    case 3:
                        holderlivestart.num.setText(lesson.getNumber() + "");
                        holderlivestart.titleView.setText(lesson.getTitle() + "");
                        // For states without progress, playStatus is cleared so a recycled row
                        // does not keep another row's "watched to" text. Only status 3 shows
                        // progress.
                        if (lesson.getStatus() == 1) {
                            holderlivestart.time.setText(lesson.getStartTimeFmt() + "");
                            holderlivestart.playStatus.setText("");
                        } else if (lesson.getStatus() == 2) {
                            holderlivestart.time.setText("正在直播中");
                            holderlivestart.playStatus.setText("");
                        } else if (lesson.getStatus() == 3) {
                            holderlivestart.time.setText("回放");
                            if ("learning".equals(learnStatus)) {
                                holderlivestart.playStatus.setText("观看至:" + time);
                                holderlivestart.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
                            } else if ("finished".equals(learnStatus)) {
                                holderlivestart.playStatus.setText("已看完");
                                holderlivestart.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                            } else {
                                holderlivestart.playStatus.setText("未观看");
                                holderlivestart.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
                            }
                        } else if (lesson.getStatus() == 4) {
                            holderlivestart.time.setText("直播已结束");
                            holderlivestart.playStatus.setText("");
                        } else if (lesson.getStatus() == 6) {
                            holderlivestart.time.setText("回放转换中");
                            holderlivestart.playStatus.setText("");
                        } else {
                            holderlivestart.playStatus.setText("");
                        }
                        break;
                    default:
                        break;

                }
            }

            return convertView;
        }
    }

    /**
     * Holders for the four row layouts; each is stored as the row's tag and caches its child views
     * so findViewById runs only when a row is inflated.
     */
    static class ViewHolderFirst {
        public TextView titleView;
        public TextView time;
        public TextView num;
        public ImageView imageStatus;
        public TextView playStatus;

    }

    static class ViewHolderSecond {
        public TextView titleView;
        public TextView time;
        public TextView num;
        public ImageView imageStatus;
        public TextView playStatus;

    }


    /**
     * The only holder with ivv, the free-lesson badge that type-2 rows show.
     */
    static class ViewHolderThird {
        public TextView titleView;
        public TextView num;
        public TextView time;
        public ImageView imageStatus;
        public ImageView ivv;
        public TextView playStatus;

    }

    static class ViewHolderFour {
        public TextView titleView;
        public TextView num;
        public TextView time;
        public ImageView imageStatus;
        public TextView playStatus;

    }

    /**
     * The loading view is shown after the request is handed to the client, and every response
     * hides it. On code 0, the lesson's number picks the highlighted row.
     */
    private void enterLesson(final Course lesson) {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", lesson.getCourseId());
        params.put("lessonId", lesson.getCid());
        client.sendNormalRequest("lesson/enter", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject result) throws JSONException {
                hideLoading();


                int code = json.getInt("code");
                if (code == 0) {
                    result.optString("learnStatus");
                    JSONObject lessonObj = result.getJSONObject("lesson");
                    String mediaSource = lessonObj.getString("mediaSource");
                    int number = lessonObj.getInt("number");
                    // Assumes number is the 1-based position in lessonList: number 3 highlights
                    // index 2. Missing lesson, mediaSource or number fields throw JSONException
                    // before the highlight.
                    adapter.setSelectedPosition(number - 1);
                    adapter.notifyDataSetChanged();
                    if (mediaSource.equals("polyv")) {
                        JSONObject mediaParam = lessonObj.getJSONObject("mediaParam");
                        String vid = mediaParam.getString("vid");
                        if (!StringUtils.isEmpty(vid)) {
                            // studyLessonId changes only for a "polyv" source with a non-empty
                            // vid; other sources leave the previous value.
                            studyLessonId = lesson.getCid();
                        }
                    }
                }
            }
        });
        showLoading(getActivity(), "请稍等");
    }


    /**
     * Called only for the "duobeiyun" and "baijiayun" platforms. On code 0 it starts
     * BjyPlayBackActivity for "baijiayun" and CusomizedPlayBackActivity for the other, both with
     * the same bundle.
     */
    private void enterLessonByLive(final String platform, final Course lesson, LiveInfo liveInfo) {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", lesson.getCourseId());
        params.put("lessonId", lesson.getCid());
        client.sendNormalRequest("lesson/enter", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject result) throws JSONException {
                hideLoading();
                int code = json.getInt("code");
                if (code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", liveInfo.getTitle());
                    bundle.putString("roomId", liveInfo.getRoomId());
                    bundle.putInt("learnTime", liveInfo.getLearnTime());
                    bundle.putInt("courseId", liveInfo.getId());
                    bundle.putInt("lessonId", liveInfo.getCourseId());
                    bundle.putString("classToken", liveInfo.getToken());
                    bundle.putString("learnStatus", liveInfo.getLearnStatus());
                    // playMod 0 and isOnLine true are set as fixed values for both playback
                    // screens; the learn time and status come from the LiveInfo captured when the
                    // tree was parsed.
                    bundle.putInt("playMod", 0);
                    bundle.putBoolean("isOnLine", true);
                    bundle.putString("facePaper",lesson.getFacePaper());
                    bundle.putParcelableArrayList("news_list", newsList);
                    if ("baijiayun".equals(platform)) {
                        SysUtils.startAct(getActivity(), new BjyPlayBackActivity(), bundle);
                    } else {
                        SysUtils.startAct(getActivity(), new CusomizedPlayBackActivity(), bundle);
                    }
                }

            }
        });
        showLoading(getActivity(), "请稍等");
    }

    /**
     * Takes the same 1-based number as enterLesson: position 4 highlights index 3. Nothing happens
     * before the adapter exists, for example before the first fetch.
     */
    public void setSelected(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position - 1);
            adapter.notifyDataSetChanged();
        }
    }

    //观看完了更新本地status
    public void setFinished(int cid) {
        try {
            if (learnStatusesObject != null) {
                // Writes the same key that getView reads for type-2 rows, so the finished icon
                // appears at once without a refetch. The next fetch replaces the object with the
                // server's copy.
                learnStatusesObject.put(String.valueOf(cid), "finished");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Disposable getTokenDisposable;
    private Disposable verifyDispose;
    private ProgressDialog progress;

    /**
     * Only getTokenDisposable is disposed here; verifyDispose is disposed when the progress dialog
     * is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getTokenDisposable != null) {
            getTokenDisposable.dispose();
        }
    }

    /**
     * The dialog cannot be dismissed by an outside touch. Its dismiss listener disposes whichever
     * of the two subscriptions is set, so closing the dialog by any path stops work that would
     * update it.
     */
    private void initPloyv() {
        progress = new ProgressDialog(getActivity());
        progress.setMessage("");
        progress.setCanceledOnTouchOutside(false);
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (getTokenDisposable != null) {
                    getTokenDisposable.dispose();
                }
                if (verifyDispose != null) {
                    verifyDispose.dispose();
                }


            }
        });

    }


    /**
     * Shows the progress dialog, then passes the LiveInfo's room id as the channel to checkToken
     * with no session and isPlayback false.
     */
    private void toPolyvLive(LiveInfo liveInfo) {
        progress.show();
        String appId = "YOUR_POLYV_APP_ID";
        String appSecret = "YOUR_POLYV_APP_SECRET";
        String channelId = liveInfo.getRoomId();
        String userId = "YOUR_POLYV_USER_ID";
        checkToken(appId, appSecret, channelId, null, userId, false);
    }


    /**
     * Same as toPolyvLive, except the LiveInfo's video pool id is passed as the session and
     * isPlayback is true.
     */
    private void toPolyLivepalyBack(LiveInfo liveInfo) {
        progress.show();
        String appId = "YOUR_POLYV_APP_ID";
        String appSecret = "YOUR_POLYV_APP_SECRET";

        String channelId = liveInfo.getRoomId();
        String sessionId = liveInfo.getVideoPoolId();
        String userId = "YOUR_POLYV_USER_ID";
        checkToken(appId, appSecret, channelId, sessionId, userId, true);
    }

    private void startActivityForPlayback(String appId, String appSecret, String sessionId, boolean isPlayback) {
        // Dismissing here fires the dialog's dismiss listener, which disposes any pending
        // subscriptions.
        progress.dismiss();
    }


    private void checkToken(String appId, String appSecret, String channelId, final String sessionId, String userId, final boolean isPlayback) {

    }


    public void failedStatus(String msg) {
        // Closing the dialog on failure also runs the dismiss listener and its disposal.
        progress.dismiss();
    }

    public void errorStatus(Throwable throwable) {
    }

    private void requestLiveStatus(final String channelId, final String accessToken) {
    }

    private void startActivityForLive(String accessToken, String channelId, boolean islogin) {
    }

    private void requestPlayBackStatus(final String channelId, final String sessionId, final String accessToken) {
        // An empty or null token returns at once.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

    }

    //直播播放后更新显示播放进度状态
    public void updatePlayStatus(int lessonId, int learnTimes, String learnstatus) {
        // Every row whose cid matches is updated, not only the first, and the adapter is refreshed
        // after each match. Rows bind learn status and time from Course, so the change shows on
        // the next layout.
        for (int i = 0; i < lessonList.size(); i++) {
            if (lessonId == lessonList.get(i).getCid()) {
                LogUtils.LOGE("TAG", "lessonId = " + lessonId + "||learnStatus = " + learnstatus);
                lessonList.get(i).setLearnStatus(learnstatus);
                lessonList.get(i).setLearnTime(learnTimes);
                updateAdapter();
            }
        }
    }


    /**
     * Linear scan that returns the first row with this cid, or null when none matches or the list
     * is empty.
     */
    public Course getCourseById(int cid) {
        for (int i = 0; i < lessonList.size(); i++) {
            if (cid == lessonList.get(i).getCid()) {
                return lessonList.get(i);
            }
        }
        return null;
    }
}
