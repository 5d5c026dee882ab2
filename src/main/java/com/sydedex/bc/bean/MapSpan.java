/*
 * Integer width and height, used as a map span or a screen size.
 */
package com.sydedex.bc.bean;

public class MapSpan {

	public int cx;

	public int cy;
}
