package com.sydedex.bc.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

public class ViewUtil {
	/**
	 * Builds the bank branch info panel and returns its outer layout. The ids set below are the
	 * handles for finding the name, address, phone and distance views in the returned tree to fill
	 * them in. Keep them distinct from the other ids in this class.
	 */
	public static View getInfo(Context context, DrawableUtil drawableUtil) {
		/** mapinfo **/
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		info.setLayoutParams(userNameParams);
		info.setGravity(Gravity.CENTER_VERTICAL);
		// Padding values here are raw pixels, not dp.
		info.setPadding(15, 15, 18, 20);

		/** content **/
		LinearLayout info_9 = new LinearLayout(context);
		info_9.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams info_9Params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		info_9.setLayoutParams(info_9Params);
		info_9.setGravity(Gravity.CENTER_VERTICAL);
		info.addView(info_9);

		/** title row **/
		LinearLayout info_1 = new LinearLayout(context);
		info_1.setOrientation(LinearLayout.HORIZONTAL);

		// This is the same params object set on info, so a change to it affects both layouts.
		info_1.setLayoutParams(userNameParams);
		info_1.setGravity(Gravity.CENTER);
		info_9.addView(info_1);

		/** marker icon **/
		TextView tv1 = new TextView(context);
		// Width and height are raw pixels here, not scaled by dip2px, so the icon's on-screen size
		// varies with screen density.
		LinearLayout.LayoutParams tv1Layout = new LinearLayout.LayoutParams(35,
				37);
		tv1Layout.setMargins(dip2px(context, 5f), 0, 0, 0);
		tv1.setLayoutParams(tv1Layout);
		tv1.setBackgroundDrawable(drawableUtil.ic_marker_blue);
		info_1.addView(tv1);
		/** title text **/
		TextView info_name = new TextView(context);
		info_name.setId(ViewId.INFO_NAME);
		ViewGroup.LayoutParams info_nameLayout = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		info_name.setLayoutParams(info_nameLayout);
		info_name.setTextColor(Color.BLACK);
		info_name.setText("中国银行网点信息");
		info_name.setTextSize(25f);
		info_1.addView(info_name);
		/** name **/
		TextView name = new TextView(context);
		name.setId(ViewId.NAME);
		name.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		nameParams.gravity = Gravity.CENTER_VERTICAL;
		name.setGravity(Gravity.CENTER);
		name.setBackgroundDrawable(drawableUtil.ios_item_bg_single);
		name.setTextSize(18f);
		info_9.addView(name);
		/** address **/
		LinearLayout info_2 = new LinearLayout(context);
		info_2.setBackgroundDrawable(drawableUtil.ios_item_bg_single);
		android.view.ViewGroup.LayoutParams info_2Layout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		info_2.setPadding(0, dip2px(context, 30f), 0, dip2px(context, 30f));
		info_2.setLayoutParams(info_2Layout);
		info_9.addView(info_2);
		/** tv_address **/
		TextView tv2 = new TextView(context);
		tv2.setId(ViewId.TV_ADDRESS);
		LinearLayout.LayoutParams tv2Layout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv2.setLayoutParams(tv2Layout);
		// The margins still take effect although set after setLayoutParams, because the view holds
		// this same object.
		tv2Layout.setMargins(dip2px(context, 25f), 0, 0, 0);
		tv2.setText("地址：");
		tv2.setTextColor(Color.BLACK);
		tv2.setTextSize(18f);
		info_2.addView(tv2);
		/** address **/
		TextView address = new TextView(context);
		address.setId(ViewId.ADDRESS);
		LinearLayout.LayoutParams addressLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addressLayout.setMargins(dip2px(context, 10f), 0,
				dip2px(context, 25f), 0);
		address.setLayoutParams(addressLayout);
		address.setTextColor(Color.BLACK);
		address.setTextSize(18f);
		info_2.addView(address);
		/** phone **/
		LinearLayout info_3 = new LinearLayout(context);
		LinearLayout.LayoutParams info_3Layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		info_3Layout.setMargins(0, 0, 0, dip2px(context, 5f));
		info_3.setGravity(Gravity.CENTER_VERTICAL);
		info_3.setBackgroundDrawable(drawableUtil.ios_item_bg_single);
		info_3.setLayoutParams(info_3Layout);
		info_3.setGravity(Gravity.CENTER_VERTICAL);
		info_9.addView(info_3);
		/** tv_tel **/
		TextView tv_tel = new TextView(context);
		tv_tel.setId(ViewId.TV_TEL);
		LinearLayout.LayoutParams tv_telLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_telLayout.setMargins(dip2px(context, 25f), 0, 0, 0);
		tv_tel.setLayoutParams(tv_telLayout);
		tv_tel.setText("电话：");
		tv_tel.setTextColor(Color.BLACK);
		tv_tel.setTextSize(18f);
		info_3.addView(tv_tel);
		/** phone **/
		TextView phone = new TextView(context);
		phone.setId(ViewId.phone);
		ViewGroup.LayoutParams phoneLayout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		phone.setLayoutParams(phoneLayout);
		phone.setTextColor(Color.BLACK);
		phone.setTextSize(18f);
		info_3.addView(phone);
		/** distance **/
		LinearLayout info_4 = new LinearLayout(context);
		LinearLayout.LayoutParams info_4Layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		info_4Layout.setMargins(0, 0, 0, dip2px(context, 5f));
		info_4.setGravity(Gravity.CENTER_VERTICAL);
		info_4.setBackgroundDrawable(drawableUtil.ios_item_bg_single);
		info_4.setLayoutParams(info_4Layout);
		info_4.setGravity(Gravity.CENTER_VERTICAL);
		info_9.addView(info_4);
		/** distance title **/
		TextView tvDistanceTitle = new TextView(context);

		LinearLayout.LayoutParams tvDistanceTitleLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvDistanceTitleLayout.setMargins(dip2px(context, 25f), 0, 0, 0);
		tvDistanceTitle.setLayoutParams(tvDistanceTitleLayout);
		tvDistanceTitle.setText("距离：");
		tvDistanceTitle.setTextColor(Color.BLACK);
		tvDistanceTitle.setTextSize(18f);
		info_4.addView(tvDistanceTitle);
		/** info_distance **/
		TextView tvDistance = new TextView(context);
		tvDistance.setId(ViewId.TV_DIS);
		ViewGroup.LayoutParams tvDistanceLayout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tvDistance.setLayoutParams(tvDistanceLayout);
		tvDistance.setTextColor(Color.BLACK);
		tvDistance.setTextSize(18f);
		info_4.addView(tvDistance);
		return info;
	}

	/**
	 * Builds the route panel: a grey title row with an icon and a text view, above a list of route
	 * steps.
	 */
	public static View getRouteInfo(Context context, DrawableUtil drawableUtil) {
		LinearLayout route = new LinearLayout(context);
		ViewGroup.LayoutParams routeLayout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		route.setOrientation(LinearLayout.VERTICAL);
		route.setLayoutParams(routeLayout);
		route.setPadding(20, 20, 20, 40);
		LinearLayout ll = new LinearLayout(context);
		ViewGroup.LayoutParams llLayout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(llLayout);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(0xffe8e8e8);
		route.addView(ll);
		ImageView ivTitle = new ImageView(context);
		ivTitle.setId(ViewId.IV_ROUTE_INFO_TITLE);
		LinearLayout.LayoutParams ivTitleLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivTitleLayout.setMargins(dip2px(context, 20f), dip2px(context, 5f),
				dip2px(context, 10f), 0);

		ivTitleLayout.gravity = Gravity.CENTER_VERTICAL;
		ivTitle.setImageDrawable(drawableUtil.iv_route_title_bus);
		ivTitle.setLayoutParams(ivTitleLayout);
		ll.addView(ivTitle);
		TextView tv = new TextView(context);
		tv.setId(ViewId.ROUTE_TYPE);
		LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, dip2px(context, 60f));
		tvLayout.setMargins(dip2px(context, 20f), 0, 0, 0);
		tv.setLayoutParams(tvLayout);
		tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(25f);
		ll.addView(tv);

		ListView lv = new ListView(context);
		lv.setId(ViewId.LIST);
		// The list gets a fixed 300dp height instead of wrap_content.
		LinearLayout.LayoutParams lvLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, dip2px(context, 300f));
		lvLayout.setMargins(dip2px(context, 10f), 0, dip2px(context, 10f), 0);
		lv.setBackgroundColor(Color.WHITE);
		lv.setLayoutParams(lvLayout);
		// A transparent cache colour hint stops the list from showing a solid background while it
		// scrolls over the white fill.
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDivider(drawableUtil.guide_divider);
		// The divider height is converted from dp like the other sizes, so it stays about 1dp on
		// any screen.
		lv.setDividerHeight(dip2px(context, 1f));
		lv.setClickable(false);
		lv.setVerticalScrollBarEnabled(false);
		route.addView(lv);
		return route;
	}

	/**
	 * Builds the GPS hint: a message and a "don't show again" check box. The box's id is the
	 * handle for reading its state.
	 */
	public static View getGpsTip(Context context) {
		LinearLayout gps = new LinearLayout(context);
		LayoutParams gpsLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		gps.setOrientation(LinearLayout.VERTICAL);
		gps.setLayoutParams(gpsLayout);
		TextView tv = new TextView(context);
		tv.setLayoutParams(gpsLayout);
		tv.setText("如需获取更精确的位置服务，请您在室外时执行以下操作：\n在位置设置中打开GPS");
		tv.setTextColor(Color.WHITE);
		gps.addView(tv);
		CheckBox cb = new CheckBox(context);
		cb.setId(ViewId.GPS_CHECKBOX);
		LinearLayout.LayoutParams cbLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cbLayout.weight = 1;
		cb.setText("不再显示");
		cb.setTextColor(Color.WHITE);
		cb.setTextSize(13f);
		gps.addView(cb);
		return gps;
	}

	/**
	 * Builds the error panel: an error code view and a scrollable message view, stacked in one
	 * FrameLayout.
	 */
	public static View getErrMsgPanel(Context context) {
		FrameLayout fl = new FrameLayout(context);
		LayoutParams flLayout = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		fl.setLayoutParams(flLayout);
		TextView tvErrcode = new TextView(context);
		tvErrcode.setId(ViewId.ERRCODE);
		FrameLayout.LayoutParams tvLayout = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvLayout.gravity = Gravity.TOP | Gravity.RIGHT;
		tvErrcode.setLayoutParams(tvLayout);
		tvErrcode.setPadding(0, 0, 10, 0);
		tvErrcode.setTextColor(Color.WHITE);
		fl.addView(tvErrcode);

		ScrollView sv = new ScrollView(context);
		LayoutParams svLayout = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(svLayout);
		sv.setPadding(14, 14, 10, 7);
		// FrameLayout draws its children in order, so the scroll view is drawn over the error code
		// view added before it.
		fl.addView(sv);

		TextView tv = new TextView(context);
		tv.setId(ViewId.ERRMSG);
		LayoutParams tvLayout1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvLayout1);
		tv.setPadding(5, 5, 5, 5);
		tv.setTextColor(Color.WHITE);
		// A ScrollView holds only one direct child, so the message text view is its only content.
		sv.addView(tv);
		return fl;
	}

	private static float scale = 0.0f;

	/**
	 * Converts dp to whole pixels, rounding to nearest for positive input. Example: density 1.5
	 * and 25dp give 37.5 + 0.5 = 38.0, so 38px.
	 */
	public static int dip2px(Context context, float dpValue) {
		// The density is read once, from the first context passed in, and cached; 0.0f marks "not
		// read yet". Later calls reuse it even if given a different context.
		if (scale == 0.0f) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		return (int) (dpValue * scale + 0.5f);
	}

}
