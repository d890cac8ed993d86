/*
 * Shared SDK constants. They cover JSON keys read from results, request parameter names, SMS-code
 * and business-type codes, authentication types, login methods, numeric service ids, UI handler
 * message ids, phone manufacturer names and SIM slot numbers. Fields of an interface are
 * implicitly public static final, and these are all compile-time constants. They are therefore
 * inlined into the classes that use them, so changing a value needs those classes recompiled too.
 */
package com.cmcc.migusso.sdk.util;

/**
 * 
 * Sdk常量值
 * 
 */
public interface SsoSdkConstants {
	
	// The common result key constants
	// 通用解析json key值常量
	String VALUES_KEY_RESULT_CODE = "resultCode";
	/**
	 * Key strings must match the server's JSON exactly, including case.
	 */
	String VALUES_KEY_RESULT_STRING = "resultString";
	String VALUES_KEY_USERLIST = "userlist";
	String VALUES_KEY_TOKEN = "token";
	String VALUES_KEY_PASSID = "passid";
	String VALUES_KEY_SQN = "sqn";
	String VALUES_KEY_SOURCEID = "sourceid";

	// 请求服务端参数常量
	String VALUES_KEY_EPACKAGE = "epackage";
	String VALUES_KEY_ESIGN = "esign";
	String VALUES_KEY_ISSIPAPP = "issipapp";
	String VALUES_KEY_USERNAME = "username";
	String VALUES_KEY_SHOW_UNAME ="showuname";
	String VALUES_KEY_LASTUSERNAME = "lastusername";
	String VALUES_KEY_PASSWORD = "password";
	String VALUES_KEY_NEWPASSWORD = "newpassword";
	String VALUES_KEY_VALIDCODE = "validcode";
	String VALUES_KEY_AUTHNTYPE = "authntype";
	String VALUES_KEY_BUSITYPE = "busitype";
	String VALUES_KEY_VALIDATE = "validate";
	String VALUES_KEY_SESSIONID = "sessionid";
	String VALUES_KEY_APPID = "appid";
	String VALUES_KEY_APPKEY = "appkey";
	String VALUES_KEY_PACKAGENAME = "packagename";
	String VALUES_KEY_LOGINTYPE = "logintype";
	String VALUES_KEY_ISTEST = "istest";
	String VALUES_KEY_ISDEFAULT = "isdefault";
	String VALUES_KEY_COMMANDID = "commandid";
	String VALUES_KEY_NEXTCOMMANDID = "nextcommandid";
	/**
	 * These keys use camelCase, unlike the lowercase keys above, so they cannot be normalized to
	 * one style without changing the keys themselves.
	 */
	String VALUES_KEY_ISMASTERPHONE = "isMasterPhone";
	String VALUES_KEY_CONNECTURL = "connectUrl";
	String VALUES_KEY_CONNECTSMSPORT = "connectSmsPort";
	String PHONE_IMSI = "IMSI";
	String VALUES_KEY_MANUFACTURER = "manufacturer";
	String VALUES_KEY_ISDOULSIM = "isDoubleSim";
	String VALUES_KEY_SIMNO = "simno";
	String VALUES_KEY_RANDOMSSO = "randomsso";
	String VALUES_KEY_SDKVERSION = "sdkVersion";
	String VALUES_KEY_THIRDCOMMANDID = "thirdcommandid";
	String VALUES_KEY_OLDMSISDN = "oldmsisdn";
	String VALUES_KEY_NEWMSISDN = "newmsisdn";
	String VALUES_KEY_AVATARFILEPATH = "avatarfilepath";
	String VALUES_KEY_MSISDN = "msisdn";
	String VALUES_KEY_EMAIL = "email";
	String VALUES_KEY_NICKNAME = "nickname";
	String VALUES_KEY_AVATARURL = "avatar";
	// 免密mas型A用户请求参数
	String VALUES_KEY_IMPLICIT = "implicit";
	
	
	// sdk请求地址的key
	String VALUES_KEY_APKURI = "apkUrl";
	
	// 获取短信验证码
	String GET_SMSCODE_REGISTER = "0";// 注册
	/**
	 * The SMS-code purposes are strings, not numbers: "0" register, "1" reset password, "2" quick
	 * login, "99" other.
	 */
	String GET_SMSCODE_RESETPASSWORD = "1";// 重置密码
	String GET_SMSCODE_LOGIN = "2";// 快速登录
	String GET_SMSCODE_OTHER = "99";// 其它

	// 认证类型常量
	short AUTHN_ACCOUNT_SELECTED = 1;
	/**
	 * Authentication types are shorts numbered 1 to 3: selected account, password, SMS code.
	 */
	short AUTHN_ACCOUNT_PASSWORD = 2;
	short AUTHN_ACCOUNT_SMSCODE = 3;

	// 免密登录方式
	String LOGIN_TYPE_DEFAULT = "default";// 默认方式
	String LOGIN_TYPE_GBA = "gba";// gba方式
	String LOGIN_TYPE_WAP = "wap";// wap方式
	String LOGIN_TYPE_DATASMS = "datasms";// datasms方式
	String LOGIN_TYPE_MANNAL = "mannal";// 手动选账号方式


	/**
	 * Each id after this one adds 1 to the one before it, giving 1 for SERVICE_AUTOLOGIN up to 10
	 * for SERVICE_REGISTERUSER. Inserting or reordering a line shifts every id that follows it.
	 */
	int SERVICE_AUTOLOGIN = 0x01;// 自动登录
	int SERVICE_CHECKAPPSIGN = SERVICE_AUTOLOGIN + 1;// 程序验签
	int SERVICE_GETTOKEN = SERVICE_CHECKAPPSIGN + 1;// 获取token
	int SERVICE_GETTOKENBYSELECTED = SERVICE_GETTOKEN + 1;// 通过选中的账号获取token
	int SERVICE_GETTOKENBYPWD = SERVICE_GETTOKENBYSELECTED + 1;// 通过密码获取token
	int SERVICE_GETTOKENBYSMSCODE = SERVICE_GETTOKENBYPWD + 1;// 通过短信验证码获取token
	int SERVICE_GETACCOUNTLIST = SERVICE_GETTOKENBYSMSCODE + 1;// 获取用户账号列表
	int SERVICE_CHANGEACCOUNT = SERVICE_GETACCOUNTLIST + 1;// 切换用户账号
	int SERVICE_CLEANSSO = SERVICE_CHANGEACCOUNT + 1;// 清除免密登录
	int SERVICE_REGISTERUSER = SERVICE_CLEANSSO + 1;// 注册
	/**
	 * This is 10 + 16 = 26, set apart from the chain. SERVICE_RESETPASSWORD below restarts the
	 * chain from SERVICE_REGISTERUSER at 11, running to 16 for SERVICE_DATASMSFORSELECT.
	 */
	int SERVICE_UPGRADEUSER = SERVICE_REGISTERUSER + 16;// 升级用户
	int SERVICE_RESETPASSWORD = SERVICE_REGISTERUSER + 1;// 重置密码
	int SERVICE_CHANGEPASSWORD = SERVICE_RESETPASSWORD + 1;// 修改密码
	int SERVICE_GETSMSCODE = SERVICE_CHANGEPASSWORD + 1;// 获取短信验证码
	int SERVICE_CANCELLOGIN = SERVICE_GETSMSCODE + 1;// 注册中取消登录
	int SERVICE_VALIDATECODE = SERVICE_CANCELLOGIN + 1;// 图片验证码接口
	int SERVICE_DATASMSFORSELECT = SERVICE_VALIDATECODE + 1;// 发送验证短信接口(如切换/注册账号)
	
	
	// 开发者设置短链
	int SERVICE_SETCONNECTURL = SERVICE_DATASMSFORSELECT + 17;
	
	/**
	 * SERVICE_SETCONNECTURL is 16 + 17 = 33, making this 34. The personal-center ids below start
	 * again from SERVICE_DATASMSFORSELECT at 17 and run to 21. That leaves the offset ids 26, 33
	 * and 34 clear of the sequential range 1 to 21, and no two service ids are equal.
	 */
	int SERVICE_CHECKCOMPATIBILITY = SERVICE_SETCONNECTURL + 1;
	
	// 个人中心 - 查询个人信息
	int SERVICE_QUERYUSERINFO = SERVICE_DATASMSFORSELECT + 1;
	// 个人中心 - 修改昵称
	int SERVICE_CHANGENICKNAME = SERVICE_QUERYUSERINFO + 1;
	// 个人中心 - 验证老手机号
	int SERVICE_VERIFYOLDPHONE = SERVICE_CHANGENICKNAME + 1;
	// 个人中心 - 绑定新手机号
	int SERVICE_BINDNEWPHONE = SERVICE_VERIFYOLDPHONE + 1;
	// 个人中心 - 上传头像
	int SERVICE_UPLOADAVATAR = SERVICE_BINDNEWPHONE + 1;

	
	// The form fill values in the Tag Id.
	// 表单字段常量
	String VALUES_ISSIPAPP_FALSE = "1";
	/**
	 * Note that "false" is encoded as "1" and "true" as "2", not 0 and 1.
	 */
	String VALUES_ISSIPAPP_TRUE = "2";

	/**
	 * Business types used here are "1", "2" and "3", plus "6" and "7" for the personal-center
	 * phone flows. No constant in this interface defines "4" or "5".
	 */
	String BUSI_TYPE_REGISTER = "1";
	String BUSI_TYPE_RESETPWD = "2";
	String BUSI_TYPE_SMSLOGIN = "3";
	
	//个人中心
	String BUSI_TYPE_BIND_NEWPHONE = "6";
	String BUSI_TYPE_VERRIFY_OLDPHONE = "7";
	
	

	// UI界面Handler消息常量
	int MESSAGE_PROGRESS_SHOW =1;
	/**
	 * These message ids reuse the values 1 to 3 that service ids and SIM slots also use. They only
	 * mean something in handler message dispatch.
	 */
	int MESSAGE_PROGRESS_CANCEL =2;
	int MESSAGE_DIALOG_SHOW =3;

	

	/**
	 * Manufacturer names are written in lowercase.
	 */
	String PHONE_HUAWEI = "huawei";
	String PHONE_SANXING = "samsung";
	String PHONE_HTC = "";
	String PHONE_TIANYU = "";
	String PHONE_YULONG = "";

	/**
	 * SIM slots are numbered from 1, not 0.
	 */
	int SELECT_SIM_1 = 1;
	int SELECT_SIM_2 = 2;

}
