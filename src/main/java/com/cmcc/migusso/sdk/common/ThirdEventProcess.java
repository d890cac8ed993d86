/*
 * Holds the listener passed in for a third-party event and hands it back through its getter.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 第三方登录事件: 事件id与其监听
 */
public class ThirdEventProcess {

	private ThirdEventListener thirdListener;

	public ThirdEventProcess(int eventId, ThirdEventListener thirdListener) {
		this.thirdListener = thirdListener;
	}

	public ThirdEventListener getThirdListener() {
		return thirdListener;
	}
}
