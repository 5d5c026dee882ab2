// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * Moves and zooms its MapView; each change lays out and redraws the view.
 */
public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * A null point (no fix yet) leaves the map where it is.
	 */
	public void setCenter(GeoPoint point) {
		if (point != null) {
			mMapView.setView(point, mMapView.getZoomLevel());
		}
	}

	public void setZoom(int zoom) {
		mMapView.setView(mMapView.getMapCenter(), zoom);
	}

	public void zoomIn() {
		setZoom(mMapView.getZoomLevel() + 1);
	}

	public void zoomOut() {
		setZoom(mMapView.getZoomLevel() - 1);
	}
}
