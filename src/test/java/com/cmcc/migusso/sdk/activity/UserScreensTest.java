/*
 * Drives the SDK's account screens under Robolectric as a user would. Each test makes an account
 * through host, opens UserManageActivity with openUserManage, and taps and types with click and
 * type. Robolectric's shadows record a started activity instead of launching it, so open takes the
 * next intent-for-result off the starting screen, builds the activity from it and keeps the pair
 * in started. returnTo later hands the finished screen's result back through that same intent.
 * Every built controller is kept in screens for tearDown, and most tests end by checking the
 * server's state with passwordLogin or a second openUserManage.
 */
package com.cmcc.migusso.sdk.activity;

import static com.cmcc.migusso.sdk.activity.Views.all;
import static com.cmcc.migusso.sdk.activity.Views.idle;
import static com.cmcc.migusso.sdk.activity.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.dialog.ChangeAvatarDialog;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CircleImageView;
import com.cmcc.migusso.sdk.view.StrokeCircleButton;
import com.cmcc.migusso.service.SsoHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The user centre as a host opens it: AuthnHelper.showUserInfo on the host's Activity, then each
 * screen it leads to, filled and pressed as a user would, with the requests going through the
 * SsoService to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

	private static final String APPID = SsoHost.APPID;
	private static final String APPKEY = SsoHost.APPKEY;

	private SsoHost host;
	private Activity hostActivity;
	private AuthnHelper helper;
	/**
	 * Every controller that start builds, in the order built, so tearDown can take each one down.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();
	/** Each open screen and the intent that started it for a result. */
	private final Map<Activity, Intent> started = new HashMap<>();

	/**
	 * Each test gets a new SsoHost and a plain Activity brought up to resumed, whose shadow
	 * records what showUserInfo starts.
	 */
	@Before
	public void setUp() throws Exception {
		host = new SsoHost();
		hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// The helper is made on hostActivity, which is why openUserManage reads the started intent
		// from that activity's shadow.
		helper = host.helper(hostActivity);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) {
			// pause, stop, destroy is the lifecycle order back down from the resumed state that
			// start's setup() reached.
			screen.pause().stop().destroy();
		}
		// Runs only after every screen is destroyed.
		host.destroy();
	}

	@Test
	public void changeNickNameShowsTheNewNicknameAndTheServerKeepsIt() {
		host.register(helper, "13800000001", "abc123");
		UserManageActivity user = openUserManage("13800000001");
		View nicknameRow = user.findViewById(R.id.nickname_rl);
		assertNotNull(text(user.findViewById(R.id.phonenum_rl), "13800000001"));
		// "未设置" (not set) is the nickname row's text before any nickname is saved.
		assertNotNull(text(nicknameRow, "未设置"));

		click(nicknameRow);
		ChangeNickNameActivity nick = open(user, ChangeNickNameActivity.class);
		// The name is typed with spaces around it, and the row later shows "小明" without them, so
		// the saved name is trimmed.
		type(one(nick, EditText.class), " 小明 ");
		click(text(root(nick), "保存"));
		// Saving answers asynchronously; the screen finishes itself once the answer arrives, and
		// only then can its result be handed back.
		waitFor(nick::isFinishing);
		returnTo(user, nick);
		assertNotNull(text(nicknameRow, "小明"));

		// A second screen runs its own query, so the name it shows comes from the server, not from
		// the first screen's state.
		UserManageActivity again = openUserManage("13800000001");
		assertNotNull(text(again.findViewById(R.id.nickname_rl), "小明"));
	}

	@Test
	public void verifyOldPhoneThenBindNewPhoneChangesTheBoundPhone() {
		host.register(helper, "13800000002", "abc123");
		UserManageActivity user = openUserManage("13800000002");
		click(user.findViewById(R.id.phonenum_rl));
		VerifyOldPhoneActivity verify = open(user, VerifyOldPhoneActivity.class);
		// The verify screen shows the bound phone with its middle four digits masked.
		assertNotNull(text(root(verify), "138****0002"));
		// The confirm button stays disabled until a code is typed.
		assertFalse(one(verify, CircleButton.class).isEnabled());
		enterSmsCode(verify, "13800000002");
		click(one(verify, CircleButton.class));

		BindNewPhoneActivity bind = open(verify, BindNewPhoneActivity.class);
		click(one(bind, StrokeCircleButton.class));
		// Tapping get-code with the number field empty shows "请输入正确的手机号码" (enter a correct phone
		// number).
		assertNotNull(text(root(bind), "请输入正确的手机号码"));
		type(one(bind, EditText.class), "13900000002");
		enterSmsCode(bind, "13900000002");
		click(one(bind, CircleButton.class));
		confirm(reminder("手机绑定成功"));
		returnTo(verify, bind);
		// Bind's OK result makes verify finish as well, so verify's own result can then be handed
		// to the user screen.
		assertTrue(verify.isFinishing());
		returnTo(user, verify);
		assertNotNull(text(user.findViewById(R.id.phonenum_rl), "13900000002"));

		// The account now signs in by the new number with its old password and gets 102000, the
		// code every successful login here returns.
		assertEquals(102000, passwordLogin("13900000002", "abc123").optInt("resultCode"));
	}

	@Test
	public void bindPhoneNumBindsAFirstPhone() {
		// The account is made on the server under an email name, so it has no phone and the row
		// reads "未绑定" (not bound).
		host.server.addAccount("user@example.com", "abc123");
		UserManageActivity user = openUserManage("user@example.com");
		View phoneRow = user.findViewById(R.id.phonenum_rl);
		assertNotNull(text(phoneRow, "未绑定"));
		click(phoneRow);
		BindPhoneNumActivity bind = open(user, BindPhoneNumActivity.class);
		click(one(bind, StrokeCircleButton.class));
		assertNotNull(text(root(bind), "请输入正确的手机号码"));
		type(one(bind, EditText.class), "13900000003");
		enterSmsCode(bind, "13900000003");
		click(one(bind, CircleButton.class));
		confirm(reminder("手机绑定成功"));
		returnTo(user, bind);
		assertNotNull(text(phoneRow, "13900000003"));

		assertEquals(102000, passwordLogin("13900000003", "abc123").optInt("resultCode"));
	}

	@Test
	public void changeAvatarUploadsTheCroppedPhotoAndShowsIt() throws Exception {
		host.register(helper, "13800000004", "abc123");
		UserManageActivity user = openUserManage("13800000004");
		CircleImageView avatar = one(user, CircleImageView.class);
		// Kept so the wait below can tell, by identity, when the placeholder has been replaced.
		Drawable placeholder = avatar.getDrawable();
		click(user.findViewById(R.id.portrait_rl));
		click(text(dialog(ChangeAvatarDialog.class).getWindow().getDecorView(), "拍照"));

		// The camera writes its photo where the screen asked, then the crop step writes a 256 x 256 JPEG.
		IntentForResult camera = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 640 x 480 photo is written at the path from the camera intent's EXTRA_OUTPUT, so the
		// crop step has a file to read.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
		// The crop request is given the camera's photo as its data.
		assertEquals(photo.getPath(), crop.intent.getData().getPath());
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
		shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, null);

		waitFor(() -> avatar.getDrawable() != placeholder);
		// A width of 256 shows the cropped file was shown, not the 640-wide photo.
		assertEquals(256, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		assertNotNull(text(ShadowToast.getLatestToast().getView(), "新头像已上传"));
		// The camera's photo file is deleted once the upload is done.
		assertFalse(photo.exists());
	}

	@Test
	public void anAvatarUploadThatFailsShowsAMessage() {
		host.register(helper, "13800000005", "abc123");
		UserManageActivity user = openUserManage("13800000005");
		click(user.findViewById(R.id.portrait_rl));
		click(text(dialog(ChangeAvatarDialog.class).getWindow().getDecorView(), "从相册中选择"));
		IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery's answer is a content Uri, not a file written by the test.
		shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// The crop step answers OK but writes no file: the upload has nothing to send.
		shadowOf(user).receiveResult(shadowOf(user).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// reminder waits up to 20 s, so the test fails if the failure dialog never shows.
		reminder("头像上传失败");
	}

	@Test
	public void changePasswordChangesIt() {
		host.register(helper, "13800000006", "abc123");
		UserManageActivity user = openUserManage("13800000006");
		View passwordRow = user.findViewById(R.id.loginPwd_rl);
		assertNotNull(text(passwordRow, "已设置"));
		click(passwordRow);
		ChangePasswordActivity change = open(user, ChangePasswordActivity.class);
		// In tree order the three fields are the old password, the new one and its repeat.
		List<EditText> fields = all(root(change), EditText.class);
		CircleButton ok = one(change, CircleButton.class);
		type(fields.get(0), "abc123");
		type(fields.get(1), "xyz789");
		// With the repeat still empty the button stays disabled.
		assertFalse(ok.isEnabled());
		type(fields.get(2), "xyz789");
		click(ok);
		confirm(reminder("密码修改成功"));
		// There is no returnTo: the row reads "已设置" (set) both before and after, so there is
		// nothing new on the user screen to check.
		assertTrue(change.isFinishing());

		assertEquals(102000, passwordLogin("13800000006", "xyz789").optInt("resultCode"));
		// The old password is refused afterwards with 103105.
		assertEquals(103105, passwordLogin("13800000006", "abc123").optInt("resultCode"));
	}

	@Test
	public void setPasswordGivesAPasswordlessAccountOne() {
		String phone = "13800000007";
		// An SMS-code login (authntype 3) on a number never registered leaves an account that has
		// no password, which the row then shows as "未设置".
		assertEquals(102000, SsoHost.call(l -> helper.getSmsCode(APPID, APPKEY, phone, "3", l)).optInt("resultCode"));
		assertEquals(102000, SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 3, phone,
				host.server.lastSmsCode(phone), l)).optInt("resultCode"));
		UserManageActivity user = openUserManage(phone);
		View passwordRow = user.findViewById(R.id.loginPwd_rl);
		assertNotNull(text(passwordRow, "未设置"));
		click(passwordRow);
		SetPasswordActivity set = open(user, SetPasswordActivity.class);
		List<EditText> fields = all(root(set), EditText.class);
		CircleButton ok = one(set, CircleButton.class);
		type(fields.get(0), "abc123");
		assertFalse(ok.isEnabled());
		type(fields.get(1), "abc123");
		click(ok);
		confirm(reminder("密码设置成功"));
		returnTo(user, set);
		assertNotNull(text(passwordRow, "已设置"));

		assertEquals(102000, passwordLogin(phone, "abc123").optInt("resultCode"));
	}

	/** A failed bind sends the user back to the verify screen, where a failed retry says why. */
	@Test
	public void aLostNetworkWhileBindingTheNewPhoneLeavesTheVerifyScreenOpenWithItsMessage() {
		host.register(helper, "13800000008", "abc123");
		UserManageActivity user = openUserManage("13800000008");
		click(user.findViewById(R.id.phonenum_rl));
		VerifyOldPhoneActivity verify = open(user, VerifyOldPhoneActivity.class);
		enterSmsCode(verify, "13800000008");
		click(one(verify, CircleButton.class));
		BindNewPhoneActivity bind = open(verify, BindNewPhoneActivity.class);
		type(one(bind, EditText.class), "13900000008");
		enterSmsCode(bind, "13900000008");

		// The server stops after both codes are in, so only the bind request fails.
		host.server.stop();
		click(one(bind, CircleButton.class));
		confirm(reminder("手机绑定失败"));
		returnTo(verify, bind);
		// After a failed bind, verify stays open instead of finishing with bind.
		assertFalse(verify.isFinishing());

		// The retry from verify also fails with the server down, and the screen shows the text
		// AuthnConstants gives for 102102.
		click(one(verify, CircleButton.class));
		waitFor(() -> text(root(verify), AuthnConstants.getResultString(102102)) != null);
	}

	// --- the user and the host


	private JSONObject passwordLogin(String name, String password) {
		// Authntype 2 signs in by name and password; SsoHost.call turns the listener's answer into
		// the returned JSONObject.
		return SsoHost.call(l -> helper.getAccessTokenByCondition(APPID, APPKEY, 2, name, password, l));
	}

	/** showUserInfo starts the screen from the host's Activity; it is open once its query has filled the rows. */
	private UserManageActivity openUserManage(String username) {
		helper.showUserInfo(APPID, APPKEY, username);
		Intent intent = shadowOf(hostActivity).getNextStartedActivity();
		UserManageActivity user = start(UserManageActivity.class, intent);
		View passwordRow = user.findViewById(R.id.loginPwd_rl);
		// The password row shows one of its two labels only once the user query has answered, so
		// this wait marks the screen as filled.
		waitFor(() -> text(passwordRow, "已设置") != null || text(passwordRow, "未设置") != null);
		return user;
	}

	/** Taps the screen's get-code button and types the code the phone receives. */
	private void enterSmsCode(Activity screen, String phone) {
		StrokeCircleButton getCode = one(screen, StrokeCircleButton.class);
		click(getCode);
		// The get-code button turns disabled after it is tapped, and the code is read only after
		// that.
		waitFor(() -> !getCode.isEnabled());
		List<EditText> fields = all(root(screen), EditText.class);
		// On every screen this is used with, the code field is the last EditText in tree order.
		type(fields.get(fields.size() - 1), host.server.lastSmsCode(phone));
	}

	// --- screens, as the system runs them

	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume, so its views exist when it is
		// returned.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** Waits until from has started this screen for a result, and opens it. */
	private <T extends Activity> T open(Activity from, Class<T> screen) {
		// peek leaves the intent queued, so the poll can run again; an intent for another class at
		// the head of the queue keeps the wait going until it times out.
		waitFor(() -> {
			IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
			return next != null && next.intent.getComponent() != null
					&& screen.getName().equals(next.intent.getComponent().getClassName());
		});
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		T opened = start(screen, intent);
		// Kept by the opened screen, because receiveResult matches a result to the exact intent
		// that started the screen.
		started.put(opened, intent);
		return opened;
	}

	/** Hands the result of the finished screen to the one that started it. */
	private void returnTo(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		// Only works for a screen opened with open, since started holds only those.
		shadowOf(to).receiveResult(started.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		// Runs the work that the started screen's result handler posted.
		idle();
	}

	private static Dialog dialog(Class<? extends Dialog> type) {
		// getShownDialogs also lists dialogs dismissed earlier, hence the isShowing check; unlike
		// reminder, this does not wait and fails at once.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return d;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Waits for the CommonReminderDialog with this title. */
	private static Dialog reminder(String title) {
		// One-element array, because the lambda cannot assign a local; when several dialogs match,
		// the last one listed wins.
		Dialog[] shown = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof CommonReminderDialog && d.isShowing() && text(d.getWindow().getDecorView(), title) != null) {
					shown[0] = d;
				}
			}
			return shown[0] != null;
		});
		return shown[0];
	}

	private void confirm(Dialog dialog) {
		// "确定" is the OK button.
		click(text(dialog.getWindow().getDecorView(), "确定"));
	}

	private void click(View view) {
		// Fails here with a clear assertion when a text lookup found nothing.
		assertNotNull(view);
		view.performClick();
		idle();
	}

	private static void type(EditText field, String text) {
		// setText fires the screen's text watchers, which turn buttons on and off; idle lets their
		// work run.
		field.setText(text);
		idle();
	}

	private static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	private static <T extends View> T one(Activity screen, Class<T> type) {
		// The first match in tree order; a screen without one throws IndexOutOfBoundsException.
		return all(root(screen), type).get(0);
	}

	/** A TextView under view, not hidden itself, showing exactly this text; null if none. */
	private static TextView text(View view, String text) {
		for (TextView t : all(view, TextView.class)) {
			// An exact match of the whole text; only the view's own visibility is checked, not its
			// parents'.
			if (t.getVisibility() == View.VISIBLE && text.equals(t.getText().toString())) {
				return t;
			}
		}
		return null;
	}
}
