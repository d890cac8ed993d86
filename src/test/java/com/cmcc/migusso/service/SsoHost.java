package com.cmcc.migusso.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stub.SignInServer;

/**
 * The host's part, as a host app's process would do it: the SsoService is created by Robolectric and
 * its binder answers the bind that AuthnHelper makes; command 33 points the service at a server.
 * The host app is signed and registered with the stand-in server as APPID / APPKEY.
 */
public class SsoHost {

	public static final String APPID = "10001";
	public static final String APPKEY = "host-app-key";
	public static final byte[] CERT = "host app signing certificate".getBytes();

	public final Application app = RuntimeEnvironment.getApplication();
	public final SignInServer server;
	private final ServiceController<SsoService> service = Robolectric.buildService(SsoService.class).create();

	public SsoHost() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(CERT) };
		server = new SignInServer();
		server.start();
		server.registerApp(APPID, APPKEY, app.getPackageName(), CERT, "src-10001", "1");
		// As on a device, unbinding does not report a lost connection.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app.getPackageName(), SsoService.class.getName()),
				service.get().onBind(new Intent()));
	}

	/** The service's binder, as a client of any SDK version gets it. */
	public ISsoService binder() {
		return ISsoService.Stub.asInterface(service.get().onBind(new Intent()));
	}

	/** Puts two SIMs in the phone. */
	public void twoSims() {
		TelephonyManager sim1 = Shadow.newInstanceOf(TelephonyManager.class);
		TelephonyManager sim2 = Shadow.newInstanceOf(TelephonyManager.class);
		shadowOf(sim1).setSubscriberId("460011234567890");
		shadowOf(sim2).setSubscriberId("460001234567891");
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setTelephonyManagerForSubscriptionId(1, sim1);
		shadowOf(tm).setTelephonyManagerForSubscriptionId(2, sim2);
		shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
				SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
				SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
	}

	/** Sends command 33 through AuthnHelper's pass-through: the service's own setting. */
	public void pointAt(AuthnHelper helper, String hostPort) {
		Bundle bundle = new Bundle();
		bundle.putInt("commandid", 33);
		bundle.putString("connectUrl", hostPort);
		bundle.putString("connectSmsPort", "1069000000");
		helper.startGetSmsCode(bundle);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs one request and waits for its TokenListener result, idling the main looper meanwhile. */
	public static JSONObject call(Consumer<TokenListener> request) {
		final JSONObject[] result = new JSONObject[1];
		final CountDownLatch done = new CountDownLatch(1);
		request.accept(json -> {
			result[0] = json;
			done.countDown();
		});
		try {
			for (int i = 0; i < 2000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	/** An AuthnHelper as the host makes it, pointed at the stand-in server. */
	public AuthnHelper helper(Context context) {
		// Command 33 gets no reply, so the helper that sends it stays bound and would give the next
		// getSmsCode no callback: the host gets a new one.
		pointAt(new AuthnHelper(context), server.getHostPort());
		return new AuthnHelper(context);
	}

	/** Makes an account with a password as the register job does: an SMS code, then the register request. */
	public void register(AuthnHelper helper, String phone, String password) {
		assertEquals(102000, call(l -> helper.getSmsCode(APPID, APPKEY, phone, "1", l)).optInt("resultCode"));
		assertEquals(102000, call(l -> helper.registerUser(APPID, APPKEY, phone, password, server.lastSmsCode(phone), l))
				.optInt("resultCode"));
	}

	/** A server on 127.0.0.1 that answers every request 200 with no body and these headers: name, value, ... */
	public static HttpServer bare(String... headers) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			for (int i = 0; i < headers.length; i += 2) {
				ex.getResponseHeaders().set(headers[i], headers[i + 1]);
			}
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		return server;
	}

	public void destroy() {
		service.destroy();
		server.stop();
	}
}
