// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.route;

import android.content.Context;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.SydeDexException;

import java.util.ArrayList;
import java.util.List;

/**
 * A route. This stand-in has no road data: a route is one straight step from start to end, as long
 * as the great-circle distance. A bus step (modes below 10) carries a time text at 4 m/s; a
 * driving step (10 and up) carries none.
 */
public class Route {

	private static final double EARTH_RADIUS = 6371000;
	private static final int BUS_METRES_PER_MINUTE = 240;

	/**
	 * The start and end of a route; the third argument is not used by this stand-in.
	 */
	public static class FromAndTo {
		final GeoPoint mFrom;
		final GeoPoint mTo;

		public FromAndTo(GeoPoint from, GeoPoint to, int type) {
			mFrom = from;
			mTo = to;
		}
	}

	private final boolean mBus;
	private final List<Segment> mSteps = new ArrayList<Segment>();

	private Route(boolean bus) {
		mBus = bus;
	}

	/**
	 * @param mode 0 bus, 10 driving
	 * @param cityCode not needed by a straight line
	 * @throws SydeDexException when the start or the end is missing
	 */
	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode, String cityCode)
			throws SydeDexException {
		if (fromAndTo.mFrom == null || fromAndTo.mTo == null) {
			throw new SydeDexException("a route needs a start and an end point");
		}
		Route route = new Route(mode < 10);
		int length = (int) Math.round(distance(fromAndTo.mFrom, fromAndTo.mTo));
		String time = "";
		if (route.mBus) {
			time = "约" + (length + BUS_METRES_PER_MINUTE - 1) / BUS_METRES_PER_MINUTE + "分钟";
		}
		route.mSteps.add(new Segment(fromAndTo.mFrom, fromAndTo.mTo, length, time));
		List<Route> routes = new ArrayList<Route>();
		routes.add(route);
		return routes;
	}

	/**
	 * Haversine distance in metres.
	 */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	public boolean isBus() {
		return mBus;
	}

	public int getStepCount() {
		return mSteps.size();
	}

	public Segment getStep(int index) {
		return mSteps.get(index);
	}

	/**
	 * @return e.g. "乘公交前往终点，约1.2公里" or "驾车前往终点，约850米"
	 */
	public String getStepedDescription(int index) {
		int length = getStep(index).getLength();
		String distance = length >= 1000 ? Math.round(length / 100.0) / 10.0 + "公里" : length + "米";
		return (mBus ? "乘公交前往" : "驾车前往") + getTargetPlace() + "，约" + distance;
	}

	/**
	 * A straight line knows no place names.
	 */
	public String getTargetPlace() {
		return "终点";
	}
}
