/*
 * Map zoom levels per search radius; a wider radius gets a smaller level, down to 10.
 */
package com.sydedex.bc;

public interface Zoom {

	static final int TWO = 14;
	static final int FIVE = 13;
	static final int TEN = 12;
	static final int TWENTY = 10;
	static final int DEFAULT_ZOOM = FIVE;
	
}
