/*
 * Static helpers for activities: a route search that runs off the calling thread and reports back
 * through a Handler, and a lookup from search radius to map zoom level.
 */
package com.sydedex.bc.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sydedex.bc.Constants;
import com.sydedex.bc.Range;
import com.sydedex.bc.Zoom;
import com.sydedex.bc.bean.MsgObject;
import com.sydedex.bc.util.Logger;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.route.Route;

import java.util.List;

public class ActivityUtils extends Thread implements Constants {

	private static final String TAG = "ActivityUtils";

	/**
	 * 路线规划
	 * 
	 * @param activity
	 * @param handler
	 * @param startPoint
	 * @param endPoint
	 * @param mode
	 * @param needNotify
	 * @param cityCode
	 */
	public static void searchRouteResult(final Activity activity,
			final Handler handler, final GeoPoint startPoint,
			final GeoPoint endPoint, final int mode, final boolean needNotify,
			final String cityCode) {
		// Shown on the caller's thread before the worker starts; this method does not close it
		// after the reply is sent, so it stays up unless the handler closes it.
		activity.showDialog(DLG_ID_SEARCH_ROUTE);
		final Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint, 0);
		Thread t = new Thread(new Runnable() {

			public void run() {
				try {
					// Blocking call on the worker thread; any exception goes to the catch below
					// and becomes the same error message as an empty result.
					List<Route> routeResult = Route.calculateRoute(activity,
							fromAndTo, mode, cityCode);
					// Null and empty lists both count as failure, so MSG_SEARCH_ROUTE is sent only
					// with at least one route.
					if (routeResult != null && routeResult.size()>0) {
						MsgObject msgObject = new MsgObject(needNotify,
								routeResult);
						handler.sendMessage(Message.obtain(handler,
								MSG_SEARCH_ROUTE, msgObject));
					} else {
						handler.sendMessage(Message.obtain(handler,
								MSG_SEARCH_SEARCH_ERROR, new MsgObject(needNotify, null)));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(TAG, e.toString());
					MsgObject msgObject = new MsgObject(needNotify, null);
					handler.sendMessage(Message.obtain(handler,
							MSG_SEARCH_SEARCH_ERROR, msgObject));
				}
			}
		});
		t.start();
	}

	/**
	 * Matches only the exact Range constants: 10100 gives 12, while any other value such as 10000
	 * falls to DEFAULT_ZOOM, 13.
	 */
	public static int getZoom(int range) {
		int zoom = Zoom.DEFAULT_ZOOM;
		switch (range) {
		case Range.TWO_KM:
			zoom = Zoom.TWO;
			break;
		case Range.FIVE_KM:
			zoom = Zoom.FIVE;
			break;
		case Range.TEN_KM:
			zoom = Zoom.TEN;
			break;
		case Range.TWENTY_KM:
			zoom = Zoom.TWENTY;
			break;
		default:
			zoom = Zoom.DEFAULT_ZOOM;
			break;
		}
		return zoom;
	}

}
