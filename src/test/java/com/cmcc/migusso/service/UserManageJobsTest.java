/*
 * Walks AuthnHelper's user-management calls against the server and checks each result code and
 * what a later call sees, such as a login with the new password or a queryUserInfo field. Each
 * test gets a new SsoHost and a helper pointed at its server, and SsoHost.call runs one request
 * and waits for its listener. SMS codes are read back from the server with lastSmsCode.
 * SsoHost.register does the getSmsCode and registerUser steps that most tests begin with.
 */
package com.cmcc.migusso.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cmcc.migusso.sdk.auth.AuthnHelper;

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
		helper = host.helper(host.app);
	}

	@After
	public void tearDown() {
		host.destroy();
	}

	/**
	 * optInt returns 0 when resultCode is missing, so a reply without it fails every comparison
	 * with 102000.
	 */
	private int code(JSONObject result) {
		return result.optInt("resultCode");
	}

	/** Sends the SMS code of this message type and returns the code the phone receives. */
	private String smsCode(String phone, String busiType) {
		// The send is asserted first, then the latest code the server recorded for this phone is
		// returned. Tests pass busiType "1", "2", "3", "6" or "7" depending on the job.
		assertEquals(102000, code(SsoHost.call(l -> helper.getSmsCode(SsoHost.APPID, SsoHost.APPKEY, phone, busiType, l))));
		return host.server.lastSmsCode(phone);
	}


	private JSONObject login(String phone, String password) {
		// Type 2 is the password login, command 5 in AuthnHelper.
		return SsoHost.call(l -> helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, phone, password, l));
	}

	private JSONObject userInfo(String username) {
		return SsoHost.call(l -> helper.queryUserInfo(SsoHost.APPID, SsoHost.APPKEY, username, l));
	}

	@Test
	public void getSmsCodeTextsACodeToThePhone() {
		assertNotNull(smsCode(PHONE, "1"));
	}

	@Test
	public void registeredUserLogsInWithThePassword() {
		host.register(helper, PHONE, PASSWORD);
		JSONObject result = login(PHONE, PASSWORD);
		assertEquals(102000, code(result));
		// The login reply names the account it signed in.
		assertEquals(PHONE, result.optString("username"));
	}

	@Test
	public void resetPasswordReplacesThePassword() {
		host.register(helper, PHONE, PASSWORD);
		// busiType "2" is the one used for a reset.
		String sms = smsCode(PHONE, "2");
		assertEquals(102000, code(SsoHost.call(l -> helper.resetPassword(SsoHost.APPID, SsoHost.APPKEY, PHONE, "reset#Pass2", sms, l))));
		// Only the new password is tried afterwards.
		assertEquals(102000, code(login(PHONE, "reset#Pass2")));
	}

	@Test
	public void changePasswordReplacesThePassword() {
		host.register(helper, PHONE, PASSWORD);
		// The current password is passed along with the new one.
		assertEquals(102000, code(SsoHost.call(l -> helper.changePassword(SsoHost.APPID, SsoHost.APPKEY, PHONE, PASSWORD, "changed#Pass3", l))));
		assertEquals(102000, code(login(PHONE, "changed#Pass3")));
	}

	@Test
	public void upgradeUserGivesAnSmsAccountAPassword() {
		// There is no register step: the account comes from the SMS login (type 3) with a busiType
		// "3" code.
		String sms = smsCode(PHONE, "3");
		assertEquals(102000, code(SsoHost.call(l -> helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 3, PHONE, sms, l))));
		assertEquals(102000, code(SsoHost.call(l -> helper.upgradeUser(SsoHost.APPID, SsoHost.APPKEY, PHONE, "upgrade#Pass4", l))));
		assertEquals(102000, code(login(PHONE, "upgrade#Pass4")));
	}

	@Test
	public void queryUserInfoAnswersTheBoundPhone() {
		host.register(helper, PHONE, PASSWORD);
		JSONObject info = userInfo(PHONE);
		assertEquals(102000, code(info));
		assertEquals(PHONE, info.optString("msisdn"));
		// The test expects implicit "0" for an account made by register.
		assertEquals("0", info.optString("implicit"));
	}

	@Test
	public void changeNickNameShowsInUserInfo() {
		host.register(helper, PHONE, PASSWORD);
		assertEquals(102000, code(SsoHost.call(l -> helper.changeNickName(SsoHost.APPID, SsoHost.APPKEY, PHONE, "Nick Name_1", l))));
		assertEquals("Nick Name_1", userInfo(PHONE).optString("nickname"));
	}

	@Test
	public void verifyOldPhoneTakesTheCodeSentToIt() {
		host.register(helper, PHONE, PASSWORD);
		String sms = smsCode(PHONE, "7");
		assertEquals(102000, code(SsoHost.call(l -> helper.verifyOldPhone(SsoHost.APPID, SsoHost.APPKEY, PHONE, sms, l))));
	}

	@Test
	public void bindNewPhoneShowsInUserInfo() {
		String newPhone = "13900000002";
		host.register(helper, PHONE, PASSWORD);
		// The code goes to the new number, with busiType "6", not to the old one.
		String sms = smsCode(newPhone, "6");
		assertEquals(102000, code(SsoHost.call(l -> helper.bindNewPhone(SsoHost.APPID, SsoHost.APPKEY, PHONE, newPhone, sms, l))));
		// The account is still looked up by the old PHONE, and its msisdn is now the new number.
		assertEquals(newPhone, userInfo(PHONE).optString("msisdn"));
	}

	@Test
	public void upLoadAvatarStoresTheFileAndShowsInUserInfo() throws Exception {
		host.register(helper, PHONE, PASSWORD);
		File file = new File(host.app.getFilesDir(), "avatar.png");
		// Bytes such as 0x89, 0, 0xfe and 0xff would be altered by any text conversion on the way,
		// so the comparison below checks that the file was uploaded unchanged.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xfe, (byte) 0xff };
		Files.write(file.toPath(), image);
		JSONObject result = SsoHost.call(l -> helper.upLoadAvatar(SsoHost.APPID, SsoHost.APPKEY, PHONE, file.getPath(), l));
		assertEquals(102000, code(result));
		String url = result.optString("avatar");
		// The URL in the upload reply must match the one userInfo reports and must serve the same
		// bytes.
		assertEquals(url, userInfo(PHONE).optString("avatar"));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(image, in.readAllBytes());
		}
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		String sms = smsCode(PHONE, "1");
		// This picks a code that differs from the real one. If the real code is "000000", "111111"
		// is used.
		String wrong = sms.equals("000000") ? "111111" : "000000";
		assertEquals(103108, code(SsoHost.call(l -> helper.registerUser(SsoHost.APPID, SsoHost.APPKEY, PHONE, PASSWORD, wrong, l))));
	}

	@Test
	public void serviceRefusesAMalformedPhoneBeforeAskingTheServer() {
		// Eleven digits pass the server's own check; the service wants a leading 1.
		String phone = "23800000001";
		assertEquals(103106, code(SsoHost.call(l -> helper.getSmsCode(SsoHost.APPID, SsoHost.APPKEY, phone, "1", l))));
		// No code was recorded for this number.
		assertNull(host.server.lastSmsCode(phone));
		// registerUser and resetPassword are refused the same way, even with a well-formed dummy
		// code.
		assertEquals(103106, code(SsoHost.call(l -> helper.registerUser(SsoHost.APPID, SsoHost.APPKEY, phone, PASSWORD, "123456", l))));
		assertEquals(103106, code(SsoHost.call(l -> helper.resetPassword(SsoHost.APPID, SsoHost.APPKEY, phone, PASSWORD, "123456", l))));
	}

	@Test
	public void missingAvatarFileIsReported() {
		host.register(helper, PHONE, PASSWORD);
		// The file is never created in filesDir.
		String path = new File(host.app.getFilesDir(), "none.png").getPath();
		// A missing file is answered with 102402.
		assertEquals(102402, code(SsoHost.call(l -> helper.upLoadAvatar(SsoHost.APPID, SsoHost.APPKEY, PHONE, path, l))));
	}
}
