package example;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.service.SsoHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A host app's part, under Robolectric: register a phone number with a password, sign in with it
 * and print the token, then print the code a wrong password gets.
 * Run: mvn -B -q test -Dtest=ExampleHostApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostApp {

	@Test
	public void signIn() throws Exception {
		// Starts the stand-in server, registers this app there (SsoHost.APPID, APPKEY) and binds
		// SsoService.
		SsoHost host = new SsoHost();
		try {
			// Points the service at the stand-in server.
			AuthnHelper helper = host.helper(host.app);
			String appid = SsoHost.APPID;
			String appkey = SsoHost.APPKEY;
			String phone = "13800000000";

			SsoHost.call(l -> helper.getSmsCode(appid, appkey, phone, "1", l));
			String code = host.server.lastSmsCode(phone);
			SsoHost.call(l -> helper.registerUser(appid, appkey, phone, "secret1", code, l));

			JSONObject token = SsoHost.call(l -> helper.getAccessTokenByCondition(appid, appkey, 2, phone,
					"secret1", l));
			System.out.println("password login: " + token);

			JSONObject wrong = SsoHost.call(l -> helper.getAccessTokenByCondition(appid, appkey, 2, phone,
					"wrong1", l));
			System.out.println("wrong password: " + wrong.optInt("resultCode"));
		} finally {
			host.destroy();
		}
	}
}
