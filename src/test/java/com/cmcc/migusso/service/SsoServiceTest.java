package com.cmcc.migusso.service;

import static org.junit.Assert.assertEquals;

import com.cmcc.migusso.sdk.auth.AuthnHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
