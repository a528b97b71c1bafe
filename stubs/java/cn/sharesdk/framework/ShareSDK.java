// Stand-in for ShareSDK's ShareSDK, written for this app: hands out the platforms; nothing to start or stop here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	static String testUserId, testUserName;

	/** Only for tests: the identity a platform's sign-in answers with (null userId: cancelled). */
	public static void setTestIdentity(String userId, String userName) {
		testUserId = userId;
		testUserName = userName;
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** 平台名如 "QQ"、"Wechat"、"SinaWeibo" */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
