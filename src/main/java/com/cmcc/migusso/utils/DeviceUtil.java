/*
 * Reports network, SIM and device facts read from Android system services. The connectivity checks
 * each read the active NetworkInfo from ConnectivityManager. checkNetworkType asks ImsiUtils only
 * about mobile networks that carry extra info. isSIMChange shares state with other code through
 * SpUtils: it compares the IMSI stored under SsoConstants.PHONE_IMSI with the current one and
 * overwrites the stored value when they differ, so a second call after a change returns false.
 * getSimImsi goes through DoubleSimOperator so dual-SIM phones report both IMSIs.
 */
package com.cmcc.migusso.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.migusso.dualsim.DoubleSimOperator;
import com.cmcc.migusso.dualsim.DualsimBase;

import java.util.Locale;

public class DeviceUtil {
	
	public static final String CTWAP = "ctwap";
	public static final String CMWAP = "cmwap";
	public static final String WAP_3G = "3gwap";
	public static final String UNIWAP = "uniwap";
	public static final int TYPE_NET_DISABLED = 0x0001;
	public static final int TYPE_NET_WIFI = 0x0002;
	public static final int TYPE_NET_CMCC = 0x0003;
	
	
	 /**
	  * Returns TYPE_NET_DISABLED when there is no active or available network. It returns
	  * TYPE_NET_CMCC only for a mobile connection with non-empty extra info for which
	  * imsiUtils.isCmccNet() is true. Any other active network, mobile ones included, gets
	  * TYPE_NET_WIFI.
	  */
	 public static int checkNetworkType(Context context) {
			
	        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();

	        if ((mobNetInfoActivity == null) ||(!mobNetInfoActivity.isAvailable())) {
	            return TYPE_NET_DISABLED;
	        } else {
	        	
	        	// 移动网络且带有APN信息时，再判断是否为移动运营商网络
	        	if(mobNetInfoActivity.getType() == ConnectivityManager.TYPE_MOBILE &&
	        	!TextUtils.isEmpty(mobNetInfoActivity.getExtraInfo())){
	        		ImsiUtils imsiUtils = new ImsiUtils(context);
	        		
	        		
	        		if(imsiUtils.isCmccNet()){
	        			return TYPE_NET_CMCC;
	        		}
	        		
	        	}
	        	
	        	return TYPE_NET_WIFI;
	        }
	    }
	 
	 /**
	  * 访问网络是否可用
	  * 
	  * @param c
	  */
	 public static boolean hasNetwork(Context c) {
		 
		boolean enabled=false;
	    ConnectivityManager cm;
	    cm = (ConnectivityManager) c
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni != null && ni.isAvailable()) {
	      enabled=true;
	    }else{
	    	LogUtil.info("network is inavailabe");
	    }

	    return enabled;
	  }
	 /**
	  * 判断是否有SIM卡
	  */
	 public static boolean isSIMAvailable(Context context){
		 boolean state =false;
		 
		 TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		 int simState = mTelephonyManager.getSimState(); //获取SIM卡状态 
		 	//判断SIM卡状态，是否可用  
		    if (simState == TelephonyManager.SIM_STATE_READY){
		    	// The default 0 covers a missing setting, so the SIM counts as available only when
		    	// its state is READY and this value is not 1.
		    	int airplaneMode = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0);  //打开飞行模式返回1
		    	//判断是不是飞行模式, 为不是飞行模式时,才是卡可用的状态
		            if (airplaneMode != 1)
		            {
		            	
		            	state = true;
		            }
		            else
		            { 
		            	state = false;
		            }
		    }
		    else{
		    	state = false;
		    }
		 
		 return state;
	 }	  
	 /**
	  * 判断SIM卡是否更换过
	  * @param context 上下文
	  * @return true为更换过，false没有更换
	 */
	 public static boolean isSIMChange(Context context){
		 boolean change = false;
		 // The stored IMSI is null when never saved; a null or empty value on both sides counts as
		 // no change.
		 String sim = SpUtils.get4Sp(context, SsoConstants.PHONE_IMSI, null);
		 TelephonyManager mTelephonyManager = (TelephonyManager)context.
		 	getSystemService(Context.TELEPHONY_SERVICE);	 
		 String newsim = mTelephonyManager.getSubscriberId();
		 LogUtil.info("sim = "+sim+" , newsim = "+newsim);
		 //存储的和当前的IMSI都为空
		 if(TextUtils.isEmpty(sim) && TextUtils.isEmpty(newsim))
		 {
			 change = false;
		 }
		 //SIM卡未替换过
		 else if (TextUtils.equals(sim, newsim))
		 {
			change = false;
		 }
		 else //更新存储的IMSI
		 {
			 // Saving here makes a change report once, because the next call finds equal values. A
			 // stored IMSI against an empty current one also lands here, and the empty value is
			 // saved.
			 SpUtils.save2Sp(context, SsoConstants.PHONE_IMSI, newsim);
			 change = true;
		 }
		 return change;
	 }
	 
	 //判断网络是否是WIFI连接
		public static boolean isWifiConnection(Context context){
			ConnectivityManager connec =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = connec.getActiveNetworkInfo();
			// True only for an active Wi-Fi network that is also connected.
			if(net !=null && net.getType()==ConnectivityManager.TYPE_WIFI){
				return net.isConnected();
			}
			return false;
		}
		//判断网络是否是3G连接
		public static boolean is3GConnection(Context context){
			ConnectivityManager connec =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = connec.getActiveNetworkInfo();
			// Applies the same test to TYPE_MOBILE, so a connected mobile network of any
			// generation counts, not only 3G.
			if(net !=null && net.getType()==ConnectivityManager.TYPE_MOBILE){
				return net.isConnected();
			}
			return false;
		}
		
		/**
		 * 获取设备的android_id
		 * 
		 * @param context
		 */
		public static String getAndroidId(Context context) {
			return Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		public static String getClientVersion(Context context){
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = null;
		
			// Fallback returned if the package manager cannot find this app's own package.
			String version ="1.0.2-jar.arm";
			try {
				packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				version = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return version;
		}

		/**
		 * 判断本机设置是否为中文
		 */
		public static boolean isZhLanguage() {
			Locale locale = Locale.getDefault();
			// Counts any language code ending in "zh": "zh" gives true and "en" false.
			return locale.getLanguage().endsWith("zh");
		}
		
		/**
		 * 获取sim卡IMSI
		 * @param context
		 */
		public static String getSimImsi(Context context) { 
			String simcardno = null;
				
			DualsimBase dualsimBase = DoubleSimOperator.getDoubleSim(context);
			
			if(dualsimBase.isDoubleSim()){
		    	
		    	// Both IMSIs are joined with a comma, the format described for
		    	// SsoConstants.VALUES_KEY_SIMNO; each half is whatever DualsimBase returns.
		    	simcardno = dualsimBase.getSimImsi1() + "," + dualsimBase.getSimImsi2();
		    	
		    }else{
			
			
			  	TelephonyManager mTelephonyMgr;
		        mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		        simcardno =  mTelephonyMgr.getSubscriberId(); 
		        if(TextUtils.isEmpty(simcardno)){
		        	
		        	// Single-SIM devices with no readable IMSI get the marker "nosimcard" instead
		        	// of null or empty.
		        	simcardno = "nosimcard";
		        }
		    }
		   return simcardno;
		}

}
