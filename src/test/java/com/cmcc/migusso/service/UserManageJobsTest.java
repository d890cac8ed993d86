package com.cmcc.migusso.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

/** The user-management jobs, from AuthnHelper through SsoService and BusinessThread to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserManageJobsTest {

	private static final String PHONE = "13800000001";
	private static final String PASSWORD = "first#Pass1";

	private SsoHost host;
	private AuthnHelper helper;

	@Before
	public void setUp() throws Exception {
		host = new SsoHost();
		// Command 33 gets no reply, so the helper that sends it stays bound, and getSmsCode on a
		// bound helper passes the service no callback. The jobs run on a second helper.
		host.helper(host.app);
		helper = new AuthnHelper(host.app);
	}

	@After
	public void tearDown() {
		host.destroy();
	}

	/**
	 * Runs one request on the helper. AuthnHelper clears its listener only after the listener has
	 * run, on the service's thread; the next request waits for that, or its listener is cleared.
	 */
	private JSONObject call(Consumer<TokenListener> request) {
		JSONObject result = SsoHost.call(request);
		for (int i = 0; i < 1000 && helper.mListener != null; i++) {
			LockSupport.parkNanos(2000000);
		}
		return result;
	}

	private int code(JSONObject result) {
		return result.optInt("resultCode");
	}

	/** Sends the SMS code of this message type and returns the code the phone receives. */
	private String smsCode(String phone, String busiType) {
		assertEquals(102000, code(call(l -> helper.getSmsCode(SsoHost.APPID, SsoHost.APPKEY, phone, busiType, l))));
		return host.server.lastSmsCode(phone);
	}

	private void register(String phone, String password) {
		String sms = smsCode(phone, "1");
		assertEquals(102000, code(call(l -> helper.registerUser(SsoHost.APPID, SsoHost.APPKEY, phone, password, sms, l))));
	}

	private JSONObject login(String phone, String password) {
		return call(l -> helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, phone, password, l));
	}

	private JSONObject userInfo(String username) {
		return call(l -> helper.queryUserInfo(SsoHost.APPID, SsoHost.APPKEY, username, l));
	}

	@Test
	public void getSmsCodeTextsACodeToThePhone() {
		assertNotNull(smsCode(PHONE, "1"));
	}

	@Test
	public void registeredUserLogsInWithThePassword() {
		register(PHONE, PASSWORD);
		JSONObject result = login(PHONE, PASSWORD);
		assertEquals(102000, code(result));
		assertEquals(PHONE, result.optString("username"));
	}

	@Test
	public void resetPasswordReplacesThePassword() {
		register(PHONE, PASSWORD);
		String sms = smsCode(PHONE, "2");
		assertEquals(102000, code(call(l -> helper.resetPassword(SsoHost.APPID, SsoHost.APPKEY, PHONE, "reset#Pass2", sms, l))));
		assertEquals(102000, code(login(PHONE, "reset#Pass2")));
	}

	@Test
	public void changePasswordReplacesThePassword() {
		register(PHONE, PASSWORD);
		assertEquals(102000, code(call(l -> helper.changePassword(SsoHost.APPID, SsoHost.APPKEY, PHONE, PASSWORD, "changed#Pass3", l))));
		assertEquals(102000, code(login(PHONE, "changed#Pass3")));
	}

	@Test
	public void upgradeUserGivesAnSmsAccountAPassword() {
		String sms = smsCode(PHONE, "3");
		assertEquals(102000, code(call(l -> helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 3, PHONE, sms, l))));
		assertEquals(102000, code(call(l -> helper.upgradeUser(SsoHost.APPID, SsoHost.APPKEY, PHONE, "upgrade#Pass4", l))));
		assertEquals(102000, code(login(PHONE, "upgrade#Pass4")));
	}

	@Test
	public void queryUserInfoAnswersTheBoundPhone() {
		register(PHONE, PASSWORD);
		JSONObject info = userInfo(PHONE);
		assertEquals(102000, code(info));
		assertEquals(PHONE, info.optString("msisdn"));
		assertEquals("0", info.optString("implicit"));
	}

	@Test
	public void changeNickNameShowsInUserInfo() {
		register(PHONE, PASSWORD);
		assertEquals(102000, code(call(l -> helper.changeNickName(SsoHost.APPID, SsoHost.APPKEY, PHONE, "Nick Name_1", l))));
		assertEquals("Nick Name_1", userInfo(PHONE).optString("nickname"));
	}

	@Test
	public void verifyOldPhoneTakesTheCodeSentToIt() {
		register(PHONE, PASSWORD);
		String sms = smsCode(PHONE, "7");
		assertEquals(102000, code(call(l -> helper.verifyOldPhone(SsoHost.APPID, SsoHost.APPKEY, PHONE, sms, l))));
	}

	@Test
	public void bindNewPhoneShowsInUserInfo() {
		String newPhone = "13900000002";
		register(PHONE, PASSWORD);
		String sms = smsCode(newPhone, "6");
		assertEquals(102000, code(call(l -> helper.bindNewPhone(SsoHost.APPID, SsoHost.APPKEY, PHONE, newPhone, sms, l))));
		assertEquals(newPhone, userInfo(PHONE).optString("msisdn"));
	}

	@Test
	public void upLoadAvatarStoresTheFileAndShowsInUserInfo() throws Exception {
		register(PHONE, PASSWORD);
		File file = new File(host.app.getFilesDir(), "avatar.png");
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xfe, (byte) 0xff };
		Files.write(file.toPath(), image);
		JSONObject result = call(l -> helper.upLoadAvatar(SsoHost.APPID, SsoHost.APPKEY, PHONE, file.getPath(), l));
		assertEquals(102000, code(result));
		String url = result.optString("avatar");
		assertEquals(url, userInfo(PHONE).optString("avatar"));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(image, in.readAllBytes());
		}
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		String sms = smsCode(PHONE, "1");
		String wrong = sms.equals("000000") ? "111111" : "000000";
		assertEquals(103108, code(call(l -> helper.registerUser(SsoHost.APPID, SsoHost.APPKEY, PHONE, PASSWORD, wrong, l))));
	}

	@Test
	public void serviceRefusesAMalformedPhoneBeforeAskingTheServer() {
		// Eleven digits pass the server's own check; the service wants a leading 1.
		String phone = "23800000001";
		assertEquals(103106, code(call(l -> helper.getSmsCode(SsoHost.APPID, SsoHost.APPKEY, phone, "1", l))));
		assertNull(host.server.lastSmsCode(phone));
		assertEquals(103106, code(call(l -> helper.registerUser(SsoHost.APPID, SsoHost.APPKEY, phone, PASSWORD, "123456", l))));
		assertEquals(103106, code(call(l -> helper.resetPassword(SsoHost.APPID, SsoHost.APPKEY, phone, PASSWORD, "123456", l))));
	}

	@Test
	public void missingAvatarFileIsReported() {
		register(PHONE, PASSWORD);
		String path = new File(host.app.getFilesDir(), "none.png").getPath();
		assertEquals(102402, code(call(l -> helper.upLoadAvatar(SsoHost.APPID, SsoHost.APPKEY, PHONE, path, l))));
	}
}
