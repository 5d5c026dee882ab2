/*
 * Builds four view trees in code instead of inflating layouts: a branch-details card, a route
 * panel with a list, a GPS hint with a checkbox, and an error panel. Each builder returns only the
 * root view. Callers reach the children that carry ViewId constants through findViewById to fill
 * in or read values. Sizes given in dp go through dip2px, which caches the screen density in a
 * static field on its first call; paddings and the marker size are raw pixels, so they do not
 * scale with density.
 */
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
	 * Returns a vertical card that nests a title row and three labelled rows for address, phone
	 * and distance. The name, address, phone and distance views carry IDs but no text, so the
	 * caller sets their text after adding the card.
	 */
	public static View getInfo(Context context, DrawableUtil drawableUtil) {
		/** mapinfo **/
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		info.setLayoutParams(infoParams);
		info.setGravity(Gravity.CENTER_VERTICAL);
		info.setPadding(15, 15, 18, 20);

		/** content **/
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(contentParams);
		content.setGravity(Gravity.CENTER_VERTICAL);
		// The outer layout wraps a second vertical layout so that all rows sit inside the outer
		// padding.
		info.addView(content);

		/** title row **/
		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setOrientation(LinearLayout.HORIZONTAL);

		// Reuses the outer card's params object, so the title row matches its width and height
		// setting, and a change to infoParams affects both.
		titleRow.setLayoutParams(infoParams);
		titleRow.setGravity(Gravity.CENTER);
		content.addView(titleRow);

		/** marker icon **/
		TextView tv1 = new TextView(context);
		// A fixed 35 by 37 pixel box with the marker drawable as its background, while its left
		// margin is scaled from dp.
		LinearLayout.LayoutParams tv1Layout = new LinearLayout.LayoutParams(35,
				37);
		tv1Layout.setMargins(dip2px(context, 5f), 0, 0, 0);
		tv1.setLayoutParams(tv1Layout);
		tv1.setBackgroundDrawable(drawableUtil.ic_marker_blue);
		titleRow.addView(tv1);
		/** title text **/
		TextView info_name = new TextView(context);
		// The title text is fixed here, but the INFO_NAME id still lets a caller replace it.
		info_name.setId(ViewId.INFO_NAME);
		ViewGroup.LayoutParams info_nameLayout = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		info_name.setLayoutParams(info_nameLayout);
		info_name.setTextColor(Color.BLACK);
		info_name.setText("中国银行网点信息");
		info_name.setTextSize(25f);
		titleRow.addView(info_name);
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
		content.addView(name);
		/** address **/
		LinearLayout addressRow = new LinearLayout(context);
		addressRow.setBackgroundDrawable(drawableUtil.ios_item_bg_single);
		android.view.ViewGroup.LayoutParams addressRowLayout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The 30dp top and bottom padding makes the address row taller than the phone and distance
		// rows, which have no vertical padding.
		addressRow.setPadding(0, dip2px(context, 30f), 0, dip2px(context, 30f));
		addressRow.setLayoutParams(addressRowLayout);
		content.addView(addressRow);
		/** tv_address **/
		TextView tv2 = new TextView(context);
		tv2.setId(ViewId.TV_ADDRESS);
		LinearLayout.LayoutParams tv2Layout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv2.setLayoutParams(tv2Layout);
		// The margin is set after the params are attached, and it still applies because the view
		// keeps this same params object.
		tv2Layout.setMargins(dip2px(context, 25f), 0, 0, 0);
		tv2.setText("地址：");
		tv2.setTextColor(Color.BLACK);
		tv2.setTextSize(18f);
		addressRow.addView(tv2);
		/** address **/
		TextView address = new TextView(context);
		// The label and value share the row horizontally, and the value fills what is left after
		// the label and its 10dp gap.
		address.setId(ViewId.ADDRESS);
		LinearLayout.LayoutParams addressLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addressLayout.setMargins(dip2px(context, 10f), 0,
				dip2px(context, 25f), 0);
		address.setLayoutParams(addressLayout);
		address.setTextColor(Color.BLACK);
		address.setTextSize(18f);
		addressRow.addView(address);
		/** phone **/
		LinearLayout phoneRow = new LinearLayout(context);
		LinearLayout.LayoutParams phoneRowLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// A 5dp bottom margin separates this row from the distance row below.
		phoneRowLayout.setMargins(0, 0, 0, dip2px(context, 5f));
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setBackgroundDrawable(drawableUtil.ios_item_bg_single);
		phoneRow.setLayoutParams(phoneRowLayout);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(phoneRow);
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
		phoneRow.addView(tv_tel);
		/** phone **/
		TextView phone = new TextView(context);
		phone.setId(ViewId.phone);
		ViewGroup.LayoutParams phoneLayout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		phone.setLayoutParams(phoneLayout);
		phone.setTextColor(Color.BLACK);
		phone.setTextSize(18f);
		phoneRow.addView(phone);
		/** distance **/
		LinearLayout distanceRow = new LinearLayout(context);
		LinearLayout.LayoutParams distanceRowLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		distanceRowLayout.setMargins(0, 0, 0, dip2px(context, 5f));
		distanceRow.setGravity(Gravity.CENTER_VERTICAL);
		distanceRow.setBackgroundDrawable(drawableUtil.ios_item_bg_single);
		distanceRow.setLayoutParams(distanceRowLayout);
		distanceRow.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(distanceRow);
		/** distance title **/
		TextView tvDistanceTitle = new TextView(context);

		LinearLayout.LayoutParams tvDistanceTitleLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvDistanceTitleLayout.setMargins(dip2px(context, 25f), 0, 0, 0);
		tvDistanceTitle.setLayoutParams(tvDistanceTitleLayout);
		tvDistanceTitle.setText("距离：");
		tvDistanceTitle.setTextColor(Color.BLACK);
		tvDistanceTitle.setTextSize(18f);
		distanceRow.addView(tvDistanceTitle);
		/** info_distance **/
		TextView tvDistance = new TextView(context);
		// Only the value view gets an ID; the "距离：" label before it is static.
		tvDistance.setId(ViewId.TV_DIS);
		ViewGroup.LayoutParams tvDistanceLayout = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tvDistance.setLayoutParams(tvDistanceLayout);
		tvDistance.setTextColor(Color.BLACK);
		tvDistance.setTextSize(18f);
		distanceRow.addView(tvDistance);
		return info;
	}

	/**
	 * Returns a padded vertical panel with a grey header row holding an icon and a route-type
	 * caption above a white list. The caller fills ROUTE_TYPE and sets an adapter on the list
	 * found by ViewId.LIST.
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
		// The header background is opaque light grey (alpha ff).
		ll.setBackgroundColor(0xffe8e8e8);
		route.addView(ll);
		ImageView ivTitle = new ImageView(context);
		ivTitle.setId(ViewId.IV_ROUTE_INFO_TITLE);
		LinearLayout.LayoutParams ivTitleLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivTitleLayout.setMargins(dip2px(context, 20f), dip2px(context, 5f),
				dip2px(context, 10f), 0);

		ivTitleLayout.gravity = Gravity.CENTER_VERTICAL;
		// Starts with the bus title drawable; the IV_ROUTE_INFO_TITLE id lets a caller swap it for
		// another route type.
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
		LinearLayout.LayoutParams lvLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, dip2px(context, 300f));
		lvLayout.setMargins(dip2px(context, 10f), 0, dip2px(context, 10f), 0);
		lv.setBackgroundColor(Color.WHITE);
		lv.setLayoutParams(lvLayout);
		// A transparent cache colour hint keeps the white background from being replaced by the
		// default hint colour while the list scrolls.
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDivider(drawableUtil.guide_divider);
		lv.setDividerHeight(dip2px(context, 1f));
		// Scroll bars are hidden and the list is marked not clickable, so it reads as a static
		// display.
		lv.setClickable(false);
		lv.setVerticalScrollBarEnabled(false);
		route.addView(lv);
		return route;
	}

	/**
	 * Returns a vertical block with white hint text and a checkbox labelled "不再显示". The caller
	 * finds the checkbox by GPS_CHECKBOX to read the user's choice. The white text assumes a dark
	 * host background.
	 */
	public static View getGpsTip(Context context) {
		LinearLayout gps = new LinearLayout(context);
		LayoutParams gpsLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		gps.setOrientation(LinearLayout.VERTICAL);
		gps.setLayoutParams(gpsLayout);
		TextView tv = new TextView(context);
		// Shares the container's wrap-content params object.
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
		// At 13sp the checkbox label is set smaller than the default text size the hint uses.
		cb.setTextSize(13f);
		gps.addView(cb);
		return gps;
	}

	/**
	 * Returns a FrameLayout in which an error-code label is pinned top-right and drawn over a
	 * scrollable message area. A frame layout draws its children in the order they are added, so
	 * the scroll view added later is drawn above the code label.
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
		// TOP|RIGHT places the code in the corner, and its 10px right padding keeps it off the
		// edge.
		tvLayout.gravity = Gravity.TOP | Gravity.RIGHT;
		tvErrcode.setLayoutParams(tvLayout);
		tvErrcode.setPadding(0, 0, 10, 0);
		tvErrcode.setTextColor(Color.WHITE);
		fl.addView(tvErrcode);

		// The ScrollView lets a long message scroll within the panel. It accepts a single direct
		// child, which is the ERRMSG TextView.
		ScrollView sv = new ScrollView(context);
		LayoutParams svLayout = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(svLayout);
		sv.setPadding(14, 14, 10, 7);
		fl.addView(sv);

		TextView tv = new TextView(context);
		tv.setId(ViewId.ERRMSG);
		LayoutParams tvLayout1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvLayout1);
		tv.setPadding(5, 5, 5, 5);
		tv.setTextColor(Color.WHITE);
		sv.addView(tv);
		return fl;
	}

	/**
	 * Holds the display density after the first dip2px call; 0.0f marks it as not yet read.
	 */
	private static float scale = 0.0f;

	/**
	 * Converts dp to pixels as dp times density, adding 0.5 before the int cast so positive
	 * results round to the nearest pixel. For example, at density 1.5, 25dp gives 37.5 + 0.5 = 38
	 * and 5dp gives 7.5 + 0.5 = 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		// Only the first call's context is read; later calls reuse the cached density whatever
		// context they pass.
		if (scale == 0.0f) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		return (int) (dpValue * scale + 0.5f);
	}

}
