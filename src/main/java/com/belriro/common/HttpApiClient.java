/*
 * Sends one request to a full URL through RequestManager and hands the listener a small result
 * object with code and message, plus the response's data object. GET puts the flattened parameters
 * in the query string; POST sends them as form fields.
 */
package com.belriro.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriro.common.util.HttpUtils;
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginDialog;
import com.belriro.util.RequestManager;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直接按完整地址请求的接口：reqType 0 为 GET（参数拼在地址后），1 为 POST（表单参数）
 */
public class HttpApiClient {

	Context appContext;
	/**
	 * Server codes that open the login dialog; the listener is still called afterwards.
	 */
	private final int HTTP_CODE_RELOGIN = 1001;
	private final int HTTP_CODE_RELOGIN_2FA = 3207;

	public HttpApiClient(Context context) {
		this.appContext = context;
	}

	public void sendNormalRequest(int reqType, final String url, final Map<String, Object> dataMap,
			final HttpApiListener listener) {
		Log.e("Http_Request", "======================\n" + url + "|" + dataMap);
		// Any reqType other than 0 is sent as POST.
		int method = reqType == 0 ? Request.Method.GET : Request.Method.POST;
		String httpPath = url;
		Map<String, String> params = HttpUtils.getInstance().postNormalData(dataMap);
		if (method == Request.Method.GET && !params.isEmpty()) {
			// Continues an existing query with "&", otherwise starts one with "?". Example: url
			// "a/b?x=1" with {k: "v w"} gives "a/b?x=1&k=v%20w"; HashMap order sets the order of
			// pairs.
			StringBuilder query = new StringBuilder(url.contains("?") ? "&" : "?");
			for (Map.Entry<String, String> entry : params.entrySet()) {
				query.append(entry.getKey()).append("=").append(android.net.Uri.encode(entry.getValue())).append("&");
			}
			// Drops the trailing "&" and empties params so the values are not also sent as a form
			// body.
			httpPath = url + query.substring(0, query.length() - 1);
			params = new HashMap<>();
		}
		CustomRequest request = new CustomRequest(method, httpPath, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A response without an integer "code" throws here, so the listener is
							// not called at all.
							int code = response.getInt("code");
							if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
								LoginDialog.instance().show(appContext);
							}
							JSONObject result = new JSONObject();
							result.put("code", code);
							result.put("message", response.optString("message"));
							// data is null when the response has no "data" object.
							listener.handleResponse(result, response.optJSONObject("data"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						SysUtils.showNetworkError();
						try {
							JSONObject result = new JSONObject();
							result.put("code", -1);
							result.put("message", "服务器内部错误");
							// On any network error the listener gets code -1 and an empty data
							// object.
							listener.handleResponse(result, new JSONObject());
						} catch (Exception e) {
						}
					}
				});
		RequestManager.addRequest(request, appContext);
	}
}
