/*
 * Keeps one Volley request queue for the whole app and adds requests to it with response caching
 * turned off.
 */
package com.belriro.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private static RequestQueue mRequestQueue;

	public static synchronized void addRequest(Request<?> request, Context context) {
		if (mRequestQueue == null) {
			// The queue is created lazily from the application context, so it outlives the
			// Activity that triggers its creation. synchronized keeps two threads from creating
			// two queues.
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		request.setShouldCache(false);
		mRequestQueue.add(request);
	}
}
