/*
 * One route step shown as a BeanAdapter row; a null or empty consumeTime hides its time line.
 */
package com.sydedex.bc.bean;

import java.io.Serializable;

/**
 * 路线的一段：描述和耗时
 */
public class SegmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String description;

	public String consumeTime;

	public SegmentInfo(String description, String consumeTime) {
		this.description = description;
		this.consumeTime = consumeTime;
	}
}
