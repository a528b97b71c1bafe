package com.vallazo.chuanchuan;

import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.utils.PreferenceUtils;

import ccserver.Server;

/**
 * The app as tests and the launcher start it: the server address setting is pointed at the server
 * replacement before MyApplication reads it. The server runs in-process on a free port unless
 * -Dcc.server names a running one.
 */
public class TestApp extends MyApplication {
	public static Server server;

	/** A fresh server for each start of the app (each test), so tests don't share its state. */
	public static String base() {
		String given = System.getProperty("cc.server");
		if (given != null && !given.isEmpty()) {
			return given;
		}
		if (server != null) {
			server.stop();
		}
		try {
			server = Server.start(0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return "http://127.0.0.1:" + server.port() + "/";
	}

	@Override
	public void onCreate() {
		PreferenceUtils.setPrefString(this, "BASE_URL_NAME", base());
		PreferenceUtils.setPrefString(this, "BASE_DOMAIN_NAME", "127.0.0.1");
		super.onCreate();
	}
}
