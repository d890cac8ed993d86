package com.cmcc.migusso.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.utils.DeviceUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.SpUtils;

/**
 * <p>自定义的Application. </p>
 */

public class CmccApp extends Application{
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is registered first so that a crash during the IMSI lookup below is also
        // logged.
        Thread.setDefaultUncaughtExceptionHandler(CmccExcHandler.getInstance());   //注册程序全局异常捕获
        Context context = getApplicationContext();
        String sim = SpUtils.get4Sp(context, "IMSI", null);
        LogUtil.info("sim = " + sim);
        // The SIM's id is read only when nothing is stored yet, so later launches reuse the
        // saved "IMSI" value.
        if(TextUtils.isEmpty(sim)){
            String newsim = DeviceUtil.getSimImsi(context); //国际移动用户识别码，双卡时为"imsi1,imsi2"
            LogUtil.info("newsim = " + newsim);
            // With no SIM, getSimImsi gives "nosimcard", so the lookup is not repeated on every launch.
            SpUtils.save2Sp(context, "IMSI", newsim);
        }
    }
}
