/*
 * Screen and map helpers: display sizes and dp conversion, projecting a GeoPoint to screen pixels,
 * and turning parsed outlets into PoiItems with their great-circle distance from the user.
 */
package com.sydedex.bc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.sydedex.bc.bean.SearchPoi;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.PoiItem;
import com.sydedex.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class MyUtils {

	/** 地球平均半径（米） */
	private static final double EARTH_RADIUS = 6371000.0;

	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getDensityDpi(Activity activity) {
		return getDisplayMetrics(activity).densityDpi;
	}

	public static int getScreenWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	public static int getScreenHight(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	// 把dp转换成px
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which casts
		// to 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 经纬度点在屏幕上的坐标 {x, y}（弹出窗口按屏幕坐标定位）
	 */
	public static double[] changePoi(GeoPoint point, MapView mapView) {
		Point p = mapView.getProjection().toPixels(point, new Point());
		int[] location = new int[2];
		mapView.getLocationOnScreen(location);
		// The projection gives pixels inside the map view; adding the view's screen offset turns
		// them into screen coordinates.
		return new double[] { p.x + location[0], p.y + location[1] };
	}

	/**
	 * 把服务器网点转成PoiItem，距离为到我的位置的大圆距离（米），无定位时为0
	 */
	public static List<PoiItem> getPoiItems(ArrayList<SearchPoi> poiList, GeoPoint myLocation) {
		List<PoiItem> items = new ArrayList<PoiItem>();
		for (SearchPoi poi : poiList) {
			// y is the latitude and x the longitude; text such as "39.90923" becomes 39909230.
			// Null or non-numeric text throws from parseDouble.
			int latE6 = (int) Math.round(Double.parseDouble(poi.y) * 1e6);
			int lonE6 = (int) Math.round(Double.parseDouble(poi.x) * 1e6);
			GeoPoint point = new GeoPoint(latE6, lonE6);
			PoiItem item = new PoiItem(poi.orgcode, point, poi.name, poi.address);
			item.setTel(poi.tel);
			item.setXmlNode(poi.codes);// 省,市,区,地图城市code
			item.setAdCode(poi.orgcode);
			item.setDistance(myLocation == null ? 0 : getDistance(myLocation, point));
			items.add(item);
		}
		return items;
	}

	// 两点间大圆距离（米）
	private static int getDistance(GeoPoint from, GeoPoint to) {
		double lat1 = Math.toRadians(from.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(to.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 1e6);
		// Haversine term. For example, two points 89770 millionths of a degree apart on one
		// meridian give 2R·asin(sqrt a) ≈ 9982 m.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
	}
}
