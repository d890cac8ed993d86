/*
 * Drives SsoService's binder directly, as a client on another SDK version would, and checks the
 * dialogs BusinessThread shows and the Bundle replies it sends back. setUp builds a new SsoHost
 * for each test, which starts the server, registers the app and binds the service, and tearDown
 * destroys it. send fills a request Bundle and puts every reply on the replies queue. reply and
 * dialog block in waitFor until a reply arrives or a ControlDialog is showing. Tests then click
 * buttons by their label and fill EditText fields by position before reading the reply.
 */
package com.cmcc.migusso.service;

import static com.cmcc.migusso.sdk.activity.Views.all;
import static com.cmcc.migusso.sdk.activity.Views.idle;
import static com.cmcc.migusso.sdk.activity.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.views.ControlDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A client of another SDK version calls the service's binder and leaves the UI to the service (no
 * isdefault=false): BusinessThread's own dialogs sign the user in and answer the client's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDialogsTest {

	/**
	 * The sdkVersion most tests send. compatCheckGoesOnOnlyForAListedSdkVersion also puts it on
	 * the server's version list.
	 */
	private static final String SDK = "UnionSDK-21AndriodV1.0.0.3_SDK";

	private SsoHost host;
	private AuthnHelper helper;
	/**
	 * Filled by the IPCCallback in send and emptied by reply in arrival order. JUnit makes a new
	 * test instance per test, so replies never carry over between tests.
	 */
	private final LinkedBlockingQueue<Bundle> replies = new LinkedBlockingQueue<>();

	@Before
	public void setUp() throws Exception {
		host = new SsoHost();
		// host.helper points the service at the server through one helper and returns a second
		// one, which signIn uses to store accounts.
		helper = host.helper(host.app);
	}

	@After
	public void tearDown() {
		host.destroy();
	}

	/** Sends commandid (app check 2 or compat check 34) and the next ones as the client would. */
	private void send(String sdkVersion, int... commands) throws Exception {
		Bundle bundle = new Bundle();
		// commands[0] and commands[1] are read unconditionally, so send needs at least two
		// commands. For example, send(SDK, 34, 2, 7) sets commandid 34, nextcommandid 2 and
		// thirdcommandid 7, and a call with two commands sends thirdcommandid 0.
		bundle.putInt("commandid", commands[0]);
		bundle.putInt("nextcommandid", commands[1]);
		bundle.putInt("thirdcommandid", commands.length > 2 ? commands[2] : 0);
		bundle.putString("appid", SsoHost.APPID);
		bundle.putString("appkey", SsoHost.APPKEY);
		bundle.putString("packagename", host.app.getPackageName());
		bundle.putString("sdkVersion", sdkVersion);
		bundle.putString("logintype", "gba,wap,datasms,mannal");
		bundle.putString("issipapp", "1");
		// The Bundle goes straight to the binder, not through AuthnHelper, so it carries no
		// isdefault key and no helper's busy check applies.
		host.binder().callback(bundle, new IPCCallback.Stub() {
			@Override
			public void callback(Bundle reply) {
				replies.add(reply);
			}
		});
	}

	private Bundle reply() {
		// poll returns the oldest reply. A second reply stays queued for the next call.
		waitFor(() -> !replies.isEmpty());
		return replies.poll();
	}

	/** The content of the service's dialog now showing. */
	private static View dialog() {
		// The latest dialog is re-read on every poll until it is a ControlDialog that is showing.
		// Its content view is then the root in which buttons and fields are looked up.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ControlDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
	}

	private static void click(View root, String text) {
		// The first Button whose label equals text exactly is clicked. If none matches, the test
		// fails with the label in the message.
		for (Button button : all(root, Button.class)) {
			if (text.equals(button.getText().toString())) {
				button.performClick();
				idle();
				return;
			}
		}
		fail("no button " + text);
	}

	private static EditText field(View root, int index) {
		// Tests use index 0 for the phone number and index 1 for the password or SMS code.
		return all(root, EditText.class).get(index);
	}

	/** Stores the account in the service as a sign-in through the host's AuthnHelper does. */
	private void signIn(String phone, String password) {
		// The server must know the account before the password login (type 2, command 5 in
		// AuthnHelper) can store it in the service.
		host.server.addAccount(phone, password);
		SsoHost.call(l -> helper.getAccessTokenByCondition(SsoHost.APPID, SsoHost.APPKEY, 2, phone, password, l));
	}

	/**
	 * commandid is the command the reply reports. The tests expect 5 after the login dialog, 4
	 * after the chooser and 6 after the SMS dialog.
	 */
	private static void assertToken(int commandid, String username, Bundle reply) {
		assertEquals(102000, reply.getInt("resultCode"));
		assertEquals(commandid, reply.getInt("commandid"));
		assertEquals(username, reply.getString("username"));
		assertFalse(reply.getString("token").isEmpty());
	}

	@Test
	public void signInDialogWithoutAStoredAccount() throws Exception {
		// The account exists only on the server and none is stored in the service, so the service
		// shows the login dialog.
		host.server.addAccount("13800000021", "secret21");
		send(SDK, 2, 3);
		View login = dialog();
		// OK with an empty username sets the error on field 0, keeps the dialog showing and sends
		// no reply.
		click(login, ResString.str_action_ok);
		assertEquals(ResString.str_username_empty, field(login, 0).getError().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(replies.isEmpty());
		field(login, 0).setText("13800000021");
		field(login, 1).setText("secret21");
		click(login, ResString.str_action_ok);
		assertToken(5, "13800000021", reply());
	}

	@Test
	public void accountChooserSignsInTheChosenAccount() throws Exception {
		signIn("13800000022", "secret22");
		signIn("13800000023", "secret23");
		// With two stored accounts, each account number appears as a button label in the chooser.
		send(SDK, 2, 3);
		View chooser = dialog();
		click(chooser, "13800000023");
		click(chooser, ResString.str_action_ok);
		assertToken(4, "13800000023", reply());
	}

	@Test
	public void otherWaysThenForgetPasswordLeadToTheSmsDialog() throws Exception {
		signIn("13800000024", "secret24");
		send(SDK, 2, 3);
		// This starts from the dialog shown for a stored account and moves through two more
		// dialogs before the SMS one.
		click(dialog(), ResString.str_select_login_type);
		click(dialog(), ResString.str_login_forget_pwd);
		View sms = dialog();
		field(sms, 0).setText("13800000025");
		click(sms, ResString.str_action_get_tempsms_pwd);
		// The code only exists once the server has recorded the SMS, so the test waits for it
		// before filling field 1.
		waitFor(() -> host.server.lastSmsCode("13800000025") != null);
		field(sms, 1).setText(host.server.lastSmsCode("13800000025"));
		click(sms, ResString.str_action_ok);
		assertToken(6, "13800000025", reply());
	}

	@Test
	public void simDialogSignsInTheChosenCard() throws Exception {
		// Subscriptions 1 and 2 sit in slots 0 and 1.
		host.twoSims();
		host.server.setNetworkPhone("13900000021");
		send(SDK, 2, 3);
		View sims = dialog();
		// The second ImageView picks the second card.
		all(sims, ImageView.class).get(1).performClick();
		click(sims, ResString.str_action_ok);
		Bundle reply = reply();
		assertEquals(102000, reply.getInt("resultCode"));
		assertEquals("13900000021", reply.getString("username"));
		// The data SMS went only through subscription 2's SmsManager, which matches the chosen
		// card.
		assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentDataMessageParams());
		assertNotNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentDataMessageParams());
	}

	@Test
	public void compatCheckGoesOnOnlyForAListedSdkVersion() throws Exception {
		// The version list is comma-separated: "UnionSDK-other" and SDK.
		host.server.addServicePackage("1.0.0-jar.arm", "UnionSDK-other," + SDK);
		// The service keeps the first list it gets for good: the listed version first.
		send(SDK, 34, 2, 7);
		Bundle listed = reply();
		assertEquals(102000, listed.getInt("resultCode"));
		// With thirdcommandid 7, the reply reports commandid 7, so the chain went past 34 and 2.
		assertEquals(7, listed.getInt("commandid"));
		send("UnionSDK-21AndriodV0.9_SDK", 34, 2, 7);
		// A version missing from the list gets 102224 instead.
		assertEquals(102224, reply().getInt("resultCode"));
	}

	@Test
	public void compatCheckAnswersAnEmptyVersionReply() throws Exception {
		// bare() answers every request 200 with no body.
		HttpServer empty = SsoHost.bare();
		// Command 33 from a new helper repoints the service at the empty server.
		host.pointAt(new AuthnHelper(host.app), "127.0.0.1:" + empty.getAddress().getPort());
		send(SDK, 34, 2, 7);
		assertEquals(102220, reply().getInt("resultCode"));
		empty.stop(0);
	}
}
