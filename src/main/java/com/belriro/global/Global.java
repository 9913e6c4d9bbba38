package com.belriro.global;

import android.content.res.Resources;

/**
 * 全局尺寸
 */
public class Global {

	/** 屏幕宽度（像素），按宽度等比排版时用 */
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
