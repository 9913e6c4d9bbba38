/*
 * Builds a plain-text send intent from the share fields that a subclass fills in, and starts it
 * through the system chooser from the given activity.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.content.Intent;

/**
 * 可分享的页面：子类填好分享内容后调用 doShare，交给系统分享
 */
public class ShareBaseActivity extends BaseActivity {

	protected String shareTitle = "";
	protected String shareResume = "";
	protected String sharePicUrl = "";
	protected String shareUrl = "";

	public void doShare(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		// The text is the title, summary and link, one per line.
		intent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareResume + "\n" + shareUrl);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
