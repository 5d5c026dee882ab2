/*
 * One outlet held as text, filled by ParserUtility.getPoiList and converted by
 * MyUtils.getPoiItems.
 */
package com.sydedex.bc.bean;

/**
 * 服务器返回的一个网点
 */
public class SearchPoi {

	public String name;

	public String address;

	/** 电话，多个以/分隔 */
	public String tel;

	/** 经度 */
	public String x;

	/** 纬度 */
	public String y;

	public String orgcode;

	/** 省,市,区,地图城市code */
	public String codes;
}
