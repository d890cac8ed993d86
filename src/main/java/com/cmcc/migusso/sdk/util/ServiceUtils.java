/*
 * Picks and starts the SsoService to use among installed packages that declare it for
 * SSOSERVICE_ACTION. getLatestServicePkgName ranks candidates by their service_version meta-data
 * through compareServiceVersion and records the winner in a private file, so a recorded package is
 * kept while its version still ties the highest. startService uses that choice. It reuses a
 * running SsoService from the same package, and otherwise stops the running one before starting
 * the chosen one.
 */
package com.cmcc.migusso.sdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.utils.FileUtil;
import com.cmcc.migusso.utils.LogUtil;

import java.io.FileNotFoundException;
import java.util.List;

public class ServiceUtils {

	private Context mContext;
	public static final String SSOSERVICE_ACTION = "com.cmcc.migusso.Action.SsoService";
	public static final String NAME_SSOSERVICE = "com.cmcc.migusso.service.SsoService";
	/**
	 * Private file holding the package name last chosen, read and written through FileUtil.
	 */
	private static final String PACKAGE_FILE_NAME = "migulastservicepackagename.txt";

	public ServiceUtils(Context con) {
		this.mContext = con;
	}

	private void stopService(String svcPkgName) {
		LogUtil.debug("stoping SsoService in package:" + svcPkgName);

		Intent inte = new Intent();
		inte.setClassName(svcPkgName, NAME_SSOSERVICE);
		inte.setAction(SSOSERVICE_ACTION);

		mContext.stopService(inte);
	}

	/**
	 * 
	 * 启动最新版本的SsoService
	 * 
	 * @return 返回启动的服务所在包名
	 */
	public String startService() {

		String currentPackageName = mContext.getPackageName();
		LogUtil.info("currentPackageName : " + currentPackageName);
		String latestSvcPkgName = null;
		try {
			latestSvcPkgName = getLatestServicePkgName();
			// No installed package declares the service, or none has a version, so nothing is
			// started.
			if (TextUtils.isEmpty(latestSvcPkgName)) {
				return null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the lookup throws FileNotFoundException, the app's own package is started
			// instead.
			latestSvcPkgName = currentPackageName;
		}

		// getRunningServiceInfo matches by class name only, so the running service may come from
		// any package; the package check below decides whether it is reused.
		ComponentName runningServiceInfo = getRunningServiceInfo();
		LogUtil.debug("running SsoService : " + runningServiceInfo);

		// SsoService已在运行中
		if (runningServiceInfo != null) {
			// 如果最新的版本就是当前运行的版本，则直接使用服务，而不在重启
			if (latestSvcPkgName
					.equals(runningServiceInfo.getPackageName())) {
				return latestSvcPkgName;
			} else {// 停止原先已经运行的版本，然后再启动最新的版本
				LogUtil.info("starting the latest version of SsoService");
				// A running copy from another package is stopped before the chosen one is started.
				stopService(runningServiceInfo.getPackageName());
			}
		}

		Intent inte = new Intent();
		inte.setClassName(latestSvcPkgName, NAME_SSOSERVICE);
		inte.setAction(SSOSERVICE_ACTION);
		mContext.startService(inte);
		return latestSvcPkgName;
	}

	/**
	 * 获取最新的服务包名
	 * 
	 * @return
	 */
	public String getLatestServicePkgName() throws FileNotFoundException {

		PackageManager packMgmr = mContext.getPackageManager();
		Intent intent = new Intent(SSOSERVICE_ACTION);
		List<ResolveInfo> services = packMgmr.queryIntentServices(intent,
				PackageManager.GET_META_DATA);

		LogUtil.info("services " + services);
		// 如果no 使用版本，返回null
		if (null == services || services.size() == 0) {
			return null;
		}

		byte[] asset = FileUtil.readFile(PACKAGE_FILE_NAME, mContext);
		String localServicePackageName = null;
		if (asset == null) {
			localServicePackageName = null;
		} else {
			localServicePackageName = new String(asset);
		}
		LogUtil.debug("localServicePackageName="
				+ localServicePackageName);

		String latestPkgName = null;
		// Baseline for the search: the part after the hyphen is dropped before comparing, so any
		// candidate at 0.0.0 or above beats it.
		String version = "0.0.0-jar.arm";
		String localVersion = null;
		ResolveInfo info = null;
		Bundle metaData = null;
		String v = null;

		for (int i = 0; i < services.size(); i++) {
			info = services.get(i);
			metaData = info.serviceInfo.metaData;
			v = metaData == null ? null : metaData.getString("service_version");
			// Services without service_version meta-data are never chosen.
			if (v == null) {
				continue;
			}
			// Ties count as newer, so among equal versions the one later in the query order wins.
			if (compareServiceVersion(v, version)) {
				version = v;
				latestPkgName = info.serviceInfo.packageName;
			}
			if (info.serviceInfo.packageName
					.equals(localServicePackageName)) {
				localVersion = v;
			}

		}
		LogUtil.debug("BootReceiver:latest SsoService version="
				+ version);

		// 如果本地记录的版本已经是最新的版本，直接返回本地记录的包名
		if (localVersion != null && localVersion.equals(version)) {
			// When the recorded package is at the highest version it is kept, so the choice does
			// not move between packages of equal version, and the file is not rewritten.
			LogUtil.debug("localVersion=" + localVersion);
			return localServicePackageName;
		} else {
			// latestPkgName is null when no candidate had a version; then nothing is saved and
			// null is returned.
			if (latestPkgName != null) {
				FileUtil.saveFile(PACKAGE_FILE_NAME,
						latestPkgName.getBytes(), mContext,
						Context.MODE_PRIVATE);
			}
			LogUtil.info("latest version SsoService PackageName : "
					+ latestPkgName);
			return latestPkgName;
		}

	}

	/**
	 * Components are compared as integers after cutting at the first hyphen. "1.2.10-abc" against
	 * "1.2.9" gives 1=1, then 2=2, then 10 >= 9, so the result is true, where a string comparison
	 * would put 10 before 9.
	 */
	private boolean compareServiceVersion(String version1, String version2) {
		// if version1 >= version2, return true. else false.

		version1 = version1.split("[-]+")[0];
		version2 = version2.split("[-]+")[0];

		String[] versions1 = version1.split("[.]+");
		String[] versions2 = version2.split("[.]+");

		int v1 = 0;
		int v2 = 0;

		v1 = Integer.parseInt(versions1[0]);
		v2 = Integer.parseInt(versions2[0]);
		if (v1 != v2) {
			if (v1 > v2)
				return true;
			return false;
		}

		v1 = Integer.parseInt(versions1[1]);
		v2 = Integer.parseInt(versions2[1]);
		if (v1 != v2) {
			if (v1 > v2)
				return true;
			return false;
		}

		v1 = Integer.parseInt(versions1[2]);
		v2 = Integer.parseInt(versions2[2]);

		if (v1 >= v2)
			return true;
		return false;
	}

	/**
	 * 判断服务是否正在运行,如果正在运行则返回运行的服务信息
	 * 
	 * @return
	 */
	public ComponentName getRunningServiceInfo() {

		// Up to 100 running services are scanned; the first whose class is NAME_SSOSERVICE is
		// returned, whatever its package.
		int defaultNum = 100;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runServiceList = am
				.getRunningServices(defaultNum);
		if (runServiceList == null || runServiceList.size() == 0) {
			return null;
		}

		for (ActivityManager.RunningServiceInfo runServiceInfo : runServiceList) {
			ComponentName serviceCMP = runServiceInfo.service;
			String serviceName = serviceCMP.getClassName();
			if (NAME_SSOSERVICE.equals(serviceName)) {
				return serviceCMP;
			}
		}

		return null;
	}
}
