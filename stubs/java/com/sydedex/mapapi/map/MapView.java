// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sydedex.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain map: its background, then its overlays in list order, then its child views, each child
 * placed at the point of its MapView.LayoutParams. It has a centre and a zoom level (see
 * Projection). A touch that ends where it began is a tap: it goes to the overlays' onTap, the top
 * one first, until one uses it.
 */
public class MapView extends ViewGroup {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 19;

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final ZoomButtonsController mZoomButtons = new ZoomButtonsController();
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 12;
	private float mDownX;
	private float mDownY;

	/**
	 * The key is not checked by this stand-in.
	 */
	public MapView(Activity activity, String apiKey) {
		super(activity);
		setBackgroundColor(0xFFF2EFE9);
	}

	/**
	 * Places a child so that the point given by its alignment (Gravity bits, e.g. 81 = bottom
	 * centre) lies at the pixel of the GeoPoint moved by (x, y).
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public ZoomButtonsController getZoomButtonsController() {
		return mZoomButtons;
	}

	public int getZoomLevel() {
		return mZoom;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public String getDebugVersion() {
		return "plain stand-in";
	}

	/**
	 * This stand-in shows no zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * This stand-in has no rotate gesture.
	 */
	public void setMapGestureRotate(boolean on) {
	}

	void setView(GeoPoint center, int zoom) {
		mCenter = center;
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection pj = getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				Point p = pj.toPixels(lp.point, null);
				x = p.x + lp.x;
				y = p.y + lp.y;
				int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL) {
					x -= w / 2;
				} else if (horizontal == Gravity.RIGHT) {
					x -= w;
				}
				int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				if (vertical == Gravity.CENTER_VERTICAL) {
					y -= h / 2;
				} else if (vertical == Gravity.BOTTOM) {
					y -= h;
				}
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
			overlay.draw(canvas, this);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A copy: a tap may add or remove overlays.
		List<Overlay> topFirst = new ArrayList<Overlay>(mOverlays);
		Collections.reverse(topFirst);
		for (Overlay overlay : topFirst) {
			if (overlay.onTouchEvent(event, this)) {
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= ViewConfiguration.get(getContext())
						.getScaledTouchSlop()) {
			GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (Overlay overlay : topFirst) {
				if (overlay.onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
