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
import com.cmcc.migusso.sdk.util.HttpUtil;
import com.cmcc.migusso.sdk.util.ServiceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.ServerSocket;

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
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		AuthnHelper helper = new AuthnHelper(host.app);
		host.pointAt(helper, "127.0.0.1:" + closedPort);
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l));
		assertEquals(102102, result.optInt("resultCode"));
	}

	@Test
	public void aRequestStartedFromTheListenerGetsItsOwnAnswer() {
		AuthnHelper helper = host.helper(host.app);
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY,
				first -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l)));
		assertEquals(102000, result.optInt("resultCode"));
	}

	@Test
	public void theNewestServiceOfAnyInstalledAppIsStartedAndBound() throws Exception {
		ComponentName own = new ComponentName(host.app.getPackageName(), ServiceUtils.NAME_SSOSERVICE);
		assertTrue(host.app.getPackageManager().getServiceInfo(own, 0).exported);
		ShadowPackageManager pm = shadowOf(host.app.getPackageManager());
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		pm.installPackage(other);
		ComponentName newer = new ComponentName(other.packageName, ServiceUtils.NAME_SSOSERVICE);
		ServiceInfo info = pm.addServiceIfNotPresent(newer);
		info.metaData = new Bundle();
		info.metaData.putString("service_version", "1.0.1-jar.arm");
		pm.addIntentFilterForService(newer, new IntentFilter(ServiceUtils.SSOSERVICE_ACTION));
		ServiceController<SsoService> service = Robolectric.buildService(SsoService.class).create();
		shadowOf(host.app).setComponentNameAndServiceForBindService(newer, service.get().onBind(new Intent()));
		shadowOf(host.app).declareComponentUnbindable(own);

		AuthnHelper helper = host.helper(host.app);
		assertEquals(newer, shadowOf(host.app).getNextStartedService().getComponent());
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l));
		assertEquals(102000, result.optInt("resultCode"));
		service.destroy();
	}

	@Test
	public void aHostWithoutTheServiceLearnsWhereToGetIt() {
		shadowOf(host.app.getPackageManager()).removeService(
				new ComponentName(host.app.getPackageName(), ServiceUtils.NAME_SSOSERVICE));
		host.server.addServicePackage("1.0.1-jar.arm", "v1");
		HttpUtil.APK_REQUEST_IP = "http://" + host.server.getHostPort() + "/client/queryVersion";
		AuthnHelper helper = new AuthnHelper(host.app);
		JSONObject result = SsoHost.call(l -> helper.getAccountList(SsoHost.APPID, SsoHost.APPKEY, l));
		assertEquals(102002, result.optInt("resultCode"));
		assertEquals("http://" + host.server.getHostPort() + "/apk/1.0.1-jar.arm.apk", result.optString("apkUrl"));
	}
}
