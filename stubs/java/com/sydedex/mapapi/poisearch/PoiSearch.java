// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.poisearch;

import android.content.Context;
import android.util.Xml;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.PoiItem;
import com.sydedex.mapapi.core.SydeDexException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A keyword search, within a bound when one is set, asked of the outlet server
 * ({sydedex.server}/outlets/search, its address read at each search).
 */
public class PoiSearch {

	/**
	 * The type and the city are not used: the outlet server searches by keyword and bound.
	 */
	public static class Query {
		final String mKey;

		public Query(String key, String type, String city) {
			mKey = key;
		}
	}

	/**
	 * A circle of the given radius in metres around a point.
	 */
	public static class SearchBound {
		final GeoPoint mCenter;
		final int mRange;

		public SearchBound(GeoPoint center, int range) {
			mCenter = center;
			mRange = range;
		}
	}

	private final Query mQuery;
	private SearchBound mBound;

	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setBound(SearchBound bound) {
		mBound = bound;
	}

	/**
	 * @throws SydeDexException when the server can't be asked or its answer can't be read
	 */
	public PoiPagedResult searchPOI() throws SydeDexException {
		try {
			StringBuilder url = new StringBuilder(System.getProperty("sydedex.server", "http://127.0.0.1:8090"))
					.append("/outlets/search?keyword=").append(URLEncoder.encode(mQuery.mKey, "UTF-8"));
			if (mBound != null) {
				url.append("&x=").append(mBound.mCenter.getLongitudeE6() / 1E6).append("&y=")
						.append(mBound.mCenter.getLatitudeE6() / 1E6).append("&range=").append(mBound.mRange);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new SydeDexException("search failed: HTTP " + conn.getResponseCode());
				}
				return new PoiPagedResult(parse(conn.getInputStream()));
			} finally {
				conn.disconnect();
			}
		} catch (IOException | XmlPullParserException | NumberFormatException e) {
			throw new SydeDexException("search failed: " + e);
		}
	}

	/**
	 * Reads &lt;pois&gt;&lt;poi&gt;&lt;name/&gt;&lt;address/&gt;&lt;tel/&gt;&lt;x/&gt;&lt;y/&gt;&lt;orgcode/&gt;&lt;codes/&gt;&lt;/poi&gt;...&lt;/pois&gt;.
	 */
	private static List<PoiItem> parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<PoiItem> items = new ArrayList<PoiItem>();
		Map<String, String> poi = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if ("poi".equals(parser.getName())) {
					poi = new HashMap<String, String>();
				} else if (poi != null) {
					poi.put(parser.getName(), parser.nextText());
				}
			} else if (event == XmlPullParser.END_TAG && "poi".equals(parser.getName())) {
				GeoPoint point = new GeoPoint((int) Math.round(Double.parseDouble(poi.get("y")) * 1E6),
						(int) Math.round(Double.parseDouble(poi.get("x")) * 1E6));
				PoiItem item = new PoiItem(poi.get("orgcode"), point, poi.get("name"), poi.get("address"));
				item.setTel(poi.get("tel"));
				item.setAdCode(poi.get("orgcode"));
				item.setXmlNode(poi.get("codes"));
				items.add(item);
				poi = null;
			}
		}
		return items;
	}
}
