/*
 * Runs a POI keyword search in the fixed area code "010", limited to a radius around the overlay's
 * current fix when one exists.
 */
package com.sydedex.bc.util;

import com.sydedex.bc.Constants;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.SydeDexException;
import com.sydedex.mapapi.map.MapActivity;
import com.sydedex.mapapi.map.MyLocationOverlay;
import com.sydedex.mapapi.poisearch.PoiPagedResult;
import com.sydedex.mapapi.poisearch.PoiSearch;
import com.sydedex.mapapi.poisearch.PoiSearch.Query;
import com.sydedex.mapapi.poisearch.PoiSearch.SearchBound;

public class SearchUtils {
	private MapActivity mMapActivity;

	private MyLocationOverlay mLocationOverlay;

	private static String AREACODE = "010";

	/**
	 * Static, so setSearchBounds on any instance changes the radius for every SearchUtils.
	 */
	private static int mSearchBounds= Constants.RANGE_DEFAULT;
	
	public SearchUtils(MapActivity mapActivity, MyLocationOverlay locationOverlay) {
		super();
		mMapActivity = mapActivity;
		mLocationOverlay = locationOverlay;
	}

	/**
	 * Limits the search to mSearchBounds metres around the current location only when a fix
	 * exists. Returns null on SydeDexException.
	 */
	public PoiPagedResult doSearchQuery(String key) {
		try {
			Query query = new Query(key, "", AREACODE);
			PoiSearch poiSearch = null;
			poiSearch = new PoiSearch(mMapActivity, query);
			GeoPoint point = mLocationOverlay.getMyLocation();
			if (point != null) {
				SearchBound bound = new SearchBound(point, mSearchBounds);
				poiSearch.setBound(bound);
			}
			// Without a fix no bound is set, and the search covers the whole area code.
			return poiSearch.searchPOI();
		} catch (SydeDexException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void setSearchBounds(int searchBounds){
	    mSearchBounds = searchBounds;
	}
}
