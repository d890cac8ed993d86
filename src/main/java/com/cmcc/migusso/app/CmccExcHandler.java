/*
 * Writes a crash report for an uncaught exception and then ends the process. getInstance hands out
 * one shared instance, which CmccApp installs as the default handler at start-up. Each report file
 * is named after the crash time. It holds a time line, then one "name:value" line per field
 * declared on Build, then the stack trace.
 */
package com.cmcc.migusso.app;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>程序异常崩溃捕获器. </p>
 */

public class CmccExcHandler implements Thread.UncaughtExceptionHandler{
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath()+"/com.cmcc.migusso/error";
    private static CmccExcHandler handler;
    private static String newLine="\n";
    
    private CmccExcHandler(){}
    /**
     * Synchronized, so two threads making the first call at the same time still get a single
     * instance.
     */
    public static synchronized CmccExcHandler getInstance(){
    	if(handler == null){
    		handler = new CmccExcHandler();
    	}
    	return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try{
            throwable.printStackTrace();
            File dir = new File(LOG_PATH);
    		if(!dir.exists()){
    			dir.mkdirs();
    		}
    		// The name has one-second resolution. A second crash within the same second reuses the
    		// name, and FileOutputStream truncates the earlier file.
    		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    		String logFileName = sDateFormat.format(new Date());
    		File logFile = new File(LOG_PATH, logFileName+"_error.log");
    		FileOutputStream fos = new FileOutputStream(logFile);
    		//手机信息
    		sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		String time = "time:"+sDateFormat.format(new Date())+newLine;
    		fos.write(time.getBytes());
    		Field[] fields = Build.class.getDeclaredFields();//通过反射获取系统的硬件信息
    		for(Field field:fields){
    			field.setAccessible(true);
    			String name = field.getName();
    			// A null receiver works here because the fields of Build read this way are static.
    			String value = field.get(null).toString();
    			String line = name+":"+value+newLine;
    			fos.write(line.getBytes());
    		}
    		//exception信息
    		StringWriter sw = new StringWriter();
    		PrintWriter pw = new PrintWriter(sw);
    		throwable.printStackTrace(pw);
    		fos.write(sw.toString().getBytes());
    		fos.flush();
    		fos.close();
        } catch(IOException e){
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
		}
        // Reached after the write or after either caught exception, so those failures still end
        // the process.
        android.os.Process.killProcess(android.os.Process.myPid());//kill掉程序
    }
}
