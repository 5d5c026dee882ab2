// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.core;

import android.graphics.drawable.Drawable;

/**
 * One place on the map: a point, a title (name) and a snippet (address), plus the outlet data the
 * module attaches to it. The marker, when set, replaces the overlay's default marker.
 */
public class PoiItem {

	private final GeoPoint mPoint;
	private final String mTitle;
	private final String mSnippet;
	private String mTel;
	private int mDistance;
	private String mXmlNode;
	private String mAdCode;
	private Drawable mMarker;

	public PoiItem(String id, GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public String getTel() {
		return mTel;
	}

	public void setTel(String tel) {
		mTel = tel;
	}

	public int getDistance() {
		return mDistance;
	}

	public void setDistance(int distance) {
		mDistance = distance;
	}

	public String getXmlNode() {
		return mXmlNode;
	}

	public void setXmlNode(String xmlNode) {
		mXmlNode = xmlNode;
	}

	public String getAdCode() {
		return mAdCode;
	}

	public void setAdCode(String adCode) {
		mAdCode = adCode;
	}

	public Drawable getMarker() {
		return mMarker;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}
}
