/*
 * Chooses which installed package's SsoService should run and starts it. Services answering
 * SSOSERVICE_ACTION are scanned for the highest service_version meta-data, and the winner's
 * package name is cached in a private file. A running SsoService from another package is stopped
 * before the winner is started. startService stores the Context that getLatestServicePkgName and
 * getRunningServiceInfo read, so it must run before either of them.
 */
package com.cmcc.migusso.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.receiver.BootReceiverDao;

import java.io.FileNotFoundException;
import java.util.List;

public class ServiceUtils implements BootReceiverDao {
	
	/**
	 * Private file holding the package name chosen last time, read and written through FileUtil.
	 */
	private static final String PACKAGE_FILE_NAME="hylastservicepackagename.txt";
	public static final String SSOSERVICE_ACTION = "com.cmcc.migusso.Action.SsoService";
	public static final String NAME_SSOSERVICE = "com.cmcc.migusso.service.SsoService";

	private Context mContext;
	/**
	 * 关闭已有的服务
	 * @param svcPkgName
	 */
	private void stopService(String svcPkgName){
		LogUtil.debug("stoping SsoService in package:"+svcPkgName);
		Intent inte = new Intent();
		inte.setClassName(svcPkgName,NAME_SSOSERVICE);
		inte.setAction(ServiceUtils.SSOSERVICE_ACTION);
		mContext.stopService(inte);
	}
	
	/**
	 * 启动服务
	 * @param context
	 * @return 启动成功后的服务包名
	 */
	@Override
	public String startService(Context context) {	
		mContext=context;
		String currentPackageName = mContext.getPackageName();
		LogUtil.info("currentPackageName : "+currentPackageName);
		//查找最新的版本
		String latestSvcPkgName = null;
		try {
			// A null or empty result means no package offers the service, so nothing is started
			// and null is returned.
			latestSvcPkgName = getLatestServicePkgName();
			if(TextUtils.isEmpty(latestSvcPkgName)){
				return null;
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			latestSvcPkgName = currentPackageName;
		}
		
		ComponentName runningServiceCMP = getRunningServiceInfo();
		LogUtil.debug("running SsoService : "+runningServiceCMP);
		// Only the running service's package is compared with the chosen one; if they match, the
		// service keeps running and is not restarted.
		if(runningServiceCMP!=null){
			String runningServiceName = runningServiceCMP.getPackageName();
			
			//最新版本已运行则返回
			if(latestSvcPkgName.equals(runningServiceName)){
				return latestSvcPkgName;
			}else{
				LogUtil.info("starting the latest version of SsoService");
				stopService(runningServiceCMP.getPackageName());
			}	
		}
		
		// Reached when no SsoService runs or an older one was just stopped; the explicit package
		// and class name make the start go to the chosen package's service.
		Intent inte = new Intent();
		inte.setClassName(latestSvcPkgName,NAME_SSOSERVICE);
		inte.setAction(ServiceUtils.SSOSERVICE_ACTION);
		mContext.startService(inte);
		return latestSvcPkgName;
	}
	
	public String getLatestServicePkgName() throws FileNotFoundException  {
		PackageManager pm = mContext.getPackageManager();
		Intent intent = new Intent(SSOSERVICE_ACTION);
		List<ResolveInfo> services = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);	
		LogUtil.info("services " + services);
		if(services == null || services.size() == 0){
			return null;
		}
		byte[] localServicePackageNameBytes = FileUtil.readFile(PACKAGE_FILE_NAME,mContext);
		String localServicePackageName = null;
		if (localServicePackageNameBytes == null) {
			localServicePackageName = null;
		} else {
			localServicePackageName = new String(localServicePackageNameBytes);
		}
		LogUtil.debug("localServicePackageName="+localServicePackageName);
		// Lowest version a service can have; any service whose version compares at least equal to
		// the current pick replaces it.
		String serviceVersion = "0.0.0-jar.arm";
		String latestPkgName = null;
		String localVersion = null;
		ResolveInfo info = null;
		Bundle metaData = null;
		String v = null;
		
		
		// Services without a service_version entry are skipped. Because compareServiceVersion is
		// true for equal versions, the last of several equal highest versions in query order wins;
		// e.g. 1.2.0, 1.3.0, 1.3.0 picks the third.
		for (int i = 0; i < services.size(); i++) {// 获取最高版本的那个服务
			info = services.get(i);
			metaData = info.serviceInfo.metaData;
			v = metaData == null ? null : metaData.getString("service_version"); // 版本
			if (v == null) {
				continue;
			}
			if(compareServiceVersion(v, serviceVersion)){
				serviceVersion = v;
				latestPkgName = info.serviceInfo.packageName;	
			}
			
			//检查版本是否是存储文件中的版本
			if(info.serviceInfo.packageName.equals(localServicePackageName)){
				localVersion = v;
			}
		}
		LogUtil.debug("BootReceiver:latest SsoService version="+serviceVersion);
		// If the cached package still offers the highest version, it is kept even when another
		// package has the same version, so the choice stays the same across calls; otherwise the
		// new pick is written to the cache.
		if(localVersion!=null&&localVersion.equals(serviceVersion)){
			LogUtil.debug("localVersion="+localVersion);
			return localServicePackageName;
		}else{
			if(latestPkgName!=null){
				FileUtil.saveFile(PACKAGE_FILE_NAME, latestPkgName.getBytes(),mContext, Context.MODE_PRIVATE);
			}
		}
		LogUtil.info("latest version SsoService PackageName : "+latestPkgName);
		return latestPkgName;
	}
	/**
	 * Returns true when version1 >= version2, comparing the first three dot-separated numbers
	 * after dropping everything from the first '-'; e.g. "1.10.0-jar.arm" against "1.9.5" gives 10
	 * - 9 = 1 at the second number and returns true. Comparison stops at the first non-zero
	 * difference; a part reached that is missing or not an integer throws.
	 */
	private boolean compareServiceVersion(String version1,String version2){
		version1 = version1.split("[-]+")[0];
		version2 = version2.split("[-]+")[0];
		String[] versions1 = version1.split("[.]+");
		String[] versions2 = version2.split("[.]+");
		int diff = 0;
		for (int i = 0; i < 3 && diff == 0; i++) {
			diff = Integer.parseInt(versions1[i]) - Integer.parseInt(versions2[i]);
		}
		return diff >= 0;
	}
	/**
	 * 获取ssosrv运行服务信息
	 * @return null 表示没有运行
	 */
	public ComponentName getRunningServiceInfo(){
		// Only the first 100 running services are inspected, and a match is by class name alone,
		// so the returned component can belong to any package.
		int defaultNum = 100;
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runServiceList = am.getRunningServices(defaultNum);
		ComponentName serviceCMP = null;
		String serviceName = null;
		if(runServiceList!=null&&runServiceList.size()!=0){
			for(ActivityManager.RunningServiceInfo runServiceInfo : runServiceList){
				serviceCMP = runServiceInfo.service;
				serviceName = serviceCMP.getClassName();
				if(NAME_SSOSERVICE.equals(serviceName)){
					//能找到则返回
					return serviceCMP;
				}
			}
		}
		return null;
	}


}
