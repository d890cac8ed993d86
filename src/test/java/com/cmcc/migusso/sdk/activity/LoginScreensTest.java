/*
 * Drives the SDK's sign-in screens from a host Activity under Robolectric. Each test starts a flow
 * through AuthnHelper, takes the Intent the previous screen started and builds that Activity,
 * fills its CustomEditText fields and presses controls found by their shown text, then waits until
 * the request against host.server has finished. The tokenProcess field records every token and
 * result the screens hand to the host, and async makes it answer later through notifyLoginResult.
 * setUp and tearDown create and destroy the host, the helper and every screen built, and reset
 * MiguUI's shared settings so tests do not affect one another.
 */
package com.cmcc.migusso.sdk.activity;

import static com.cmcc.migusso.sdk.activity.Views.all;
import static com.cmcc.migusso.sdk.activity.Views.idle;
import static com.cmcc.migusso.sdk.activity.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.LoginFailedDialog;
import com.cmcc.migusso.sdk.dialog.UpgradeRemindDialog;
import com.cmcc.migusso.sdk.dialog.UpgradeSuccessDialog;
import com.cmcc.migusso.sdk.util.Utility;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CustomEditText;
import com.cmcc.migusso.service.SsoHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sign-in screens as a host opens them from its own Activity: each is filled and pressed as a
 * user would, and its request runs through the real service to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	/**
	 * Account that host.register creates in the tests that need one, and the values the forms are
	 * filled with.
	 */
	private static final String PHONE = "13800000001";
	private static final String PASSWORD = "abc12345";

	private SsoHost host;
	private Activity hostActivity;
	private AuthnHelper helper;
	/**
	 * Every ActivityController built, host first, so tearDown can destroy them all whatever a test
	 * opened.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** The host's TokenProcess: accepts every token, or answers later when async. */
	private final List<String> parsedTokens = new ArrayList<>();
	/**
	 * afterLogin results in the order they arrive; tests read entry 0 after a single sign-in.
	 */
	private final List<JSONObject> afterLogins = new ArrayList<>();
	/**
	 * When true, parseToken still records the token but returns null, leaving the screen waiting
	 * until the test calls notifyLoginResult.
	 */
	private boolean async;
	private final TokenProcess tokenProcess = new TokenProcess() {
		@Override
		public JSONObject parseToken(String token) {
			parsedTokens.add(token);
			if (async) {
				return null;
			}
			try {
				return new JSONObject().put("result", true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void afterLogin(JSONObject result) {
			afterLogins.add(result);
		}
	};

	@Before
	public void setUp() throws Exception {
		host = new SsoHost();
		// setup() takes the Activity through create, start and resume, so it can start the SDK's
		// screens as a running host would.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		screens.add(controller);
		hostActivity = controller.get();
		helper = host.helper(hostActivity);
		helper.setTokenProcess(tokenProcess);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) {
			screen.destroy();
		}
		// MiguUI.getInstance() keeps its settings across tests, so the protocol, theme colour and
		// logo are set back to 0 and callbacks are dropped before the next test.
		helper.unRegisterCallBacks();
		MiguUI.getInstance().setUserProtocol(0);
		MiguUI.getInstance().setThemeColor(0);
		MiguUI.getInstance().setLogo(0);
		host.destroy();
	}

	@Test
	public void passwordLoginHandsTheTokenToTheHost() {
		// Password sign-in needs an existing account; with mode 2 and no credentials, the helper
		// starts LoginActivity, which open() then checks.
		host.register(helper, PHONE, PASSWORD);
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		List<CustomEditText> fields = all(login.getWindow().getDecorView(), CustomEditText.class);
		TextView loginBtn = button(login, "登录");
		fields.get(0).setText(PHONE);
		// The login button stays disabled until both fields have text, and press would fail the
		// test on a disabled control.
		assertFalse("login needs both fields", loginBtn.isEnabled());
		fields.get(1).setText(PASSWORD);
		press(loginBtn);
		// The screen finishes only after the token reached parseToken, so the asserts below see
		// exactly one token and one result.
		waitFor(login::isFinishing);

		assertEquals(1, parsedTokens.size());
		assertFalse(parsedTokens.get(0).isEmpty());
		assertTrue(afterLogins.get(0).optBoolean("result"));
	}

	@Test
	public void wrongPasswordIsShownOnTheLoginScreen() {
		host.register(helper, PHONE, PASSWORD);
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		List<CustomEditText> fields = all(login.getWindow().getDecorView(), CustomEditText.class);
		fields.get(0).setText(PHONE);
		fields.get(1).setText("wrong-password");
		press(button(login, "登录"));
		// The cleared progress dialog marks the end of the request; the error text is then looked
		// for on the same, still open screen.
		waitFor(() -> login.dialog == null);

		assertNotNull(text(login, "用户名或密码错误"));
		assertFalse(login.isFinishing());
		// A rejected password must never reach the host's parseToken.
		assertTrue(parsedTokens.isEmpty());
	}

	@Test
	public void smsLoginGetsACodeAndLogsIn() {
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 3, null, null, null);
		SmsLoginActivity sms = open(hostActivity, SmsLoginActivity.class);
		// Pressed with the phone field empty, the screen shows its validation message instead of
		// sending a code.
		press(button(sms, "获取短信验证码"));
		assertNotNull("empty phone", text(sms, "请输入正确的手机号码"));

		signInBySms(sms);
		waitFor(sms::isFinishing);

		// The SMS screen hands RESULT_OK to its opener before finishing.
		assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
		assertEquals(1, parsedTokens.size());
		assertTrue(afterLogins.get(0).optBoolean("result"));
	}

	@Test
	public void aHostWithoutATokenProcessSeesTheLoginFail() {
		// Without a TokenProcess the token cannot be handed to the host, so the screen is expected
		// to show 登录失败 and stay open.
		helper.setTokenProcess(null);
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 3, null, null, null);
		SmsLoginActivity sms = open(hostActivity, SmsLoginActivity.class);
		signInBySms(sms);
		waitFor(() -> sms.dialog == null);
		assertNotNull(text(sms, "登录失败"));
		assertFalse(sms.isFinishing());
	}

	@Test
	public void aSecondCodeRequestRestartsTheCountdownInsteadOfAddingOne() throws Exception {
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 3, null, null, null);
		SmsLoginActivity sms = open(hostActivity, SmsLoginActivity.class);
		all(sms.getWindow().getDecorView(), CustomEditText.class).get(0).setText(PHONE);
		TextView getCode = button(sms, "获取短信验证码");
		press(getCode);
		idle();
		// The code is sent and the countdown's first tick waits on the main looper: the button is
		// still enabled, and the user taps it again.
		long end = System.currentTimeMillis() + 20000;
		// Polls in 10 ms steps, failing after 20 seconds, until the server has issued a code and
		// the main looper holds pending work; the second press is made only then.
		while (host.server.lastSmsCode(PHONE) == null || shadowOf(Looper.getMainLooper()).isIdle()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		press(getCode);
		// The label must read 59 right after the second press; after 1.5 s and idle() one more
		// tick has run, so a single countdown reads 58, and a second countdown started alongside
		// would also be changing the label.
		waitFor(() -> "请(59)秒后重试".equals(getCode.getText().toString()));
		Thread.sleep(1500);
		idle();
		assertEquals("请(58)秒后重试", getCode.getText().toString());
	}

	@Test
	public void aLaterEmptyHostResultEndsTheWait() {
		// From here parseToken returns null, so once the token is handed over the screen waits for
		// the host's later answer.
		async = true;
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 3, null, null, null);
		SmsLoginActivity sms = open(hostActivity, SmsLoginActivity.class);
		signInBySms(sms);
		waitFor(() -> parsedTokens.size() == 1);

		// The host answers later through notifyLoginResult, here with no result.
		helper.notifyLoginResult(null);
		// After idle() the null result is expected to have dismissed the progress dialog and shown
		// 登录出错 while the SMS screen stays open.
		idle();
		assertNull("progress dialog dismissed", sms.dialog);
		assertNotNull(text(sms, "登录出错"));
		assertFalse(sms.isFinishing());

		// The register screen, on top now, says so too.
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		press(text(login, "注册账号"));
		RegisterActivity register = open(login, RegisterActivity.class);
		helper.notifyLoginResult(null);
		idle();
		assertNotNull(text(register, "登录出错"));
	}

	@Test
	public void registerFromTheLoginScreenRegistersAndLogsIn() {
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		press(text(login, "注册账号"));
		RegisterActivity register = open(login, RegisterActivity.class);
		TextView ok = button(register, "立即注册并登录");
		press(ok);
		// The empty-phone message shows before any code is requested or any other field is read.
		assertNotNull("empty phone", text(register, "请输入正确的手机号码"));

		List<CustomEditText> fields = all(register.getWindow().getDecorView(), CustomEditText.class);
		fields.get(0).setText(PHONE);
		TextView getCode = button(register, "获取短信验证码");
		press(getCode);
		// The button disables once the code is sent and the countdown begins, so lastSmsCode has a
		// code to type by then.
		waitFor(() -> !getCode.isEnabled());
		fields.get(1).setText(host.server.lastSmsCode(PHONE));
		fields.get(2).setText(PASSWORD);
		fields.get(3).setText(PASSWORD);
		press(ok);
		waitFor(register::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertTrue(afterLogins.get(0).optBoolean("result"));
		// The login screen closes behind a finished registration.
		shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void userProtocolShowsTheHostsText() {
		// Any string resource serves; the protocol screen must show the text of the resource the
		// host set.
		helper.setUserProtocol(android.R.string.httpErrorBadUrl);
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		press(text(login, "注册账号"));
		RegisterActivity register = open(login, RegisterActivity.class);
		press(text(register, "《使用协议》"));
		UserProtocolActivity protocol = open(register, UserProtocolActivity.class);

		assertNotNull(text(protocol, hostActivity.getString(android.R.string.httpErrorBadUrl)));
	}

	@Test
	public void findPasswordResetsThePassword() {
		host.register(helper, PHONE, PASSWORD);
		// A one-element array lets the lambda store the reported value; null means the callback
		// never ran.
		final Boolean[] reported = new Boolean[1];
		helper.setFindPwdCallBack(success -> reported[0] = success);
		helper.resetPassword(SsoHost.APPID, SsoHost.APPKEY, null, null, null, null);
		FindPasswordActivity find = open(hostActivity, FindPasswordActivity.class);
		TextView ok = button(find, "确定");
		press(ok);
		assertNotNull("empty phone", text(find, "请输入正确的手机号码"));

		List<CustomEditText> fields = all(find.getWindow().getDecorView(), CustomEditText.class);
		fields.get(0).setText(PHONE);
		TextView getCode = button(find, "获取短信验证码");
		press(getCode);
		waitFor(() -> !getCode.isEnabled());
		fields.get(1).setText(host.server.lastSmsCode(PHONE));
		fields.get(2).setText("new12345");
		fields.get(3).setText("new12345");
		press(ok);
		waitFor(find::isFinishing);

		assertEquals(Boolean.TRUE, reported[0]);
		// Signing in with the new password through SsoHost.call must give resultCode 102000, the
		// same code the upgrade test expects.
		assertEquals(102000, SsoHost.call(l -> helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2,
				PHONE, "new12345", l)).optInt("resultCode"));
	}

	@Test
	public void upgradeDialogLeadsToTheUpgradeScreen() {
		// The user signed in on the SMS login screen: an account made so has no password yet.
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 3, null, null, null);
		SmsLoginActivity sms = open(hostActivity, SmsLoginActivity.class);
		signInBySms(sms);
		waitFor(sms::isFinishing);

		// showUpgradeDialog must show UpgradeRemindDialog; pressing 升级 closes it and starts
		// UpgradeUserActivity from the host Activity.
		helper.showUpgradeDialog(PHONE);
		Dialog remind = ShadowDialog.getLatestDialog();
		assertTrue(remind instanceof UpgradeRemindDialog);
		press(text(remind.getWindow().getDecorView(), "升级"));
		assertFalse(remind.isShowing());
		UpgradeUserActivity upgrade = open(hostActivity, UpgradeUserActivity.class);
		assertNotNull(text(upgrade, PHONE));

		List<CustomEditText> fields = all(upgrade.getWindow().getDecorView(), CustomEditText.class);
		TextView ok = button(upgrade, "确定");
		fields.get(0).setText(PASSWORD);
		// Confirm stays disabled until both password fields have text.
		assertFalse("needs both fields", ok.isEnabled());
		fields.get(1).setText(PASSWORD);
		press(ok);
		// Success shows UpgradeSuccessDialog and clears the progress dialog; the password set here
		// must then work for password sign-in.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeSuccessDialog);

		assertNull(upgrade.dialog);
		assertEquals(102000, SsoHost.call(l -> helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2,
				PHONE, PASSWORD, l)).optInt("resultCode"));
	}

	@Test
	public void oneClickLoginNeedsANetworkChannel() {
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		TextView oneClick = button(login, "一键登录（中国移动用户）");
		press(oneClick);
		// With no subscriber ID set, one-click sign-in has no channel and must fail with 自动登录失败
		// without handing any token to the host.
		waitFor(() -> login.dialog == null);
		assertNotNull("no channel", text(login, "自动登录失败"));
		assertTrue(parsedTokens.isEmpty());

		// A CMCC SIM: the service signs in over data SMS.
		shadowOf(host.app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		// The server is given the phone number to sign in, and the same button then signs in and
		// finishes the screen.
		host.server.setNetworkPhone(PHONE);
		press(oneClick);
		waitFor(login::isFinishing);
		assertEquals(1, parsedTokens.size());
		assertTrue(afterLogins.get(0).optBoolean("result"));
	}

	@Test
	public void thirdPartyButtonsAndVisitorLinkCallTheHost() {
		List<Integer> events = new ArrayList<>();
		// Events 1 to 3 each append their own number and the visitor callback appends 0, so the
		// list records the click order.
		for (int event = 1; event <= 3; event++) {
			helper.setThirdAuthn(event, events::add);
		}
		helper.setVisitorCallBack(() -> events.add(0));
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		// The icons sit under the "第三方登录" label, centre (lowest id), left, right.
		View third = (View) button(login, "第三方登录").getParent();
		for (ImageView icon : all(third, ImageView.class)) {
			// Each icon must be visible and carry an image before its click counts.
			assertTrue("icon shown", icon.isShown() && icon.getDrawable() != null);
			icon.performClick();
		}
		press(button(login, "先用用看"));

		// The three icons in view order, then the visitor link, give 1, 2, 3 and 0.
		assertEquals(Arrays.asList(1, 2, 3, 0), events);
	}

	@Test
	public void thirdPartyCallbackUrlGivesItsAuthCode() {
		// decodeUrl percent-decodes the query, so authCode=a%20b reads back as "a b".
		assertEquals("a b", Utility.decodeUrl("https://host.example/cb?state=1&authCode=a%20b").getString(Utility.URL_AUTH_CODE));
	}

	@Test
	public void loginFailedDialogClosesOrLeadsToFindPassword() {
		LoginFailedDialog cancelled = new LoginFailedDialog(hostActivity);
		cancelled.show();
		// Both buttons close the dialog; 是 also starts FindPasswordActivity, which open() checks.
		press(text(cancelled.getWindow().getDecorView(), "取消"));
		assertFalse(cancelled.isShowing());

		LoginFailedDialog accepted = new LoginFailedDialog(hostActivity);
		accepted.show();
		press(text(accepted.getWindow().getDecorView(), "是"));
		assertFalse(accepted.isShowing());
		open(hostActivity, FindPasswordActivity.class);
	}

	@Test
	public void hostThemeColourAndLogoShowForAnAppWithNoColourOfItsOwn() {
		// SsoHost.APPID belongs to no known app group.
		helper.setThemeColor(android.R.color.holo_green_dark);
		helper.setLogo(android.R.drawable.star_on);
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);

		int colour = hostActivity.getColor(android.R.color.holo_green_dark);
		TextView oneClick = button(login, "一键登录（中国移动用户）");
		// getCurrent() reads the drawable for the button's present state, whose fill must carry
		// the host colour, as must the 注册账号 link's text.
		assertEquals(colour, ((ShapeDrawable) oneClick.getBackground().getCurrent()).getPaint().getColor());
		assertEquals(colour, button(login, "注册账号").getCurrentTextColor());
		boolean logoShown = false;
		for (ImageView image : all(login.getWindow().getDecorView(), ImageView.class)) {
			// Any shown ImageView built from star_on counts as the logo; |= keeps the flag true
			// once one is found.
			logoShown |= image.isShown() && image.getDrawable() != null
					&& shadowOf(image.getDrawable()).getCreatedFromResId() == android.R.drawable.star_on;
		}
		assertTrue("logo shown", logoShown);
	}

	@Test
	public void pwdSafeLinkOnTheFindPasswordScreenCallsTheHost() {
		final boolean[] called = new boolean[1];
		helper.setPwdSafeCallBack(() -> called[0] = true);
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		press(button(login, "忘记密码？"));
		FindPasswordActivity find = open(login, FindPasswordActivity.class);
		// The link only calls the host's callback; the find-password screen must stay open.
		press(button(find, "密保找回？"));

		assertTrue(called[0]);
		assertFalse(find.isFinishing());
	}

	@Test
	public void hostClosesTheTopSdkScreenThenAll() {
		helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, null, null, null);
		LoginActivity login = open(hostActivity, LoginActivity.class);
		press(text(login, "注册账号"));
		RegisterActivity register = open(login, RegisterActivity.class);

		// finishTopMiguActivity closes only the newest SDK screen; finishAllMiguActivitys then
		// closes the rest but leaves the host's Activity open.
		helper.finishTopMiguActivity();
		assertTrue(register.isFinishing());
		assertFalse(login.isFinishing());
		helper.finishAllMiguActivitys();
		assertTrue(login.isFinishing());
		assertFalse("the host's own screen stays", hostActivity.isFinishing());
	}

	/** Gets a code on the SMS login screen and signs in with it. */
	private void signInBySms(SmsLoginActivity sms) {
		List<CustomEditText> fields = all(sms.getWindow().getDecorView(), CustomEditText.class);
		fields.get(0).setText(PHONE);
		TextView getCode = button(sms, "获取短信验证码");
		press(getCode);
		// The code is typed only after the button disables, because until then the server may not
		// have issued one for PHONE.
		waitFor(() -> !getCode.isEnabled());
		fields.get(1).setText(host.server.lastSmsCode(PHONE));
		press(button(sms, "登录"));
	}


	/** Opens the screen that {@code from} started last, as the system would. */
	private <T extends Activity> T open(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the most recent start from the queue, so each started
		// screen can be opened once; checking the class first makes a wrong screen fail here and
		// not later.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** The shown TextView (not an input field) with this text, or null. */
	private static TextView text(View root, String text) {
		for (TextView view : all(root, TextView.class)) {
			// EditTexts are skipped so typed input equal to a label is not taken for it, and
			// hidden views are skipped because a user cannot tap them.
			if (!(view instanceof EditText) && view.isShown() && text.equals(view.getText().toString())) {
				return view;
			}
		}
		return null;
	}

	private static TextView text(Activity activity, String text) {
		return text(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Presses a control as a user can: enabled and visible, that is a button's fill or a link's
	 * text not transparent.
	 */
	private static void press(TextView control) {
		assertTrue("enabled", control.isEnabled());
		// A CircleButton's colour is read from its ShapeDrawable fill and other controls' from
		// their text, so a transparent control fails the visibility check even when the view is
		// shown.
		int colour = control instanceof CircleButton
				? ((ShapeDrawable) control.getBackground().getCurrent()).getPaint().getColor()
				: control.getCurrentTextColor();
		assertTrue("visible", Color.alpha(colour) > 0);
		control.performClick();
	}

	private static TextView button(Activity activity, String label) {
		// Same search as text(), but fails the test with the label as message when no shown
		// control has it.
		TextView button = text(activity, label);
		assertNotNull(label, button);
		return button;
	}
}
