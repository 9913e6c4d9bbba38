/*
 * Logs the user in with a phone number and either an SMS code or a password. onViewClicked
 * dispatches on view id: it switches the method, sends a code, logs in, opens the agreement and
 * privacy pages, or opens customer-service chat. A sent code starts a 60-second countdown on the
 * code button. The countdown is cancelled in onDestroy. A successful login stores the token and
 * the user, remembers the phone number and finishes with RESULT_OK.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.ToastUtils;
import com.belriro.view.ClearEditText;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 验证码，或手机号 + 密码（tvSubmit 切换，tvLoginType 显示当前方式）；须勾选协议
 */
public class NewLoginActivity extends BaseActivity {

	@BindView(R.id.tv_submit)
	TextView tvSubmit;
	@BindView(R.id.tv_login_type)
	TextView tvLoginType;
	@BindView(R.id.et_phone)
	ClearEditText etPhone;
	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.rl_code)
	RelativeLayout rlCode;
	@BindView(R.id.et_pwd)
	EditText etPwd;
	@BindView(R.id.rl_pwd)
	RelativeLayout rlPwd;
	@BindView(R.id.tv_code)
	TextView tvCode;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.cb_agreement)
	CheckBox cbAgreement;

	/** true：验证码登录；false：密码登录 */
	private boolean isCodeLogin = true;
	/**
	 * The timer is kept in a field so that onDestroy can cancel it.
	 */
	private CountDownTimer mCodeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		ButterKnife.bind(this);
		// The number saved at the last successful login is filled in again here. An empty string
		// is used when none was saved.
		etPhone.setText(ExamApplication.getString("login_username", ""));
		showLoginType();
	}

	private void showLoginType() {
		rlCode.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
		rlPwd.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
		tvLoginType.setText(isCodeLogin ? "验证码登录" : "密码登录");
		// The toggle button always names the method the user would switch to, which is the
		// opposite of tvLoginType.
		tvSubmit.setText(isCodeLogin ? "密码登录" : "验证码登录");
	}

	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_submit:
				isCodeLogin = !isCodeLogin;
				showLoginType();
				break;
			case R.id.tv_forget_pwd:
				// 忘记密码时改用验证码登录
				isCodeLogin = true;
				showLoginType();
				ToastUtils.show(this, "请使用验证码登录");
				break;
			case R.id.tv_code:
				sendCode();
				break;
			case R.id.btn_login:
				login();
				break;
			case R.id.tv_agreement:
				// The page address is the stored MOBILE_BASE_URL with "page/agreement" appended.
				// It is "page/privacy" in the next case.
				WebActivity.openWeb(this, ExamApplication.getString("MOBILE_BASE_URL", "") + "page/agreement", "用户协议");
				break;
			case R.id.tv_policy:
				WebActivity.openWeb(this, ExamApplication.getString("MOBILE_BASE_URL", "") + "page/privacy", "隐私政策");
				break;
			case R.id.tv_customer:
				Information info = new Information();
				// The logged-in user id is passed as the partner id.
				info.setApp_key("YOUR_SOBOT_APP_KEY");
				info.setPartnerid(ConfigManager.instance().getUserID());
				ZCSobotApi.openZCChat(this, info);
				break;
			case R.id.ll_qq:
				ToastUtils.show(this, "QQ登录暂不可用，请使用手机号登录");
				break;
			case R.id.ll_wx:
				ToastUtils.show(this, "微信登录暂不可用，请使用手机号登录");
				break;
		}
	}

	private String getPhone() {
		return etPhone.getText().toString().trim();
	}

	private void sendCode() {
		// The only check is the length: exactly 11 characters after trimming. The characters are
		// not checked to be digits.
		if (getPhone().length() != 11) {
			ToastUtils.show(this, "请输入正确的手机号");
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("mobile", getPhone());
		new MobileApiClient(this).sendNormalRequest("sms/send", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
				if (result.getInt("code") == 0) {
					ToastUtils.show(NewLoginActivity.this, "验证码已发送");
					startCodeTimer();
				}
			}
		});
	}

	/** 60 秒内不能再次获取验证码 */
	private void startCodeTimer() {
		tvCode.setEnabled(false);
		// This counts down 60000 ms in 1000 ms steps. The button stays disabled until onFinish,
		// which restores its original label.
		mCodeTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops fractions, so 42700 ms left shows "42s".
				tvCode.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				tvCode.setEnabled(true);
				tvCode.setText("获取验证码");
			}
		}.start();
	}

	private void login() {
		// The agreement box is checked before the phone number, so the agreement message takes
		// priority.
		if (!cbAgreement.isChecked()) {
			ToastUtils.show(this, "请先阅读并同意用户协议和隐私政策");
			return;
		}
		if (getPhone().length() != 11) {
			ToastUtils.show(this, "请输入正确的手机号");
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("mobile", getPhone());
		String path;
		if (isCodeLogin) {
			String code = etCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.show(this, "请输入验证码");
				return;
			}
			params.put("code", code);
			path = "user/smslogin";
		} else {
			// The password is sent untrimmed, while the code above is trimmed. Spaces in a
			// password are therefore kept.
			String pwd = etPwd.getText().toString();
			if (TextUtils.isEmpty(pwd)) {
				ToastUtils.show(this, "请输入密码");
				return;
			}
			params.put("password", pwd);
			path = "user/login";
		}
		showLoading(this, "登录中");
		new MobileApiClient(this).sendNormalRequest(path, params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
				hideLoading();
				if (result.getInt("code") == 0 && data != null) {
					// getString and getJSONObject throw JSONException when a key is missing. In
					// that case the remaining steps, including finish(), are skipped.
					ExamApplication.putString("token", data.getString("token"));
					JSONObject user = data.getJSONObject("user");
					ConfigManager.instance().saveUser(user);
					ConfigManager.instance().setExamType(user.optString("menu"));
					// This number is what onCreate fills in on the next visit.
					ExamApplication.putString("login_username", user.optString("mobile"));
					ToastUtils.show(NewLoginActivity.this, "登录成功");
					// Callers that started this page for a result receive RESULT_OK only on
					// success. Pressing back leaves the default result.
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps onTick and onFinish from touching tvCode after the activity
		// is gone.
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
		}
		super.onDestroy();
	}
}
