/*
 * Pairs a payload with a needNotify flag, both set by the constructor.
 */
package com.sydedex.bc.bean;

/**
 * handler消息携带的对象
 */
public class MsgObject {

	public boolean needNotify;

	public Object obj;

	public MsgObject(boolean needNotify, Object obj) {
		this.needNotify = needNotify;
		this.obj = obj;
	}
}
