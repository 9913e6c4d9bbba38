/*
 * Singleton that answers its routing checks with true for any path and flattens parameter maps
 * into string form fields.
 */
package com.belriro.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 新老接口的分流与表单参数
 */
public class HttpUtils {

	private static final HttpUtils instance = new HttpUtils();

	public static HttpUtils getInstance() {
		return instance;
	}

	/** 所有接口都已迁到新接口 */
	public boolean newSendRequest(String path) {
		return true;
	}

	public boolean normalRequest(String path) {
		return true;
	}

	public Map<String, String> postNormalData(Map<String, Object> dataMap) {
		Map<String, String> params = new HashMap<>();
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			// Null values become "" and others use toString, e.g. {page: 2, q: null} gives {page:
			// "2", q: ""}.
			params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
		}
		return params;
	}
}
