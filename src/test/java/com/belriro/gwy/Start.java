/*
 * Builds the chosen activity from system properties, lets pending work settle, then prints every
 * visible non-empty text on screen and draws the window's decor view into a PNG. open drives the
 * whole run, and collect walks the view tree depth-first, appending into one shared builder. Only
 * the default launcher run asserts anything.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend replacement, opens an activity (the launcher
 * unless -Dactivity=CLASS is given, with -Dextras=key=value,key:int=1,...; -Duser=ID signs in
 * first), prints the texts on screen and saves target/screen.png. In the test run it opens the
 * launcher and checks its three tabs show.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void open() throws Exception {
		String user = System.getProperty("user");
		if (user != null && !user.isEmpty()) {
			// Signing in happens before the activity is built, so its setup already sees the user;
			// a non-numeric value throws NumberFormatException.
			signIn(Integer.parseInt(user));
		}
		String name = System.getProperty("activity", "");
		// A name without a dot is taken as a simple class name in the app package, so "Foo" loads
		// com.belriro.gwy.Foo; asSubclass throws ClassCastException if the class is not an
		// Activity.
		Class<? extends Activity> type = name.isEmpty() ? MainActivity.class
				: Class.forName(name.contains(".") ? name : "com.belriro.gwy." + name).asSubclass(Activity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// An unset property splits to one empty string, which has no '=' and is skipped. Only the
		// first '=' splits, so "a=b=c" puts "b=c" under a, and "n:int=1" puts int 1 under n.
		for (String pair : System.getProperty("extras", "").split(",")) {
			if (pair.contains("=")) {
				String key = pair.substring(0, pair.indexOf('='));
				String value = pair.substring(pair.indexOf('=') + 1);
				if (key.endsWith(":int")) {
					intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		View decor = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.println("== " + type.getSimpleName() + " shows:\n" + texts);
		// createBitmap throws if the decor view still has zero width or height, so the activity
		// must be laid out by now.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		// The target folder must already exist under basedir, else FileOutputStream throws.
		File out = new File(System.getProperty("basedir", "."), "target/screen.png");
		try (OutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("== screenshot: " + out.getAbsolutePath());
		if (name.isEmpty()) {
			String shown = texts.toString();
			// The failure message is the whole text dump, so a failing run shows what the launcher
			// did show.
			assertTrue(shown, shown.contains("课程") && shown.contains("资讯") && shown.contains("我的"));
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
