/*
 * Shared constants for the SDK screens: result keys, channel source ids that BaseDialog matches
 * against the app id to pick a theme color, resource name strings, third-party event ids, and
 * user-facing hint and error texts.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 定义一些常量
 */
public final class MiguUIConstants {
	/*****MiguUI使用常量******/
	public static final String KEY_RESULT = "result";
	/**
	 * Key names used alongside KEY_RESULT; any code that looks up these entries must use the exact
	 * same strings.
	 */
	public static final String KEY_ERROR_CODE = "errorCode";
	public static final String KEY_ERROR_STRING = "errorString";
	public static final String KEY_LOGIN_ACCOUNT = "loginAccount";

	/**
	 * 主题相关常量
	 */
	//渠道ID
	public static final String SOURCEID_MIGU_GAME = "206004";
	/**
	 * BaseDialog matches these as substrings of the app id, so an app id that merely contains one
	 * of them selects that theme; the demo id shares the game color.
	 */
	public static final String SOURCEID_MIGU_ANIME = "205004";
	public static final String SOURCEID_MIGU_MUSIC = "220006";
	public static final String SOURCEID_MIGU_VIDEO = "203005";
	public static final String SOURCEID_MIGU_READ = "204001";
	public static final String SOURCEID_MIGU_DEMO = "100000";
	//私有化渠道ID
	public static final String PRE_SOURCEID_MIGU_GAME = "012500";
	/**
	 * Each one maps to the same theme color as its public counterpart above.
	 */
	public static final String PRE_SOURCEID_MIGU_ANIME = "012400";
	public static final String PRE_SOURCEID_MIGU_MUSIC = "012100";
	public static final String PRE_SOURCEID_MIGU_VIDEO = "012300";
	public static final String PRE_SOURCEID_MIGU_READ = "012200";

	/**
	 * Theme colors with full alpha in the top byte, chosen in BaseDialog by channel.
	 */
	public static final int COLOR_MIGU_GAME = 0xff6cb730;
	public static final int COLOR_MIGU_ANIME = 0xff770266;
	public static final int COLOR_MIGU_MUSIC = 0xfff8235a;
	public static final int COLOR_MIGU_VIDEO = 0xffee9617;
	public static final int COLOR_MIGU_READ = 0xff10bec2;
	public static final String LOGO_MIGU_GAME = "logo_game";
	public static final String LOGO_MIGU_ANIME = "logo_anime";
	public static final String LOGO_MIGU_MUSIC = "logo_music";
	public static final String LOGO_MIGU_VIDEO = "logo_video";
	public static final String LOGO_MIGU_READ = "logo_read";
	public static final String ICON_BACK = "icon_back";
	public static final String ICON_QQ = "icon_qq";
	public static final String ICON_WEIBO = "icon_weibo";
	public static final String ICON_WECHAT = "icon_wechat";
	/**
	 * 第三方事件回调相关常量
	 */
	//QQ
	public static final int EVENT_QQ = 1;
	//新浪微博
	public static final int EVENT_WEIBO = 2;
	//微信登录
	public static final int EVENT_WECHAT = 3;

	/**
	 * User-facing texts for input hints and errors; the password texts all state the same 6 to 16
	 * character range, so a change to that rule must update every one of them.
	 */
	public static final String ERR_INPUT_USERNAME = "请输入正确的手机号码";
	public static final String ERR_INPUT_VALIDCODE = "请输入正确的短信验证码";
	public static final String HINT_ENTER_PWD = "输入密码: 6至16位的数字、字母或字符";
	public static final String HINT_NEW_PWD = "请输入6~16位数字、字母和特殊字符组合";
	public static final String HINT_OLD_PWD = "请输入原密码";
	public static final String HINT_RE_PWD = "请再次输入密码";
	public static final String ERR_HINT_ENTER_PWD = "密码格式有误，请输入6至16位的数字、字母或字符";
	public static final String ERR_HINT_ENTER_PWD_2 = "请输入6至16位的数字、字母或字符";
	public static final String ERR_INPUT_USER_OR_PWD = "用户名或密码错误";
	/**
	 * Key strings for account fields; as with the result keys, writers and readers must share
	 * them.
	 */
	public static final String KEY_USERNAME = "userName";
	public static final String KEY_NEWBINDPHONE = "newbindphone";
	public static final String KEY_SETTEDPWD = "settedPwd";
	public static final String KEY_MSISDN = "msisdn";
	public static final String KEY_NICKNAME = "nickName";
	public static final String KEY_OLDMSISDN = "oldmsisdn";
}
