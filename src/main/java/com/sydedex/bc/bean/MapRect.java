package com.sydedex.bc.bean;

/**
 * (x1, y1) 左下，(x2, y2) 右上
 */
public class MapRect {

	public int x1;

	public int y1;

	public int x2;

	public int y2;
}
