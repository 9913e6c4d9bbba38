/*
 * Animates an expand or collapse arrow between 0 and 90 degrees.
 */
package com.belriro.util;

import android.view.View;

/**
 * 展开/收起箭头的旋转
 */
public class RotateUtils {

	/** collapsed 为 true 时箭头转回原位（收起），否则转 90 度（展开） */
	public static void rotateArrow(View arrow, boolean collapsed) {
		if (arrow == null) {
			return;
		}
		// The target angle is absolute, so repeated calls with the same flag don't keep turning
		// the arrow.
		arrow.animate().setDuration(200).rotation(collapsed ? 0 : 90).start();
	}
}
