/*
 * Loads image URLs into ImageViews through Glide, using one resource as both the placeholder and
 * the error image.
 */
package com.belriro.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideLoadUtils {

	private static final GlideLoadUtils instance = new GlideLoadUtils();

	public static GlideLoadUtils getInstance() {
		return instance;
	}

	/** 页面已销毁时不再加载 */
	public void glideLoad(Context context, String url, ImageView imageView, int defaultRes) {
		// Glide refuses loads for a destroyed Activity, so such calls return without loading.
		if (context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		}
		Glide.with(context).load(url).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
	}
}
