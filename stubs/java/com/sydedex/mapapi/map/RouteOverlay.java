// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.route.Route;
import com.sydedex.mapapi.route.Segment;

import java.util.HashMap;

/**
 * Draws a route: a line along its steps, an icon at each step's start (104 bus, 103 car) and the
 * start (100) and end (101) icons, each icon centred on its point. Icons come from
 * setUserDefinedRouteIcon; a missing one is left out.
 */
public class RouteOverlay extends Overlay {

	private static final int ICON_START = 100;
	private static final int ICON_END = 101;
	private static final int ICON_CAR = 103;
	private static final int ICON_BUS = 104;

	private final Route mRoute;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HashMap<Integer, Drawable> mIcons = new HashMap<Integer, Drawable>();

	public RouteOverlay(Activity activity, Route route) {
		mRoute = route;
		mPaint.setColor(0xCC2F6FE0);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(6);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * @param icons by kind: 100 start, 101 end, 102 foot, 103 car, 104 bus
	 */
	public void setUserDefinedRouteIcon(HashMap<Integer, Drawable> icons) {
		mIcons = icons;
	}

	public void addToMap(MapView mapView) {
		mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	public void removeFromMap(MapView mapView) {
		mapView.getOverlays().remove(this);
		mapView.invalidate();
	}

	/**
	 * The route of this stand-in has no points to drag.
	 */
	public void enableDrag(boolean enable) {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		Projection pj = mapView.getProjection();
		int count = mRoute.getStepCount();
		for (int i = 0; i < count; i++) {
			Point a = pj.toPixels(mRoute.getStep(i).getFirstPoint(), null);
			Point b = pj.toPixels(mRoute.getStep(i).getLastPoint(), null);
			canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
		}
		for (int i = 0; i < count; i++) {
			drawIcon(canvas, pj, mRoute.isBus() ? ICON_BUS : ICON_CAR, mRoute.getStep(i).getFirstPoint());
		}
		if (count > 0) {
			drawIcon(canvas, pj, ICON_START, mRoute.getStep(0).getFirstPoint());
			Segment last = mRoute.getStep(count - 1);
			drawIcon(canvas, pj, ICON_END, last.getLastPoint());
		}
	}

	private void drawIcon(Canvas canvas, Projection pj, int kind, GeoPoint point) {
		Drawable icon = mIcons.get(kind);
		if (icon != null) {
			Point p = pj.toPixels(point, null);
			int w = icon.getIntrinsicWidth();
			int h = icon.getIntrinsicHeight();
			icon.setBounds(p.x - w / 2, p.y - h / 2, p.x - w / 2 + w, p.y - h / 2 + h);
			icon.draw(canvas);
		}
	}
}
