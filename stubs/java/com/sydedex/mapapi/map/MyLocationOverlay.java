// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.sydedex.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's position, taken from the phone's GPS through LocationManager while enabled, and
 * drawn through drawMyLocation.
 */
public class MyLocationOverlay extends Overlay {

	/** A tap this many pixels or nearer to the position goes to dispatchTap. */
	private static final int TAP_RADIUS = 20;

	private final Context mContext;
	private final MapView mMapView;
	private final List<Runnable> mFirstFixRunnables = new ArrayList<Runnable>();
	private Location mLocation;

	private final LocationListener mListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			mLocation = location;
			List<Runnable> runnables = new ArrayList<Runnable>(mFirstFixRunnables);
			mFirstFixRunnables.clear();
			for (Runnable r : runnables) {
				r.run();
			}
			mMapView.invalidate();
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		mContext = context;
		mMapView = mapView;
	}

	private LocationManager getLocationManager() {
		return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Asks for GPS fixes on the calling (main) thread.
	 * 
	 * @return false when the app may not read the location
	 */
	public boolean enableMyLocation() {
		try {
			getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	public void disableMyLocation() {
		getLocationManager().removeUpdates(mListener);
	}

	/**
	 * @return the last fix, or null before the first one
	 */
	public GeoPoint getMyLocation() {
		if (mLocation == null) {
			return null;
		}
		return new GeoPoint((int) Math.round(mLocation.getLatitude() * 1E6),
				(int) Math.round(mLocation.getLongitude() * 1E6));
	}

	/**
	 * Runs the runnable now when there is a fix, else at the first fix (on the main thread).
	 */
	public void runOnFirstFix(Runnable runnable) {
		if (mLocation != null) {
			runnable.run();
		} else {
			mFirstFixRunnables.add(runnable);
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (mLocation != null) {
			drawMyLocation(canvas, mapView, mLocation, getMyLocation(), mLocation.getTime());
		}
	}

	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point p = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF2F6FE0);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		GeoPoint me = getMyLocation();
		if (me == null) {
			return false;
		}
		Point a = mapView.getProjection().toPixels(me, null);
		Point b = mapView.getProjection().toPixels(p, null);
		return Math.hypot(a.x - b.x, a.y - b.y) <= TAP_RADIUS && dispatchTap();
	}

	/**
	 * Called for a tap on the position.
	 * 
	 * @return true when the tap was used
	 */
	protected boolean dispatchTap() {
		return false;
	}
}
