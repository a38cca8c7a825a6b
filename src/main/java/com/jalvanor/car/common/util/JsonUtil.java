/*
 * Parses JSON into typed objects through one shared Gson that writes nulls and special float
 * values and serializes complex map keys. fromJsonResponse first takes the string in the "Results"
 * field.
 */
package com.jalvanor.car.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	protected static final Gson gson = new GsonBuilder()
			.serializeSpecialFloatingPointValues()
			.enableComplexMapKeySerialization().serializeNulls().create();

	public static <T> T fromJson(String json, Class<T> cls) {
		// Each "" pair is replaced by null before parsing, so empty string values reach Gson as
		// null: {"name":""} gives a null name.
		return gson.fromJson(json.replace("\"\"", "null"), cls);
	}

	public static <T> T fromJsonResponse(JSONObject result, Class<T> cls) {
		T t = null;

		try {
			// If "Results" is missing or not a string, the error is printed and null is returned.
			t = gson.fromJson(result.getString("Results").replace("\"\"",
					"null"), cls);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return t;
	}
}
