/*
 * Calls each AuthnHelper sign-in and token method end to end through SsoHost and its server. setUp
 * registers a second app, SIP_APPID, for the same package and makes the helper on the application.
 * Tests make accounts with host.register, sign in with byPassword or an SMS code from
 * smsLoginCode, then run the method under test through SsoHost.call and compare resultCode and
 * fields. What the SDK reads from the device (active network, operator, subscriber id, SIM count)
 * is set through Robolectric shadows before the call. btid and usernames pull out the parts of
 * answers that tests compare.
 */
package com.cmcc.migusso.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.cmcc.migusso.sdk.auth.AuthnHelper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The sign-in and token jobs as a host calls them: AuthnHelper, the bound SsoService and the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	private static final String APPID = SsoHost.APPID;
	private static final String APPKEY = SsoHost.APPKEY;
	/** A second app of the same host package, registered as a SIP app (it gets app passwords). */
	private static final String SIP_APPID = "10002";
	private static final String SIP_APPKEY = "sip-app-key";

	private SsoHost host;
	private AuthnHelper helper;

	@Before
	public void setUp() throws Exception {
		host = new SsoHost();
		// Registered with the host app's own package name and SsoHost.CERT, so its app check
		// passes the same way as APPID's.
		host.server.registerApp(SIP_APPID, SIP_APPKEY, host.app.getPackageName(), SsoHost.CERT, "src-10002", "2");
		helper = host.helper(host.app);
	}

	@After
	public void tearDown() {
		host.destroy();
	}


	/** Sends an SMS-login code to the phone and returns it as the phone reads it. */
	private String smsLoginCode(String phone) {
		// The answer is ignored; the code is read from the server the way the phone would receive
		// it.
		SsoHost.call(l -> helper.getSmsCode(APPID, APPKEY, phone, "3", l));
		return host.server.lastSmsCode(phone);
	}

	private JSONObject byPassword(String phone, String password) {
		return SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 2, phone, password, l));
	}

	private static String btid(JSONObject result) {
		// The part of the token before its first ':'; a token without ':' gives the whole string
		// and an absent one gives "". Tests compare it across calls to show the same stored key
		// under a new token.
		return result.optString("token").split(":")[0];
	}

	private static String usernames(JSONObject result) {
		// Assumes the answer has a userlist.
		JSONArray list = result.optJSONArray("userlist");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			names.append(list.optJSONObject(i).optString("username")).append(' ');
		}
		// The names are in list order, separated by spaces; an empty list gives "".
		return names.toString().trim();
	}

	@Test
	public void appCheckAcceptsTheRegisteredAppAndRefusesAWrongAppkey() {
		assertEquals(102000, SsoHost.call(l -> helper.getAccountList(APPID, APPKEY, l)).optInt("resultCode"));
		// The same appid with another key is refused with 102202.
		assertEquals(102202, SsoHost.call(l -> helper.getAccountList(APPID, "other-key", l)).optInt("resultCode"));
	}

	@Test
	public void passwordLoginGivesAToken() {
		host.register(helper, "13800000001", "secret1");
		JSONObject result = byPassword("13800000001", "secret1");
		assertEquals(102000, result.optInt("resultCode"));
		assertEquals("13800000001", result.optString("username"));
		assertFalse(result.optString("passid").isEmpty());
		assertFalse(btid(result).isEmpty());
		// No log message may contain the passid.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(result.optString("passid")));
		}
	}

	@Test
	public void smsCodeLoginGivesAToken() {
		String code = smsLoginCode("13800000002");
		JSONObject result = SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 3, "13800000002",
				code, l));
		assertEquals(102000, result.optInt("resultCode"));
		assertEquals("13800000002", result.optString("username"));
		assertFalse(btid(result).isEmpty());
	}

	@Test
	public void loginFailuresAnswerTheServersCode() {
		host.register(helper, "13800000003", "secret3");
		assertEquals(103105, byPassword("13800000003", "wrong").optInt("resultCode"));
		// Picks a code that cannot be the real one: if the sent code is "000000", "111111" is
		// used, and otherwise "000000".
		String wrong = "000000".equals(smsLoginCode("13800000003")) ? "111111" : "000000";
		assertEquals(103108, SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 3, "13800000003",
				wrong, l)).optInt("resultCode"));
		// "1380000" has seven digits and is answered with 103106.
		assertEquals(103106, SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 3, "1380000",
				"123456", l)).optInt("resultCode"));
	}

	@Test
	public void aLoginAnswerWithoutItsMacIsRefused() throws Exception {
		host.register(helper, "13800000009", "secret9");
		// SsoHost.bare answers every request with resultCode 103000 alone.
		HttpServer noMac = SsoHost.bare("resultCode", "103000");
		host.pointAt(new AuthnHelper(host.app), "127.0.0.1:" + noMac.getAddress().getPort());
		// With requests sent to noMac's port, the login answer has no MAC and is refused with
		// 103117.
		assertEquals(103117, byPassword("13800000009", "secret9").optInt("resultCode"));
		noMac.stop(0);
	}

	@Test
	public void selectedAccountGivesANewTokenOfTheStoredKey() {
		host.register(helper, "13800000004", "secret4");
		JSONObject login = byPassword("13800000004", "secret4");
		// Authntype 1 with a null password uses the stored sign-in: the key is the same as the
		// login's, but the token is new.
		JSONObject result = SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 1, "13800000004",
				null, l));
		assertEquals(102000, result.optInt("resultCode"));
		assertEquals(btid(login), btid(result));
		assertNotEquals(login.optString("token"), result.optString("token"));
	}

	@Test
	public void appPasswordByConditionForASipApp() {
		host.register(helper, "13800000005", "secret5");
		JSONObject byPassword = SsoHost.call(l -> helper.getAppPasswordByCondition(SIP_APPID, SIP_APPKEY, 2,
				"13800000005", "secret5", l));
		assertEquals(102000, byPassword.optInt("resultCode"));
		assertFalse(byPassword.optString("password").isEmpty());
		String code = smsLoginCode("13800000005");
		JSONObject bySms = SsoHost.call(l -> helper.getAppPasswordByCondition(SIP_APPID, SIP_APPKEY, 3,
				"13800000005", code, l));
		// By password and by SMS code, the SIP app gets the same app password.
		assertEquals(byPassword.optString("password"), bySms.optString("password"));
		// Authntype 1 is refused for app passwords with 102207.
		assertEquals(102207, SsoHost.call(l -> helper.getAppPasswordByCondition(SIP_APPID, SIP_APPKEY, 1,
				"13800000005", null, l)).optInt("resultCode"));
	}

	@Test
	public void accessTokenIsMadeLocallyAfterALogin() {
		host.register(helper, "13800000006", "secret6");
		JSONObject login = byPassword("13800000006", "secret6");
		// With a username and a null mode, the token comes from the stored sign-in, so both calls
		// keep the login's key while the two tokens differ.
		JSONObject first = SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, "13800000006", null, l));
		JSONObject second = SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, "13800000006", null, l));
		assertEquals(102000, second.optInt("resultCode"));
		assertEquals(btid(login), btid(first));
		assertEquals(btid(login), btid(second));
		assertNotEquals(first.optString("token"), second.optString("token"));
	}

	@Test
	public void appPasswordIsQueriedWithTheLocalToken() {
		host.register(helper, "13800000007", "secret7");
		JSONObject login = byPassword("13800000007", "secret7");
		JSONObject result = SsoHost.call(l -> helper.getAppPassword(SIP_APPID, SIP_APPKEY, "13800000007", null,
				l));
		assertEquals(102000, result.optInt("resultCode"));
		assertEquals(btid(login), btid(result));
		assertFalse(result.optString("password").isEmpty());
	}

	@Test
	public void accessTokenOverWap() {
		// A connected mobile network whose extra info is "cmwap", together with operator "46000",
		// is what this test sets up for the WAP path.
		NetworkInfo apn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(apn).setExtraInfo("cmwap");
		shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(apn);
		shadowOf(host.app.getSystemService(TelephonyManager.class)).setNetworkOperator("46000");
		// The server answers the network-side request with this phone.
		host.server.setNetworkPhone("13900000001");
		JSONObject result = SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, null, null, l));
		assertEquals(102000, result.optInt("resultCode"));
		assertEquals("13900000001", result.optString("username"));
	}

	@Test
	public void accessTokenOverDataSms() {
		// Only a subscriber id is set, and the token arrives through a data SMS whose destination,
		// port and length the test checks.
		shadowOf(host.app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		host.server.setNetworkPhone("13900000002");
		JSONObject result = SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, null, null, l));
		assertEquals(102000, result.optInt("resultCode"));
		assertEquals("13900000002", result.optString("username"));
		ShadowSmsManager.DataMessageParams sms = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		assertEquals("1069000000", sms.getDestinationAddress());
		assertEquals(2000, sms.getDestinationPort());
		assertEquals(53, sms.getData().length);
	}

	@Test
	public void accessTokenWithoutAChannel() {
		// With no network or SIM set up the call gets 102201, and asking for "wap" gets 102205.
		assertEquals(102201, SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, null, null, l))
				.optInt("resultCode"));
		assertEquals(102205, SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, null, "wap", l))
				.optInt("resultCode"));
	}

	@Test
	public void accountListAndChangeAccountAfterTwoLogins() {
		host.register(helper, "13800000008", "secret8");
		host.register(helper, "13800000009", "secret9");
		byPassword("13800000008", "secret8");
		byPassword("13800000009", "secret9");
		JSONObject list = SsoHost.call(l -> helper.getAccountList(APPID, APPKEY, l));
		// Names come in the order of login.
		assertEquals("13800000008 13800000009", usernames(list));
		JSONObject others = SsoHost.call(l -> helper.changeAccount("13800000008", l));
		assertEquals(102000, others.optInt("resultCode"));
		// changeAccount answers with every account except the one named.
		assertEquals("13800000009", usernames(others));
	}

	@Test
	public void cleanSsoDropsTheAccount() {
		host.register(helper, "13800000010", "secret10");
		byPassword("13800000010", "secret10");
		assertEquals(102000, SsoHost.call(l -> helper.cleanSSO(l)).optInt("resultCode"));
		assertEquals("", usernames(SsoHost.call(l -> helper.getAccountList(APPID, APPKEY, l))));
		// After cleanSSO the list is empty, and a login from the stored account is answered with
		// 102299.
		assertEquals(102299, SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 1, "13800000010",
				null, l)).optInt("resultCode"));
	}

	@Test
	public void cleanSsoOnAnotherHelperEndsTheLastSession() {
		host.register(helper, "13800000011", "secret11");
		byPassword("13800000011", "secret11");
		AuthnHelper other = new AuthnHelper(host.app);
		// other passes the app check with getAccountList before its cleanSSO.
		SsoHost.call(l -> other.getAccountList(APPID, APPKEY, l));
		assertEquals(102000, SsoHost.call(l -> other.cleanSSO(l)).optInt("resultCode"));
		// The first helper's stored session is gone too, so its token request gets 102201.
		assertEquals(102201, SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, "13800000011", null, l))
				.optInt("resultCode"));
	}

	@Test
	public void anotherSimThanAtStartClearsTheStoredSignIns() {
		host.register(helper, "13800000012", "secret12");
		byPassword("13800000012", "secret12");
		// The subscriber id changes after the login, and the next token request empties the
		// account list.
		shadowOf(host.app.getSystemService(TelephonyManager.class)).setSubscriberId("460031234567890");
		SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, null, null, l));
		assertEquals("", usernames(SsoHost.call(l -> helper.getAccountList(APPID, APPKEY, l))));
	}

	@Test
	public void aDualSimPhoneKeepsItsSignInsOnItsFirstTokenRequest() {
		host.twoSims();
		// The app starts on this phone: what it stores is what each token request compares.
		host.app.getSharedPreferences("config", 0).edit().remove("IMSI").commit();
		host.app.onCreate();
		host.register(helper, "13800000013", "secret13");
		byPassword("13800000013", "secret13");
		// Mode "mannal" is passed as shown; the list still holds the account afterwards.
		SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, null, "mannal", l));
		assertEquals("13800000013", usernames(SsoHost.call(l -> helper.getAccountList(APPID, APPKEY, l))));
	}

	@Test
	public void selectSimLoginOnADualSimPhone() {
		host.twoSims();
		host.server.setNetworkPhone("13900000003");
		JSONObject choose = SsoHost.call(l -> helper.getAccessToken(APPID, APPKEY, null, null, l));
		// On two SIMs the first answer is 102300 with a randomsso, which selectSimLogin takes back
		// together with SIM 2.
		assertEquals(102300, choose.optInt("resultCode"));
		JSONObject result = SsoHost.call(l -> helper.selectSimLogin(2, choose.optLong("randomsso"), l));
		assertEquals(102000, result.optInt("resultCode"));
		assertEquals("13900000003", result.optString("username"));
		// The data SMS goes out through subscription 2's SmsManager and is 33 bytes long.
		byte[] sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentDataMessageParams().getData();
		assertEquals(33, sms.length);
	}
}
