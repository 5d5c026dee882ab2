// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

import android.app.Activity;

/**
 * The activity a MapView lives in.
 */
public class MapActivity extends Activity {

	/**
	 * The plain renderer of this stand-in has one look only, so the mode changes nothing.
	 */
	public void setMapMode(int mode) {
	}
}
