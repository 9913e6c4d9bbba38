/*
 * Base activity that lazily creates a single progress HUD, shows it with a label and dismisses it.
 * When the activity is destroyed it hides the HUD and removes the activity from the default
 * EventBus if it was registered. The showProgressDialog and hideProgressDialog methods are other
 * names for showLoading and hideLoading.
 */
package com.belriro.gwy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类：加载提示框
 */
public class NewBaseActivity extends AppCompatActivity {

	private KProgressHUD hud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The one-argument onCreate passes false. Subclasses that take the two-argument form
		// choose the flag themselves.
		onCreate(savedInstanceState, false);
	}

	/** isNeedHandleEventBus：子类自己注册 EventBus，销毁时由这里注销 */
	protected void onCreate(Bundle savedInstanceState, boolean isNeedHandleEventBus) {
		super.onCreate(savedInstanceState);
	}

	public void showLoading(Context context) {
		showLoading(context, "加载中");
	}

	public void showLoading(Context context, String label) {
		// Nothing is shown once the activity is finishing, so no dialog is opened on a page that
		// is closing.
		if (isFinishing()) {
			return;
		}
		// The HUD is created once, with the context of the first call. Later calls reuse it and
		// only change its label.
		if (hud == null) {
			hud = KProgressHUD.create(context);
		}
		hud.setLabel(label).show();
	}

	public void hideLoading() {
		if (hud != null && hud.isShowing()) {
			hud.dismiss();
		}
	}

	public void showProgressDialog() {
		showLoading(this);
	}

	public void showProgressDialog(String label) {
		showLoading(this, label);
	}

	public void hideProgressDialog() {
		hideLoading();
	}

	/** 把请求加入本页的请求队列 */
	public void executeRequest(com.android.volley.Request<?> request) {
		com.belriro.util.RequestManager.addRequest(request, this);
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		// This unregisters any registration the activity still holds, so subclasses that register
		// with EventBus do not need their own unregister call.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
