/*
 * Reads outlets from a pull-parser stream: each poi start tag begins a SearchPoi, its known child
 * tags fill fields from their text, and the poi end tag adds it to the list.
 */
package com.sydedex.bc.api;

import android.util.Xml;

import com.sydedex.bc.bean.SearchPoi;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 网点xml解析
 */
public class ParserUtility {

	/**
	 * 解析 &lt;pois&gt;&lt;poi&gt;...&lt;/poi&gt;&lt;/pois&gt;，格式错误时抛出异常
	 */
	public static ArrayList<SearchPoi> getPoiList(InputStream in) throws XmlPullParserException, IOException {
		ArrayList<SearchPoi> list = new ArrayList<SearchPoi>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		// Null outside a poi, so child tags that appear outside any poi are ignored.
		SearchPoi poi = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("poi".equals(tag)) {
					poi = new SearchPoi();
				} else if (poi != null) {
					if ("name".equals(tag)) {
						// nextText leaves the parser on the child's end tag, so next() below moves
						// past it.
						poi.name = parser.nextText();
					} else if ("address".equals(tag)) {
						poi.address = parser.nextText();
					} else if ("tel".equals(tag)) {
						poi.tel = parser.nextText();
					} else if ("x".equals(tag)) {
						poi.x = parser.nextText();
					} else if ("y".equals(tag)) {
						poi.y = parser.nextText();
					} else if ("orgcode".equals(tag)) {
						poi.orgcode = parser.nextText();
					} else if ("codes".equals(tag)) {
						poi.codes = parser.nextText();
					}
				}
			} else if (eventType == XmlPullParser.END_TAG && "poi".equals(parser.getName())) {
				// Fields without a matching tag stay null; unknown tags are skipped.
				list.add(poi);
				poi = null;
			}
			eventType = parser.next();
		}
		return list;
	}
}
