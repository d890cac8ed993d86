/*
 * Keeps the client's per-device login state in shared preferences and picks a login channel from
 * the network and SIM state. Stored accounts live as one JSON array string under the "username"
 * key, and each entry holds username, passid and isMasterPhone. Every reader reparses that string,
 * and every writer rebuilds it and saves it whole. A per-user sequence number is stored under the
 * passid itself as the key, so the sqn helpers must resolve a passid through the array while the
 * account is still listed. A static ServiceConnection binds to an external GBA proxy service and
 * puts its binder in svc once connected.
 */
package com.cmcc.migusso.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.cmcc.migusso.utils.DeviceUtil;
import com.cmcc.migusso.utils.ImsiUtils;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.SpUtils;
import com.cmcc.proxy.IGBAService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {

    public final static String LOGIN_TYPE_NULL = "disabled";           //无网，直接登录失败
    public final static String LOGIN_TYPE_GBA = "gba";                //GBA 尝试
    public final static String LOGIN_TYPE_WAP = "wap";                //WAP 网页
    public final static String LOGIN_TYPE_DATASMS = "datasms";          //DATASMS
    public final static String LOGIN_TYPE_MANNAL = "mannal";          //MANNAL登录
    
	/**
	 * Set asynchronously by onServiceConnected after a bind succeeds, and cleared by cleanGBA. It
	 * stays null until the proxy has actually connected.
	 */
	public static IGBAService svc = null;
	private static ServiceConnection sc = null;
	
	private final static String GBA_PROXY_ACTION = "com.cmcc.proxy.action.GBAService";
	private final static String GBA_PROXY_PKG = "com.cmcc.proxy";
	private final static String GBA_PROXY_CLS_NAME = "com.cmcc.proxy.GBAService";
	private static boolean isGbaEnabled = true;
	
    /**
     * Picks the channel in a fixed order. No network gives disabled, and the carrier network type
     * gives wap. Otherwise a present SIM whose IMSI ImsiUtils accepts gives datasms, and anything
     * else falls back to manual login. The gba value is never returned here.
     */
    public static String getLoginType(Context ctx) {
        int networkType = DeviceUtil.checkNetworkType(ctx);
        if (DeviceUtil.TYPE_NET_DISABLED == networkType) {
            LogUtil.info("network disabled.");
            return LOGIN_TYPE_NULL;
        } else if (DeviceUtil.TYPE_NET_CMCC == networkType) {
            LogUtil.info("wap type.");
            return LOGIN_TYPE_WAP;
        } else {
            if (DeviceUtil.isSIMAvailable(ctx)) {
                LogUtil.info("smshttp type.");
                String imsi = DeviceUtil.getSimImsi(ctx);
                if (new ImsiUtils(ctx).isCmccIMSI(imsi)) {
                	return LOGIN_TYPE_DATASMS;
                }
            }
            LogUtil.info("UP type.");
            // Here, it stands for UP online login
            return LOGIN_TYPE_MANNAL;
        }
    }
    
    
	/**
	 * Unbinds any earlier GBA connection so that a later bind starts from a fresh connection.
	 */
	public static void enableGba(Context ctx) {
		LogUtil.info("enable gba!");
		isGbaEnabled = true;
		cleanGBA(ctx);
	}
	
	public static void disableGba() {
		LogUtil.info("disable gba!");
		isGbaEnabled = false;
	}

	/**
	 * Unbind failures, such as a connection that was never bound, are swallowed. When sc is set,
	 * the finally block drops both references either way, so no stale connection carries into the
	 * next bind.
	 */
	private static void cleanGBA(Context ctx) {
		LogUtil.info("clean gba called !");

		if (null != sc) {
			try {
				ctx.unbindService(sc);
			} catch (Exception e) {
				LogUtil.info("clean gba failed, trying igore it...!");
			} finally {
				sc = null;
				svc = null;
			}
		}
	}

	/**
	 * Binds by action first. If that throws, as platforms that reject implicit service intents do,
	 * it retries with the explicit package and class. A true result only means the bind was
	 * accepted: svc is filled later by onServiceConnected, so callers can't use it right after
	 * this returns.
	 */
	private static boolean checkGBA(Context ctx) {
		boolean ret = false;

		cleanGBA(ctx);

		Intent intent = new Intent(LoginInfo.GBA_PROXY_ACTION);
		sc = getServiceConnection();
		
		try {
			ret = ctx.bindService(intent, sc, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.warn(" bind to implicit gba service failed!");
			intent.setClassName(GBA_PROXY_PKG, GBA_PROXY_CLS_NAME);
			try {
				ret = ctx.bindService(intent, sc, Context.BIND_AUTO_CREATE);
			} catch (Exception ee) {
				ee.printStackTrace();
				LogUtil.warn(" bind to explicit gba service failed!");
			}
		}
		
		if (ret) {
			LogUtil.info(" CONNECT TO GBA Service succeed!");
		} else {
			LogUtil.info(" CONNECT TO GBA Service failed!");
		}
		return ret;
	}
	
	private static ServiceConnection getServiceConnection() {
		// Wraps the raw binder in the AIDL proxy. A disconnect only logs and leaves svc as it is.
		class SC implements ServiceConnection {
			public void onServiceConnected(ComponentName name, IBinder service) {
				LogUtil.error("ServiceConnection","GBAProxy Service is connected!");
				svc = IGBAService.Stub.asInterface(service);
			}

			public void onServiceDisconnected(ComponentName name) {
				LogUtil.error("ServiceConnection","onServiceDisconnected");
			}

		}
		return new SC();
	}

	/**
	 * Only the exact manual value counts as non-automatic. Null, disabled and any unknown string
	 * all return true.
	 */
	public static boolean isAutoChannel(String loginChannel) {
		if (LOGIN_TYPE_MANNAL.equals(loginChannel))
			return false;
		else
			return true;
	}
	
    /**
     * Returns the raw stored JSON array text, or null when nothing was ever saved. Cleared state
     * is an empty string.
     */
    public static String getUserInfo(Context ctx) {
        return SpUtils.get4Sp(ctx, "username", null);
    }
    	
	/**
	 * Returns the first entry flagged isMasterPhone. It returns null for empty storage, for no
	 * flagged entry, or for unparsable text.
	 */
	public static JSONObject getMasterUser(Context ctx) {
		try {
			String content = getUserInfo(ctx);
			if (!TextUtils.isEmpty(content)) {
				JSONArray jsonArray = new JSONArray(content);
				JSONObject jsonObject = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optBoolean("isMasterPhone", false)) {
						return jsonObject;
					}
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
	/**
	 * Yields an empty string when the entry exists without a passid, and null when the user is not
	 * stored.
	 */
	public static String getPassidByUsername(Context ctx,String username) {
		JSONObject info = getUserInfo(ctx, username);
		if (null == info)
			return null;
		LogUtil.debug("USER INFO: " + username);
		return info.optString("passid");
	}
	
	/**
	 * Matches the username field exactly, and the first of any duplicate entries wins. A null
	 * username never matches, because equals(null) is false.
	 */
	public static JSONObject getUserInfo(Context ctx,String username) {
		try {
			String content = getUserInfo(ctx);
			if (!TextUtils.isEmpty(content)) {
				JSONArray jsonArray = new JSONArray(content);
				JSONObject jsonObject = null;

				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optString("username").equals(username)) {
						return jsonObject;
					}
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
	/**
	 * Upserts one account. The substring test on the raw text only decides whether the exact scan
	 * runs. Every entry with an exactly equal username is overwritten. Setting isMasterPhone true
	 * leaves the flag on other entries, so getMasterUser returns the first flagged one.
	 */
	public static void setUserInfo(Context ctx, String username, String passid, boolean isMasterPhone) {
			if (TextUtils.isEmpty(username)) return;
		try {
			String content = getUserInfo(ctx);
			if (TextUtils.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", username);
				jsonObject.put("passid", passid);
				jsonObject.put("isMasterPhone", isMasterPhone);
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				LogUtil.debug("USER INFO: " + jsonArray.length() + " users");
				SpUtils.save2Sp(ctx, "username", jsonArray.toString());
			} else {
				if (content.indexOf(username) != -1) {
					    JSONArray jsonArray = new JSONArray(content);
	                    LogUtil.debug("BEFORE UPDATE USER INFO: " + jsonArray.length() + " users");
	                    JSONObject subObj = null;
	                    String tmpName = "";
	                    boolean found = false;
	                    for (int i = 0; i < jsonArray.length(); i++) {
	                        subObj = jsonArray.getJSONObject(i);
	                        tmpName = subObj.optString("username");
	                        if (username.equals(tmpName)) {
	                            subObj.put("username", username);
	                            subObj.put("passid", passid);
	                            subObj.put("isMasterPhone", isMasterPhone);
	                            found = true;
	                        }
	                    }
	                    // a substring hit without an exact match falls through and appends a new entry
	                    if (found) {
	                        LogUtil.debug("AFTER UPDATE USER INFO: " + jsonArray.length() + " users");
	                        SpUtils.save2Sp(ctx, "username", jsonArray.toString());
	                        return;
	                    }
				}
				JSONArray jsonArray = new JSONArray(content);
				JSONObject subObj = new JSONObject();
				subObj.put("username", username);
				subObj.put("passid", passid);
				subObj.put("isMasterPhone", isMasterPhone);
				jsonArray.put(subObj);
				LogUtil.debug("USER INFO: " + jsonArray.length() + " users");
				SpUtils.save2Sp(ctx, "username", jsonArray.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every entry whose passid equals the argument exactly, and returns the username of
	 * the last one removed, or null when none matched. When the list ends up empty, the key is
	 * saved as an empty string rather than an empty array, and readers treat that as no users.
	 */
	public static String delUserInfoByPassid(Context ctx, String passid) {
		String username = null;
		try {
			String content = getUserInfo(ctx);
			if (!TextUtils.isEmpty(content) && content.indexOf(passid) != -1) {
				JSONArray out = new JSONArray();

				JSONArray jsonArray = new JSONArray(content);
				JSONObject jsonObject = null;

				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					if (passid.equals(jsonObject.optString("passid"))) {
						username = jsonObject.optString("username");
					} else {
						out.put(jsonObject);
					}
				}
				content = "";
				if (out.length() > 0)
					content = out.toString();
				SpUtils.save2Sp(ctx, "username", content);
				LogUtil.info(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return username;
	}

    public static void setUserForGenToken(Context ctx, String username) {
        SpUtils.save2Sp(ctx, "lastusername", username);
    }
	
	/**
	 * Prefers the account named by lastusername. It falls back to the first stored entry when that
	 * name is unset or no longer stored, so after the last user is deleted, entry 0 is used. With
	 * no stored accounts it also clears lastusername.
	 */
	public static JSONObject getUserForGenToken(Context ctx) {
		try {
			String content = getUserInfo(ctx);
			if (!TextUtils.isEmpty(content)) {
				JSONObject subObj = null;
                String  username = SpUtils.get4Sp(ctx, "lastusername", null);
                if (!TextUtils.isEmpty(username)) {
                    subObj = getUserInfo(ctx, username);
                }
                if (null == subObj) {
                    JSONArray jsonArray = new JSONArray(content);
                    subObj = jsonArray.getJSONObject(0);
                }
				return subObj;
			} else {
				SpUtils.save2Sp(ctx, "lastusername", "");
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * The sequence number lives under the passid as its own preference key and defaults to 0.
     */
    public static long getSqnByUser(Context ctx, String username) {
        String passid = getPassidByUsername(ctx, username);
        return SpUtils.get4Sp(ctx, passid, 0L);
    }

    public static void setSqnByUser(Context ctx, String username, long sqn) {
        String passid = getPassidByUsername(ctx, username);
        SpUtils.save2Sp(ctx, passid, sqn);
    }

    private static void delUserLoginInfo(Context ctx, String passid) {
        SpUtils.save2Sp(ctx, passid, 0L);
    }

    /**
     * Sequence numbers are reset first because setSqnByUser finds each passid through the stored
     * list. Clearing the username key before the loop would leave them untouched.
     */
    public static void cleanAllInfo(Context ctx) {
        try {
            String content = getUserInfo(ctx);
            if (!TextUtils.isEmpty(content)) {
                JSONArray jsonArray = new JSONArray(content);
                JSONObject jsonObject = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    setSqnByUser(ctx, jsonObject.optString("username"), 0L);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpUtils.save2Sp(ctx, "lastusername", "");
    	SpUtils.save2Sp(ctx, "username", "");
        KeyHandlerNative.cleanAllUserInfo();
    }

	/**
	 * Removes the account for passid, then resets the sequence number and native key data for one
	 * passid. Example: the last user is bob and P belongs to alice. Alice is removed and returned,
	 * and she differs from bob, so username becomes alice; she is no longer listed, so id falls
	 * back to P. If P belongs to bob, lastusername is cleared and id is again P. With an empty
	 * passid, nothing is removed and the last user's listed passid is reset.
	 */
	public static void cleanInfoByUser(Context ctx, String passid) {
		String username = SpUtils.get4Sp(ctx, "lastusername", "");
		if (!TextUtils.isEmpty(passid)) {
			String name = delUserInfoByPassid(ctx, passid);
			if (!TextUtils.isEmpty(name) && !name.equals(username))
				username = name;
			else
				SpUtils.save2Sp(ctx, "lastusername", "");
		}
		if (!TextUtils.isEmpty(username)) {
			String id = getUserInfo(ctx, username) != null ? getPassidByUsername(ctx, username) : passid;
			delUserLoginInfo(ctx, id);
			KeyHandlerNative.deleteUserInfo(id);
		}
	}
}
