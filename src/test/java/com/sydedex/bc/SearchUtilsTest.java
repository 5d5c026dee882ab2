package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.bc.util.MainUiSingleViewUtil;
import com.sydedex.bc.util.SearchUtils;
import com.sydedex.mapapi.map.MyLocationOverlay;

import org.junit.Test;

/** The map SDK's POI search around the fix. */
public class SearchUtilsTest extends ScreenTestBase {

	@Test
	public void doSearchQueryReturnsHitsAroundTheFix() {
		BCSydedexActivity activity = openMap().get();
		MyLocationOverlay overlay = new MyLocationOverlay(activity, MainUiSingleViewUtil.newInstance(activity).mMapView);
		SearchUtils search = new SearchUtils(activity, overlay);
		// no fix yet: no bound, every outlet whose name holds the key
		assertEquals(14, search.doSearchQuery("支行").getPage(1).size());
		overlay.enableMyLocation();
		fix(LAT, LON);
		assertEquals(8, search.doSearchQuery("支行").getPage(1).size());
		assertEquals("西单支行", search.doSearchQuery("西单").getPage(1).get(0).getTitle());
		// a dead server gives null
		System.setProperty("sydedex.server", "http://127.0.0.1:1");
		try {
			assertNull(search.doSearchQuery("支行"));
		} finally {
			System.setProperty("sydedex.server", server.url());
		}
	}
}
