/*
 * Shows the course description its host activity supplies, rendered as HTML with inline images and
 * tappable links, or a placeholder text when there is none.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.CourseDetailActivity;
import com.belriro.gwy.R;
import com.belriro.util.URLImageParser;

/**
 * 课程详情的"简介"页：显示宿主 CourseDetailActivity 的课程简介（HTML，图片由 URLImageParser 加载）
 */
public class SchoolDescFragment extends Fragment {

	public static SchoolDescFragment newInstance() {
		return new SchoolDescFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_school_desc, container, false);
		TextView tvDesc = view.findViewById(R.id.tv_desc);
		// Any host other than CourseDetailActivity yields null, which lands in the placeholder
		// branch below; an empty string does too.
		String desc = getActivity() instanceof CourseDetailActivity ? ((CourseDetailActivity) getActivity()).getCourseDesc() : null;
		if (TextUtils.isEmpty(desc)) {
			tvDesc.setText("暂无简介");
		} else {
			tvDesc.setText(Html.fromHtml(desc, new URLImageParser(tvDesc, getActivity()), null));
			// Without LinkMovementMethod the links in the HTML would render but not respond to
			// taps.
			tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return view;
	}
}
