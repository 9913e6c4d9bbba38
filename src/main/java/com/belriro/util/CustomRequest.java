/*
 * A Volley request that sends a form parameter map and adds the stored token as a header. It
 * delivers the body, parsed as a JSONObject, to one listener; parse failures go to the error
 * listener instead.
 */
package com.belriro.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belriro.gwy.ExamApplication;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交表单参数、带 token 头、按 JSON 解析应答的请求
 */
public class CustomRequest extends Request<JSONObject> {

	private final Map<String, String> params;
	private final Response.Listener<JSONObject> listener;

	public CustomRequest(int method, String url, Map<String, String> params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley encodes this map as the form body for POST and PUT requests.
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<>();
		// An empty token is sent when none is stored.
		headers.put("token", ExamApplication.getString("token", ""));
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is always decoded as UTF-8, whatever charset the headers declare.
			String json = new String(response.data, StandardCharsets.UTF_8);
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Invalid JSON or any other failure becomes a ParseError delivered to errorListener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
