/*
 * Reflects the login state each time the fragment resumes. With a stored user id it shows the
 * nickname, the avatar from the stored URL and the logout entry; otherwise it shows a login prompt
 * and the default avatar. A single click handler serves every entry. While logged out any tap
 * opens the login screen; while logged in each entry opens its own screen, and logout asks for
 * confirmation first.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.MyDownloadActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.MyNotesActivity;
import com.belriro.gwy.MyPositionListActivity;
import com.belriro.gwy.NewLoginActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.ResumeDetailActivity;
import com.belriro.gwy.ReviewActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.SysUtils;

/**
 * 我的：登录状态、各个入口、退出登录
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	private ImageView ivAvatar;
	private TextView tvNickname;
	private TextView tvLogout;

	/**
	 * Every id here gets this fragment as its click listener and must exist in fragment_mine,
	 * since findViewById would return null otherwise. The nickname is listed so that tapping the
	 * login prompt opens login; once logged in it matches no case and does nothing.
	 */
	private static final int[] ENTRY_IDS = {R.id.tv_nickname, R.id.tv_my_course, R.id.tv_my_download, R.id.tv_my_coupon,
			R.id.tv_my_position, R.id.tv_my_resume, R.id.tv_my_comment, R.id.tv_my_notes, R.id.tv_my_save, R.id.tv_logout};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		ivAvatar = view.findViewById(R.id.iv_avatar);
		tvNickname = view.findViewById(R.id.tv_nickname);
		tvLogout = view.findViewById(R.id.tv_logout);
		for (int id : ENTRY_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here makes a login finished on another screen show up on return.
		showUser();
	}

	private boolean isLogin() {
		// Logged in means a non-empty stored user id; the nickname and avatar are not checked.
		return !TextUtils.isEmpty(ConfigManager.instance().getUserID());
	}

	private void showUser() {
		if (isLogin()) {
			tvNickname.setText(ConfigManager.instance().getNickName());
			tvLogout.setVisibility(View.VISIBLE);
			GlideLoadUtils.getInstance().glideLoad(getActivity(), ConfigManager.instance().getUserAvatar(), ivAvatar, R.drawable.ic_head_default);
		} else {
			tvNickname.setText("点击登录");
			tvLogout.setVisibility(View.GONE);
			ivAvatar.setImageResource(R.drawable.ic_head_default);
		}
	}

	@Override
	public void onClick(View v) {
		if (!isLogin()) {
			SysUtils.startAct(getActivity(), new NewLoginActivity());
			return;
		}
		switch (v.getId()) {
			case R.id.tv_my_course:
				SysUtils.startAct(getActivity(), new MyCourseActivity());
				break;
			case R.id.tv_my_download:
				SysUtils.startAct(getActivity(), new MyDownloadActivity());
				break;
			case R.id.tv_my_coupon:
				SysUtils.startAct(getActivity(), new CouponActivity());
				break;
			case R.id.tv_my_position:
				SysUtils.startAct(getActivity(), new MyPositionListActivity());
				break;
			case R.id.tv_my_resume:
				SysUtils.startAct(getActivity(), new ResumeDetailActivity());
				break;
			case R.id.tv_my_comment:
				SysUtils.startAct(getActivity(), new ReviewActivity());
				break;
			case R.id.tv_my_notes:
				SysUtils.startAct(getActivity(), new MyNotesActivity());
				break;
			case R.id.tv_my_save:
				SysUtils.startAct(getActivity(), new MyExamSaveActivity());
				break;
			case R.id.tv_logout:
				DialogUtils.showSubmitDialog(getActivity(), "温馨提示", "确定退出登录吗？", "取消", "退出", new MyOnCallBackListener() {
					@Override
					public void onSubmit(String value) {
						// Only the value "2" logs out. showUser runs right away because closing
						// the dialog brings no resume that would refresh the view.
						if ("2".equals(value)) {
							LoginUtils.logout(getActivity(), 0);
							showUser();
						}
					}
				});
				break;
		}
	}
}
