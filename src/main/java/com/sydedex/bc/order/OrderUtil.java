/*
 * Builds JSON request bodies by string concatenation, posts them through
 * NetWork.getOrderDataFormServer, and hands the replies to JsonParser. One path fetches an area's
 * organisation list and picks the entry whose code matches. The other first obtains a conversation
 * id, then sends it with an organisation code to get that organisation's head count, so the two
 * requests must run in that order. Every body shares the header from getHeaderData and a request
 * id taken from the current time in milliseconds.
 */
package com.sydedex.bc.order;

import android.text.TextUtils;

import com.sydedex.bc.network.UrlUtility;
import com.sydedex.bc.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 预定
 * 
 */
public class OrderUtil {

	private static final String TAG = "OrderUtil";

	/**
	 * 获取指定机构的预定信息
	 * 
	 * */
	public static OrderBean getPoiOrderBean(String poiOrderOrgCode,
			OrderParam params) {

		// If the reply is empty or can't be parsed, parserOrderData returns null and judgeOrder
		// turns that into a null result.
		String url = UrlUtility.getPoiOrderQueryUrl();

		String postData = getOrderPostData(params);

		String serverData = NetWork.getOrderDataFormServer(url, postData);

		ArrayList<OrderBean> orderBeans = JsonParser.parserOrderData(serverData);

		OrderBean orderBean = judgeOrder(orderBeans, poiOrderOrgCode);

		return orderBean;
	}

	/**
	 * 查找orderOrgCode与poiOrderOrgCode相同的OrderBean
	 * 
	 * @param orderBeans
	 * @param poiOrderOrgCode
	 * @return 匹配的OrderBean, 没有则为null
	 * */
	public static OrderBean judgeOrder(ArrayList<OrderBean> orderBeans,
			String poiOrderOrgCode) {

		// A null list or an empty code returns null without reading the list. If codes repeat, the
		// first match wins.
		if (orderBeans != null && !TextUtils.isEmpty(poiOrderOrgCode)) {
			Iterator<OrderBean> iterator = orderBeans.iterator();
			while (iterator.hasNext()) {
				OrderBean orderBean = iterator.next();
				// Codes are compared as integers, so "007" matches "7". A code on either side that
				// isn't a plain integer throws NumberFormatException to the caller.
				if (Integer.parseInt(poiOrderOrgCode) == Integer
						.parseInt(orderBean.orderOrgCode)) {

					return orderBean;
				}
			}
		}
		return null;
	}

	/**
	 * 获取当前订单的总人数
	 * */
	public static int getOrderPeopleNumber(String orderOrgCode) {

		if (TextUtils.isEmpty(orderOrgCode)) {
			return -1;
		}
		// 获取conversationIdUrl
		String conversationIdUrl = UrlUtility.getConversationIdUrl();
		//conversationIdPostData
		String converSationIdPostData = getConversationIdPostData();
		//获取converSationIdServerData
		String converSationIdServerData = NetWork.getOrderDataFormServer(conversationIdUrl, converSationIdPostData);
		
		// The person-number request needs the conversation id, so a failed first step stops here
		// with -1 and no second request is sent.
		String conversationId = JsonParser.parserOrderNumberConversationIdData(converSationIdServerData);
		
		if (TextUtils.isEmpty(conversationId)) {
			return -1;
		}
		 
		String orderPersonNumberUrl = UrlUtility.getPoiOrderPeopleNumberUrl();

		String orderPersonNumberPostData = getOrderPersonNumberPostData(
				conversationId, orderOrgCode);
		
		//获取orderPersonNumberServerData
		String orderPersonNumberServerData = NetWork
				.getOrderDataFormServer(orderPersonNumberUrl,
						orderPersonNumberPostData);
		Logger.i(TAG, "[orderPersonNumberServerData] "+orderPersonNumberServerData);
		int orderPersonNum = JsonParser
				.parserOrderPersonNumberData(orderPersonNumberServerData);
		
		Logger.e(TAG, "[getOrderPeopleNumber] Order Person number is "+orderPersonNum);
		return orderPersonNum;
	}

	/**
	 * Returns only the fragment "header":{...}, without surrounding braces; each caller places it
	 * right after its opening brace. Locale is fixed at zh_CN, and plugins, page and ext are sent
	 * empty.
	 */
	private static String getHeaderData() {
		StringBuilder headerSb = new StringBuilder();
		HeaderParam headerParam = new HeaderParam();

		headerSb.append("\"header\":{\"local\":\"zh_CN");
		headerSb.append("\",\"agent\":\"").append(headerParam.agent);
		headerSb.append("\",\"version\":\"").append(headerParam.version);
		headerSb.append("\",\"device\":\"").append(headerParam.device);
		headerSb.append("\",\"platform\":\"").append(headerParam.platform);
		headerSb.append("\",\"plugins\":\"\",\"page\":\"\",\"ext\":\"\"}");

		return headerSb.toString();
	}

	/**
	 * 获取某个区域poi预定机构请求数据
	 * 
	 * */
	public static String getOrderPostData(OrderParam params) {
		if (params == null) {
			throw new IllegalArgumentException("Params cant't is null.");
		}

		// The millisecond timestamp serves as the request id, so two bodies built in the same
		// millisecond share an id.
		Long reqID = System.currentTimeMillis();
		StringBuilder dataSb = new StringBuilder();

		// With province "11", city "1101" and area "110101" the body reads
		// {"header":{...},"request":[{"id":"<millis>","method":"PsnOrderQuery","params":{"provinceCode":"11","cityCode":"1101","areaCode":"110101","orderOrgName":""}}]}.
		dataSb.append("{").append(getHeaderData());
		dataSb.append(",\"request\":[{\"id\":\"").append(reqID);
		dataSb.append("\",\"method\":\"").append("PsnOrderQuery");
		// params field

		dataSb.append("\",\"params\":{\"provinceCode\":\"")
				.append(params.provinceCode);
		dataSb.append("\",\"cityCode\":\"").append(params.cityCode);
		dataSb.append("\",\"areaCode\":\"").append(params.areaCode);

		// Closes the quoted areaCode and adds an empty orderOrgName. Then }}]} closes params, the
		// request object, the request array and the body.
		dataSb.append("\",\"orderOrgName\":\"\"")

		.append("}}]}");

		return dataSb.toString();
	}

	/*
	 * 获取ConversationId
	 */
	public static String getConversationIdPostData() {
		Long reqID = System.currentTimeMillis();
		StringBuilder dataSb = new StringBuilder();

		dataSb.append("{").append(getHeaderData());
		dataSb.append(",\"request\":[{\"id\":\"").append(reqID);
		// This request carries no params object; the method name alone asks for a conversation id.
		dataSb.append("\",\"method\":\"").append("PSNCreatConversationLoginPre").append("\"}]}");
		
		return dataSb.toString();
	}

	/*
	 * 根据ConversationId和orderOrgCode获取该机构下订单人数
	 */
	public static String getOrderPersonNumberPostData(String conversationId, String orderOrgCode) {
		Long reqID = System.currentTimeMillis();
		StringBuilder dataSb = new StringBuilder();

		dataSb.append("{").append(getHeaderData());
		dataSb.append(",\"request\":[{\"id\":\"").append(reqID);
		dataSb.append("\",\"method\":\"").append("PsnOrderInfoQuery");
		
		// conversationId sits beside method at the request level, not inside params.
		dataSb.append("\",").append("\"conversationId\":\"").append(conversationId);

		// bsId is always sent empty, and the closing }}]} ends params, the request, the array and
		// the body.
		dataSb.append("\",").append("\"params\":{\"orderOrgCode\":\"").append(orderOrgCode).append("\",\"bsId\":\"\"}}]}");
		
		return dataSb.toString();
	}
}
