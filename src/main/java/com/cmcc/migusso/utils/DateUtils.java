/*
 * Formats the current time with a caller-supplied SimpleDateFormat pattern; an invalid pattern
 * throws IllegalArgumentException.
 */
package com.cmcc.migusso.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    @SuppressLint("SimpleDateFormat")
	public static String getFromatTime(String fromat){
        SimpleDateFormat sdf = new SimpleDateFormat(fromat);
        return sdf.format(new Date());
    }
    
}
