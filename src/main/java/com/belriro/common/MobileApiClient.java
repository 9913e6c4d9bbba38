/*
 * Sends API calls to the server whose base URL is stored in the application settings, and turns
 * each reply into a (code, message) JSON object plus a data object for a MobileApiListener. The
 * public three-argument sendNormalRequest asks HttpUtils which of three routes a path takes. The
 * old route is a signed form posted without "v1/". The token route is a plain form with a token
 * header. Otherwise the path goes to the signed "v1/" route, which retries once through the token
 * route on a bare ServerError. The autoShowError and autoNetworkError flags are shared by every
 * request made through one instance.
 */
package com.belriro.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.util.HttpUtils;
import com.belriro.common.util.LogUtils;
import com.belriro.gwy.ExamApplication;
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginDialog;
import com.belriro.util.RequestManager;
import com.belriro.util.SysUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MobileApiClient {

	Context appContext;
    /**
     * Either of these reply codes opens the login dialog, whatever autoShowError says. Normal
     * handling still continues afterwards, and the listener is still called with that code.
     */
    private final int HTTP_CODE_RELOGIN = 1001;
    private final int HTTP_CODE_RELOGIN_2FA = 3207;

    /**
     * Read when each reply arrives, not when the request is queued, so changing it affects
     * requests already in flight. On the old route it only decides whether an empty message is
     * replaced, and nothing is displayed.
     */
    private Boolean autoShowError = true;
    /**
     * Only the token route and the GET branch of the reqType overload check this flag. The signed
     * "v1/" POST and the old route never show the network error.
     */
    private Boolean autoNetworkError = true;
    public void setAutoShowError(Boolean autoShowError) {
    	this.autoShowError = autoShowError;
    }
    public void setAutoNetworkError(Boolean autoNetworkError) {
    	this.autoNetworkError = autoNetworkError;
    }
    
    /**
     * The context is used to show the login dialog and is handed to RequestManager with every
     * request.
     */
    public MobileApiClient(Context context)
    {
        this.appContext = context;
    }

    
    public void sendNormalRequest(final String aPath, final Map<String, Object> dataMap, final MobileApiListener listener) {
        
        final Map<String, String> postData = MobileApiClient.postData(appContext, dataMap, false);
        Log.e("MobileApiClient 接口请求的数据","======================\n" + MobileApiClient.baseURLStr() + "v1/" + aPath+"----|-----数据\n"+new JSONObject(dataMap));

    	// An empty aPath skips both HttpUtils checks and falls through to the signed "v1/" route.
    	// A path that newSendRequest rejects takes the old route. A path that normalRequest
    	// accepts takes the token route as a first attempt.
    	if(!TextUtils.isEmpty(aPath)&&!HttpUtils.getInstance().newSendRequest(aPath)){ // 走老接口
            sendOldRequest(aPath,dataMap,listener);


        }else if(!TextUtils.isEmpty(aPath)&& HttpUtils.getInstance().normalRequest(aPath)){ // 已经接入新接口

            sendNormalRequest("v1",aPath,dataMap,listener,true);

        }else{
            // Built as baseURLStr() + "v1/" + aPath. For example, a stored base "B/" and path
            // "user/info" give "B/api/v1/user/info".
            String urlStr = MobileApiClient.baseURLStr() + "v1/" + aPath;
            LogUtils.LOGE("TAG","url == "+urlStr);
            CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, urlStr, postData,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject responseJson) {
                            Log.e("Mobile Response 成功", "======================\n" + responseJson.toString());
                            try {
                                // If "code" is missing or is not numeric, getInt throws. Control
                                // then goes to the catch, and the listener is never called for
                                // this reply.
                                int code = responseJson.getInt("code");
                                if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                                    LoginDialog.instance().show(appContext);
                                }

                                String message = responseJson.optString("message");
                                // Only non-zero codes are displayed. An empty server message is
                                // swapped for the fixed fallback text before it is shown and
                                // passed on.
                                if (autoShowError && code != 0) {
                                    if (TextUtils.isEmpty(message)) {
                                        message = "服务器内部错误，请稍后再试";
                                    }
                                    SysUtils.showError(message);
                                }
                                // optJSONObject returns null when "data" is absent or is not an
                                // object, so listeners must accept a null data argument.
                                JSONObject data = responseJson.optJSONObject("data");
                                JSONObject errorJson = makeErrorJson(code, message);
                                listener.handleResponse(errorJson, data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("请求失败原因------","onErrorResponse: " + volleyError.toString());
                            // Code -1 makes makeErrorJson put its fixed server-error text in place
                            // of the empty message passed here.
                            JSONObject errorJson = makeErrorJson(-1, "");
                            JSONObject data = new JSONObject();
                            try {
                                // 服务器错误时由下面的重试回调结果，这里不再回调
                                if (!volleyError.toString().equalsIgnoreCase("com.android.volley.ServerError")) {
                                    listener.handleResponse(errorJson, data);
                                }
                            } catch (Exception e) {
                            }

                            // 服务器错误时改用新接口重试
                            String errorText = volleyError.toString();
                            if (!TextUtils.isEmpty(errorText)){
                                if (errorText.equalsIgnoreCase("com.android.volley.ServerError")){
                                    // The retry passes isFirstrequest false. For a bare
                                    // ServerError, the listener's only callback comes from this
                                    // retry's success or error handler.
                                    sendNormalRequest("v1", aPath, dataMap, listener, false);
                                }
                            }

                        }
                    }
            );
            // Volley runs the request on its network threads. By default it delivers the callbacks
            // above on the main thread.
            RequestManager.addRequest(jsonRequest, appContext);
        }
    }

    /**
     * The URL is baseURLStr() + version + "/" + aPath. Direct callers pass true for
     * isFirstrequest, and the ServerError retry passes false. In this method the flag selects a
     * branch with no statements.
     */
    private void sendNormalRequest(String version,final String aPath, final Map<String, Object> dataMap,final MobileApiListener listener,final boolean isFirstrequest){
            LogUtil.e("TAG","dataMap---->"+dataMap);
        StringRequest jsonStrRequest = new StringRequest(Request.Method.POST, MobileApiClient.baseURLStr() + version + "/" + aPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseStr) {
                        Log.e("Mobile Response 成功", "======================\n" + responseStr.toString());
                        try {
                            // The body arrives as a raw string. Text that is not JSON throws here,
                            // goes to the catch, and no callback is made.
                            JSONObject responseJson = new JSONObject(responseStr);
                            int code = responseJson.getInt("code");
                            if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                                LoginDialog.instance().show(appContext);
                            }

                            String message = responseJson.optString("message");
                            if (autoShowError && code != 0) {
                                if (TextUtils.isEmpty(message)) {
                                    message = "服务器内部错误，请稍后再试";
                                }
                                SysUtils.showError(message);
                            }
                            JSONObject data = responseJson.optJSONObject("data");
                            JSONObject errorJson = makeErrorJson(code, message);
                            listener.handleResponse(errorJson, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Unlike the signed "v1/" route, this error handler always calls the
                        // listener, after optionally showing the network error.
                        if (autoNetworkError) {
                            SysUtils.showNetworkError();
                        }
                        JSONObject errorJson = makeErrorJson(-1, "");
                        JSONObject data = new JSONObject();
                        try {
                            listener.handleResponse(errorJson, data);
                        } catch (Exception e) {
                        }
                        if(isFirstrequest){

                        }
                    }
                }
                ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return HttpUtils.getInstance().postNormalData(dataMap);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the token header is sent, and it is read at send time. If no token is
                // stored, the header is sent as an empty string.
                Map<String, String> headers = new HashMap<>();
                String token = ExamApplication.getString("token", "");
                headers.put("token",token);
                return headers;
            }
        };

        RequestManager.addRequest(jsonStrRequest, appContext);

    }


    /**
     * Posts the signed form to baseURLStr() + aPath, with no version segment. Neither error
     * handler here shows anything; both only call the listener.
     */
    private void sendOldRequest(final String aPath, final Map<String, Object> dataMap,final MobileApiListener listener){

        final Map<String, String> postData = MobileApiClient.postData(appContext, dataMap, false);
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, MobileApiClient.baseURLStr() + aPath, postData,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseJson) {
                        Log.e("Mobile Response 成功", "======================\n" + responseJson.toString());
                        try {
                            int code = responseJson.getInt("code");
                            if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                                LoginDialog.instance().show(appContext);
                            }

                            String message = responseJson.optString("message");
                            // The fallback text is used only when all three conditions hold. For
                            // example, with autoShowError false, a code-5 reply with an empty
                            // message is passed on as "".
                            if (autoShowError && code != 0 && TextUtils.isEmpty(message)) {
                                message = "服务器内部错误，请稍后再试";
                            }
                            JSONObject data = responseJson.optJSONObject("data");
                            JSONObject errorJson = makeErrorJson(code, message);
                            listener.handleResponse(errorJson, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("请求失败原因------","onErrorResponse: " + volleyError.toString());
                        JSONObject errorJson = makeErrorJson(-1, "");
                        JSONObject data = new JSONObject();
                        try {
                            listener.handleResponse(errorJson, data);
                        } catch (Exception e) {
                        }
                    }
                }
        );
        RequestManager.addRequest(jsonRequest, appContext);
    }

    /**
     * Code 0 always gets an empty message, and any negative code gets a fixed server-error text
     * that replaces the message given. A positive code keeps the message given, so a 1001 reply
     * with message "x" stays "x".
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

    // 2. 提交服务器的URL地址
    public static String baseURLStr() {
    	// The stored base gets "api/" appended with no separator, so it must end in "/". If
    	// nothing is stored, the result is just the relative "api/".
    	String prefStr = ExamApplication.getString("MOBILE_BASE_URL", "");
    	String suffixStr = "api/";
        return prefStr + suffixStr;
    }

    // 3. 生成签名字符串
    public static String getSign(String dataStr, String timeStr) {
        // MD5 of the data string, the time string and a fixed suffix, joined with no separators.
        // SchoolApiClient.getSign uses the same formula.
        return SysUtils.MD5(dataStr + timeStr + "SIGN_SALT_PLACEHOLDER");
    }

    // 4. 生成提交数据的Map
    public static Map<String, String> postData(Context context, Map<String, Object> dataMap, boolean showLoading) {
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
        }
        catch (Exception e) {
            // If serialization throws, the map is returned with whatever entries were already put,
            // which may be none.
            e.printStackTrace();
        }
        return postData;
    }

    // 5、提交服务器的请求
    public void sendNormalRequest(int reqType, final String aPath,
            final Map<String, Object> dataMap, final MobileApiListener listener) {
        // dataMap.toString() in this log throws on a null map before any request is built.
        Log.e("Http_Request", "======================\n" + aPath+"|"+dataMap.toString());
        if(reqType == Request.Method.GET){
            // A GET carries dataMap only in the query string, so the request body map is left
            // empty.
            final String httpPath = getUrlRequest(MobileApiClient.baseURLStr()+"v1/"+aPath,dataMap);
            CustomRequest jsonRequest = new CustomRequest(Request.Method.GET, httpPath, new HashMap<String,String>(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject responseJson) {
                            Log.e("School Response", "======================\n" +  httpPath +"|"+responseJson.toString());
                            try {
                                int code = responseJson.getInt("code");
                                if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                                    LoginDialog.instance().show(appContext);
                                }
                                String message = responseJson.optString("message");
                                if (autoShowError && code != 0) {
                                    if (TextUtils.isEmpty(message)) {
                                        message = "服务器内部错误，请稍后再试";
                                    }
                                    SysUtils.showError(message);
                                }
                                JSONObject data = responseJson.optJSONObject("data");
                                JSONObject errorJson = makeErrorJson(code, message);
                                listener.handleResponse(errorJson, data);
                            } catch (Exception e) {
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
                            } catch (Exception e) {
                            }
                        }
                    }
            );
            RequestManager.addRequest(jsonRequest, appContext);
        }else{
            // Every method other than GET goes through the token route, whatever reqType says.
            sendNormalRequest("v1",aPath,dataMap,listener,true);
        }
    }
    /**
     * Appends "?" (or "&" if the URL already has a query), then "key=value&" for each entry, and
     * trims the last character. For example, {id:5, q:"a b"} on "U" gives "U?id=5&q=a+b", because
     * URLEncoder turns spaces into "+". Entries follow HashMap order, and null values become
     * "key=".
     */
    private String getUrlRequest(String url,Map<String, Object> postData){
        StringBuffer param = new	StringBuffer ();
        if(!url.contains("?")){
            param.append("?");
        }else{
            param.append("&");
        }
        for	(Map.Entry<String, Object > entry : postData.entrySet ()) {
            String key = entry.getKey().toString();
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            param.append(key).append("=").append(value).append("&");
        }
        // 去掉末尾多余的分隔符
        url += param.toString().substring(0,param.toString().length() - 1);
        return url;
    }
}
