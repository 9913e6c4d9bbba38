/*
 * Base class for fragments that creates one progress HUD per fragment on first use and reuses it;
 * showLoading ignores a null context, and onDestroy hides the HUD before the superclass runs so it
 * is not left on screen.
 */
package com.belriro.gwy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Fragment 基类：加载提示框
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	private KProgressHUD hud;

	public void showLoading(Context context, String label) {
		if (context == null) {
			return;
		}
		if (hud == null) {
			hud = KProgressHUD.create(context);
		}
		hud.setLabel(label).show();
	}

	/** 子类用 setOnClickListener(this) 时重写 */
	@Override
	public void onClick(View v) {
	}

	public void hideLoading() {
		if (hud != null && hud.isShowing()) {
			hud.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		hideLoading();
		super.onDestroy();
	}
}
