/*
 * Exercises the outlet details screen in two ways: by tapping an outlet's marker on the map and
 * then the popup's detail button, and by building the details activity straight from a hand-made
 * intent. openDetails waits for the map's overlays, converts the outlet's degrees to pixels, sends
 * a down/up pair onto the marker and clicks the first ImageButton in the popup. The details intent
 * carries the outlet text as the "message" string list and may carry an OrderBean under
 * "poi_orderbean". When there is no bean, the booking button and the waiting row are hidden. The
 * tests use the server, the GPS fix and the looper helpers of ScreenTestBase.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.bc.activity.PoiInfoPhoneActivity;
import com.sydedex.bc.order.OrderBean;
import com.sydedex.bc.util.MainUiSingleViewUtil;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Outlet details, a call, a queue booking. */
public class PoiDetailsTest extends ScreenTestBase {
	/** PoiInfoPhoneActivity's view ids, handed out from 0x11 in declaration order. */
	private static final int NAME = 0x12, DIS = 0x13, ADDRESS = 0x14, PHONES = 0x15, WAIT_ROW = 0x16, WAIT = 0x17,
			ORDER = 0x18, PHONE = 0x1A, PHONE_ICON = 0x1B;

	@Test
	public void detailButtonLooksUpTheOrderAndOpensTheDetails() throws Exception {
		BCSydedexActivity map = openMap().get();
		// The distance shown on the details screen is measured from this fix, so the fix must be
		// in place before the marker is tapped.
		fix(LAT, LON);
		// 西单支行 (10003) takes bookings, 3 waiting; 东单支行 (10004) doesn't.
		Intent bookable = openDetails(map, 39.9130, 116.3765, true);
		PoiInfoPhoneActivity info = Robolectric.buildActivity(PoiInfoPhoneActivity.class, bookable).setup().get();
		assertEquals("西单支行", text(info, NAME));
		assertEquals("西城区西单北大街110号", text(info, ADDRESS));
		// The 1.834 km here depends on both the fix at LAT, LON and the outlet's position.
		assertEquals("距离   1.834千米", text(info, DIS));
		ViewGroup phones = info.findViewById(PHONES);
		assertEquals(2, phones.getChildCount());
		assertEquals("010-66012222", ((TextView) phones.getChildAt(1).findViewById(PHONE)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(WAIT_ROW).getVisibility());
		assertEquals("3人", text(info, WAIT));
		assertEquals(View.VISIBLE, info.findViewById(ORDER).getVisibility());

		// This outlet also goes through the asynchronous lookup, but it takes no bookings, so its
		// intent carries no OrderBean.
		Intent other = openDetails(map, 39.9080, 116.4180, true);
		assertNull(other.getSerializableExtra("poi_orderbean"));
		info = Robolectric.buildActivity(PoiInfoPhoneActivity.class, other).setup().get();
		assertEquals("东单支行", text(info, NAME));
		assertEquals(View.GONE, info.findViewById(ORDER).getVisibility());
		assertEquals(View.GONE, info.findViewById(WAIT_ROW).getVisibility());
	}

	@Test
	public void loggedInOpensTheDetailsWithoutLookUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		BCSydedexActivity map = Robolectric
				.buildActivity(BCSydedexActivity.class, new Intent().putExtra("isLogin", true)).setup().get();
		fix(LAT, LON);
		// With isLogin set, the detail button starts the details activity at once, so openDetails
		// must not wait; the intent has to exist right after the click.
		Intent i = openDetails(map, 39.9130, 116.3765, false);
		assertEquals("西单支行", i.getStringArrayListExtra("message").get(0));
		assertNull(i.getSerializableExtra("poi_orderbean"));
	}

	@Test
	public void phoneIconConfirmsThenCallsThatNumber() {
		PoiInfoPhoneActivity info = details(null);
		ViewGroup phones = info.findViewById(PHONES);
		// The phone string in details() holds two numbers separated by "/". Each number gets its
		// own row, in order, so child 1 is the second number.
		phones.getChildAt(1).findViewById(PHONE_ICON).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("电话号码：010-66012222", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks already due on the main looper, so the dialog's click handler has started
		// the call by the time of the next line.
		idle(0);
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-66012222", call.getDataString());
	}

	@Test
	public void orderButtonHandsTheOutletToTheHostOrFails() {
		OrderBean bean = new OrderBean();
		bean.orderOrgCode = "10003";
		bean.jsonData = "{\"orderOrgCode\":\"10003\",\"orderOrgName\":\"西单支行\"}";
		bean.orderPersonNumber = 3;
		details(bean).findViewById(ORDER).performClick();
		assertEquals("网点预约排队：10003", ShadowToast.getTextOfLatestToast());

		// A bean without booking JSON takes the failure path instead of reaching the queue screen.
		bean.jsonData = null;
		details(bean).findViewById(ORDER).performClick();
		assertEquals("网点预约失败。", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the marker at (lat, lon), then the popup's detail button; returns the details intent. */
	private static Intent openDetails(BCSydedexActivity activity, double lat, double lon, boolean lookUp)
			throws Exception {
		MapView map = MainUiSingleViewUtil.newInstance(activity).mMapView;
		// The marker cannot be hit until the overlays exist, and they arrive only as the looper is
		// pumped.
		waitFor(() -> map.getOverlays().size() == 2);
		// This is the same millionths-of-a-degree rounding that GeoPoint uses. For example,
		// 39.9130 becomes 39913000.
		Point p = map.getProjection().toPixels(new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6)),
				null);
		// PoiOverlay puts the marker's bottom centre on the point and Rect.contains excludes the
		// bottom edge, so the tap goes 5 px up to land inside the marker. Down and up at the same
		// spot count as a tap.
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 5);
		touch(map, MotionEvent.ACTION_UP, p.x, p.y - 5);
		// Lets the popup that the tap added be laid out before anything is searched.
		idle(100);
		// PoiOverlay adds the popup with addView, so it is the map's last child.
		ImageButton detail = find(map.getChildAt(map.getChildCount() - 1));
		detail.performClick();
		if (lookUp) {
			// The lookup finishes off the main thread, so the started activity shows up only after
			// several looper rounds.
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		}
		// The intent is taken off the queue, so a later call sees only activities started after
		// this one.
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(PoiInfoPhoneActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	private static PoiInfoPhoneActivity details(OrderBean bean) {
		Intent i = new Intent().putStringArrayListExtra("message",
				new ArrayList<String>(Arrays.asList("西单支行", "西城区西单北大街110号", "010-66011111/010-66012222", "1834")));
		i.putExtra("poi_orderbean", bean);
		return Robolectric.buildActivity(PoiInfoPhoneActivity.class, i).setup().get();
	}

	private static void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Searches depth-first in child order and returns the first ImageButton found, or null if
	 * there is none.
	 */
	private static ImageButton find(View v) {
		if (v instanceof ImageButton) {
			return (ImageButton) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageButton b = find(((ViewGroup) v).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
