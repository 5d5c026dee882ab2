/*
 * Builds server URLs by appending fixed paths and query parameters to a base read from a system
 * property.
 */
package com.sydedex.bc.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器地址，基址取自系统属性sydedex.server
 */
public class UrlUtility {

	private static String getBaseUrl() {
		// Read on every call, so changing the property redirects later requests; when it is unset,
		// the local default is used.
		return System.getProperty("sydedex.server", "http://127.0.0.1:8090");
	}

	/**
	 * 周边网点
	 * 
	 * @param range 范围（米）
	 * @param x 经度
	 * @param y 纬度
	 */
	public static String getSearchMyAroundUrl(int range, String x, String y) {
		// x and y are appended as given, without encoding.
		return getBaseUrl() + "/outlets/around?range=" + range + "&x=" + x + "&y=" + y;
	}

	/** 关键字搜索网点 */
	public static String getSearchKeyWordUrl(String keyword) throws UnsupportedEncodingException {
		// Form-encoded as UTF-8, so a space becomes +.
		return getBaseUrl() + "/outlets/search?keyword=" + URLEncoder.encode(keyword, "UTF-8");
	}

	/** 可预约机构查询 */
	public static String getPoiOrderQueryUrl() {
		return getBaseUrl() + "/order/query";
	}

	/** 获取conversationId */
	public static String getConversationIdUrl() {
		return getBaseUrl() + "/order/conversation";
	}

	/** 机构排队人数 */
	public static String getPoiOrderPeopleNumberUrl() {
		return getBaseUrl() + "/order/count";
	}
}
