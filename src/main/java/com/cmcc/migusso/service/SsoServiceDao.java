/*
 * Worker contract: start with a Context, add Bundle requests with callbacks, then cancel.
 */
package com.cmcc.migusso.service;

import android.content.Context;
import android.os.Bundle;

public interface SsoServiceDao {

	void start(Context context);

	void addPacket(Bundle values, IPCCallback callback);

	void cancelThread();
}
