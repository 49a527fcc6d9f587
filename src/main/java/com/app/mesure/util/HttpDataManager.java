/*
 * Builds form parameter lists for one remote API endpoint and posts them through HttpUtils.doPost,
 * returning the response body as a string. Every request starts with api and appkey name-value
 * pairs. Each then gets a "data" pair holding the payload encoded as JSON by Gson. The account and
 * remote-read calls share getBaseValuePair, while the two real-time upload calls share
 * getRealTimeDataValuePair and repeat the same fields inside the JSON payload.
 */
package com.app.mesure.util;

import com.app.mesure.MyException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HttpDataManager {

	/**
	 * Pairs are sent in the order they are added here. Values are passed on exactly as given.
	 */
	public static List<BasicNameValuePair> getBaseValuePair(String api, String appkey, String login, String user_id,
			String device_id) throws MyException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("api", api));
		params.add(new BasicNameValuePair("appkey", appkey));
		params.add(new BasicNameValuePair("login", login));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("device_id", device_id));
		return params;
	}

	public static List<BasicNameValuePair> getRealTimeDataValuePair(String api, String appkey, String user_id,
			String device_id, String device, String temp, String uid, String utc) throws MyException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("api", api));
		params.add(new BasicNameValuePair("appkey", appkey));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("device_id", device_id));
		params.add(new BasicNameValuePair("device", device));
		params.add(new BasicNameValuePair("temp", temp));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("utc", utc));
		return params;
	}

	public static String getAccountData(String api, String appkey, String login, String user_id, String device_id,
			String username, String password) throws MyException {

		List<BasicNameValuePair> params = getBaseValuePair(api, appkey, login, user_id, device_id);

		Gson gson = new Gson();
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("login", username);
		// The server receives only the MD5 hash of the password, not the raw text. The username
		// travels as "login" inside data, while the login argument is sent separately as a
		// top-level pair.
		dataMap.put("password", MD5EncodeUtils.md5(password));// 进行MD5加密
		params.add(new BasicNameValuePair("data", gson.toJson(dataMap)));
		return HttpUtils.doPost("http://service.example/apitest.php", params);
	}

	public static String getRemoteRealtimeTemp(String api, String appkey, String login, String user_id,
			String device_id, String real_user_id) throws MyException {

		List<BasicNameValuePair> params = getBaseValuePair(api, appkey, login, user_id, device_id);

		Gson gson = new Gson();
		Map<String, String> dataMap = new HashMap<String, String>();
		// real_user_id names the user whose readings are fetched, separate from the caller's own
		// user_id sent at top level.
		dataMap.put("user_id", real_user_id);
		params.add(new BasicNameValuePair("data", gson.toJson(dataMap)));
		return HttpUtils.doPost("http://service.example/apitest.php", params);

	}

	/**
	 * Sends the same parameters and payload as saveRealTimeData, so only the arguments the caller
	 * passes, such as api, tell the two requests apart.
	 */
	public static String setRemoteRealtimeTemp(String api, String appkey, String user_id, String device_id,
			String device, String temp, String uid, String utc) throws MyException {

		List<BasicNameValuePair> params = getRealTimeDataValuePair(api, appkey, user_id, device_id,
				device, temp, uid, utc);

		Gson gson = new Gson();
		// All the values are strings, so the JSON has string fields; for example, temp is "36.5"
		// rather than a number.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("user_id", user_id);
		dataMap.put("device_id", device_id);
		dataMap.put("device", device);
		dataMap.put("temp", temp);
		dataMap.put("uid", uid);
		dataMap.put("utc", utc);
		params.add(new BasicNameValuePair("data", gson.toJson(dataMap)));
		return HttpUtils.doPost("http://service.example/apitest.php", params);

	}

	public static String saveRealTimeData(String api, String appkey, String user_id, String device_id, String device,
			String temp, String uid, String utc) throws MyException {
		List<BasicNameValuePair> params = getRealTimeDataValuePair(api, appkey, user_id, device_id,
				device, temp, uid, utc);

		Gson gson = new Gson();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("user_id", user_id);
		dataMap.put("device_id", device_id);
		dataMap.put("device", device);
		dataMap.put("temp", temp);
		dataMap.put("uid", uid);
		dataMap.put("utc", utc);
		params.add(new BasicNameValuePair("data", gson.toJson(dataMap)));
		return HttpUtils.doPost("http://service.example/apitest.php", params);

	}

}
