// Stand-in for ShareSDK's Platform, written for this app: no platform client is here, so sign-in (showUser) answers cancelled unless a test gave ShareSDK an identity.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 这里没有客户端授权，设置无作用 */
	public void SSOSetting(boolean disable) {
	}

	/** 授权并取用户信息，结果在主线程回到listener */
	public void showUser(String account) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ShareSDK.testUserId == null) {
					listener.onCancel(Platform.this, ACTION_USER_INFOR);
				} else {
					db.userId = ShareSDK.testUserId;
					db.userName = ShareSDK.testUserName;
					db.userIcon = "";
					db.token = "token-" + ShareSDK.testUserId;
					listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
				}
			}
		});
	}
}
