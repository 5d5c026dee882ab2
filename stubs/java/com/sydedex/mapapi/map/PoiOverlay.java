// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.PoiItem;

import java.util.List;

/**
 * Draws a marker for each item, its bottom centre on the item's point: the item's own marker when
 * set, else the overlay's. A tap on a marker (the top one when they overlap) calls onTap(index),
 * which opens the item's popup view as a child of the map.
 */
public class PoiOverlay extends Overlay {

	private final Drawable mMarker;
	private final List<PoiItem> mItems;
	private MapView mMapView;
	private View mPopup;
	private int mPopupIndex = -1;

	public PoiOverlay(Drawable marker, List<PoiItem> items) {
		mMarker = marker;
		mItems = items;
	}

	public void addToMap(MapView mapView) {
		mMapView = mapView;
		mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	public void removeFromMap() {
		closePopupWindow();
		if (mMapView != null) {
			mMapView.getOverlays().remove(this);
			mMapView.invalidate();
		}
	}

	public void closePopupWindow() {
		if (mPopup != null) {
			mMapView.removeView(mPopup);
			mPopup = null;
			mPopupIndex = -1;
		}
	}

	/**
	 * Centres the map on the items and takes the highest zoom at which they all fit in the view.
	 */
	public void zoomToOverlaySpan(MapView mapView) {
		if (mItems.isEmpty()) {
			return;
		}
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (PoiItem item : mItems) {
			GeoPoint p = item.getPoint();
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
		GeoPoint southWest = new GeoPoint(minLat, minLon);
		GeoPoint northEast = new GeoPoint(maxLat, maxLon);
		int zoom = MapView.MAX_ZOOM;
		while (zoom > MapView.MIN_ZOOM
				&& (Projection.worldX(northEast, zoom) - Projection.worldX(southWest, zoom) > mapView.getWidth()
						|| Projection.worldY(southWest, zoom) - Projection.worldY(northEast, zoom) > mapView.getHeight())) {
			zoom--;
		}
		mapView.setView(new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2), zoom);
	}

	protected PoiItem getItem(int index) {
		return mItems.get(index);
	}

	/**
	 * @return the popup's background, or null for none
	 */
	protected Drawable getPopupBackground() {
		return null;
	}

	protected View getPopupView(PoiItem item) {
		TextView tv = new TextView(mMapView.getContext());
		tv.setText(item.getTitle());
		return tv;
	}

	/**
	 * @return where the popup goes: its bottom centre just above the item's marker
	 */
	protected MapView.LayoutParams getLayoutParam(int index) {
		return new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				getItem(index).getPoint(), 0, -markerOf(index).getIntrinsicHeight(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * @return the marker drawn for the item while its popup is open
	 */
	protected Drawable getPopupMarker(PoiItem item) {
		return item.getMarker() != null ? item.getMarker() : mMarker;
	}

	/**
	 * Opens the popup of the item at index, closing any other.
	 */
	protected boolean onTap(int index) {
		closePopupWindow();
		View popup = getPopupView(getItem(index));
		Drawable background = getPopupBackground();
		if (background != null) {
			popup.setBackground(background);
		}
		mMapView.addView(popup, getLayoutParam(index));
		mPopup = popup;
		mPopupIndex = index;
		mMapView.invalidate();
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection pj = mapView.getProjection();
		Point tap = pj.toPixels(p, null);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			if (boundsOf(i, pj).contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		Projection pj = mapView.getProjection();
		for (int i = 0; i < mItems.size(); i++) {
			Drawable marker = markerOf(i);
			marker.setBounds(boundsOf(i, pj));
			marker.draw(canvas);
		}
	}

	private Drawable markerOf(int index) {
		PoiItem item = mItems.get(index);
		if (index == mPopupIndex) {
			return getPopupMarker(item);
		}
		return item.getMarker() != null ? item.getMarker() : mMarker;
	}

	private Rect boundsOf(int index, Projection pj) {
		Drawable marker = markerOf(index);
		Point p = pj.toPixels(mItems.get(index).getPoint(), null);
		int w = marker.getIntrinsicWidth();
		int left = p.x - w / 2;
		return new Rect(left, p.y - marker.getIntrinsicHeight(), left + w, p.y);
	}
}
