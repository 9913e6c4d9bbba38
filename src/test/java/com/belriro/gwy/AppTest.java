package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.belriro.stub.BackendServer;
import com.belriro.util.ConfigManager;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Base of the app's tests: a fresh backend replacement per test, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		// ButterKnife's click debouncer is static; a test that ended before it re-enabled would
		// swallow the next test's clicks.
		allowNextClick();
		server = BackendServer.start(0);
		ExamApplication.putString("MOBILE_BASE_URL", server.baseUrl());
		ExamApplication.putString("POSITION_BASE_URL", server.baseUrl());
		ExamApplication.putString("SCHOOL_BASE_URL", server.baseUrl());
		ExamApplication.putString("shop_url", server.baseUrl() + "page/shop");
	}

	@After
	public void stopServer() {
		// Requests still in flight finish against this server, not fail into the next test.
		settle();
		server.stop();
	}

	/** Lets the next bound click through at once: its debouncer waits for a turn of the looper, which would also take in a pending answer. */
	protected static void allowNextClick() throws Exception {
		Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.set(null, true);
	}

	/** Signs in as the data file's user with this id, as a finished login leaves it. */
	protected JsonObject signIn(int userId) {
		JsonObject user = server.store.find("users", "id", String.valueOf(userId));
		ExamApplication.putString("token", server.store.newToken(user));
		try {
			ConfigManager.instance().saveUser(new org.json.JSONObject(user.toString()));
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
		return user;
	}

	/** A pull on the refresh layout, as its gesture ends. */
	protected static void pull(SwipeRefreshLayout refresh) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
	}

	/** The screen's intro video shows its play button, and a tap plays that vid. */
	protected static void playsItsVideo(Activity screen, String vid) {
		View play = screen.findViewById(R.id.iv_play);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ExamplesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(vid, next.getStringExtra("VID"));
	}

	/** Runs the main looper until the condition holds (network answers arrive on it), at most 30 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets pending requests finish and their answers run. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
