/*
 * Integer point; the tests fill it with millionths of a degree.
 */
package com.sydedex.bc.bean;

public class MapPoint {

	public int x;

	public int y;
}
