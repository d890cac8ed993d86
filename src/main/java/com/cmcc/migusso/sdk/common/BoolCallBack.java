/*
 * Callback interface carrying only a success flag.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 带成功标志的回调接口
 */
public interface BoolCallBack {

	public void callback(boolean success);
}
