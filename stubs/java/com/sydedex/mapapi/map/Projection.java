// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import android.graphics.Point;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * Web-Mercator: at zoom z the world is 256 * 2^z pixels wide and high, and the map centre sits in
 * the middle of the view. Reads the view's centre, zoom and size at each call.
 */
public class Projection {

	private static final double EQUATOR_METRES = 40075016.686;

	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	static double worldSize(int zoom) {
		return 256.0 * (1 << zoom);
	}

	static double worldX(GeoPoint p, int zoom) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360 * worldSize(zoom);
	}

	static double worldY(GeoPoint p, int zoom) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize(zoom);
	}

	/**
	 * @param out filled and returned; a new Point when null
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		int zoom = mMapView.getZoomLevel();
		GeoPoint c = mMapView.getMapCenter();
		out.x = (int) Math.round(worldX(in, zoom) - worldX(c, zoom) + mMapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in, zoom) - worldY(c, zoom) + mMapView.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		int zoom = mMapView.getZoomLevel();
		GeoPoint c = mMapView.getMapCenter();
		double world = worldSize(zoom);
		double wx = x - mMapView.getWidth() / 2.0 + worldX(c, zoom);
		double wy = y - mMapView.getHeight() / 2.0 + worldY(c, zoom);
		double lon = wx / world * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	/**
	 * Pixels that the given distance covers on the equator at the current zoom.
	 */
	public float metersToEquatorPixels(float meters) {
		return (float) (meters / EQUATOR_METRES * worldSize(mMapView.getZoomLevel()));
	}
}
