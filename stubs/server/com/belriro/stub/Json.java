/*
 * Part of the backend stand-in (see BackendServer): small JSON helpers for the routes.
 */
package com.belriro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

public class Json {

	private static final Gson GSON = new Gson();

	public static JsonElement tree(Object value) {
		return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
	}

	/** Builds an object from key, value pairs. */
	public static JsonObject obj(Object... keyValues) {
		JsonObject obj = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			obj.add((String) keyValues[i], keyValues[i + 1] == null ? null : tree(keyValues[i + 1]));
		}
		return obj;
	}

	/** The rows that pass the test, each a deep copy. */
	public static JsonArray filter(JsonArray rows, Predicate<JsonObject> test) {
		JsonArray out = new JsonArray();
		for (JsonElement row : rows) {
			if (test.test(row.getAsJsonObject())) {
				out.add(row.deepCopy());
			}
		}
		return out;
	}

	/** One page (1-based) of size rows. */
	public static JsonArray page(JsonArray rows, int page, int size) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, (page - 1) * size);
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	public static String str(JsonObject obj, String field) {
		return obj.has(field) && !obj.get(field).isJsonNull() ? obj.get(field).getAsString() : "";
	}
}
