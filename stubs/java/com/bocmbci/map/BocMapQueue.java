// Stand-in for the host app's queue screen (com.bocmbci.map.BocMapQueue), which can't be had:
// it only shows which outlet it was handed.
package com.bocmbci.map;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

public class BocMapQueue {

	/**
	 * Takes the outlet's booking JSON (orderOrgCode, ...) and names the outlet code in a toast.
	 */
	public static void Queue(Context context, String orderJson) {
		String orgCode;
		try {
			orgCode = new JSONObject(orderJson).optString("orderOrgCode");
		} catch (Exception e) {
			orgCode = "";
		}
		Toast.makeText(context, "网点预约排队：" + orgCode, Toast.LENGTH_SHORT).show();
	}
}
