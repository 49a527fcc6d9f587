/*
 * Parses a JSON string into an untyped Map with Gson and prints the input and result to standard
 * output. Null input returns null, and malformed JSON makes Gson throw.
 */
package com.app.mesure.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonUtils {
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map DataToMap(String data) {
		Map map = null;
		System.out.println("data=======>" + data);
		if (data != null) {

			Gson gson = new Gson();
			System.out.println("map=======>New Gson");
			map = gson.fromJson(data, (new TypeToken<Map>() {
			}).getType());
			System.out.println("map=======>" + map);

		} else {
			System.out.println("map=======>Null");
			map = null;
		}
		return map;
	}

}
