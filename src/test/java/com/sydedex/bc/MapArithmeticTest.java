/*
 * Pins the numeric rules of the zoom, bounds, text-to-number and route-time helpers with fixed
 * inputs, so a change in any formula shows up as a wrong number.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sydedex.bc.activity.ActivityUtils;
import com.sydedex.bc.bean.MapPoint;
import com.sydedex.bc.bean.MapRect;
import com.sydedex.bc.bean.MapSpan;
import com.sydedex.bc.util.MapUtil;
import com.sydedex.bc.util.Utility;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.route.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map arithmetic: the rules of Utility, MapUtil and ActivityUtils on known values. */
@RunWith(RobolectricTestRunner.class)
public class MapArithmeticTest {

	/**
	 * Builders for the plain holders that each helper takes.
	 */
	private static MapUtil.MAPSIZE size(int cx, int cy) {
		MapUtil.MAPSIZE s = new MapUtil.MAPSIZE();
		s.cx = cx;
		s.cy = cy;
		return s;
	}

	private static MapSpan span(int cx, int cy) {
		MapSpan s = new MapSpan();
		s.cx = cx;
		s.cy = cy;
		return s;
	}

	private static MapPoint point(int x, int y) {
		MapPoint p = new MapPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	@Test
	public void mapUtilZoomFitsTheSpanAndClamps() {
		MapUtil mu = new MapUtil();
		// the 5.1 km search: 102000 millionths of a degree on a 480x800 screen
		assertEquals(12, mu.getZoom(size(102000, 102000), size(480, 800)));
		// the height decides when it is the tighter one
		assertEquals(11, mu.getZoom(size(102000, 102000), size(480, 300)));
		// A span 90 degrees wide with no height zooms out to 2.
		assertEquals(2, mu.getZoom(size(90000000, 0), size(480, 800)));
		// An empty span gives the closest zoom, 17; a whole-world span on a 100 px screen gives
		// the farthest, 1.
		assertEquals(17, mu.getZoom(size(0, 0), size(480, 800)));
		assertEquals(1, mu.getZoom(size(360000000, 180000000), size(100, 100)));
	}

	@Test
	public void utilityZoomAndBounds() {
		// Utility.getZoom runs the other way: the same span gives 6, a shorter screen gives a
		// higher 7, an empty span gives 1 and the whole world gives 9.
		assertEquals(6, Utility.getZoom(span(102000, 102000), span(480, 800)));
		assertEquals(7, Utility.getZoom(span(102000, 102000), span(480, 300)));
		assertEquals(9, Utility.getZoom(span(360000000, 180000000), span(100, 100)));
		assertEquals(1, Utility.getZoom(span(0, 0), span(480, 800)));
		// Bounds take the smallest x and y as (x1, y1) and the largest as (x2, y2), matching
		// MapRect's lower-left and upper-right corners.
		MapRect r = Utility.getMapBounds(new MapPoint[] { point(116397428, 39909230), point(116310000, 39983000),
				point(116470000, 39858000) });
		assertEquals(116310000, r.x1);
		assertEquals(39858000, r.y1);
		assertEquals(116470000, r.x2);
		assertEquals(39983000, r.y2);
	}

	@Test
	public void numbersFromText() {
		// Millionths of a degree become text with six decimals.
		assertEquals("116.397128", Utility.intFormat(116397128));
		assertEquals("39.909230", Utility.intFormat(39909230));
		// 123456 gives null rather than a decimal text.
		assertNull(Utility.intFormat(123456));
		assertEquals(12, Utility.extractNumFromString("约12分钟"));
		// A decimal number before the unit gives 0, as does text with no digits.
		assertEquals(0, Utility.extractNumFromString("1.5公里"));
		assertEquals(0, Utility.extractNumFromString("无"));
	}

	@Test
	public void takeTimeSumsStepTimesOrEstimatesFromLength() throws Exception {
		// Same longitude, 89770 millionths of a degree apart in latitude.
		Route.FromAndTo ft = new Route.FromAndTo(new GeoPoint(39909230, 116397428), new GeoPoint(39999000, 116397428), 0);
		Route bus = Route.calculateRoute(RuntimeEnvironment.getApplication(), ft, 0, "010").get(0);
		Route car = Route.calculateRoute(RuntimeEnvironment.getApplication(), ft, 10, "010").get(0);
		// about 9982 m: the bus step says 约42分钟, the car step nothing, so 9982 / 6 / 60
		assertEquals(Utility.extractNumFromString(bus.getStep(0).getConsumeTime()), Utility.getTakeTimeFromRoute(bus));
		assertEquals(42, Utility.getTakeTimeFromRoute(bus));
		assertEquals(27, Utility.getTakeTimeFromRoute(car));
	}

	@Test
	public void activityZoomPerRange() {
		assertEquals(14, ActivityUtils.getZoom(Range.TWO_KM));
		assertEquals(13, ActivityUtils.getZoom(Range.FIVE_KM));
		assertEquals(12, ActivityUtils.getZoom(Range.TEN_KM));
		assertEquals(10, ActivityUtils.getZoom(Range.TWENTY_KM));
		// 3000 m gets the same zoom as the 5 km range.
		assertEquals(13, ActivityUtils.getZoom(3000));
	}
}
