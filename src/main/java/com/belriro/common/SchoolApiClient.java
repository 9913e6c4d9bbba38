/*
 * Sends requests to a second server whose base URL is read from the application settings, signing
 * every request with the same data/sign/time form as MobileApiClient. Replies are turned into a
 * (code, message) JSON object plus data. Paths are not routed and failures are not retried. The
 * three send methods differ only in HTTP method and in whether data reaches the listener as a
 * JSONObject or a JSONArray. The autoShowError and autoNetworkError flags are shared by all
 * requests from one instance and are read when each reply arrives.
 */
package com.belriro.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.ExamApplication;
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginDialog;
import com.belriro.util.RequestManager;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolApiClient {

	Context appContext;
    /**
     * Either code opens the login dialog whatever autoShowError says, and the listener is still
     * called afterwards.
     */
    private final int HTTP_CODE_RELOGIN = 1001;
    private final int HTTP_CODE_RELOGIN_2FA = 3207;

    private Boolean autoShowError = true;
    private Boolean autoNetworkError = true;
    public void setAutoShowError(Boolean autoShowError) {
    	this.autoShowError = autoShowError;
    }
    public void setAutoNetworkError(Boolean autoNetworkError) {
    	this.autoNetworkError = autoNetworkError;
    }
    
    public SchoolApiClient(Context context)
    {
        this.appContext = context;
    }

    // 2. 提交服务器的URL地址
    public static String baseURLStr() {
        // The stored base is returned with no "api/" suffix. Callers append aPath directly, so the
        // base must end in a separator.
        return ExamApplication.getString("SCHOOL_BASE_URL", "");
    }

    // 3. 生成签名字符串
    public static String getSign(String dataStr, String timeStr) {
        return SysUtils.MD5(dataStr + timeStr + "SIGN_SALT_PLACEHOLDER");
    }
    
    // 4. 生成提交数据的Map
    public static Map<String, String> postData(Context context, Map<String, Object> dataMap) {
        Map<String, String> postData = new HashMap<String, String>();
        
        try {
            // 1. 业务数据，JSON格式
            String dataStr = JSON.toJSONString(dataMap);
            // 2. 数据签名
            String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
            // 3. 提交Map对象
            postData.put("data", dataStr);
            postData.put("sign", getSign(dataStr, timeStr));
            postData.put("time", timeStr);
            LogUtil.e("TAG","data == "+dataStr);
            LogUtil.e("TAG","sign == "+getSign(dataStr, timeStr));
            LogUtil.e("TAG","time == "+timeStr);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return postData;
    }

	// 5、提交服务器的请求
	public void sendNormalRequest(final String aPath,
			final Map<String, Object> dataMap, final SchoolApiListener listener) {
		// Dereferences dataMap for logging before signing, so a null map fails here.
		Log.v("School Request", "======================\n"
				+ baseURLStr() + aPath +"|"+dataMap.toString());

		final Map<String, String> postData = SchoolApiClient.postData(
				appContext, dataMap);

		// Always POSTs the signed form to baseURLStr() + aPath, with no version segment.
		CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, baseURLStr() + aPath, postData,

		new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject responseJson) {
				Log.e("School Response", "======================\n"
						+ aPath +"|"+responseJson.toString());
				try {
					// A missing or non-numeric "code" throws into the catch, and the listener is
					// not called.
					int code = responseJson.getInt("code");
					if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);
	                } 
					
					String message = responseJson.optString("message");
					// Only non-zero codes are displayed. An empty message then becomes the fixed
					// fallback text, both for display and for the listener.
					if (autoShowError) {
						if(code != 0){
							if (TextUtils.isEmpty(message)) {
								message = "服务器内部错误，请稍后再试";
							}
							SysUtils.showError(message);
						}
					}
					// May be null when "data" is absent or is not an object.
					JSONObject data = responseJson.optJSONObject("data");
					JSONObject errorJson = makeErrorJson(code, message);
					listener.handleResponse(errorJson, data);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(autoNetworkError) {
					SysUtils.showNetworkError();
				}
				// On a transport failure the listener gets code -1 and an empty data object, not
				// null.
				JSONObject errorJson = makeErrorJson(-1, "");
				JSONObject data = new JSONObject();
				try {
					listener.handleResponse(errorJson, data);
				} 
				catch (Exception e) {}
			}
		});
		
		RequestManager.addRequest(jsonRequest, appContext);
	}

	// 5、提交服务器的请求
	public void sendNormalRequest(int reqType, final String aPath,
			final Map<String, Object> dataMap, final SchoolApiListener listener) {
		Log.v("School Request", "======================\n"
				+ baseURLStr() + aPath +"|"+dataMap.toString());

		final Map<String, String> postData = SchoolApiClient.postData(
				appContext, dataMap);

		// Like the method above, but reqType is passed through, so the same signed map goes to
		// CustomRequest for any HTTP method.
		CustomRequest jsonRequest = new CustomRequest(reqType, baseURLStr() + aPath, postData,

		new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject responseJson) {
				Log.v("School Response", "======================\n"
						+ aPath +"|"+responseJson.toString());
				try {
					int code = responseJson.getInt("code");
					if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);

	                } 
					
					String message = responseJson.optString("message");
					if (autoShowError) {
						if(code != 0){
							if (TextUtils.isEmpty(message)) {
								message = "服务器内部错误，请稍后再试";
							}
							SysUtils.showError(message);
						}
					}
					JSONObject data = responseJson.optJSONObject("data");
					JSONObject errorJson = makeErrorJson(code, message);
					listener.handleResponse(errorJson, data);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(autoNetworkError) {
					SysUtils.showNetworkError();
				}
				JSONObject errorJson = makeErrorJson(-1, "");
				JSONObject data = new JSONObject();
				try {
					listener.handleResponse(errorJson, data);
				} 
				catch (Exception e) {}
			}
		});
		
		RequestManager.addRequest(jsonRequest, appContext);
	}

	/**
	 * Listener for replies whose "data" is a JSON array instead of an object.
	 */
	public interface SchoolApiArrayListener {
		void handleResponse(JSONObject result, JSONArray data)
				throws JSONException;
	}

	// 5、提交服务器的请求
	public void sendNormalRequestArrayResponse(int reqType, final String aPath,
			final Map<String, Object> dataMap,
			final SchoolApiArrayListener listener) {
		Log.v("School Request", "======================\n"
				+ baseURLStr() + aPath +"|"+dataMap.toString());

		final Map<String, String> postData = SchoolApiClient.postData(
				appContext, dataMap);

		CustomRequest jsonRequest = new CustomRequest(reqType, baseURLStr() + aPath, postData,

		new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject responseJson) {
				Log.v("School Response", "======================\n"
						+ aPath +"|"+responseJson.toString());
				try {
					int code = responseJson.getInt("code");
					if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);
	                } 
					
					String message = responseJson.optString("message");
					if (autoShowError) {
						if(code != 0){
							if (TextUtils.isEmpty(message)) {
								message = "服务器内部错误，请稍后再试";
							}
							SysUtils.showError(message);
						}
					}
					// optJSONArray gives null when "data" is missing or is an object, so an object
					// payload reaches this listener as null.
					JSONArray data = responseJson.optJSONArray("data");
					JSONObject errorJson = makeErrorJson(code, message);
					listener.handleResponse(errorJson, data);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(autoNetworkError) {
					SysUtils.showNetworkError();
				}
				JSONObject errorJson = makeErrorJson(-1, "");
				// An empty array keeps the failure callback free of nulls.
				JSONArray data = new JSONArray();
				try {
					listener.handleResponse(errorJson, data);
				} 
				catch (Exception e) {}
			}
		});
		
		RequestManager.addRequest(jsonRequest, appContext);
	}
	
    /**
     * Code 0 clears the message, negative codes get a fixed server-error text, and positive codes
     * keep the message passed in.
     */
    private JSONObject makeErrorJson(int code, String message) {
        JSONObject errorJson = new JSONObject();
        try {
            // 1. 赋值消息
            if (code == 0) {
                message = "";
            } else { // 其他默认错误消息
                if (code < 0) {
                    message = "服务器内部错误";
                }
            }
            // 2. 编辑消息
            errorJson.put("code", code);
            errorJson.put("message", message);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("", "" + e);
        }
        return errorJson;
    }
}
