/*
 * Callback taking no arguments and returning nothing.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 无参数的回调接口
 */
public interface ICallBack {

	public void callback();
}
