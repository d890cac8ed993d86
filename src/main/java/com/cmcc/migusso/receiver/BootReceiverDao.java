/*
 * Contract for starting a service and returning the package name it runs in.
 */
package com.cmcc.migusso.receiver;

import android.content.Context;

public interface BootReceiverDao {

	/**
	 * 启动服务
	 * @return 启动的服务所在包名
	 */
	String startService(Context context);
}
