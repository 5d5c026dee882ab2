// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.route;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * One step of a route: a straight line between two points.
 */
public class Segment {

	private final GeoPoint mFirst;
	private final GeoPoint mLast;
	private final int mLength;
	private final String mConsumeTime;

	Segment(GeoPoint first, GeoPoint last, int length, String consumeTime) {
		mFirst = first;
		mLast = last;
		mLength = length;
		mConsumeTime = consumeTime;
	}

	public GeoPoint getFirstPoint() {
		return mFirst;
	}

	public GeoPoint getLastPoint() {
		return mLast;
	}

	/**
	 * @return metres
	 */
	public int getLength() {
		return mLength;
	}

	/**
	 * @return the time text, e.g. "约12分钟", or "" when the step carries none
	 */
	public String getConsumeTime() {
		return mConsumeTime;
	}
}
