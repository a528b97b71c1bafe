package com.vallazo.chuanchuan.constant;

/** 服务器地址: BASEURL/DOMAIN/HJ_NAME 由设置改写; 每个接口为 BASEURL + "api/" + 名称 */
public class URL {

	public static final String DEFAULT_BASEURL = "http://app.example/";
	public static final String DEFAULT_DOMAIN = "app.example";
	public static final String DEFAULT_HJ_NAME = "";

	public static String BASEURL = DEFAULT_BASEURL;
	/** cookie 的域 */
	public static String DOMAIN = DEFAULT_DOMAIN;
	/** 环境名, 显示在标题后 */
	public static String HJ_NAME = DEFAULT_HJ_NAME;

	private static String api(String name) {
		return BASEURL + "api/" + name;
	}

	public static String APP_START() { return api("APP_START"); }
	public static String APP_ACCESS() { return api("APP_ACCESS"); }
	public static String getAPP_CHECK_UPDATA() { return api("APP_CHECK_UPDATA"); }
	public static String GET_GETREWARD() { return api("GET_GETREWARD"); }
	public static String GET_HOME_DATA() { return api("GET_HOME_DATA"); }
	public static String GET_PASSKEY() { return api("GET_PASSKEY"); }
	public static String LOGIN() { return api("LOGIN"); }
	public static String OAUTH_LOGIN() { return api("OAUTH_LOGIN"); }
	public static String GET_CODE() { return api("GET_CODE"); }
	public static String SMS_CODE() { return api("SMS_CODE"); }
	public static String EMAIL_CODE() { return api("EMAIL_CODE"); }
	public static String TEST_CODE() { return api("TEST_CODE"); }
	public static String GET_USERNAME() { return api("GET_USERNAME"); }
	public static String RESET_PASS() { return api("RESET_PASS"); }
	public static String REGIST() { return api("REGIST"); }
	public static String MODIFY_NICKNAME() { return api("MODIFY_NICKNAME"); }
	public static String MODIFY_CCINFO() { return api("MODIFY_CCINFO"); }
	public static String MODIFY_PASS() { return api("MODIFY_PASS"); }
	public static String GET_ACCOUNT() { return api("GET_ACCOUNT"); }
	public static String ACCOUNT_CONTACT() { return api("ACCOUNT_CONTACT"); }
	public static String EMAILTEST_GET_CODE() { return api("EMAILTEST_GET_CODE"); }
	public static String EMAILTEST_BIND() { return api("EMAILTEST_BIND"); }
	public static String GET_ADDRESS_LIST() { return api("GET_ADDRESS_LIST"); }
	public static String REMOVE_ADDRESS() { return api("REMOVE_ADDRESS"); }
	public static String SET_DEFAULT_ADDRESS() { return api("SET_DEFAULT_ADDRESS"); }
	public static String GET_TRADE_DETAIL() { return api("GET_TRADE_DETAIL"); }
	public static String GET_CASHROLL_DETAIL() { return api("GET_CASHROLL_DETAIL"); }
	public static String FEEDBACK() { return api("FEEDBACK"); }
	public static String GET_CCINFO() { return api("GET_CCINFO"); }
	public static String UPLOAD_IMAGE() { return api("UPLOAD_IMAGE"); }
	public static String ADD_ADDRESS() { return api("ADD_ADDRESS"); }
	public static String EDIT_ADDRESS() { return api("EDIT_ADDRESS"); }
}
