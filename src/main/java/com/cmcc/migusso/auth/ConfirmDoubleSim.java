/*
 * Asks vendor telephony services, through reflection, whether the device has two SIM slots in use,
 * trying one vendor path and then the other. Each probe reads per-slot identifiers and treats two
 * non-empty values in the same kind as dual SIM. Nothing is cached, so every call repeats the
 * reflection and the service queries. Logs show only whether each identifier is empty, never its
 * value.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.migusso.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Detects a dual-SIM device through vendor telephony APIs reached by reflection. A missing class,
 * field or method, or a failed call, gives false rather than an exception.
 */
public class ConfirmDoubleSim {

    /**
     * Static and stateless; the Context is used only to fetch system services, so any Context that
     * can do that works.
     */
    public static boolean checkDoubleSim(Context context) {
        boolean isDoubleSim = false;
        // The Qualcomm check runs first. The MediaTek check is tried only when it reports single
        // SIM or fails.
        isDoubleSim = isQualcommDoubleSim(context);
        if (!isDoubleSim) {
            isDoubleSim = isMtkDoubleSim(context);
        }
        return isDoubleSim;
    }

    /**
     * Queries slots 0 and 1 of the "phone_msim" service. Two non-empty IMEIs count as dual SIM;
     * failing that, two non-empty IMSIs do.
     */
    private static boolean isQualcommDoubleSim(Context context) {
        try {
            LogUtil.info("check gaotong sim ?");
            // Class.forName throws ClassNotFoundException where this class is absent, and the
            // catch below turns that into false.
            Class<?> cx = Class.forName("android.telephony.MSimTelephonyManager");
            // An unknown service name gives null, and invoking an instance method on null throws,
            // which is also caught and reported as false.
            Object obj = context.getSystemService("phone_msim");
            Method md = cx.getMethod("getDeviceId", new Class[] {
                int.class
            });
            Method ms = cx.getMethod("getSubscriberId", new Class[] {
                int.class
            });
            // Slots are passed as boxed Integers 0 and 1; a non-String return would throw
            // ClassCastException, which the catch also absorbs.
            String imei_1 = (String)md.invoke(obj, new Object[] {
                0
            });
            String imei_2 = (String)md.invoke(obj, new Object[] {
                1
            });
            String imsi_1 = (String)ms.invoke(obj, new Object[] {
                0
            });
            String imsi_2 = (String)ms.invoke(obj, new Object[] {
                1
            });
            LogUtil.info("gaotong imei_1 =" + (TextUtils.isEmpty(imei_1) ? "empty" : "***"));
            LogUtil.info("gaotong imei_2 =" + (TextUtils.isEmpty(imei_2) ? "empty" : "***"));
            LogUtil.info("gaotong imsi_1 =" + (TextUtils.isEmpty(imsi_1) ? "empty" : "***"));
            LogUtil.info("gaotong imsi_2 =" + (TextUtils.isEmpty(imsi_2) ? "empty" : "***"));
            // Example: imei_1 "a", imei_2 empty and both IMSIs non-empty; the IMEI test fails,
            // then the IMSI test returns true.
            if (!TextUtils.isEmpty(imei_1) && !TextUtils.isEmpty(imei_2)) {
                return true;
            }
            else if (!TextUtils.isEmpty(imsi_1) && !TextUtils.isEmpty(imsi_2)) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * Mediatek double || single
     */
    private static boolean isMtkDoubleSim(Context context) {
        try {
            LogUtil.info("check mtk sim ?");
            TelephonyManager tm = (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            // Slot numbers come from static fields read with get(null), not from literals as in
            // the other probe.
            Field fields1 = c.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            Field fields2 = c.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            // getDeclaredMethod searches TelephonyManager alone, not its superclasses.
            Method m = TelephonyManager.class.getDeclaredMethod(
                    "getSubscriberIdGemini", Integer.TYPE);

            String imsi_1 = (String)m.invoke(tm, fields1.get(null));
            String imsi_2 = (String)m.invoke(tm, fields2.get(null));
            LogUtil.info("mtk imsi_1 =" + (TextUtils.isEmpty(imsi_1) ? "empty" : "***"));
            LogUtil.info("mtk imsi_2 =" + (TextUtils.isEmpty(imsi_2) ? "empty" : "***"));
            // Only IMSIs are compared here; this probe has no IMEI test.
            if (!TextUtils.isEmpty(imsi_1) && !TextUtils.isEmpty(imsi_2)) {
                return true;
            }
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
