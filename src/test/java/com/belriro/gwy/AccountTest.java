/*
 * Robolectric tests covering password login, SMS-code sign-up, the dialog raised by reply code
 * 1001, logout, the first-start exam type and area choice, and the course reload after an area
 * change. Each test drives real screens against the per-test stub server from AppTest. It pumps
 * the main looper through waitFor or settle until network answers land, then checks the saved
 * token, ConfigManager and the server's store.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.util.ConfigManager;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	/**
	 * Builds and sets up the login screen, then fills only the phone and the agreement box.
	 * Nothing is submitted yet.
	 */
	private NewLoginActivity openLogin(String phone, boolean agree) {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		login.etPhone.setText(phone);
		login.cbAgreement.setChecked(agree);
		return login;
	}

	/**
	 * The settle between the two clicks turns the main looper, which re-enables ButterKnife's
	 * debounced clicks. Without it, the btn_login click would be swallowed.
	 */
	private void usePassword(NewLoginActivity login, String password) {
		login.tvSubmit.performClick();
		settle();
		login.etPwd.setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void passwordLoginStoresTokenAndUser() {
		NewLoginActivity login = openLogin("13800000001", true);
		usePassword(login, "123456");
		// A successful login is seen as the screen finishing.
		waitFor(login::isFinishing);
		assertFalse(ExamApplication.getString("token", "").isEmpty());
		assertEquals("1", ConfigManager.instance().getUserID());
		assertEquals("小李", ConfigManager.instance().getNickName());
		// Mapping the stored token back through the server shows that it is the token the server
		// issued for user 1.
		assertEquals("1", server.store.userByToken(ExamApplication.getString("token", "")).get("id").getAsString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		NewLoginActivity login = openLogin("13800000001", true);
		usePassword(login, "bad");
		// The toast text comes from the server's answer. The screen stays open and no token is
		// stored.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", ExamApplication.getString("token", ""));
	}

	@Test
	public void loginRefusedWhileTheAgreementIsUnticked() {
		NewLoginActivity login = openLogin("13800000001", false);
		usePassword(login, "123456");
		// No condition can be waited on here, so a fixed settle gives any answer time before the
		// toast is read.
		settle();
		assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void smsCodeLoginSignsUpANewNumber() {
		NewLoginActivity login = openLogin("13900000009", true);
		login.tvCode.performClick();
		// The code is read from the server's store instead of a message, once a row for this
		// number exists.
		waitFor(() -> server.store.find("sms_codes", "mobile", "13900000009") != null);
		JsonObject sent = server.store.find("sms_codes", "mobile", "13900000009");
		login.etCode.setText(sent.get("code").getAsString());
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("13900000009", server.store.userByToken(ExamApplication.getString("token", "")).get("mobile").getAsString());
		// A number that signed up by code ends with learn area id "0".
		assertEquals("0", ConfigManager.instance().getLearnAreaId());
	}

	@Test
	public void code1001BringsUpTheReloginDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Any authenticated call works here; the callback is ignored because only the dialog is
		// checked.
		new MobileApiClient(activity).sendNormalRequest("user/getvip", new HashMap<String, Object>(), (result, data) -> { });
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// getNextStartedActivity consumes the started intents in order, so earlier ones are
		// skipped. If the queue empties first, next is null and the test fails with a
		// NullPointerException.
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (!next.getComponent().getClassName().equals(NewLoginActivity.class.getName())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	@Test
	public void logoutFromMineClearsTheUser() {
		signIn(1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		settle();
		TextView nickname = activity.findViewById(R.id.tv_nickname);
		assertEquals("小李", nickname.getText().toString());
		activity.findViewById(R.id.tv_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The same TextView now shows the logged-out placeholder, so the view was updated in
		// place.
		assertEquals("点击登录", nickname.getText().toString());
		assertEquals("", ExamApplication.getString("token", ""));
		assertEquals("", ConfigManager.instance().getUserID());
	}

	@Test
	public void firstStartAsksForExamTypeAndSkipSetsNational() {
		// User 2 from the data file is the one MainActivity sends to the exam type screen on
		// start.
		signIn(2);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> {
			// peek does not consume the intent, so the condition can be polled repeatedly.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(ExamTypeActivity.class.getName());
		});
		// Built separately, not from the intent, because only its behaviour is under test.
		ExamTypeActivity type = Robolectric.buildActivity(ExamTypeActivity.class).setup().get();
		waitFor(() -> type.rvType.getAdapter().getItemCount() == 4);
		type.findViewById(R.id.tv_skip).performClick();
		waitFor(type::isFinishing);
		// Skipping stores area 1 both locally and on the server user.
		assertEquals("1", ConfigManager.instance().getLearnAreaId());
		assertEquals("国家公务员", ConfigManager.instance().getLearnAreaName());
		assertEquals("1", server.store.find("users", "id", "2").get("area_id").getAsString());
	}

	@Test
	public void pickingTypeThenAreaSavesIt() {
		signIn(2);
		ExamAreaActivity area = Robolectric.buildActivity(ExamAreaActivity.class,
				new Intent().putExtra("EXAM_TYPE", "2")).setup().get();
		RecyclerView list = area.findViewById(R.id.rv_area);
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		// Measuring and laying out makes the list bind view holders. Without it,
		// findViewHolderForAdapterPosition returns null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		waitFor(area::isFinishing);
		assertEquals("22", ConfigManager.instance().getLearnAreaId());
		assertEquals("广东事业单位", shadowOf(area).getResultIntent().getStringExtra("area_name"));
		// Choosing the area also updates the server user's menu to "1,2,5".
		assertEquals("1,2,5", server.store.find("users", "id", "2").get("menu").getAsString());
	}

	@Test
	public void changingTheLearnAreaReloadsTheCourseList() {
		signIn(1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final RecyclerView list = MainActivityTest.courseList(activity);
		waitFor(() -> list.getAdapter().getItemCount() >= 15);
		// Setting the area directly sends no notice, so the course fragment and each child page
		// are resumed by hand to trigger their reload.
		ConfigManager.instance().setLearnAreaId("11");
		activity.getSupportFragmentManager().findFragmentByTag("课程").onResume();
		for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().findFragmentByTag("课程").getChildFragmentManager().getFragments()) {
			page.onResume();
		}
		// A count between 1 and 14 shows the list was replaced by the smaller set for area 11.
		waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemCount() < 15);
		assertNotNull(list);
	}
}
