/*
 * Turns the server's JSON replies to the three order requests into Java values. Each reply is an
 * object whose "response" array holds the useful entry in its first slot; the parsers read only
 * that entry and ignore any others. Failures come back as return values rather than exceptions:
 * the list and conversation-id parsers return null, and the head-count parser returns -1. That
 * happens when the input is empty, malformed or missing a key, or, for the latter two, when the
 * status is neither "01" nor "1".
 */
package com.sydedex.bc.order;

import android.text.TextUtils;

import com.sydedex.bc.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *预定Json数据解析类
 *
 */
public class JsonParser {
    
    private static final String TAG = "JsonParser";

    /**
     * 解析POI预定机构
     * 
     * */
    public static ArrayList<OrderBean> parserOrderData(String orderData) {
        // Empty or null input yields null, the same value a parse failure gives.
        if (TextUtils.isEmpty(orderData)) {
            return null;
        }
        // The list is created before parsing so that a reply whose "response" array is empty
        // reaches the final return and yields an empty list instead of null.
        ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
        try {
            JSONObject allJsonObject = new JSONObject(orderData);
            
            // org.json's getJSONArray throws when the key is missing, which lands in the catch and
            // returns null.
            JSONArray responseJsonArray = allJsonObject.getJSONArray("response");
            if (responseJsonArray != null && responseJsonArray.length()>0) {
                JSONObject responseJsonObject = responseJsonArray.getJSONObject(0);
                JSONArray resultJsonArray = responseJsonObject.getJSONArray("result");
                
                int jsonSize = resultJsonArray.length();
                
                for(int i=0;i<jsonSize;i++) {
                    OrderBean orderBean = new OrderBean();
                    // Keeps the element's text form so the whole record travels with the bean. The
                    // same element is then read as an object to get its code.
                    orderBean.jsonData = resultJsonArray.getString(i);
                    JSONObject jsonObject = resultJsonArray.getJSONObject(i);
                    // One element without "orderOrgCode" throws and discards the whole list, not
                    // just that element.
                    orderBean.orderOrgCode = jsonObject.getString("orderOrgCode");
                    orderBeans.add(orderBean);
                }
                return orderBeans;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return orderBeans;
    }
    
    /**
     * 解析会话ID (conversationId)
     * 
     * */
    public static String parserOrderNumberConversationIdData(String conversationIdData) {
        if (TextUtils.isEmpty(conversationIdData)) {
            return null;
        }
        try {
            JSONObject allJsonObject = new JSONObject(conversationIdData);
            
            JSONArray responseJsonArray = allJsonObject.getJSONArray("response");
            if (responseJsonArray != null && responseJsonArray.length()>0) {
                JSONObject responseJsonObject = responseJsonArray.getJSONObject(0);
                
                String status = responseJsonObject.getString("status");
                // Both "01" and "1" count as success. Any other status, for example "00", logs the
                // reply's "error" text and returns null.
                if (!"01".equals(status)&&!"1".equals(status)) {
                    Logger.e(TAG, "[parserOrderNumberConversationIdData] error: "+responseJsonObject.getString("error"));
                    return null;
                }
                
                // Here "result" is itself the conversation id as a plain string, unlike the order
                // list, where "result" is an array.
                String conversationId = responseJsonObject.getString("result");
                
                return conversationId;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 解析预定人数
     * 
     * */
    public static int parserOrderPersonNumberData(String orderPersonNumberData) {
        
        // -1 is the failure value on every path of this method.
        if (TextUtils.isEmpty(orderPersonNumberData)) {
            return -1;
        }
        try {
            JSONObject allJsonObject = new JSONObject(orderPersonNumberData);
            
            JSONArray responseJsonArray = allJsonObject.getJSONArray("response");
            if (responseJsonArray != null && responseJsonArray.length()>0) {
                JSONObject responseJsonObject = responseJsonArray.getJSONObject(0);
                
                String status = responseJsonObject.getString("status");
                if (!"01".equals(status)&&!"1".equals(status)) {
                    Logger.e(TAG, "[parserOrderPersonNumberData] error: "+responseJsonObject.getString("error"));
                    return -1;
                }
                
                // Here "result" is an object whose "orgOrderNumber" arrives as a string. For
                // example "12" becomes 12, while a non-numeric value throws NumberFormatException
                // and is caught as -1.
                JSONObject jsonResultObject = responseJsonObject.getJSONObject("result");
                
                String orgOrderNumber = jsonResultObject.getString("orgOrderNumber");
                
                return Integer.parseInt(orgOrderNumber);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return -1;
    }
}
