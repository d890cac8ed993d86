/*
 * Callback that receives the id of a triggered third-party event.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 第三方事件处理接口
 */
public interface ThirdEventListener {

    public void onCallBack(int eventId);
}
