// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * A layer over the map. MapView draws its overlays in list order and hands touches and taps to
 * them in the reverse order, the top one first.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView) {
	}

	/**
	 * @return true when the tap was used, so that no lower overlay gets it
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	/**
	 * @return true when the event was used, so that neither lower overlays nor the map get it
	 */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
