/*
 * Static helpers for upgrade and SDK-compatibility data: they read this app's package name,
 * version code and the service_version metadata of its SsoService, fetch text over HTTP GET, parse
 * the server's JSON into an UpgradeDetail, and keep values in shared preferences through SpUtils.
 * queryCompatSDK ties these together in order: it checks the network, builds the query path from
 * the service version, fetches and parses the reply, stores its sdkCompat field and reports a
 * result code to the caller's callback. The save methods skip a null string or a zero interval and
 * leave the stored value as it was.
 */
package com.cmcc.migusso.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.auth.BaseSSO;
import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.entity.UpgradeDetail;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpgradeUtil {

    /**
     * Compared for exact equality with this app's package name in isCMCCApplication.
     */
    public static final String CMCC_PKGNAME = "com.cmcc.migusso";
    // default upgrade interval
    public static final long UPGRADE_INTERVAL = 120;
    /**
     * get upgrade detail from json string
     * @param jsonResult  json string from server
     * @return  UpgradeDetail
     */
    public static UpgradeDetail getUpgradeDetail(String jsonResult) {
        LogUtil.debug("getUpgradeDetail: " + jsonResult);
        // Null when the JSON cannot be parsed.
        UpgradeDetail appDetail = new UpgradeDetail();
        try {
            // A null or malformed jsonResult throws here; the catch below then returns null.
            JSONObject jsonObj = new JSONObject(jsonResult);

            // Each opt call yields a default (0, "" or NaN) for a missing or mistyped key instead
            // of throwing, so a reply that is a JSON object, even an empty one, still gives a
            // filled UpgradeDetail.
            appDetail.setApkVersionCode(jsonObj.optInt("apkVersion"));
            appDetail.setApkName(jsonObj.optString("apkName"));
            appDetail.setApkUri(jsonObj.optString("apkUrl"));
            // A missing apkSize comes back from optDouble as NaN and stays NaN after the float
            // cast.
            appDetail.setApkSize((float) jsonObj.optDouble("apkSize"));
            appDetail.setApkNote(jsonObj.optString("apkNote"));
            appDetail.setSsoserviceVersion(jsonObj.optString("ssoserviceVersion"));
            appDetail.setCompatibleSdk(jsonObj.optString("sdkCompat"));
            // A missing upgradeInterval gives 0, which saveAppUpgradeInterval would not store.
            appDetail.setUpgradeInterval(jsonObj.optInt("upgradeInterval"));
            appDetail.setUpgradeType(jsonObj.optString("upgradeType"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return appDetail;
    }

    /**
     * judge the application is cmcc or not
     * @param context the application' context
     * @return true or false
     */
    public static boolean isCMCCApplication(Context context) {
        String pkgname = context.getPackageName();

        // A null or empty package name gives false; otherwise only the exact string CMCC_PKGNAME
        // gives true.
        if (!TextUtils.isEmpty(pkgname)) {
            LogUtil.debug("isCMCCApplication pkgname: " + pkgname);
            return pkgname.equals(CMCC_PKGNAME);
        }

        return false;
    }

    /**
     * get versionCode of current application
     * @param context
     * @return versionCode
     */
    public static int getCurrentAppVersion(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int curVersionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            curVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return curVersionCode;
    }

    /**
     * get sso service version, maybe null
     * @param context
     * @return
     */
    public static String getServiceVersion(Context context) {
        String serviceVersion = null;

        PackageManager manager = context.getPackageManager();
        // GET_META_DATA is needed here, since without it serviceInfo.metaData is not filled in and
        // service_version could not be read.
        List<ResolveInfo> list = manager.queryIntentServices(new Intent("com.cmcc.migusso.Action.SsoService")
                , PackageManager.GET_META_DATA);

        if (null != list && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);
                // Only services in this app's own package count; if several match, the last one in
                // the list wins because the loop does not stop.
                if (info.serviceInfo.packageName.equals(context.getPackageName())) {
                    serviceVersion = info.serviceInfo.metaData.getString("service_version");
                }
            }
        }

        // null when no matching service belongs to this package.
        return serviceVersion;
    }

    /**
     * Returns the body of a 200 reply, and "" for a null response, any other status or any
     * exception, so callers see failure and an empty body alike.
     */
    public static String httpGet(String path) {
        try {
            LogUtil.info("httpGet-->path=" + path);
            HttpResponse response = HttpUtils.doGetRequest(new HttpGet(path));
            if (response == null) {
                return "";
            }
            int responseCode = response.getStatusLine().getStatusCode();
            LogUtil.info("httpGet-->responseCode=" + responseCode);
            if (HttpStatus.SC_OK != responseCode) {
                return "";
            }
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveAppCompatSdk(Context context, String sdkList) {
        LogUtil.debug("saveAppCompatSdk: " + sdkList);
        // A null list is ignored, but an empty string is still saved over the old value.
        if (sdkList != null) {
            SpUtils.save2Sp(context, "sdkCompat", sdkList);
        }
    }

    /**
     * Passes null as the default for a missing sdkCompat entry.
     */
    public static String getAppCompatSdk(Context context) {
        return SpUtils.get4Sp(context, "sdkCompat", null);
    }

    public static void saveAppUpgradeInterval(Context context, long interval) {
        LogUtil.debug("saveAppUpgradeInterval: " + interval);
        // Zero is not stored, so getAppUpgradeInterval keeps returning the earlier value or
        // UPGRADE_INTERVAL.
        if (interval != 0) {
            SpUtils.save2Sp(context, "upgradeInterval", interval);
        }
    }

    public static long getAppUpgradeInterval(Context context) {
        return SpUtils.get4Sp(context, "upgradeInterval", UPGRADE_INTERVAL);
    }

    public static void saveAppUpgradeDetail(Context context, String upgradeDetail) {
        LogUtil.debug("saveAppUpgradeDetail: " + upgradeDetail);
        if (upgradeDetail != null) {
            SpUtils.save2Sp(context, "NewAPK", upgradeDetail);
        }
    }

    /**
     * Reads the string stored under NewAPK by saveAppUpgradeDetail, with null as the default.
     */
    public static String getSavedUpgradeDetail(Context context) {
        return SpUtils.get4Sp(context, "NewAPK", null);
    }

    /**
     * Result codes sent to the callback: 102101 no network, 102220 null or empty response, 102221
     * non-200 status, 102102 exception or unreadable body, 102000 saved.
     */
    public static void queryCompatSDK(Context context, BaseSSO.Callback callback) {
        String path;
        // The network check comes first, so no path or request is built when offline; the outcome
        // still goes through the callback.
        if (!DeviceUtil.hasNetwork(context)) {
            callback(callback, AuthnConstants.CLIENT_CODE_NETWORK_DISABLE);
            return;
        }
        try {
            // The path is built from this app's own service_version metadata, which may be null.
            path = HostConfig.getAppQueryPath(UpgradeUtil.getServiceVersion(context));
            LogUtil.info("queryCompatSDK-->path=" + path);
            HttpResponse response = HttpUtils.doGetRequest(new HttpGet(path));
            if (response != null) {
                int responseCode = response.getStatusLine().getStatusCode();
                LogUtil.debug("httpGet-->responseCode=" + responseCode);
                if (HttpStatus.SC_OK == responseCode) {
                    String jsonResult = EntityUtils.toString(response.getEntity());
                    // An empty body is reported with the same code as a null response.
                    if(!TextUtils.isEmpty(jsonResult)) {
                        // Only the sdkCompat field is stored; the other parsed fields are dropped
                        // here.
                        UpgradeDetail upgradeDetail = UpgradeUtil.getUpgradeDetail(jsonResult);
                        if (null != upgradeDetail) {
                            UpgradeUtil.saveAppCompatSdk(context,
                                    upgradeDetail.getCompatibleSdk());
                            callback(callback, AuthnConstants.CLIENT_CODE_SUCCESS);
                        } else {
                            callback(callback, 102102);
                        }
                    } else {
                        callback(callback, AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL);
                    }
                } else {
                    callback(callback, AuthnConstants.CLIENT_CODE_RESPONSE_NO200);
                }
            } else {
                callback(callback, AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback(callback, AuthnConstants.CLIENT_CODE_NETWORK_ERROR);
        }
    }

    /**
     * Wraps the code in a new Bundle under resultCode, its only key, and hands it to the given
     * callback, which must not be null.
     */
    private static void callback(BaseSSO.Callback callback, int retCode) {
        Bundle b = new Bundle();
        b.putInt("resultCode", retCode);
        callback.callback(b);
    }
}
