/*
 * Shows the papers of one course in a list and opens a chosen paper as an exercise. newInstance
 * stores the course id in the arguments, and onCreate reads it back. onCreateView sets up the
 * empty and no-network panels and the row click handler, then loads the whole list with one GET
 * request. The response is parsed into paperList, setView switches between the list and the
 * no-result panel, and updateAdapter binds or refreshes the rows. For students, tapping a row
 * posts to the do-exercise URL and passes the returned exercise to ExerciseUtils, whose finish
 * callback starts ExerciseDoActivity.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.SchoolPaper;
import com.belriro.gwy.CourseDetailActivity;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.listview.NoScrollListView;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.BaseLazyLoadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolPaperFragment extends BaseLazyLoadFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private Button load_btn_retry, load_btn_refresh_net;
	private TextView load_tv_noresult;
	private NoScrollListView lv_content;
	private View layout_err, include_nowifi, include_noresult;
	/**
	 * Stays 0 when the fragment was created without arguments; it is sent both in the URL and as
	 * the courseId parameter.
	 */
	private int course_id;
	private CommentAdapter adapter = null;
	private boolean isPrepared;
	private boolean hasInit = false;
	/**
	 * PAGE is the next page to request and is 1 before any load. With 9999 items per page, one
	 * request normally returns every paper of the course.
	 */
	int PAGE = 1;
	int NUM_PER_PAGE = 9999;
	boolean loadingMore = false;
	public ArrayList<SchoolPaper> paperList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			course_id = getArguments().getInt("course_id");
		}
	}

	/**
	 * Use this factory so that onCreate finds course_id in the arguments.
	 */
	public static SchoolPaperFragment newInstance(int course_id) {
		SchoolPaperFragment fragment = new SchoolPaperFragment();
		Bundle args = new Bundle();
		args.putInt("course_id", course_id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_school_paper, container,
				false);

		layout_err = view.findViewById(R.id.layout_err);
		include_noresult = layout_err.findViewById(R.id.include_noresult);
		load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
		// The retry button stays hidden, so the refresh button in the no-network panel is the only
		// way to reload from the error layout.
		load_btn_retry.setVisibility(View.GONE);
		load_tv_noresult=layout_err.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("此课程暂无作业哦！");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);
		include_nowifi = layout_err.findViewById(R.id.include_nowifi);
		load_btn_refresh_net = include_nowifi
				.findViewById(R.id.load_btn_refresh_net);
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// loadFirst sets PAGE back to 1, so the response replaces the list instead of
				// appending to it.
				loadFirst();
			}

		});
		// The adapter reads this field directly, so it must be created before any load response
		// arrives.
		paperList = new ArrayList<>();
		lv_content = view.findViewById(R.id.lv_content);
		// A recreated view has a new list view, which the next load gives a new adapter.
		adapter = null;

		//判断是否是学员
		if(!((CourseDetailActivity)getActivity()).getStudentStatus()){
			// The spacer is a footer, so it is not in paperList; the click handler's bounds check
			// skips it.
			View bottom_spacer = inflater.inflate(R.layout.set_bottom_spacer, lv_content, false);
			lv_content.addFooterView(bottom_spacer);
		}

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				// Removes the header offset so the position indexes paperList. Clicks on the footer
				// give pos >= size and are ignored.
				int pos = position - lv_content.getHeaderViewsCount();
				if (pos >= 0 && pos < paperList.size()) {
					// A non-student gets no request. The toast only appears when the host is also
					// a SchoolDetailActivity.
					if(!((CourseDetailActivity)getActivity()).getStudentStatus()){
						if(getActivity() instanceof SchoolDetailActivity){
							ToastUtils.show(getActivity(),"您还不是学员，请先购买");
						}
						return;
					}

					final SchoolPaper paper= paperList.get(pos);

					MobileApiClient mac = new MobileApiClient(getActivity());
					Map<String, Object> map = new HashMap<>();
					map.put("paperId", paper.getId());
					// The paper id is sent both in the URL and in the POST body.
					mac.sendNormalRequest(Request.Method.POST,
							Urls.getDoExerciseUrl(String.valueOf(paper.getId())),
							map, new MobileApiListener() {
								@Override
								public void handleResponse(JSONObject response, JSONObject data)
										throws JSONException {
									// The spinner is hidden for every response, including
									// responses whose code is not 0.
									hideLoading();
									if (response.getInt("code") == 0) {
										Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
										ExerciseUtils.goToExercise(getActivity(),exercise,new ExerciseListener() {
											@Override
											public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> list) {
												Bundle bundle = new Bundle();
												bundle.putInt("exerciseId", exercise.getId());
												bundle.putParcelable("exercise", exercise);
												bundle.putParcelableArrayList("timus", list);
												// The bundle hands ExerciseDoActivity the exercise,
												// its question list and a type of 7.
												bundle.putInt("type", 7);
												SysUtils.startAct(getActivity(),new ExerciseDoActivity(),bundle);
											}
										});
									}
								}
							});
					// The spinner is shown after the request is queued, and the response callback
					// above hides it.
					showLoading(getActivity(), "请稍等");
				}
			}
		});
		isPrepared = true;
		loadFirst();
		return view;
	}

	/**
	 * Nothing is deferred here, because onCreateView already calls loadFirst.
	 */
	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadFirst() {
		PAGE = 1;
		loadData();
	}

	private void loadData() {

		MobileApiClient mac = new MobileApiClient(getActivity());
		Map<String, Object> map = new HashMap<>();
		map.put("page",PAGE);
		map.put("size",NUM_PER_PAGE);
		map.put("type","0");
		map.put("courseId",course_id);

		mac.sendNormalRequest(Request.Method.GET,
				Urls.getCoursePapersUrl(String.valueOf(course_id)),
				map,
				new MobileApiListener() {
					@Override
					public void handleResponse(JSONObject response, JSONObject data)
							throws JSONException {
						int code = response.getInt("code");
						// A negative code is ignored and leaves the views as they are. A positive
						// non-zero code skips parsing but still runs setView and updateAdapter.
						if (code >= 0) {
							if (code == 0) {
								// Only a first-page load clears the list. A later page would
								// append to it.
								if (PAGE <= 1) {
									paperList.clear();
								}
								JSONArray papers=data.getJSONArray("papers");
								if (papers != null && papers.length() > 0) {
									for (int i = 0; i < papers.length(); i++) {
										JSONObject paperJson = papers.optJSONObject(i);
										SchoolPaper paper = new SchoolPaper();
										paper.setId(paperJson.getInt("id"));
										paper.setTitle(paperJson.getString("title"));
										paper.setStatus(paperJson.getInt("status"));
										paper.setNum(paperJson.getInt("num"));
										paperList.add(paper);
									}
								}
								// Example: 12 papers on page 1 leave PAGE at 2 and set loadingMore
								// to false, because 12 is less than 9999.
								PAGE++;
								loadingMore = (papers.length() >= NUM_PER_PAGE);
							}

							if (!hasInit) {
								hasInit = true;
							}
							// setView runs before updateAdapter, so the list is made visible
							// before its rows are bound.
							setView();
							updateAdapter();

						}
					}
				});
	}

	/**
	 * The adapter is created once and wrapped for the fade-in animation. Later loads only notify
	 * it, so paperList must stay the same list object.
	 */
	private void updateAdapter() {
		if (adapter == null) {
			adapter = new CommentAdapter();
			AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
			animationAdapter.setAbsListView(lv_content);
			lv_content.setAdapter(animationAdapter);

		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView image;
		public TextView tv_title,textView1;
	}

	public class CommentAdapter extends BaseAdapter {
		private DisplayImageOptions options;
		private LayoutInflater inflater = LayoutInflater
				.from(getActivity());

		public CommentAdapter() {
			options = SysUtils.imageOption();
		}

		@Override
		public int getCount() {
			// Reads paperList live, which is why notifyDataSetChanged in updateAdapter is enough
			// to show new data.
			return paperList.size();
		}

		@Override
		public Object getItem(int position) {
			return paperList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position, so ids change when the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				try{
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_school_paper,
							null);
					holder.tv_title = convertView
							.findViewById(R.id.tv_title);
					holder.textView1 = convertView
							.findViewById(R.id.textView1);
					holder.image = convertView
							.findViewById(R.id.image);
					convertView.setTag(holder);
				}catch (Exception e){

				}
			}else {
				holder = (ViewHolder) convertView .getTag();
			}
			final SchoolPaper item = paperList.get(position);

			if (item != null) {
				holder.tv_title.setText(item.getTitle());
				holder.textView1.setText(item.getNum()  + "题");
				String  statusText = item.getStatusText();

				// A recycled row may still show the previous paper's icon, so the weizuo icon is
				// set first. The status checks below then override it. For example, the status
				// text "没做完" ends with weiwancheng, and a status text that matches none of the
				// three keeps weizuo.
				holder.image.setImageResource(R.mipmap.weizuo);
				if (!TextUtils.isEmpty(statusText)){
					if (statusText.equalsIgnoreCase("未做")) {
						holder.image.setImageResource(R.mipmap.weizuo);
					}
					if (statusText.equalsIgnoreCase("没做完")) {
						holder.image.setImageResource(R.mipmap.weiwancheng);
					}
					if (statusText.equalsIgnoreCase("已完成")) {
						holder.image.setImageResource(R.mipmap.yiwancheng);
					}
				}
			}

			return convertView;
		}
	}

	private void setView() {
		// Runs only right after a first-page load. A successful load leaves PAGE at 2, and a
		// non-zero code leaves it at 1. Once PAGE is past 2, the panels stay as they are.
		if (PAGE <= 2) {
			if (paperList.size() < 1) {
				lv_content.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.GONE);
				include_noresult.setVisibility(View.VISIBLE);
				layout_err.setVisibility(View.VISIBLE);
			} else {
				include_noresult.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.GONE);
				layout_err.setVisibility(View.GONE);
				lv_content.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setNoNetwork() {
		// The full-screen no-network panel is used only when nothing has been loaded. Otherwise
		// the list stays and SysUtils shows its general network error. The isShown check avoids
		// toggling the panels again when the panel is already up.
		if (PAGE <= 1 && paperList.size() < 1) {
			if (!include_nowifi.isShown()) {
				lv_content.setVisibility(View.GONE);
				include_noresult.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.VISIBLE);
				layout_err.setVisibility(View.VISIBLE);
			}
		} else {
			SysUtils.showNetworkError();
		}
	}

	@Override
	public void onRefresh() {

	}
}
