// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.core;

import android.content.Context;

/**
 * A point in millionths of a degree. Two points are equal when their coordinates are.
 */
public class GeoPoint {

	private final int mLatE6;
	private final int mLonE6;

	public GeoPoint(int latE6, int lonE6) {
		mLatE6 = latE6;
		mLonE6 = lonE6;
	}

	/**
	 * From degrees; throws when a coordinate lies outside the globe.
	 */
	public GeoPoint(double lat, double lon, Context context) throws SydeDexException {
		this(toE6(lat, 90), toE6(lon, 180));
	}

	private static int toE6(double degrees, double limit) throws SydeDexException {
		if (!(Math.abs(degrees) <= limit)) {
			throw new SydeDexException("coordinate out of range: " + degrees);
		}
		return (int) Math.round(degrees * 1E6);
	}

	public int getLatitudeE6() {
		return mLatE6;
	}

	public int getLongitudeE6() {
		return mLonE6;
	}

	public long getlongLatitudeE6() {
		return mLatE6;
	}

	public long getlongLongitudeE6() {
		return mLonE6;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GeoPoint)) {
			return false;
		}
		GeoPoint p = (GeoPoint) o;
		return p.mLatE6 == mLatE6 && p.mLonE6 == mLonE6;
	}

	@Override
	public int hashCode() {
		return 31 * mLatE6 + mLonE6;
	}
}
