/*
 * Checks that AuthnHelper answers bad input straight through the TokenListener, with no host or
 * server. Each test makes a helper on the application, calls one method with a wrong argument and
 * reads the code the listener stored.
 */
package com.cmcc.migusso.sdk.auth;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client's own checks answer through TokenListener before any request reaches the service. */
@RunWith(RobolectricTestRunner.class)
public class AuthnHelperInputTest {

	/**
	 * Reading result[0] right after the call relies on the listener being called before the method
	 * returns.
	 */
	private final JSONObject[] result = new JSONObject[1];
	private final TokenListener listener = json -> result[0] = json;

	private AuthnHelper helper() {
		return new AuthnHelper(RuntimeEnvironment.getApplication());
	}

	@Test
	public void emptyAppidIsBadInput() {
		helper().getAccessToken("", "key", null, null, listener);
		assertEquals(102203, result[0].optInt("resultCode"));
	}

	@Test
	public void unknownAuthntypeIsBadInput() {
		// Authntype 9 is outside the values 1, 2 and 3 that the other tests pass.
		helper().getAccessTokenByCondition("appid", "key", 9, "13800000000", "123456", listener);
		assertEquals(102203, result[0].optInt("resultCode"));
	}

	@Test
	public void changeAccountNeedsAnAcceptedAppCheck() {
		helper().changeAccount("13800000000", listener);
		assertEquals(102202, result[0].optInt("resultCode"));
	}
}
