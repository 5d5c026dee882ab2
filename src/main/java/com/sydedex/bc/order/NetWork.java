/*
 * Posts a JSON body to an order URL and returns the reply text; every failure is logged and turned
 * into null.
 */
package com.sydedex.bc.order;

import com.sydedex.bc.util.Logger;
import com.sydedex.bc.util.Utility;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 预定接口的网络请求
 */
public class NetWork {

	private static final String TAG = "NetWork";

	/**
	 * POST json数据，返回服务器的应答文本；任何失败（含非200）返回null
	 */
	public static String getOrderDataFormServer(String url, String postData) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The body bytes are UTF-8 to match the charset in the header.
			out.write(postData.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.e(TAG, "[getOrderDataFormServer] " + url + " code:" + code);
				return null;
			}
			byte[] data = Utility.read(conn.getInputStream());
			// A null from Utility.read also maps to null.
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			Logger.e(TAG, "[getOrderDataFormServer] " + url + " " + e);
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
