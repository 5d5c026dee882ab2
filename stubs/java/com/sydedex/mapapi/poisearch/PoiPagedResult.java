// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.poisearch;

import com.sydedex.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a search found. The outlet server answers with every hit at once, so there is one
 * page.
 */
public class PoiPagedResult {

	private final List<PoiItem> mItems;

	PoiPagedResult(List<PoiItem> items) {
		mItems = items;
	}

	/**
	 * @param pageNumber from 1
	 */
	public List<PoiItem> getPage(int pageNumber) {
		return pageNumber == 1 ? mItems : new ArrayList<PoiItem>();
	}
}
