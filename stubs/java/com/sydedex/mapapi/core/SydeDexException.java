// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.core;

/**
 * A map SDK call that failed: bad coordinates, a missing route point or a failed search.
 */
public class SydeDexException extends Exception {

	private static final long serialVersionUID = 1L;

	public SydeDexException(String message) {
		super(message);
	}
}
