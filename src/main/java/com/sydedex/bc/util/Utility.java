/*
 * Static helpers for map code: they turn coordinate integers into decimal strings, read a stream
 * fully, add up route step times, pick a zoom level from two spans and bound a set of points.
 */
package com.sydedex.bc.util;

import android.text.TextUtils;

import com.sydedex.bc.bean.MapPoint;
import com.sydedex.bc.bean.MapRect;
import com.sydedex.bc.bean.MapSpan;
import com.sydedex.mapapi.route.Route;
import com.sydedex.mapapi.route.Segment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {

	/**
	 * 
	 * @param value
	 * @return 在倒数第六位前插入小数点的字符串，不足七位时返回 null
	 */
	public static String intFormat(int value) {
		StringBuffer sb = new StringBuffer(String.valueOf(value));
		int length = sb.length();
		String result = null;
		// For example, 116397428 becomes "116.397428", while 123456 has only six digits and
		// returns null.
		if (length > 6)
			result = sb.insert(length - 6, ".").toString();
		return result;
	}

	public static byte[] read(InputStream inStream) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// The try-with-resources closes inStream on success and on failure. An IOException returns
		// null rather than partial data.
		try (inStream) {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			return outStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * 
	 * @param s
	 *            包含数字的字符串
	 * @return 数字
	 */
	public static int extractNumFromString(String s) {
		int result = 0;
		String num = "";
		for (int i = 0; i < s.length(); i++) {
			// Keeps digits and dots from anywhere in the string, so "1小时30分" gives "130". "1.5"
			// keeps its dot, fails Integer parsing and returns 0.
			if ((s.charAt(i) <= '9' && s.charAt(i) >= '0') || s.charAt(i) == '.') {
				num += s.subSequence(i, i + 1);
			}
		}
		if (!TextUtils.isEmpty(num)) {
			try {
				result = Integer.valueOf(num);
			} catch (Exception e) {
				result = 0;
			}
		}
		return result;
	}

	public static int getTakeTimeFromRoute(Route route) {
		int sumTime = 0;
		int sempCount = route.getStepCount();
		int routeLength = 0;
		for (int i = 0; i < sempCount; i++) {
			Segment segment = route.getStep(i);
			String consumeTime = segment.getConsumeTime();
			int takeTime = extractNumFromString(consumeTime);
			sumTime += takeTime;

			int length = segment.getLength();
			routeLength += length;
		}
		// Falls back to distance only when no step gave a usable time: for example, 36000 metres
		// gives 36000 / 6 / 60 = 100.
		if (sumTime == 0) {
			// 驾车随机取得预计时速，约6m/s，60（分钟）
			sumTime = routeLength / 6 / 60;
		}
		return sumTime;
	}

	public static int getZoom(MapSpan mSpan, MapSpan vSpan) {
		// mSpan : maximum span on the map
		// vSpan : span containing the cx, cy of the view
		int zoom = 0;

		int finalzoom = 17;
		// 360x180 is the map size at zoom 0
		float hcx = mSpan.cx / 1000000.0f;
		float hcy = mSpan.cy / 1000000.0f;
		for (zoom = 1; zoom < 19; zoom++) {
			// Finds the first zoom at which the 256-pixel base width scaled by the span exceeds
			// the view width; the zoom before it is the last that fits. If no zoom up to 18
			// exceeds it, 17 stays.
			if ((256 << zoom) * hcx / 360.0f > vSpan.cx) {
				finalzoom = zoom - 1;
				break;
			}
		}

		for (zoom = 1; zoom < 19; zoom++) {
			// The height check can only lower the result, so the tighter axis decides.
			if ((256 << zoom) * hcy / 180.0f > vSpan.cy) {
				if (zoom - 1 < finalzoom) {
					finalzoom = zoom - 1;
				}
				break;
			}
		}
		// After the shift by 6 and the clamp to 3..12, the return value lies in 0..9. For example,
		// a finalzoom of 12 becomes 6 and 6 is returned.
		finalzoom = finalzoom - 6;
		if (finalzoom < 3) {
			finalzoom = 3;
		}

		if (finalzoom > 12) {
			finalzoom = 12;
		}

		return (12 - finalzoom);
	}

	// 经纬度矩阵 [0] 左下， [1] 右上
	public static MapRect getMapBounds(MapPoint[] mapPointList) {
		MapRect mapBound = new MapRect();
		// These are sentinels. An empty array returns them unchanged: x1 = y1 = 1000000000 and x2
		// = y2 = -1000.
		int left = 1000000000;
		int bottom = 1000000000;
		int right = -1000;
		int top = -1000;
		for (MapPoint mappoint : mapPointList) {
			if (left > mappoint.x) {
				left = mappoint.x;
			}
			if (bottom > mappoint.y) {
				bottom = mappoint.y;
			}
			if (right < mappoint.x) {
				right = mappoint.x;
			}
			if (top < mappoint.y) {
				top = mappoint.y;
			}
		}
		mapBound.x1 = left;
		mapBound.y1 = bottom;
		mapBound.x2 = right;
		mapBound.y2 = top;
		return mapBound;
	}

}
