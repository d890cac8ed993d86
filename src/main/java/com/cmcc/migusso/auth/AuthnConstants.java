/*
 * Gathers the fixed vocabulary of an authentication client: string keys for request headers,
 * request parameters, response headers and response fields, short authentication type tags,
 * upgrade-info keys, and integer result codes. getResultString is the one method. It takes one of
 * those integer codes, picks a ResString field through a single switch and returns it, and any
 * other int gets an unknown-error text. The class holds no instance state, and the method depends
 * only on its argument and the ResString fields it reads, so no call order is needed.
 */
package com.cmcc.migusso.auth;

import com.cmcc.migusso.values.ResString;

/**
 * Every field here is public static final with a constant initialiser, so Java copies the values
 * into each class that uses them when that class is compiled. After changing a value, its users
 * must be recompiled or they keep the old one. The leading digits group the codes: 104xxx result
 * codes, 103xxx server codes, 102xxx client codes and 106xxx GBA codes.
 */
public class AuthnConstants {
	/**
	 * Standard HTTP request header name. HTTP compares header names without regard to case, but
	 * this constant fixes the spelling the code uses. A missing value corresponds to
	 * SERVER_CODE_AUTHORIZATION_NULL (103400).
	 */
	public static final String REQ_HEADER_KEY_AUTHORIZATION = "Authorization";
	/**
	 * Lower-case header name. It is a different string from RESP_HEADER_KEY_QUERY, which is
	 * Query-Result, so request and response use separate keys. The trailing comments of 103410 and
	 * 103411 further down mention missing or failed query data.
	 */
	public static final String REQ_HEADER_KEY_QUERY = "query";
	/**
	 * The value keeps capitals at U and M. Code that uses the constant gets that exact spelling,
	 * while a hand-typed lower-case copy would be a different string under String.equals.
	 */
	public static final String REQ_HEADER_KEY_USERMANAGE = "UserManage";
	/**
	 * A missing value corresponds to SERVER_CODE_SIGNATURE_NULL (103401).
	 */
	public static final String REQ_HEADER_KEY_SIGNATURE = "signature";

	// 请求参数
    public static final String REQ_PARAMS_KEY_USERANME = "username";
	/**
	 * These keys start as plain lower-case words, but several later ones are camel case or
	 * capitalised, such as appPassword, encmsisdnNew, encID and Phone_ID. Trace a parameter by its
	 * string value, not by the constant name.
	 */
	public static final String REQ_PARAMS_KEY_CLIENTVERSION = "clientversion";
	/**
	 * The key carries an enc prefix that the constant name CNONCE leaves out. encpasswd and
	 * encoldpasswd on the next two lines follow the same pattern.
	 */
	public static final String REQ_PARAMS_KEY_CNONCE = "enccnonce";
	public static final String REQ_PARAMS_KEY_PASSWD = "encpasswd";
	/**
	 * Differs from encpasswd only by the old infix. Swapping the two constants would put the old
	 * and new values under each other's keys.
	 */
	public static final String REQ_PARAMS_KEY_OLDPASSWD = "encoldpasswd";
	/**
	 * The constant is named SMSCODE but the key is verificationcode. It is a different key from
	 * validcode, declared a few lines below.
	 */
	public static final String REQ_PARAMS_KEY_SMSCODE = "verificationcode";
	/**
	 * The string value is mixed case and differs from the constant name. The value is the key, not
	 * the name, so keep its spelling exactly as it is.
	 */
	public static final String REQ_PARAMS_KEY_ANDROID_ID = "Phone_ID";
	/**
	 * Plain rand key. By their comments, server code 103110 reports a missing rand and 103204 a
	 * missing random number.
	 */
	public static final String REQ_PARAMS_KEY_RAND = "rand";
	/**
	 * encckek and kek are both declared and differ by the enc and c prefix, so each must be used
	 * where its own spelling is expected.
	 */
	public static final String REQ_PARAMS_KEY_ENCCKEK = "encckek";
	public static final String REQ_PARAMS_KEY_KEK = "kek";
	/**
	 * Lower-case appid, while the appPassword key below is camel case, so the app keys do not
	 * share one spelling rule. By its comment, 103119 reports an appid whose app type does not
	 * exist.
	 */
	public static final String REQ_PARAMS_KEY_APPID = "appid";

	/**
	 * spassword has no enc prefix, unlike encpasswd above. The two are separate keys.
	 */
	public static final String REQ_PARAMS_KEY_SPASSWD = "spassword";
	/**
	 * validcode and verificationcode are two different keys, so a value stored under one is not
	 * found under the other.
	 */
	public static final String REQ_PARAMS_KEY_VALIDCODE = "validcode";
	
	/**
	 * msisdn, encmsisdn and encmsisdnNew are three separate keys. By their comments, codes 103125
	 * and 104102 report a malformed msisdn and 103405 an empty one.
	 */
	public static final String REQ_PARAMS_KEY_MSISDN = "msisdn";
	public static final String REQ_PARAMS_KEY_ENCMSISDN = "encmsisdn";
	/**
	 * By its trailing comment, server code 103129 concerns the message type.
	 */
	public static final String REQ_PARAMS_KEY_MSGTYPE = "msgtype";
	/**
	 * Camel-case key. Client code 102209 is declared for an empty app password.
	 */
	public static final String REQ_PARAMS_KEY_APPPWD = "appPassword";
	/**
	 * apptype and appid are separate keys, even though both start with app.
	 */
	public static final String REQ_PARAMS_KEY_APPTYPE = "apptype";
	public static final String REQ_PARAMS_KEY_COUNT = "count";
	
	/**
	 * Lower-case encloginid. In encID, declared further down, the ID is upper case, so the two
	 * differ in case as well as length.
	 */
	public static final String REQ_PARAMS_KEY_ENCLOGINID = "encloginid";

	//注册请求参数
    public static final String REQ_PARAMS_KEY_ENCMSISDNNEW = "encmsisdnNew";
    /**
     * encavatar has the enc prefix. The plain avatar key further down is a separate constant with
     * its own value.
     */
    public static final String REQ_PARAMS_KEY_ENCAVATAR = "encavatar";
    /**
     * Ends in a capital ID, unlike the all-lower-case enc keys above it.
     */
    public static final String REQ_PARAMS_KEY_ENCID = "encID";

    // 响应头参数
	public static final String RESP_HEADER_KEY_AUTHENTICATE = "WWW-Authenticate";
	/**
	 * Response header named Query-Result, with a hyphen and capitals. The request side uses the
	 * lower-case query header instead.
	 */
	public static final String RESP_HEADER_KEY_QUERY = "Query-Result";
	
	/**
	 * Carries the numeric code in the response header. A missing header corresponds to
	 * CLIENT_CODE_RESPONSE_NO_RESULTCODE (102222).
	 */
	public static final String RESP_HEADER_KEY_RESULTCODE = "resultCode";
	/**
	 * Lower-case mac header. By their comments, 103117 reports a MAC check failure and 103410
	 * reports that both MAC and query data are missing.
	 */
	public static final String RESP_HEADER_KEY_MAC = "mac";

	// 响应参数
	public static final String REQ_PARAMS_KEY_NONCE = "Nonce";
	/**
	 * The heading above marks these as response fields, though their constant names start with
	 * REQ_PARAMS. BTID is all upper case and Nonce, on the line above, is capitalised. By their
	 * comments, codes 103122, 103128 and 103312 report a missing BTID.
	 */
	public static final String REQ_PARAMS_KEY_BTID = "BTID";
	public static final String REQ_PARAMS_KEY_LIFETIME = "lifetime";
	public static final String REQ_PARAMS_KEY_EXPIRETIME = "expiretime";
	/**
	 * By its trailing comment, code 103116 reports an illegal SQN.
	 */
	public static final String REQ_PARAMS_KEY_SQN = "sqn";
	/**
	 * By their comments, codes 103118, 103133, 103310 and 103311 each concern a source id.
	 */
	public static final String REQ_PARAMS_KEY_SOURCEID = "sourceId";
	/**
	 * Differs from REQ_PARAMS_KEY_SOURCEID only in letter case. The two strings are distinct under
	 * String.equals, so each key must be used exactly where its spelling is expected.
	 */
	public static final String REQ_PARAMS_KEY_SOURCEID2 = "sourceid";
	/**
	 * Camel-case key and the only one here with an is prefix, so it does not match isSipApp in any
	 * other case.
	 */
	public static final String REQ_PARAMS_KEY_ISSIPAPP = "isSipApp";

	/**
	 * The e prefix is part of both epackage and esign, so neither key matches a plain package or
	 * sign.
	 */
	public static final String REQ_PARAMS_KEY_PACKAGENAME = "epackage";
	public static final String REQ_PARAMS_KEY_SIGN = "esign";

	/**
	 * 咪咕手机号码.
	 */
	public static final String REQ_PARAMS_KEY_PASSID = "passid";
	/**
	 * 咪咕头像.
	 */
	public static final String REQ_PARAMS_KEY_AVATAR = "avatar";
	/**
	 * 咪咕昵称.
	 */
	public static final String REQ_PARAMS_KEY_NICKNAME = "nickname";

	/**
	 * 是否是ua登入.
	 */
	public static final String REQ_PARAMS_KEY_IMPLICIT = "implicit";
	
	/**
	 * 认证方式.
	 */
	public static final String REQ_PARAMS_KEY_AUTHTYPE = "authtype";
	/**
	 * 邮箱.
	 */
	public static final String REQ_PARAMS_KEY_EMAIL = "email";
	/**认证的参数值*/
		//短信网关
	public static final String REQ_PARAMS_AUTHTYPE_VALUE_SMSGW="SMSGW";
		//wap网关
	public static final String REQ_PARAMS_AUTHTYPE_VALUE_WAPGW="WAPGW";
		//咪咕护照认证
	public static final String REQ_PARAMS_AUTHTYPE_VALUE_MIGU_PASSPORT="MiguPassport";
		//业务护照认证
	public static final String REQ_PARAMS_AUTHTYPE_VALUE_SERVICE_PASSPORT="ServicePassport";
	
	// 认证类型
	public static final String AUTH_TYPE_WP = "WP";
	/**
	 * Authentication type tags are short upper-case strings, and no value repeats in this list.
	 * DUP differs from UP by one leading letter, so the two must not be confused when comparing.
	 */
	public static final String AUTH_TYPE_HS = "HS";
	public static final String AUTH_TYPE_UP = "UP";
	public static final String AUTH_TYPE_DUP = "DUP";
	public static final String AUTH_TYPE_CK = "CK";
	public static final String AUTH_TYPE_RG = "RG";
	public static final String AUTH_TYPE_UG = "UG";
	public static final String AUTH_TYPE_CP = "CP";
	public static final String AUTH_TYPE_RP = "RP";
	public static final String AUTH_TYPE_VC = "VC";
	public static final String AUTH_TYPE_QAP = "QAP";
	/**
	 * The tag shares its letters with the 106xxx code group at the end of the file.
	 */
	public static final String AUTH_TYPE_GBA = "GBA";
	public static final String AUTH_TYPE_QU = "QU";
	public static final String AUTH_TYPE_NS = "NS";
	/**
	 * The only tag with an underscore. It ends with BD, which is a separate tag on the next line.
	 */
	public static final String AUTH_TYPE_CV_UBD = "CV_UBD";
	public static final String AUTH_TYPE_BD = "BD";
	public static final String AUTH_TYPE_AS = "AS";
	
	// 升级参数字段
	public static final String KEY_NEW_APK = "NewAPK";
	/**
	 * Upgrade-info keys. All of them except NewAPK start with a lower-case letter, and five share
	 * the apk prefix.
	 */
	public static final String KEY_VERSION = "apkVersion";
	public static final String KEY_NAME = "apkName";
	public static final String KEY_URL = "apkUrl";
	public static final String KEY_SIZE = "apkSize";
	public static final String KEY_NOTE = "apkNote";
	public static final String KEY_SERVICE = "ssoserviceVersion";
	/**
	 * Client code 102224 is declared for an incompatible SDK version, and getResultString maps it
	 * to str_response_not_compat.
	 */
	public static final String KEY_SDK = "sdkCompat";
	/**
	 * upgradeInterval and upgradeType both keep the upgrade prefix, which their constant names
	 * drop.
	 */
	public static final String KEY_INTERVAL = "upgradeInterval";
	public static final String KEY_TYPE = "upgradeType";
	
	// 结果码
	public static final int RESULTCODE_SUCESS = 104000;	// 成功
	/**
	 * The 104xxx codes begin here. 104000 has no case in getResultString, and every other code
	 * declared in this block has one.
	 */
	public static final int RESULTCODE_PASSID_ERROR = 104101; // passid格式错误
	public static final int RESULTCODE_MSISDN_ERROR = 104102; // msisdn格式错误
	public static final int RESULTCODE_EMAIL_ERROR = 104103; // email格式错误
	public static final int RESULTCODE_NICNAME_ERROR = 104104; // nickname格式错误
	public static final int RESULTCODE_AUTHTYPE_ERROR = 104105; // authtype类型有误
	public static final int RESULTCODE_ENC_ALGORITHM_IDENDTIFY_ERROR = 104106; // 加密算法标识错误
	public static final int RESULTCODE_SIM_AUTHTYPE_ERROR = 104107; // 短信直取认证类型有误
	public static final int RESULTCODE_CODE_FORMAT_ERROR = 104108; // 验证码格式错误
	public static final int RESULTCODE_OPERATTION_ERROR = 104109; // operattion缺失或值错误
	public static final int RESULTCODE_TRANSACTION_ID_ERROR = 104110; // 随机数transactionid丢失
	public static final int RESULTCODE_QUICK_AUTH_RESULT_ERROR = 104111; // 一键认证结果错误
	public static final int RESULTCODE_URL_ERROR = 104112; // 邮件找回密码输入错误
	public static final int RESULTCODE_VERIFICATION_TYPE_ERROR = 104113; // 未知验证类型
	public static final int RESULTCODE_RESET_TYPE_ERROR = 104114; // 创建token失败
	public static final int RESULTCODE_TOKEN_FORMAT_ERROR = 104115; // token格式错误
	public static final int RESULTCODE_HEADER_MSG_ERROR = 104120; // 内容解密校验错误
	public static final int RESULTCODE_SIM_SMS_LENGTH_ERROR = 104121; // 短信长度超过最大字符数限制
	public static final int RESULTCODE_SIM_AUTH_UNNORMAL_PHONESTATUS = 104122; // 终端短信状态异常
	/**
	 * 104199 closes the 1041xx group after a gap that follows 104122. It maps to its own
	 * str_result_other_format_error, not to the default text.
	 */
	public static final int RESULTCODE_OTHER_FORMAT_ERROR = 104199; // 其他格式错误
	/**
	 * The 1042xx group runs without gaps from 104201 to 104216.
	 */
	public static final int RESULTCODE_TOKEN_INVALIDATE_NO_EXIST = 104201; // token已经失效或不存在
	public static final int RESULTCODE_ONLINE_USERINFO_NO_EXIST =104202; // 查询在线用户信息不存在
	public static final int RESULTCODE_SIM_NO_ABILITY = 104203; // 未签约短信直取
	public static final int RESULTCODE_USER_ALREADY_EXIST = 104204; // 用户已经存在，请重新注册或者绑定
	public static final int RESULTCODE_NO_SETTING_SECURITY_QUESTION = 104205; // 该用户没有设置密保问题，请先进行验证码验证
	public static final int RESULTCODE_SECURITY_QUESTION_VALIDATE_FAIL = 104206; // 密保问题校验失败
	public static final int RESULTCODE_OVER_THREE_SECURITY_QUESTION = 104207; // 超过三次密保问题校验错误，今日禁止操作
	public static final int RESULTCODE_SECURITY_QUESTION_NO_EXIST = 104208; // 密保问题不存在
	/**
	 * 104209 and 104214 have the same trailing comment but are separate codes with separate
	 * fields, str_result_passowrd_validate_fail and str_result_customer_password_validate_fail.
	 */
	public static final int RESULTCODE_PASSOWRD_VALIDATE_FAIL = 104209; // 密码校验失败
	public static final int RESULTCODE_SEND_SMS_FAIL = 104210; // 用户发送短信失败
	public static final int RESULTCODE_SEND_EMAIL_FAIL = 104211;     // 用户发送邮件失败
	public static final int RESULTCODE_AUTH_CODE_VERIFICATION_FAIL = 104212; // 验证码校验失败	
	public static final int RESULTCODE_PASSWORD_ILLEGAL = 104213;// 新密码不符合规则
    public static final int RESULTCODE_CUSTOMER_PASSWORD_VALIDATE_FAIL = 104214; // 密码校验失败
	//以下为ua相关接口新增错误码
	public static final int RESULTCODE_IS_IMPLICIT_UA = 104215; // 已经是ua用户
	/**
	 * The UA codes continue the 1042xx sequence. Each has its own case in getResultString, so a
	 * new one needs both a constant and a case.
	 */
	public static final int RESULTCODE_NOT_IS_UA = 104216; // 非ua用户

	
	// 服务端错误码
	public static final int SERVER_CODE_SUCCESS = 103000;			// 成功
	/**
	 * The 1031xx server codes run from 103101 to 103136 and then from 103140 to 103144. 103000 has
	 * no case, and every other value declared in that span has one.
	 */
	public static final int SERVER_CODE_SIGN_VALIDATE_FAIL = 103101; // 验签失败
	public static final int SERVER_CODE_SIGN_AUTH_FAIL = 103102; // 验签认证失败
	public static final int SERVER_CODE_USER_NO_EXIST = 103103; // 用户不存在
	public static final int SERVER_CODE_NO_SUPPORT_AUTH = 103104; // 不支持的认证方式
	public static final int SERVER_CODE_ERROR_PASSWORD = 103105; // 密码错误
	public static final int SERVER_CODE_ERROR_USERNAME = 103106; // 用户名无效
	public static final int SERVER_CODE_RANDOM_EXIST = 103107; // 随机数已存在
	public static final int SERVER_CODE_SMS_PASSWORD_ERROR = 103108; // 短信验证口令验证失败
	public static final int SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR = 103109; // 短信口令已经过期
	public static final int SERVER_CODE_RAND_ERROR = 103110; // 随机数rand不存在
	public static final int SERVER_CODE_WAPIP_ERROR = 103111; // 来源IP非WAP网关发起的请求
	public static final int SERVER_CODE_REQ_ERROR = 103112; // 客户端请求参数有误
	public static final int SERVER_CODE_TOKEN_VALIDATE_ERROR = 103113; // truetoken验证失败
	public static final int SERVER_CODE_KS_EXPIRE_ERROR = 103114; // KS超过有效期
	public static final int SERVER_CODE_KS_NO_EXIST = 103115; // 本地无KS信息导致验签失败，请重新获取认证向量
	public static final int SERVER_CODE_TV_SQN_ERROR = 103116; // TV中的SQN同步序号非法
	public static final int SERVER_CODE_MAC_ERROR = 103117; // MAC校验错误
	public static final int SERVER_CODE_SOURCEID_NOEXIST = 103118; // 应用注册信息不存在
	public static final int SERVER_CODE_APPID_NOEXIST_CODE = 103119; // APPID对应的应用类型不存在
	public static final int SERVER_CODE_CLIENTAUTH_NOT_EXIST = 103120; // 客户端认证信息不存在
	public static final int SERVER_CODE_PASSID_NOT_EXIST = 103121; // PassId不存在
	/**
	 * 103122 and 103128 both report a missing BTID by their comments, but they map to two
	 * different fields, str_result_string_btid_not_exist and str_result_string_btid_no_exist.
	 */
	public static final int SERVER_CODE_BTID_NOT_EXIST = 103122; // BTID不存在
	public static final int SERVER_CODE_REDISINFO_NOEXIST_CODE = 103123; // Redis无缓存的认证信息
	public static final int SERVER_CODE_KSNAF_CALIDATE_FAIL = 103124; // 用ks_nat生成btid鉴权错误
	public static final int SERVER_CODE_MSISDN_FORMAT = 103125; // Msisdn格式错误
	public static final int SERVER_CODE_MOBILENUMBER_NOEXIST_CODE = 103126; // 无手机号
	public static final int SERVER_CODE_CRT_CHECK_TIMEOUT = 103127; // 证书验证时间超时
	public static final int SERVER_CODE_BTID_NOEXIST_CODE = 103128;//  btid不存在
	public static final int SERVER_CODE_MSGTYPE=103129; 	// 短信类型
	public static final int SERVER_CODE_OLDPWD_CANNOTBE_NEWPWD = 103130; //用户不能使用原密码
	public static final int SERVER_CODE_PASSWORD_TOO_SIMPLE = 103131; //密码过于简单
	/**
	 * 103132 and 103265 both concern an existing user by comment or name. They are distinct codes
	 * with distinct fields.
	 */
	public static final int SERVER_CODE_REGISTER_USER=103132;	//用户已存在
	public static final int SERVER_CODE_SOURCEID_ILEGAL_CODE=103133;	//SourceId非法
	public static final int SERVER_CODE_MOBILENUMBER_IS_NULL_CODE=103134; //该用户没有wap手机号
	/**
	 * SERVER_CODE_NICKNAME_ILEGAL is 103135, while SERVER_CODE_NICKNAME_ILLEGAL, with a double L,
	 * is 103143. The names differ by one letter, so check which one a caller uses.
	 */
	public static final int SERVER_CODE_NICKNAME_ILEGAL=103135; //服务器接受的昵称名称参数，存在非法字符或者敏感词。
	public static final int SERVER_CODE_EMAIL_ILEGAL=103136; //服务器接收的邮箱参数不合法
	
	/**
	 * The 1032xx block runs from 103201 to 103213 without gaps, and each value has its own case.
	 */
	public static final int SERVER_CODE_DM_ERROR = 103201; //解密密文错误
   	public static final int SERVER_CODE_SBDEC_ERROR = 103202; //短信指令解密异常
   	public static final int SERVER_CODE_CACHE_USERNO_EXIST = 103203; //用户账号临时Key不存在
   	public static final int SERVER_CODE_CACHE_RAND_NO_EXIST = 103204; //随机数不存在
    public static final int SERVER_CODE_SERVICE_ERROR = 103205; //服务异常
    public static final int SERVER_CODE_SEC_ERROR = 103206; //安全认证异常
    public static final int SERVER_CODE_SENDMSG_ERROR = 103207; //短信发送失败
    public static final int SERVER_CODE_INTERFACE_ERROR = 103208; //获取短信接口网关接口异常
    public static final int SERVER_CODE_SYNCPASSWORD_ERROR = 103209; //同步分布式消息队失败
    public static final int SERVER_CODE_CHANGEPWD_ERROR =103210; //密码修改失败
    public static final int SERVER_CODE_OTHER_ERROR =103211; //其他错误
    public static final int SERVER_CODE_VALIDATAUSER_ERROR =103212; //用户信息校验异常
    public static final int SERVER_CODE_OLD_PASSWORD =103213; //因密码过期，导致修改密码失败
    /**
     * These two have no trailing comment. getResultString maps 103265 to
     * str_result_string_user_exist_error and 103266 to str_result_string_userpwd_error.
     */
    public static final int SERVER_CODE_REGISTER_USER_EXIST = 103265;
    public static final int SERVER_CODE_REGISTER_USER_PWD_ERROR = 103266;
    /**
     * Declared after the 1032xx block but numbered inside the 1031xx range, like 103265 and 103266
     * above. Values in this file are not kept in order, so check a new code for collisions by
     * value, not by position.
     */
    public static final int SERVER_CODE_NICKNAME_ILLEGAL = 103143; // 无法获取昵称
    /**
     * 103140 maps to str_result_string_nickname_set_error and 103143 to
     * str_result_string_nickname_error.
     */
    public static final int SERVER_CODE_NICKNAME_OTHER_ERROR = 103140; // 重置，添加，修改获取昵称其他错误
    public static final int SERVER_CODE_AVATER_SET_ERROR = 103141; // 更换头像失败
    /**
     * Maps to str_result_string_bind_new_phone_error, whose field name does not follow the
     * constant name.
     */
    public static final int SERVER_CODE_BINDUSER_EXITS_ERROR = 103142; // 该手机号已绑定用户，请换一个手机号码
    /**
     * 103144 maps to str_result_string_bind_user_error.
     */
    public static final int SERVER_CODE_BIND_USER_CONFLICT = 103144; // 绑定用户信息冲突
    
	
    /**
     * The SIP block runs from 103300 to 103313 with 103399 as its catch-all. Every value has a
     * case in getResultString.
     */
    public static final int SERVER_CODE_SIP_SUCCESS_CODE = 103300; // 和号码通 处理成功
    public static final int SERVER_CODE_SIP_TOKEN_CHECK_FAILED = 103301; // 和号码通 token校验失败
    public static final int SERVER_CODE_SIP_USER_EXIST = 103302; // 和号码通 已经开通账课,请使用重置口令接口
    public static final int SERVER_CODE_SIP_GETPASS_USER_NOT_EXIST = 103303; // 和号码通 该号码未开通账户,请使用开通账户接口
    public static final int SERVER_CODE_SIP_OFF_USER_NOT_EXIST = 103304; // 和号码通 用户号码未开通和号码通功能
    public static final int SERVER_CODE_SIP_OPENACCOUNT_USERNAME = 103305; // 和号码通 用户号码已是账户
    public static final int SERVER_CODE_SIP_GETPASS_USERNAME_NOTNULL = 103306; // 和号码通 取版本用户号码为空
    public static final int SERVER_CODE_SIP_OFF_USERNAME_NOTNULL = 103307; // 和号码通 销户用户号码为空
    public static final int SERVER_CODE_SIP_USERNAME = 103308; // 和号码通 用户分机号为空
    public static final int SERVER_CODE_SIP_OPERTYPE_NULL  = 103309; // 和号码通 操作类型为空
    public static final int SERVER_CODE_SIP_SOURCEID_NOT_EXIST = 103310; // 和号码通 sourceid不存在
    /**
     * The one SIP-block code whose trailing comment lacks the block's label. It reports an
     * unauthorised source id.
     */
    public static final int SERVER_CODE_SIP_SOURCEID_ILEGAL_CODE=103311;	//SourceId未授权
    public static final int SERVER_CODE_SIP_BTID_NOT_EXIST = 103312; // 和号码通 BTID不存在
    public static final int SERVER_CODE_SIP_KS_NOT_EXIST = 103313; // 和号码通 KS不存在
    /**
     * 103399 closes the SIP block, and no values from 103314 to 103398 are declared.
     */
    public static final int SERVER_CODE_SIP_SYS_ERROR = 103399;// 和号码通 其他错误
	// 系统错误码
	public static final int SERVER_CODE_AUTHORIZATION_NULL = 103400; // Authorization参数不能为空
	public static final int SERVER_CODE_SIGNATURE_NULL = 103401; // signature参数不能为空
	public static final int SERVER_CODE_AUTHWAY_INVALID = 103402; // 不支持的认证方式
	public static final int SERVER_CODE_DEFAULT_REGISTER_USER = 103403; // 未指定注册类型
	public static final int SERVER_CODE_ENCRYPTION = 103404; // 没有与接收加密算法有交集，ENC有误
	public static final int SERVER_CODE_MSISDN_ISNULL = 103405;  // MSISDN号码为空
	public static final int SERVER_CODE_DATAMSG_ISNULL = 103406; // SMS有误
	public static final int SERVER_CODE_EXIST = 103407; // sourceid已存在，不能创建
	public static final int SERVER_CODE_SOURCEID_UPPER_LIMIT = 103408; // 超过最大创建注册号限制
	public static final int SERVER_CODE_QUERY_NULL = 103409; // 请求数据缺失
	public static final int SERVER_CODE_MAC_INVALID = 103410; // MAC_V1/QUERY二者均缺失
	public static final int SERVER_CODE_QUREY_INVALID = 103411; // 由query的超时或query比对错误导致
	/**
	 * By their comments, 103412 reports empty request parameters and 103409 missing request data.
	 * They are separate codes with separate fields.
	 */
	public static final int SERVER_CODE_SYS_REQEST_NULL = 103412;			  //请求参数为空
	public static final int SERVER_CODE_SYS_RUNTIME_EXCEPTION = 103413;       //系统非检测时、运行时检测异常
	public static final int SERVER_CODE_SYS_PARAMETER_VALIDATE_FAILED = 103414;      // 参数校验失败

	// 以下内容是：安全中心反馈的错误码
	public static final int SERVER_CODE_SEC_REGISTER_USER_IN_BLACKLIST_CODE = 103500; //注册用户，该用户又处于黑名单状态
	public static final int SERVER_CODE_SEC_CHANGEPASS_USER_IN_BLACKLIST_CODE = 103501; //修改密码用户，该用户又处于黑名单状态
	public static final int SERVER_CODE_SEC_RESETPASS_USER_IN_BLACKLIST_CODE = 103502; //重置密码用户，该用户又处于黑名单状态
	public static final int SERVER_CODE_SEC_LOGIN_USER_IN_BLACKLIST_CODE = 103503; //登陆用户，该用户又处于黑名单状态


	//通讯录认证相关的错误码
	public static final int SERVER_CODE_AT_MOBILE_NUMBER_ERROR = 103801; 
	public static final int SERVER_CODE_AT_MOBILE_NUMBER_NOT_REGISTER = 103802; 
	public static final int SERVER_CODE_AT_REQUEST_TIMEOUT = 103803; 
	public static final int SERVER_CODE_AT_USER_AFFIRM = 103804; 
	public static final int SERVER_CODE_AT_USER_CANCEL = 103805; 
	public static final int SERVER_CODE_AT_SOURCEID_ERROR = 103806; 
	public static final int SERVER_CODE_AT_USER_NO_ONLINE = 103807; 
	public static final int SERVER_CODE_AT_USER_NO_AFFIRM = 103808; 
	public static final int SERVER_CODE_AT_MSG_SEND_FAIL = 103809; 
	public static final int SERVER_CODE_AT_OTHER_ERROR = 103899; 


	
	
	// 客户端错误码
	public static final int CLIENT_CODE_SUCCESS = 102000;		   		// 请求成功
	/**
	 * 102001 has no case either and falls to the default branch.
	 */
	public static final int CLIENT_CODE_BINDSERVICE_FAILED = 102001;    // 绑定服务失败
	public static final int CLIENT_CODE_NETWORK_DISABLE = 102101;		// 无网络连接
	public static final int CLIENT_CODE_NETWORK_ERROR = 102102;		// 网络错误
	public static final int CLIENT_CODE_AUTOLOGIN_FAILED = 102201;		// 自动登录失败
	public static final int CLIENT_CODE_APPCHECK_FAILED = 102202;		// 应用签名校验失败
	public static final int CLIENT_CODE_PARAM_INPUT_ERROR = 102203;		// 输入参数错误
	public static final int CLIENT_CODE_GETTOKEN_RUNNING = 102204;		// 授权认证正在执行
	public static final int CLIENT_CODE_LOGINTYPE_NO_SUPPORT = 102205;	// 网络不支持该登录方式
	public static final int CLIENT_CODE_SELECTED_USER_NO_EXIST = 102206;// 终端选择账号，在服务端不存在
	/**
	 * By the trailing comments, 102207 reports an unauthorised app logging in with a digital
	 * token, and 102208 reports that token's SMS failing to send.
	 */
	public static final int CLIENT_CODE_SIPAPP_NO_SUPPORT = 102207;		// 末授权和号码通应用以数字令牌登录
	public static final int CLIENT_CODE_DATA_SMS_FAILED = 102208;		// 数字令牌短信发送失败
	public static final int CLIENT_CODE_APPPWD_NULL = 102209;		    // 应用密码为空
	/**
	 * 102210 is the last 1022xx login code before the response checks that start at 102220.
	 */
	public static final int CLIENT_CODE_NOT_MASTER_PHONE = 102210;		// 非主卡登录
	public static final int CLIENT_CODE_RESPONSE_ISNULL = 102220;		// 服务器响应为空
	public static final int CLIENT_CODE_RESPONSE_NO200 = 102221;		// 服务器响应非200
	public static final int CLIENT_CODE_RESPONSE_NO_RESULTCODE = 102222;// 服务器响应头信息中无resultCode
	public static final int CLIENT_CODE_RESPONSE_NO_UNAME = 102223;		// 服务器响应头信息中无uname
	public static final int CLIENT_CODE_SDK_NOT_COMPATIBLE = 102224;		// sdk版本过低或者过高都检测到
	/**
	 * 102299 has no case, so its message is the same unknown-error text as any unmapped number.
	 */
	public static final int CLIENT_CODE_FAILED = 102299;				// 未知错误导致失败
	/**
	 * By their comments, 102300 and 102301 are not failures but a dual-SIM prompt and a user
	 * cancel. They still map to their own texts, str_result_double_sim and str_user_cancellogin.
	 */
	public static final int CLIENT_CODE_DIALOG_DOUBLESIM = 102300;		// 双卡登录选卡提示信息
	public static final int CLIENT_CODE_USER_CANCEL = 102301;			// 用户取消登录
	
	// 用户头像处理错误码
	public static final int CLIENT_CODE_AVATARFILE_PATH_ERROR = 102401; // 头像路径错误
	public static final int CLIENT_CODE_AVATARFILE_NOT_EXIST = 102402;          // 头像文件不存在
	public static final int CLIENT_CODE_AVATARFILE_READ_ERROR = 102403; // 头像读取失败
	
	// GBA_AKA错误码    
	public static final int CLIENT_GBA_ENV_ERROR = 106001;				 //加解密环境错误
	public static final int CLIENT_GBA_CER_ERROR = 106002;				 //证书验证失败
	/**
	 * Highest value declared in the class. No code in the 105xxx range or above 106003 is
	 * declared.
	 */
	public static final int CLIENT_GBA_CHALLENGE_ERROR = 106003;         //短信随机数校验错误
	
	/**
	 * Maps a result code from any range declared above to a display string taken from ResString.
	 * Java rejects duplicate case labels at compile time, so adding a case whose value equals an
	 * existing one stops the build instead of shadowing it.
	 */
	public static String getResultString(int resultCode) {
		// Starts as null and is assigned by exactly one branch of the switch below.
		String resultstr = null;
		// An int switch with constant labels, so any int is a valid argument, including 0 or a
		// negative value. For example, getResultString(-1) matches no case and returns
		// ResString.str_unknow_error. The order of the cases has no effect on which branch runs.
		switch(resultCode) {
			// Going by their constant comments, the 1041xx codes report malformed input and the
			// 1042xx codes report failed operations. 104116 to 104119 are not declared and would
			// fall to the default branch.
			case RESULTCODE_PASSID_ERROR:
				resultstr = ResString.str_result_passid_error;
				break;
			case RESULTCODE_MSISDN_ERROR:
				resultstr = ResString.str_result_msisdn_error;
				break;
			case RESULTCODE_EMAIL_ERROR:
				resultstr = ResString.str_result_email_error;
				break;
			case RESULTCODE_NICNAME_ERROR:
				resultstr = ResString.str_result_nicname_error;
				break;
			case RESULTCODE_AUTHTYPE_ERROR:
				resultstr = ResString.str_result_authtype_error;
				break;
			case RESULTCODE_ENC_ALGORITHM_IDENDTIFY_ERROR:
				resultstr = ResString.str_result_enc_algorithm_idendtify_error;
				break;
			case RESULTCODE_SIM_AUTHTYPE_ERROR:
				resultstr = ResString.str_result_sim_authtype_error;
				break;
			case RESULTCODE_CODE_FORMAT_ERROR:
				resultstr = ResString.str_result_code_format_error;
				break;
			case RESULTCODE_OPERATTION_ERROR:
				resultstr = ResString.str_result_operattion_error;
				break;
			case RESULTCODE_TRANSACTION_ID_ERROR:
				resultstr = ResString.str_result_transaction_id_error;
				break;
			case RESULTCODE_QUICK_AUTH_RESULT_ERROR:
				resultstr = ResString.str_result_quick_auth_result_error;
				break;
			case RESULTCODE_URL_ERROR:
				resultstr = ResString.str_result_url_error;
				break;
			case RESULTCODE_VERIFICATION_TYPE_ERROR:
				resultstr = ResString.str_result_verification_type_error;
				break;
			case RESULTCODE_RESET_TYPE_ERROR:
				resultstr = ResString.str_result_reset_type_error;
				break;
			case RESULTCODE_TOKEN_FORMAT_ERROR:
				resultstr = ResString.str_result_token_format_error;
				break;
			case RESULTCODE_HEADER_MSG_ERROR:
				resultstr = ResString.str_result_header_msg_error;
				break;
			case RESULTCODE_SIM_SMS_LENGTH_ERROR:
				resultstr = ResString.str_result_sim_sms_length_error;
				break;
			case RESULTCODE_SIM_AUTH_UNNORMAL_PHONESTATUS:
				resultstr = ResString.str_result_sim_auth_unnormal_phonestatus;
				break;
			case RESULTCODE_OTHER_FORMAT_ERROR:
				resultstr = ResString.str_result_other_format_error;
				break;
			case RESULTCODE_TOKEN_INVALIDATE_NO_EXIST:
				resultstr = ResString.str_result_token_invalidate_no_exist;
				break;
			case RESULTCODE_ONLINE_USERINFO_NO_EXIST:
				resultstr = ResString.str_result_online_userinfo_no_exist;
				break;
			case RESULTCODE_SIM_NO_ABILITY:
				resultstr = ResString.str_result_sim_no_ability;
				break;
			case RESULTCODE_USER_ALREADY_EXIST:
				resultstr = ResString.str_result_user_already_exist;
				break;
			case RESULTCODE_NO_SETTING_SECURITY_QUESTION:
				resultstr = ResString.str_result_no_setting_security_question;
				break;
			case RESULTCODE_SECURITY_QUESTION_VALIDATE_FAIL:
				resultstr = ResString.str_result_security_question_validate_fail;
				break;
			case RESULTCODE_OVER_THREE_SECURITY_QUESTION:
				resultstr = ResString.str_result_over_three_security_question;
				break;
			case RESULTCODE_SECURITY_QUESTION_NO_EXIST:
				resultstr = ResString.str_result_security_question_no_exist;
				break;
			case RESULTCODE_PASSOWRD_VALIDATE_FAIL:
				resultstr = ResString.str_result_passowrd_validate_fail;
				break;
			case RESULTCODE_SEND_SMS_FAIL:
				resultstr = ResString.str_result_send_sms_fail;
				break;
			case RESULTCODE_SEND_EMAIL_FAIL:
				resultstr = ResString.str_result_send_email_fail;
				break;
			case RESULTCODE_AUTH_CODE_VERIFICATION_FAIL:
				resultstr = ResString.str_result_auth_code_verification_fail;
				break;
			case RESULTCODE_PASSWORD_ILLEGAL:
				resultstr = ResString.str_result_password_illegal;
				break;
		    case RESULTCODE_CUSTOMER_PASSWORD_VALIDATE_FAIL:
                resultstr = ResString.str_result_customer_password_validate_fail;
                break;
		    case RESULTCODE_IS_IMPLICIT_UA:
                resultstr = ResString.str_result_is_implicit_ua;
                break;
		    case RESULTCODE_NOT_IS_UA:
                resultstr = ResString.str_result_not_is_ua;
                break;
		    // Server codes start here. Each break ends its branch; without it, control would fall
		    // into the next case and overwrite resultstr with that case's text.
		    case SERVER_CODE_SIGN_VALIDATE_FAIL:
                resultstr = ResString.str_result_string_sign_validate_fail;
                break;
		    case SERVER_CODE_SIGN_AUTH_FAIL:
                resultstr = ResString.str_result_string_sign_auth_fail;
                break;
		    case SERVER_CODE_USER_NO_EXIST:
                resultstr = ResString.str_result_string_user_no_exist;
                break;
		    case SERVER_CODE_NO_SUPPORT_AUTH:
                resultstr = ResString.str_result_string_no_support_auth;
                break;
		    case SERVER_CODE_ERROR_PASSWORD:
                resultstr = ResString.str_result_string_error_password;
                break;
		    case SERVER_CODE_ERROR_USERNAME:
                resultstr = ResString.str_result_string_error_username;
                break;
		    case SERVER_CODE_RANDOM_EXIST:
                resultstr = ResString.str_result_string_random_exist;
                break;
		    case SERVER_CODE_SMS_PASSWORD_ERROR:
                resultstr = ResString.str_result_string_sms_password_error;
                break;
		    case SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
                resultstr = ResString.str_result_string_sms_password_expire_error;
                break;
		    case SERVER_CODE_RAND_ERROR:
                resultstr = ResString.str_result_string_rand_error;
                break;
		    case SERVER_CODE_WAPIP_ERROR:
                resultstr = ResString.str_result_string_wapip_error;
                break;
		    case SERVER_CODE_REQ_ERROR:
                resultstr = ResString.str_result_string_req_error;
                break;
		    case SERVER_CODE_TOKEN_VALIDATE_ERROR:
                resultstr = ResString.str_result_string_token_validate_error;
                break;
		    case SERVER_CODE_KS_EXPIRE_ERROR:
                resultstr = ResString.str_result_string_ks_expire_error;
                break;
		    case SERVER_CODE_KS_NO_EXIST:
                resultstr = ResString.str_result_string_ks_no_exist;
                break;
		    case SERVER_CODE_TV_SQN_ERROR:
                resultstr = ResString.str_result_string_tv_sqn_error;
                break;
		    case SERVER_CODE_MAC_ERROR:
                resultstr = ResString.str_result_string_mac_error;
                break;
		    // 103118 and the next case, 103119, assign the same field, so either code shows the
		    // same text.
		    case SERVER_CODE_SOURCEID_NOEXIST:
                resultstr = ResString.str_result_string_appid_no_exist;
                break;
		    case SERVER_CODE_APPID_NOEXIST_CODE:
                resultstr = ResString.str_result_string_appid_no_exist;
                break;
		    case SERVER_CODE_CLIENTAUTH_NOT_EXIST:
                resultstr = ResString.str_result_string_clientauth_not_exist;
                break;
		    case SERVER_CODE_PASSID_NOT_EXIST:
                resultstr = ResString.str_result_string_passid_not_exist;
                break;
		    case SERVER_CODE_BTID_NOT_EXIST:
                resultstr = ResString.str_result_string_btid_not_exist;
                break;
		    case SERVER_CODE_REDISINFO_NOEXIST_CODE:
                resultstr = ResString.str_result_string_redisinfo_noexist_code;
                break;
		    case SERVER_CODE_KSNAF_CALIDATE_FAIL:
                resultstr = ResString.str_result_string_ksnaf_calidate_fail;
                break;
		    case SERVER_CODE_MSISDN_FORMAT:
                resultstr = ResString.str_result_string_msisdn_format;
                break;
		    case SERVER_CODE_MOBILENUMBER_NOEXIST_CODE:
                resultstr = ResString.str_result_string_mobilenumber_noexist_code;
                break;
		    case SERVER_CODE_CRT_CHECK_TIMEOUT:
                resultstr = ResString.str_result_string_crt_check_timeout;
                break;
		    case SERVER_CODE_BTID_NOEXIST_CODE:
                resultstr = ResString.str_result_string_btid_no_exist;
                break;
		    case SERVER_CODE_MSGTYPE:
                resultstr = ResString.str_result_string_msgtype;
                break;
		    case SERVER_CODE_OLDPWD_CANNOTBE_NEWPWD:
                resultstr = ResString.str_result_string_oldpwd_cannotbe_newpwd;
                break;
		    case SERVER_CODE_PASSWORD_TOO_SIMPLE:
                resultstr = ResString.str_result_string_password_too_simple;
                break;
		    case SERVER_CODE_REGISTER_USER:
                resultstr = ResString.str_result_string_register_user;
                break;
		    case SERVER_CODE_SOURCEID_ILEGAL_CODE:
                resultstr = ResString.str_result_string_sourceid_ilegal_code;
                break;
		    // Maps to str_result_wap_number_null, the one 1031xx code whose field does not start
		    // with str_result_string.
		    case SERVER_CODE_MOBILENUMBER_IS_NULL_CODE:
                resultstr = ResString.str_result_wap_number_null;
                break;
		    case SERVER_CODE_NICKNAME_ILEGAL:
                resultstr = ResString.str_result_string_nickname_ilegal;
                break;
		    case SERVER_CODE_EMAIL_ILEGAL:
                resultstr = ResString.str_result_string_email_ilegal;
                break;
		    // The cases for 103140 to 103144 run in value order, although the constants above are
		    // declared with 103143 first.
		    case SERVER_CODE_NICKNAME_OTHER_ERROR:
                resultstr = ResString.str_result_string_nickname_set_error;
                break;
		    case SERVER_CODE_AVATER_SET_ERROR:
                resultstr = ResString.str_result_string_avatar_set_error;
                break;
		    case SERVER_CODE_BINDUSER_EXITS_ERROR:
                resultstr = ResString.str_result_string_bind_new_phone_error;
                break;
		    case SERVER_CODE_NICKNAME_ILLEGAL:
                resultstr = ResString.str_result_string_nickname_error;
                break;
		    case SERVER_CODE_BIND_USER_CONFLICT:
                resultstr = ResString.str_result_string_bind_user_error;
                break;
		    // 1032xx cases start here. 103209 maps to str_result_string_synpasswd_error, whose
		    // spelling differs from the constant name.
		    case SERVER_CODE_DM_ERROR:
                resultstr = ResString.str_result_string_dm_error;
                break;
		    case SERVER_CODE_SBDEC_ERROR:
                resultstr = ResString.str_result_string_sbdec_error;
                break;
		    case SERVER_CODE_CACHE_USERNO_EXIST:
                resultstr = ResString.str_result_string_cache_userno_exist;
                break;
		    case SERVER_CODE_CACHE_RAND_NO_EXIST:
                resultstr = ResString.str_result_string_cache_rand_no_exist;
                break;
		    case SERVER_CODE_SERVICE_ERROR:
                resultstr = ResString.str_result_string_service_error;
                break;
		    case SERVER_CODE_SEC_ERROR:
                resultstr = ResString.str_result_string_sec_error;
                break;
		    case SERVER_CODE_SENDMSG_ERROR:
                resultstr = ResString.str_result_string_sendmsg_error;
                break;
		    case SERVER_CODE_INTERFACE_ERROR:
                resultstr = ResString.str_result_string_interface_error;
                break;
		    case SERVER_CODE_SYNCPASSWORD_ERROR:
                resultstr = ResString.str_result_string_synpasswd_error;
                break;
		    case SERVER_CODE_CHANGEPWD_ERROR:
                resultstr = ResString.str_result_string_changepwd_error;
                break;
		    case SERVER_CODE_OTHER_ERROR:
                resultstr = ResString.str_result_string_other_error;
                break;
		    case SERVER_CODE_VALIDATAUSER_ERROR:
                resultstr = ResString.str_result_string_validatauser_error;
                break;
		    case SERVER_CODE_OLD_PASSWORD:
                resultstr = ResString.str_result_string_old_password;
                break;
		    case SERVER_CODE_REGISTER_USER_EXIST:
                resultstr = ResString.str_result_string_user_exist_error;
                break;
		    case SERVER_CODE_REGISTER_USER_PWD_ERROR:
                resultstr = ResString.str_result_string_userpwd_error;
                break;
		    // 103300 is the only success code with its own case, so it gets a real message instead
		    // of the unknown-error text.
		    case SERVER_CODE_SIP_SUCCESS_CODE:
                resultstr = ResString.str_result_string_sip_success_code;
                break;
		    case SERVER_CODE_SIP_TOKEN_CHECK_FAILED:
                resultstr = ResString.str_result_string_sip_token_check_failed;
                break;
		    case SERVER_CODE_SIP_USER_EXIST:
                resultstr = ResString.str_result_string_sip_user_exist;
                break;
		    case SERVER_CODE_SIP_GETPASS_USER_NOT_EXIST:
                resultstr = ResString.str_result_string_sip_getpass_user_not_exist;
                break;
		    case SERVER_CODE_SIP_OFF_USER_NOT_EXIST:
                resultstr = ResString.str_result_string_sip_off_user_not_exist;
                break;
		    case SERVER_CODE_SIP_OPENACCOUNT_USERNAME:
                resultstr = ResString.str_result_string_sip_openaccount_username;
                break;
		    case SERVER_CODE_SIP_GETPASS_USERNAME_NOTNULL:
                resultstr = ResString.str_result_string_sip_getpass_username_notnull;
                break;
		    case SERVER_CODE_SIP_OFF_USERNAME_NOTNULL:
                resultstr = ResString.str_result_string_sip_off_username_notnull;
                break;
		    case SERVER_CODE_SIP_USERNAME:
                resultstr = ResString.str_result_string_sip_username;
                break;
		    case SERVER_CODE_SIP_OPERTYPE_NULL:
                resultstr = ResString.str_result_string_sip_opertype_null;
                break;
		    case SERVER_CODE_SIP_SOURCEID_NOT_EXIST:
                resultstr = ResString.str_result_string_sip_sourceid_not_exist;
                break;
		    // Reuses str_result_string_sourceid_ilegal_code, the field of 103133, instead of a
		    // SIP-named field like its neighbours, so the two codes show the same text.
		    case SERVER_CODE_SIP_SOURCEID_ILEGAL_CODE:
                resultstr = ResString.str_result_string_sourceid_ilegal_code;
                break;
		    case SERVER_CODE_SIP_BTID_NOT_EXIST:
                resultstr = ResString.str_result_string_sip_btid_not_exist;
                break;
		    case SERVER_CODE_SIP_KS_NOT_EXIST:
                resultstr = ResString.str_result_string_sip_ks_not_exist;
                break;
		    case SERVER_CODE_SIP_SYS_ERROR:
                resultstr = ResString.str_result_string_sip_sys_error;
                break;
		    // System codes 103400 to 103414 follow, each mapped to a field named after its
		    // constant.
		    case SERVER_CODE_AUTHORIZATION_NULL:
                resultstr = ResString.str_result_string_authorization_null;
                break;
		    case SERVER_CODE_SIGNATURE_NULL:
                resultstr = ResString.str_result_string_signature_null;
                break;
		    case SERVER_CODE_AUTHWAY_INVALID:
                resultstr = ResString.str_result_string_authway_invalid;
                break;
		    case SERVER_CODE_DEFAULT_REGISTER_USER:
                resultstr = ResString.str_result_string_default_register_user;
                break;
		    case SERVER_CODE_ENCRYPTION:
                resultstr = ResString.str_result_string_encryption;
                break;
		    case SERVER_CODE_MSISDN_ISNULL:
                resultstr = ResString.str_result_string_msisdn_isnull;
                break;
		    case SERVER_CODE_DATAMSG_ISNULL:
                resultstr = ResString.str_result_string_datamsg_isnull;
                break;
		    case SERVER_CODE_EXIST:
                resultstr = ResString.str_result_string_exist;
                break;
		    case SERVER_CODE_SOURCEID_UPPER_LIMIT:
                resultstr = ResString.str_result_string_sourceid_upper_limit;
                break;
		    case SERVER_CODE_QUERY_NULL:
                resultstr = ResString.str_result_string_query_null;
                break;
		    case SERVER_CODE_MAC_INVALID:
                resultstr = ResString.str_result_string_mac_invalid;
                break;
		    case SERVER_CODE_QUREY_INVALID:
                resultstr = ResString.str_result_string_qurey_invalid;
                break;
		    case SERVER_CODE_SYS_REQEST_NULL:
                resultstr = ResString.str_result_string_sys_reqest_null;
                break;
		    case SERVER_CODE_SYS_RUNTIME_EXCEPTION:
                resultstr = ResString.str_result_string_sys_runtime_exception;
                break;
		    case SERVER_CODE_SYS_PARAMETER_VALIDATE_FAILED:
                resultstr = ResString.str_result_string_sys_parameter_validate_failed;
                break;
		    case SERVER_CODE_SEC_REGISTER_USER_IN_BLACKLIST_CODE:
                resultstr = ResString.str_result_string_sec_register_user_in_blacklist_code;
                break;
		    case SERVER_CODE_SEC_CHANGEPASS_USER_IN_BLACKLIST_CODE:
                resultstr = ResString.str_result_string_sec_changepass_user_in_blacklist_code;
                break;
		    case SERVER_CODE_SEC_RESETPASS_USER_IN_BLACKLIST_CODE:
                resultstr = ResString.str_result_string_sec_resetpass_user_in_blacklist_code;
                break;
		    case SERVER_CODE_SEC_LOGIN_USER_IN_BLACKLIST_CODE:
                resultstr = ResString.str_result_string_sec_login_user_in_blacklist_code;
                break;
		    // Each 1038xx case maps to a field named after its constant, including the catch-all
		    // 103899.
		    case SERVER_CODE_AT_MOBILE_NUMBER_ERROR:
                resultstr = ResString.str_result_string_at_mobile_number_error;
                break;
		    case SERVER_CODE_AT_MOBILE_NUMBER_NOT_REGISTER:
                resultstr = ResString.str_result_string_at_mobile_number_not_register;
                break;
		    case SERVER_CODE_AT_REQUEST_TIMEOUT:
                resultstr = ResString.str_result_string_at_request_timeout;
                break;
		    case SERVER_CODE_AT_USER_AFFIRM:
                resultstr = ResString.str_result_string_at_user_affirm;
                break;
		    case SERVER_CODE_AT_USER_CANCEL:
                resultstr = ResString.str_result_string_at_user_cancel;
                break;
		    case SERVER_CODE_AT_SOURCEID_ERROR:
                resultstr = ResString.str_result_string_at_sourceid_error;
                break;
		    case SERVER_CODE_AT_USER_NO_ONLINE:
                resultstr = ResString.str_result_string_at_user_no_online;
                break;
		    case SERVER_CODE_AT_USER_NO_AFFIRM:
                resultstr = ResString.str_result_string_at_user_no_affirm;
                break;
		    case SERVER_CODE_AT_MSG_SEND_FAIL:
                resultstr = ResString.str_result_string_at_msg_send_fail;
                break;
		    case SERVER_CODE_AT_OTHER_ERROR:
                resultstr = ResString.str_result_string_at_other_error;
                break;
//			 客户端错误码
			case CLIENT_CODE_NETWORK_DISABLE:
				resultstr = ResString.str_network_disable;
			break;
			case CLIENT_CODE_NETWORK_ERROR:
				resultstr = ResString.str_network_error;
			break;
			case CLIENT_CODE_AUTOLOGIN_FAILED:
				resultstr = ResString.str_autologin_failed;
			break;
			case CLIENT_CODE_APPCHECK_FAILED:
				resultstr = ResString.str_check_appsign_failed;
			break;
			case CLIENT_CODE_PARAM_INPUT_ERROR:
				resultstr = ResString.str_input_param_error;
			break;
			case CLIENT_CODE_GETTOKEN_RUNNING:
				resultstr = ResString.str_gettoken_running;
			break;
			// 102205 maps to str_network_no_support, a field named for the network rather than for
			// the login type in the constant.
			case CLIENT_CODE_LOGINTYPE_NO_SUPPORT:
				resultstr = ResString.str_network_no_support;
			break;
			case CLIENT_CODE_SELECTED_USER_NO_EXIST:
				resultstr = ResString.str_selected_user_no_exist;
			break;
			case CLIENT_CODE_SIPAPP_NO_SUPPORT:
				resultstr = ResString.str_sipapp_no_support;
			break;
			case CLIENT_CODE_DATA_SMS_FAILED:
				resultstr = ResString.str_data_sms_failed;
			break;
			case CLIENT_CODE_APPPWD_NULL:
				resultstr = ResString.str_app_password_isnull;
			break;
			case CLIENT_CODE_NOT_MASTER_PHONE:
				resultstr = ResString.str_not_master_phone;
			break;
			// Codes 102220, 102221, 102222 and 102223 all map to the same network-error text as
			// 102102. The message alone cannot tell an empty response from a non-200 reply or a
			// missing header, so callers that need the cause have to keep the number.
			case CLIENT_CODE_RESPONSE_ISNULL:
				resultstr = ResString.str_network_error;
			break;
			case CLIENT_CODE_RESPONSE_NO200:
				resultstr = ResString.str_network_error;
			break;
			case CLIENT_CODE_RESPONSE_NO_RESULTCODE:
				resultstr = ResString.str_network_error;
			break;
			case CLIENT_CODE_RESPONSE_NO_UNAME:
				resultstr = ResString.str_network_error;
			break;
			case CLIENT_CODE_SDK_NOT_COMPATIBLE:
				resultstr = ResString.str_response_not_compat;
			break;
			case CLIENT_CODE_DIALOG_DOUBLESIM:
				resultstr = ResString.str_result_double_sim;
			break;
			case CLIENT_CODE_USER_CANCEL:
				resultstr = ResString.str_user_cancellogin;
			break;
			case CLIENT_CODE_AVATARFILE_PATH_ERROR:
				resultstr = ResString.str_user_avatar_path_error;
			break;
			case CLIENT_CODE_AVATARFILE_NOT_EXIST:
				resultstr = ResString.str_user_avatar_not_exist;
			break;
			case CLIENT_CODE_AVATARFILE_READ_ERROR:
				resultstr = ResString.str_user_avatar_read_error;
			break;

			// Every code without its own case ends here. That includes the success codes 104000,
			// 103000 and 102000, plus 102001, 102299 and the GBA codes 106001 to 106003, so each
			// of these yields the unknown-error text. This branch always assigns, so resultstr
			// never leaves the method at its initial null.
			default:
				resultstr = ResString.str_unknow_error;
			break;
		}
		// Returns whichever field the matched branch read, with no further check on it.
		return resultstr;
	}
}
