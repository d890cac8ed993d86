/*
 * Collects shared keys, codes and tuning numbers as interface constants, which are implicitly
 * public static final. The VALUES_KEY_* strings name data fields such as result codes, tokens and
 * user details, and the SERVICE_* ints identify service requests. Smaller groups cover SMS code
 * purposes, login and business types, handler messages, manufacturer names, SIM slots and retry
 * settings. There are no methods or state; other classes read these values by name.
 */
package com.cmcc.migusso.utils;

public interface SsoConstants {
	String VALUES_KEY_RESULT_CODE = "resultCode";// 结果码
	String VALUES_KEY_RESULT_STRING = "resultString";// 结果描述
	String VALUES_KEY_USERLIST = "userlist";// 账户列表
	
	String VALUES_KEY_TOKEN = "token";// token
	String VALUES_KEY_PASSID = "passid";
	String VALUES_KEY_SQN = "sqn";// 序列号
	String VALUES_KEY_SOURCEID = "sourceid";// 连接器id
	String VALUES_KEY_EPACKAGE = "epackage";// 业务标识
	String VALUES_KEY_ESIGN = "esign";// 业务签名,对应epackage

	String VALUES_KEY_ISSIPAPP = "issipapp";// sip应用

	String VALUES_KEY_USERNAME = "username";
	String VALUES_KEY_SHOW_UNAME = "showuname";// 返回的用户名
	String VALUES_KEY_LASTUSERNAME = "lastusername";
	String VALUES_KEY_PASSWORD = "password";
	String VALUES_KEY_AHTYTYPE = "authType";
	String VALUES_KEY_MSISDN = "msisdn";
	String VALUES_KEY_EMAIL = "email";
	String VALUES_KEY_NEWPASSWORD = "newpassword";
	String VALUES_KEY_VALIDCODE = "validcode";// 验证码
	String VALUES_KEY_AUTHNTYPE = "authntype";
	String VALUES_KEY_BUSITYPE = "busitype";
	String VALUES_KEY_VALIDATE = "validate";
	String VALUES_KEY_SESSIONID = "sessionid"; // 上次登录的选择的sessionid
	String VALUES_KEY_APPID = "appid"; // APPID
	String VALUES_KEY_APPKEY = "appkey"; // APPKEY
	String VALUES_KEY_PACKAGENAME = "packagename";
	String VALUES_KEY_LOGINTYPE = "logintype";
	String VALUES_KEY_ISTEST = "istest";
	String VALUES_KEY_ISDEFAULT = "isdefault"; //是否使用默认连接器
	String VALUES_KEY_COMMANDID = "commandid"; //请求标示
	String VALUES_KEY_NEXTCOMMANDID = "nextcommandid"; //下一个请求标示
	String VALUES_KEY_ISMASTERPHONE = "isMasterPhone"; 
	String VALUES_KEY_CONNECTURL = "connectUrl"; //连接器地址
	String VALUES_KEY_CONNECTSMSPORT = "connectSmsPort";//连接器短信端口
	
	/**
	 * DeviceUtil.isSIMChange uses this key to store the last seen IMSI through SpUtils.
	 */
	String PHONE_IMSI = "IMSI";
	String VALUES_KEY_MANUFACTURER = "manufacturer";//手机制造商
	String VALUES_KEY_ISDOULSIM = "isDoubleSim"; //是否是双卡双待
	/**
	 * DeviceUtil.getSimImsi produces this comma-joined form on dual-SIM phones.
	 */
	String VALUES_KEY_SIMNO ="simno" ; //IMSI卡序列号（双卡双待时,两个用逗号分割）
	String VALUES_KEY_RANDOMSSO = "randomsso"; //加密串
	String VALUES_KEY_SDKVERSION = "sdkVersion";//SDK版本
	String VALUES_KEY_THIRDCOMMANDID = "thirdcommandid";//请求标示
	String VALUES_KEY_NICKNAME = "nickname";
	String VALUES_KEY_AVATARURL = "avatar";
	String VALUES_KEY_IMPLICIT = "implicit";
	String VALUES_KEY_OLDMSISDN = "oldmsisdn";
	String VALUES_KEY_NEWMSISDN = "newmsisdn";
	String VALUES_KEY_AVATARFILEPATH = "avatarfilepath";//提交头像的路径

	/**
	 * Holds the same string as VALUES_KEY_RESULT_CODE, so both constants name the identical field.
	 */
	String VALUES_KEY_VERSION_BASE = "resultCode"; // 版本返回base64字段名称
	
	String VALUES_KEY_SMS_REQ_COUNT = "count";
	
	/**
	 * These purpose codes are strings, not ints, and skip from "2" to "99".
	 */
	String GET_SMSCODE_REGISTER ="0";//注册
	String GET_SMSCODE_RESETPASSWORD ="1";//重置密码
	String GET_SMSCODE_LOGIN ="2";//动态密码登录
	String GET_SMSCODE_OTHER = "99";//其他
	
	
	
	/**
	 * Authentication types are shorts numbered 1 to 3, kept apart from the string LOGIN_TYPE_*
	 * values below.
	 */
	short AUTHN_ACCOUNT_SELECTED = 1;// 选择的账户登录
	short AUTHN_ACCOUNT_PASSWORD = 2;// 账号密码登录
	
	short AUTHN_ACCOUNT_SMSCODE = 3; //短信验证登录

	String LOGIN_TYPE_DEFAULT = "default"; //连接器登录
	String LOGIN_TYPE_GBA = "gba"; //GBA方式
	String LOGIN_TYPE_WAP = "wap";
	String LOGIN_TYPE_DATASMS = "datasms"; 
	String LOGIN_TYPE_MANNAL = "mannal";
	
/*************************************************************************
 * 多应用客户端服务
 *
 *************************************************************************/

	int SERVICE_AUTOLOGIN = 1;//自动登录
	/**
	 * Service ids are not in numeric order: 26, 33 and 34 sit among 1 to 21, and 22 to 25 and 27
	 * to 32 are unused, so check every existing value before adding one.
	 */
	int SERVICE_CHECKAPPSIGN = 2;//检查服务合法性
	int SERVICE_GETTOKEN = 3;//获取token
	int SERVICE_GETTOKENBYSELECTED = 4;//通过已保存的用户名密码获取token
	int SERVICE_GETTOKENBYPWD = 5;//通过提交的用户名，密码获取，token
	int SERVICE_GETTOKENBYSMSCODE = 6;//通过短信验证码方式获取token
	int SERVICE_GETACCOUNTLIST = 7;//获取账号列表
	int SERVICE_CHANGEACCOUNT = 8;//切换账号
	int SERVICE_CLEANSSO = 9;//清除sso目录
	
	int SERVICE_REGISTERUSER = 10;//注册用户
	int SERVICE_UPGRADEUSER = 26;//升级用户
	
	int SERVICE_RESETPASSWORD = 11;//重置密码
	int SERVICE_CHANGEPASSWORD = 12;//修改密码
	int SERVICE_GETSMSCODE = 13;//获取短信
	int SERVICE_CANCELLOGIN = 14;//取消登录
	int SERVICE_VALIDATECODE = 15; //验证码识别
	int SERVICE_DATASMSFORSELECT = 16; //资源获取选择短信动态登录
	
	
	int SERVICE_SETCONNECTURL = 33; //设置连接器

	int SERVICE_CHECKCOMPATIBILITY = 34; //检测双卡双待兼容性
	
	int SERVICE_QUERYUSERINFO = 17; //查询用户信息
	int SERVICE_CHANGENICKNAME = 18;// 修改昵称
	
	int SERVICE_VERIFYOLDPHONE = 19; //验证老用户
	int SERVICE_BINDNEWPHONE = 20; //绑定新用户
	int SERVICE_UPLOADAVATAR = 21; //上传头像

	/**
	 * "1" means not a SIP app and "2" means a SIP app.
	 */
	String VALUES_ISSIPAPP_FALSE="1";
	String VALUES_ISSIPAPP_TRUE="2";
	
	/**
	 * Business types reuse "1" to "3" with their own meanings, separate from the GET_SMSCODE_*
	 * values.
	 */
	String BUSI_TYPE_REGISTER="1";//注册
	String BUSI_TYPE_RESETPWD = "2";//重置密码
	String BUSI_TYPE_SMSLOGIN = "3";//短信登录
	//handler messages
	int MESSAGE_PROGRESS_SHOW = 1;//显示进度条
	/**
	 * These message codes overlap other ints here: MESSAGE_PROGRESS_SHOW, SERVICE_AUTOLOGIN and
	 * SELECT_SIM_1 are all 1.
	 */
	int MESSAGE_PROGRESS_CANCEL = 2;//取消进度条
	int MESSAGE_DIALOG_SHOW = 3;
	
	//手机制造商 开始
	String PHONE_HUAWEI = "huawei";
	/**
	 * Manufacturer names are kept in lower case.
	 */
	String PHONE_SANXING = "samsung";
	String PHONE_HTC = "";
	String PHONE_TIANYU = "";
	String PHONE_YULONG = "";
	//手机制造商结束
	
	int SELECT_SIM_1 = 1;
	/**
	 * Slot numbers start at 1, matching the _1 and _2 fields of IMSInfo.
	 */
	int SELECT_SIM_2 = 2;
	
	int SMS_HTTP_TRY_COUNT = 4; //短信取连接器接口超时，重试次数
	/**
	 * The delay is in milliseconds, so 2500 means 2.5 seconds between attempts.
	 */
	int SMS_HTTP_TRY_DELAY = 2500; //短信取连接器接口超时，重试间隔

}
