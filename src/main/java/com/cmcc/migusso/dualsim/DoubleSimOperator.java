/*
 * Detects whether both SIM slots hold an active subscription, records each slot's subscription id
 * and IMSI, and later sends a data SMS through one recorded subscription. The two methods share
 * the static sSubIds array, so getDoubleSim must run first. If it has not, sendDoubleDataSms finds
 * -1 for the slot and returns false.
 */
package com.cmcc.migusso.dualsim;

import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.LogUtil;

/**
 * 双卡操作：识别卡槽1、2的SIM卡，并通过指定的卡发送数据短信
 */
public class DoubleSimOperator {

	/** 最近一次getDoubleSim得到的卡1、卡2的subscription id，-1为无 */
	private static int[] sSubIds = { -1, -1 };

	/**
	 * @return 双卡信息；仅当两个卡槽都有可用的SIM卡时isDoubleSim()为true（Android 7.0以下按单卡处理）
	 */
	public static DualsimBase getDoubleSim(Context context) {
		DualsimBase sim = new DualsimBase() {
		};
		// createForSubscriptionId needs API 24 (N), so older releases get the empty result with
		// isDoubleSim still false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return sim;
		}
		try {
			SubscriptionManager sm = (SubscriptionManager) context
					.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			SubscriptionInfo sim1 = sm.getActiveSubscriptionInfoForSimSlotIndex(0);
			SubscriptionInfo sim2 = sm.getActiveSubscriptionInfoForSimSlotIndex(1);
			// Ids are stored only when both slots are active; otherwise sSubIds keeps whatever an
			// earlier call saved.
			if (sim1 != null && sim2 != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				sim.simImsi1 = tm.createForSubscriptionId(sim1.getSubscriptionId()).getSubscriberId();
				sim.simImsi2 = tm.createForSubscriptionId(sim2.getSubscriptionId()).getSubscriberId();
				sim.isDoubleSim = true;
				sSubIds = new int[] { sim1.getSubscriptionId(), sim2.getSubscriptionId() };
			}
		} catch (Exception e) {
			LogUtil.error("getDoubleSim failed: " + e);
		}
		return sim;
	}

	/**
	 * 通过getDoubleSim识别的第simId张卡，发送数据短信到HostConfig的短信地址和端口
	 * @param simId 卡号，从1开始
	 * @param manufacturer 手机厂商（发送方式不因厂商而异）
	 * @return 是否已发出
	 */
	public static boolean sendDoubleDataSms(int simId, String manufacturer, byte[] data) {
		try {
			// simId 1 reads index 0 and 2 reads index 1; any other value throws
			// ArrayIndexOutOfBoundsException, caught below and returned as false.
			int subId = sSubIds[simId - 1];
			if (subId < 0) {
				LogUtil.error("no subscription known for sim " + simId);
				return false;
			}
			// No sent or delivery intents are given, so true only means the message was handed to
			// SmsManager, not that it arrived.
			SmsManager.getSmsManagerForSubscriptionId(subId).sendDataMessage(HostConfig.getDataSmsDest(),
					null, HostConfig.getDataSmsPort(), data, null, null);
			return true;
		} catch (Exception e) {
			LogUtil.error("sendDoubleDataSms failed: " + e);
			return false;
		}
	}
}
