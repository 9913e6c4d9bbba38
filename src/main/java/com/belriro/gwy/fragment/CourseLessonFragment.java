/*
 * Shows the lessons of one course, given by the course_id argument, as a divided vertical list.
 * loadData sends "lesson/treeList" with that id through SchoolApiClient and fills the list from
 * the parsed reply. Tapping a row passes the LessonInfo at that position to the host
 * CourseDetailActivity.enterLesson, so the fragment relies on being inside that activity.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.LessonInfo;
import com.belriro.gwy.CourseDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.CourseLessonAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseLessonFragment extends NewBaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private CourseLessonAdapter mCourseLessonAdapter;
    /**
     * Stays 0 when the fragment has no arguments, and 0 is then sent as courseId.
     */
    private int course_id;
    /**
     * Backs both the adapter and the row click handler, which reads lessonInfoList.get(pos), so
     * row positions line up with list indexes.
     */
    private List<LessonInfo> lessonInfoList = new ArrayList<>();

    public static CourseLessonFragment newInstance(int course_id) {
        CourseLessonFragment fragment = new CourseLessonFragment();
        Bundle args = new Bundle();
        args.putInt("course_id", course_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_lesson;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            course_id = getArguments().getInt("course_id");
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a line of thickness 2 in the grayB colour between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.grayB)));
        // The click handler casts the activity to CourseDetailActivity, so a different host would
        // throw ClassCastException on a tap.
        mCourseLessonAdapter = new CourseLessonAdapter(lessonInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                ((CourseDetailActivity)getActivity()).enterLesson(lessonInfoList.get(pos));
            }
        });
        mRecyclerView.setAdapter(mCourseLessonAdapter);
    }

    @Override
    public void loadData() {
        getLessonList();
    }

    /**
     * No paging or loading flag here: each call sends a new request, and each successful reply
     * replaces the list.
     */
    private void getLessonList() {
        SchoolApiClient apiClient = new SchoolApiClient(getActivity());
        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("courseId", course_id);

        apiClient.sendNormalRequest("lesson/treeList", reqParams, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {

                int code = response.getInt("code");
                // A successful reply replaces the whole list and then tells the host via
                // refreshFinish. On a non-zero code the list is left as it was and the host is not
                // told.
                if(code == 0) {
                    lessonInfoList.clear();
                    // Parsing of the lesson tree is left to CourseHandler.getLessonInfoList; the
                    // list gets whatever it returns.
                    lessonInfoList.addAll(CourseHandler.getLessonInfoList(data));
                    LogUtils.LOGE("TAG", "lessonInfoList.size== " + lessonInfoList.size());
                    mCourseLessonAdapter.notifyDataSetChanged();

                    ((CourseDetailActivity)getActivity()).refreshFinish();
                }
            }
        });

    }
}
