/*
 * Part of the backend stand-in (see BackendServer): the data. Each stubs/server/data/NAME.json
 * holds a JSON object whose arrays are tables; a server gets its own copy, and changes live as
 * long as it does. Tokens map to users.
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

	private final Map<String, JsonArray> tables = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	/**
	 * When the server was created, in epoch seconds: the data gives some times (coupon expiry, mock
	 * exams, interview times) relative to it.
	 */
	public final long startTime = System.currentTimeMillis() / 1000;

	Store() throws IOException {
		File[] files = dataDir().listFiles((dir, name) -> name.endsWith(".json"));
		for (File file : files) {
			JsonObject json = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
				tables.put(entry.getKey(), entry.getValue().getAsJsonArray());
			}
		}
	}

	/** stubs/server/data, found from the working folder or the system property backend.data. */
	static File dataDir() {
		String dir = System.getProperty("backend.data");
		if (dir != null) {
			return new File(dir);
		}
		File file = new File("stubs/server/data");
		if (!file.isDirectory()) {
			file = new File(System.getProperty("basedir", "."), "stubs/server/data");
		}
		return file;
	}

	/** A table (created empty when no data file has it). */
	public JsonArray table(String name) {
		return tables.computeIfAbsent(name, k -> new JsonArray());
	}

	/** The row of a table whose field equals value (compared as strings), or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonElement row : table(table)) {
			JsonObject obj = row.getAsJsonObject();
			if (is(obj, field, value)) {
				return obj;
			}
		}
		return null;
	}

	/** The first row of a table whose field1 equals value1 and field2 value2 (compared as strings), or null. */
	public JsonObject find(String table, String field1, Object value1, String field2, Object value2) {
		String text1 = text(value1);
		String text2 = text(value2);
		for (JsonElement row : table(table)) {
			JsonObject obj = row.getAsJsonObject();
			if (is(obj, field1, text1) && is(obj, field2, text2)) {
				return obj;
			}
		}
		return null;
	}

	/** The rows of a table whose field equals value (compared as strings), in table order: the rows themselves, in a new list. */
	public List<JsonObject> where(String table, String field, Object value) {
		String text = text(value);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement row : table(table)) {
			JsonObject obj = row.getAsJsonObject();
			if (is(obj, field, text)) {
				rows.add(obj);
			}
		}
		return rows;
	}

	private static boolean is(JsonObject row, String field, String text) {
		return row.has(field) && row.get(field).getAsString().equals(text);
	}

	/** A value as the rows' fields are compared: a JSON value's string, else String.valueOf. */
	private static String text(Object value) {
		return value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
	}

	/** Adds a row with the next numeric id and returns it. */
	public JsonObject insert(String table, JsonObject row) {
		int max = 0;
		for (JsonElement e : table(table)) {
			JsonObject obj = e.getAsJsonObject();
			if (obj.has("id")) {
				max = Math.max(max, obj.get("id").getAsInt());
			}
		}
		row.addProperty("id", max + 1);
		table(table).add(row);
		return row;
	}

	public String newToken(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.get("id").getAsString());
		return token;
	}

	public JsonObject userByToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : find("users", "id", id);
	}
}
