/*
 * Same callback shape: result plus data, may throw JSONException.
 */
package com.belriro.common;

import org.json.JSONException;
import org.json.JSONObject;

public interface SchoolApiListener {
	void handleResponse(JSONObject result, JSONObject data) throws JSONException;
}
