// Stand-in for ShareSDK's PlatformDb, written for this app: the signed-in user of a platform (empty until a sign-in completes).
package cn.sharesdk.framework;

public class PlatformDb {

	String userId, userName, userIcon, token;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getToken() {
		return token;
	}
}
