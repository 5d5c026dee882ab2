/*
 * Search radius codes; ActivityUtils.getZoom maps each exact value to a Zoom level.
 */
package com.sydedex.bc;

public interface Range {

	static final int TWO_KM = 2100;
	static final int FIVE_KM = 5100;
	static final int TEN_KM = 10100;
	static final int TWENTY_KM = 20000;
	
}
