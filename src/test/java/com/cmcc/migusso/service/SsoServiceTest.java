/*
 * Runs requests end to end: AuthnHelper binds SsoService in the same process, the Bundle crosses
 * the binder, and the result returns to a TokenListener through SsoHost.call. setUp builds a new
 * SsoHost per test and tearDown destroys it. Some tests install other packages on the shadow
 * package manager to see which service is picked or what happens with none. One test posts to its
 * own local HttpServer to check the bytes sent.
 */
package com.cmcc.migusso.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.util.HttpUtil;
import com.cmcc.migusso.sdk.util.ServiceUtils;
import com.cmcc.migusso.utils.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Client, binder, BusinessThread, the request and the callback are joined. */
@RunWith(RobolectricTestRunner.class)
public class SsoServiceTest {

	private SsoHost host;

	@Before
	public void setUp() throws Exception {
		host = new SsoHost();
	}

	@After
	public void tearDown() {
		host.destroy();
	}

	@Test
	public void appCheckAnswersWhenTheServerIsUnreachable() throws Exception {
		int closedPort;
		// The port is opened and closed again, so nothing in this test listens on it when the
		// service connects.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		AuthnHelper helper = new AuthnHelper(host.app);
		// Command 33 points the service at the closed port.
		host.pointAt(helper, "127.0.0.1:" + closedPort);
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l));
		// The signature check cannot reach the server, and the listener still gets 102102 rather
		// than no answer.
		assertEquals(102102, result.optInt("resultCode"));
	}

	@Test
	public void aRequestStartedFromTheListenerGetsItsOwnAnswer() {
		AuthnHelper helper = host.helper(host.app);
		// The inner getAccountList runs inside the first listener. callbackToApp clears isRunning
		// and mListener before calling that listener, so the inner request is not refused and its
		// answer goes to l.
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY,
				first -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l)));
		assertEquals(102000, result.optInt("resultCode"));
	}

	@Test
	public void aRequestWhileAnotherRunsIsRefusedAndTheFirstGetsItsAnswer() {
		AuthnHelper helper = host.helper(host.app);
		List<Integer> refused = new ArrayList<>();
		TokenListener refusal = json -> refused.add(json.optInt("resultCode"));
		// The first getAccountList sets isRunning. The three calls after it see that flag and
		// answer 102204 straight to refusal without replacing mListener, so l still gets the first
		// answer. They run before any looper idle, so refused lists them in call order.
		JSONObject result = SsoHost.call(l -> {
			helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l);
			helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, refusal);
			helper.getSmsCode(SsoHost.APPID, SsoHost.APPKEY, "13800000001", "1", refusal);
			helper.cleanSSO(refusal);
		});
		assertEquals(Arrays.asList(102204, 102204, 102204), refused);
		assertEquals(102000, result.optInt("resultCode"));
	}

	/** Installs another app whose SsoService declares this version. */
	private ComponentName installService(String packageName, String version) {
		// The package gets a service named NAME_SSOSERVICE with a service_version meta-data entry
		// and an intent filter for SSOSERVICE_ACTION, so lookups by that action find it.
		ShadowPackageManager pm = shadowOf(host.app.getPackageManager());
		PackageInfo other = new PackageInfo();
		other.packageName = packageName;
		pm.installPackage(other);
		ComponentName service = new ComponentName(packageName, ServiceUtils.NAME_SSOSERVICE);
		ServiceInfo info = pm.addServiceIfNotPresent(service);
		info.metaData = new Bundle();
		info.metaData.putString("service_version", version);
		pm.addIntentFilterForService(service, new IntentFilter(ServiceUtils.SSOSERVICE_ACTION));
		return service;
	}

	@Test
	public void theServicesOwnLookupRanksVersionsPartByPart() {
		installService("com.example.nine", "1.0.9-jar.arm");
		installService("com.example.ten", "1.0.10-jar.arm");
		// Parts are compared as numbers: "1.0.10" ranks above "1.0.9" because 10 > 9, although as
		// plain text "1.0.9" would sort after it.
		assertEquals("com.example.ten", new com.cmcc.migusso.utils.ServiceUtils().startService(host.app));
	}

	@Test
	public void aJsonPostKeepsChineseText() throws Exception {
		// A one-element array lets the handler lambda store the request body.
		byte[][] received = new byte[1][];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			received[0] = ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		// The JSON holds non-ASCII characters, so the exact bytes show the encoding used.
		HttpUtils.doRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/", "{\"nickname\":\"小明\"}");
		server.stop(0);
		// Decoding as UTF-8 gives back the sent text, so the body was sent in UTF-8.
		assertEquals("{\"nickname\":\"小明\"}", new String(received[0], StandardCharsets.UTF_8));
	}

	@Test
	public void theNewestServiceOfAnyInstalledAppIsStartedAndBound() throws Exception {
		ComponentName own = new ComponentName(host.app.getPackageName(), ServiceUtils.NAME_SSOSERVICE);
		// The host's own service must be exported.
		assertTrue(host.app.getPackageManager().getServiceInfo(own, 0).exported);
		ComponentName newer = installService("com.example.other", "1.0.1-jar.arm");
		// A separate service instance answers binds to the other package's component.
		ServiceController<SsoService> service = Robolectric.buildService(SsoService.class).create();
		shadowOf(host.app).setComponentNameAndServiceForBindService(newer, service.get().onBind(new Intent()));
		// The own component is made unbindable, so a successful request can only come through the
		// newer one.
		shadowOf(host.app).declareComponentUnbindable(own);

		AuthnHelper helper = host.helper(host.app);
		// Building the helper already sends command 33, and the first started service must be the
		// newer package's.
		assertEquals(newer, shadowOf(host.app).getNextStartedService().getComponent());
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l));
		assertEquals(102000, result.optInt("resultCode"));
		service.destroy();
	}

	@Test
	public void aHostWithoutTheServiceLearnsWhereToGetIt() {
		// The host app has no SsoService of its own.
		shadowOf(host.app.getPackageManager()).removeService(
				new ComponentName(host.app.getPackageName(), ServiceUtils.NAME_SSOSERVICE));
		host.server.addServicePackage("1.0.1-jar.arm", "v1");
		// The version query goes to this server.
		HttpUtil.APK_REQUEST_IP = "http://" + host.server.getHostPort() + "/client/queryVersion";
		AuthnHelper helper = new AuthnHelper(host.app);
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l));
		assertEquals(102002, result.optInt("resultCode"));
		// The URL is built from the server address and the package name plus ".apk":
		// "1.0.1-jar.arm" gives ".../apk/1.0.1-jar.arm.apk".
		assertEquals("http://" + host.server.getHostPort() + "/apk/1.0.1-jar.arm.apk", result.optString("apkUrl"));
	}
}
