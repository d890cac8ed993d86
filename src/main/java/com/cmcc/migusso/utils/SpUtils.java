/*
 * Reads and writes boolean, String and long values in the app-private SharedPreferences file named
 * by CONFIG. Each call fetches the preferences from the Context, and writers commit synchronously.
 * Every method is static synchronized, so calls from different threads run one at a time.
 */
package com.cmcc.migusso.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils { 
	/**
	 * Every key from every caller lands in this one file, so a key such as SsoConstants.PHONE_IMSI
	 * must not be reused with another type.
	 */
	private static final String CONFIG="config";
	private SpUtils(){}
	/**
	 * commit() blocks until the value is written, so a following get4Sp sees it; its boolean
	 * result is ignored.
	 */
	public static synchronized void save2Sp(Context context,String key,boolean value){
		SharedPreferences sp=context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static synchronized void save2Sp(Context context,String key,String value){
		SharedPreferences sp=context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static synchronized void save2Sp(Context context,String key,long value){
		SharedPreferences sp=context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Returns defValue when the key is absent; a key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static synchronized boolean get4Sp(Context context,String key,boolean defValue){
		SharedPreferences sp=context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	public static synchronized String get4Sp(Context context,String key,String defValue){
		SharedPreferences sp=context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
	
	public static synchronized long get4Sp(Context context,String key,long defValue){
		SharedPreferences sp=context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}
}
