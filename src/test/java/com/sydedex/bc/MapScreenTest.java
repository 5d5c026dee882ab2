/*
 * Drives the map activity through its UI under Robolectric. Each test opens the map, may feed a
 * location fix, clicks views by id and taps the map. It then reads state from
 * MainUiSingleViewUtil's views and the map's overlays. Markers are read from the PoiOverlay by
 * reflection, and waitFor polls until asynchronous searches or route calculations land. Expected
 * counts and distances follow from the outlet data the test server returns.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.bc.activity.DrivingInfoActivity;
import com.sydedex.bc.util.MainUiSingleViewUtil;
import com.sydedex.bc.util.MyLocatOverlayProxy;
import com.sydedex.bc.util.ViewId;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.PoiItem;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;
import com.sydedex.mapapi.map.PoiOverlay;
import com.sydedex.mapapi.map.Projection;
import com.sydedex.mapapi.map.RouteOverlay;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The map screen driven as a user drives it. */
public class MapScreenTest extends ScreenTestBase {

	private BCSydedexActivity activity;
	private MainUiSingleViewUtil ui;

	/** Opens the map, gives the fix and waits for the first nearby markers. */
	private List<PoiItem> openWithMarkers() throws Exception {
		activity = openMap().get();
		// The view holder for this activity; the tests read its map and panels.
		ui = MainUiSingleViewUtil.newInstance(activity);
		fix(LAT, LON);
		waitFor(() -> items() != null);
		return items();
	}

	/** The markers on the map (the PoiOverlay's items), null when none is shown. */
	@SuppressWarnings("unchecked")
	private List<PoiItem> items() {
		for (Overlay o : ui.mMapView.getOverlays()) {
			if (o instanceof PoiOverlay) {
				try {
					// The overlay keeps its markers in a private field, which is read by
					// reflection.
					Field f = PoiOverlay.class.getDeclaredField("mItems");
					f.setAccessible(true);
					return (List<PoiItem>) f.get(o);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		// No PoiOverlay means no markers are shown.
		return null;
	}

	private void click(int id) {
		// performClick is true only when a click listener ran, so a missing handler fails here;
		// idle then runs queued work.
		assertTrue(activity.findViewById(id).performClick());
		idle(10);
	}

	/** A finger down and up at (x, y) of the map view. */
	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down then up at the same time and place forms a tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			ui.mMapView.dispatchTouchEvent(e);
			e.recycle();
		}
		idle(10);
	}

	/** Taps inside the marker drawn above the item's point. */
	private void tapMarker(PoiItem item) {
		MapView map = ui.mMapView;
		// The map must be laid out for the projection to give real pixels.
		assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
		Point p = map.getProjection().toPixels(item.getPoint(), null);
		tap(p.x, p.y - 3);
	}

	private boolean hasRoute() {
		for (Overlay o : ui.mMapView.getOverlays()) {
			if (o instanceof RouteOverlay) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void firstFixShowsOutletsWithinFiveKilometres() throws Exception {
		List<PoiItem> items = openWithMarkers();
		// The server data gives eight outlets within the 5 km search.
		assertEquals(8, items.size());
		for (PoiItem item : items) {
			// 5100 m is the limit; the assertion message names the failing item.
			assertTrue(item.getTitle(), item.getDistance() <= 5100);
		}
		// The first fix also centres the map on it.
		assertEquals(new GeoPoint(39909230, 116397428), ui.mMapView.getMapCenter());
		// the range circle spans 5100 m at the fix's latitude
		final float[] radius = new float[1];
		for (Overlay o : ui.mMapView.getOverlays()) {
			if (o instanceof MyLocatOverlayProxy) {
				// A Canvas that records the radius of the drawn circle instead of painting it.
				o.draw(new Canvas() {
					@Override
					public void drawCircle(float cx, float cy, float r, Paint paint) {
						radius[0] = r;
					}
				}, ui.mMapView);
			}
		}
		Projection pj = ui.mMapView.getProjection();
		// 45866 millionths of a degree is 5100 m north: one degree of latitude spans
		// 2π·6371000/360 ≈ 111195 m, and 5100 / 111195 ≈ 0.045866.
		int northPixels = pj.toPixels(new GeoPoint(39909230, 116397428), null).y
				- pj.toPixels(new GeoPoint(39909230 + 45866, 116397428), null).y;
		assertEquals(northPixels, radius[0], 2);
	}

	@Test
	public void rangeButtonsSearchAgain() throws Exception {
		openWithMarkers();
		click(10020);
		assertTrue(ui.mCoverMoveable.isOpen());
		// Picking a range closes the cover and searches again, here giving four outlets; 10016 and
		// 10015 then give eleven and the original eight.
		click(10014);
		assertFalse(ui.mCoverMoveable.isOpen());
		waitFor(() -> items() != null && items().size() == 4);
		click(10016);
		waitFor(() -> items() != null && items().size() == 11);
		click(10015);
		waitFor(() -> items() != null && items().size() == 8);
	}

	@Test
	public void locationButtonRecentres() throws Exception {
		openWithMarkers();
		click(10020);
		ui.mMapView.getController().setCenter(new GeoPoint(39000000, 116000000));
		// The location button closes the cover and puts the fix back in the centre.
		click(10022);
		assertFalse(ui.mCoverMoveable.isOpen());
		assertEquals(new GeoPoint(39909230, 116397428), ui.mMapView.getMapCenter());
	}

	@Test
	public void keywordSearch() throws Exception {
		openWithMarkers();
		// Opening the search view clears the nearby markers.
		click(10012);
		assertEquals(View.VISIBLE, ui.mSearchView.getVisibility());
		assertNull(items());
		// an empty field does nothing
		click(10013);
		idle(2000);
		assertNull(items());
		// No toast either, so no search ran.
		assertNull(ShadowToast.getTextOfLatestToast());
		// the search icon
		ui.mSearchText.setText("东城区");
		click(10013);
		waitFor(() -> items() != null);
		assertEquals(6, items().size());
		// Enter with no hit
		ui.mSearchText.setText("没有这个网点");
		// Only the key-down of Enter is sent, and it starts the search just as the icon does.
		ui.mSearchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A search with no hit shows a toast instead of markers.
		assertEquals("搜索结果为空！", ShadowToast.getTextOfLatestToast());
		// back to the nearby search
		click(10011);
		// The search view hides and the nearby search returns eight outlets.
		assertEquals(View.GONE, ui.mSearchView.getVisibility());
		waitFor(() -> items() != null && items().size() == 8);
	}

	@Test
	public void tapMarkerOpensPopupAndRouteSelector() throws Exception {
		List<PoiItem> items = openWithMarkers();
		PoiItem item = items.get(items.size() - 1);
		tapMarker(item);
		// The tapped marker turns blue.
		assertEquals(ui.drawableUtil.ic_marker_blue, item.getMarker());
		// The popup is added as the map view's only child.
		assertEquals(1, ui.mMapView.getChildCount());
		View popup = ui.mMapView.getChildAt(0);
		// The popup text is expected to hold the title with all whitespace removed.
		assertTrue(popup.toString(), textsOf(popup).contains(item.getTitle().replaceAll("\\s*", "")));
		// Choosing a marker shows the route selector and hides the title bar.
		assertEquals(View.VISIBLE, ui.mRouteSelectView.getVisibility());
		assertEquals(View.GONE, ui.tvTitle.getVisibility());
		// a tap elsewhere closes it
		tap(2, 2);
		// The popup is removed, the title returns and the marker loses the blue icon.
		assertEquals(0, ui.mMapView.getChildCount());
		assertEquals(View.VISIBLE, ui.tvTitle.getVisibility());
		assertFalse(ui.mRouteSelectView.getVisibility() == View.VISIBLE);
		assertFalse(ui.drawableUtil.ic_marker_blue == item.getMarker());
	}

	/**
	 * Joins the text of every TextView under v, depth first.
	 */
	private static String textsOf(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(textsOf(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void busAndCarRoutesShowTheTime() throws Exception {
		List<PoiItem> items = openWithMarkers();
		PoiItem item = items.get(items.size() - 1);
		// Distance to the user in metres, as set by MyUtils.getPoiItems.
		int d = item.getDistance();
		tapMarker(item);
		click(10017);
		waitFor(() -> ui.mRouteInfoView.getVisibility() == View.VISIBLE);
		assertTrue(hasRoute());
		// 10017's route shows d/240 rounded up; for example, d = 3000 gives 3239 / 240 = 13
		// minutes.
		assertEquals("预估时间：" + (d + 239) / 240 + "分钟", ui.mPreTimeTv.getText().toString());
		click(10018);
		// 10018, the driving route, shows d/360 rounded down, so 3000 gives 8; waitFor allows for
		// the recalculation.
		waitFor(() -> ui.mPreTimeTv.getText().toString().equals("预估时间：" + d / 360 + "分钟"));
		assertEquals(View.VISIBLE, ui.mPreTimeTv.getVisibility());
	}

	@Test
	public void routeWithoutFixGivesToast() throws Exception {
		// No fix is given here, so the outlets come from a keyword search.
		activity = openMap().get();
		ui = MainUiSingleViewUtil.newInstance(activity);
		click(10012);
		ui.mSearchText.setText("西单");
		click(10013);
		waitFor(() -> items() != null);
		tapMarker(items().get(0));
		click(10017);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Without a start point no route is found, so a toast says so and no route overlay is
		// added.
		assertEquals("没有搜索到您要的路线", ShadowToast.getTextOfLatestToast());
		assertFalse(hasRoute());
	}

	@Test
	public void routeDetailsListStepsAndDestination() throws Exception {
		List<PoiItem> items = openWithMarkers();
		tapMarker(items.get(items.size() - 1));
		click(10018);
		waitFor(() -> ui.mRouteInfoView.getVisibility() == View.VISIBLE);
		String time = ui.mPreTimeTv.getText().toString();
		// The details button starts DrivingInfoActivity; Robolectric records the intent instead of
		// launching it.
		click(10019);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrivingInfoActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the recorded intent so that it sees what the map passed.
		DrivingInfoActivity info = Robolectric.buildActivity(DrivingInfoActivity.class, intent).setup().get();
		assertEquals("自驾车路线详情", ((TextView) info.findViewById(10042)).getText().toString());
		assertEquals(time, ((TextView) info.findViewById(10043)).getText().toString());
		ListView lv = (ListView) info.findViewById(10031);
		// One driving step plus the destination row.
		assertEquals(2, lv.getAdapter().getCount());
		View step = lv.getAdapter().getView(0, null, lv);
		// Rows are read through ViewId.TEXT1, the description field of BeanAdapter's rows.
		assertTrue(((TextView) step.findViewById(ViewId.TEXT1)).getText().toString().startsWith("驾车前往"));
		View end = lv.getAdapter().getView(1, null, lv);
		assertEquals("终点", ((TextView) end.findViewById(ViewId.TEXT1)).getText().toString());
		// The back view 10041 finishes the details screen.
		info.findViewById(10041).performClick();
		assertTrue(info.isFinishing());
	}
}
