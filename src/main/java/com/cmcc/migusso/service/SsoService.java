/*
 * Bound service whose binder forwards each client Bundle and IPCCallback to a single
 * BusinessThread. onCreate creates and starts that thread with this service as its context, and
 * onDestroy stops it.
 */
package com.cmcc.migusso.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cmcc.migusso.service.core.BusinessThread;

/**
 * 单点登录服务：把客户端的请求交给BusinessThread处理
 */
public class SsoService extends Service {

	private BusinessThread mThread;

	private final ISsoService.Stub mBinder = new ISsoService.Stub() {
		@Override
		public void callback(Bundle bundle, IPCCallback callback) {
			// onCreate runs before any client can bind, so mThread is already set when this is
			// called.
			mThread.addPacket(bundle, callback);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mThread = new BusinessThread();
		mThread.start(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// cancelThread只清除运行标志，线程阻塞在take()中，需要interrupt
		mThread.cancelThread();
		mThread.interrupt();
		super.onDestroy();
	}
}
