/*
 * Holds the province, city and area codes for an order look-up, all set by the constructor.
 */
package com.sydedex.bc.order;

/**
 * 预定查询的省市区code
 */
public class OrderParam {

	public String provinceCode;

	public String cityCode;

	public String areaCode;

	public OrderParam(String provinceCode, String cityCode, String areaCode) {
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		this.areaCode = areaCode;
	}
}
