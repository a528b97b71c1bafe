/*
 * Drives the settings, feedback and session screens through their taps and checks the results in
 * static app state, preferences, the database and the server log. j26 opens the About and Version
 * screens from the intents the settings taps start, logs out, then points the app at a second
 * server. j27 checks that empty feedback is refused without a request and that typed feedback
 * reaches the server. j28 replaces the cookie with one the server rejects, so that the next
 * screen's request logs the user out and opens the login screen.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vallazo.chuanchuan.activity.AboutActivity;
import com.vallazo.chuanchuan.activity.AccountConnectionActivity;
import com.vallazo.chuanchuan.activity.FeedbackActivity;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.SettingActivity;
import com.vallazo.chuanchuan.activity.VertionInfoActivity;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.MyCookieStore;
import com.vallazo.chuanchuan.utils.PreferenceUtils;

import org.junit.Test;

import ccserver.Server;

/** J26 settings, J27 feedback, J28 expired session (Code -2 leading to reLogin). */
public class SettingTest extends AppTest {

	private String pref(String name) {
		return PreferenceUtils.getPrefString(app(), name, "");
	}

	@Test
	public void j26_settings() throws Exception {
		open(MainActivity.class);
		login();
		// The ProductList preference is filled once the app has reached the server, and the server
		// switch below compares against it, so the test waits for it before opening settings.
		waitFor(() -> !pref("ProductList").isEmpty());
		SettingActivity s = open(SettingActivity.class);
		click(s, R.id.rl_set_about);
		// The row starts an intent, and the test builds the About screen from that intent to read
		// its title.
		assertEquals("关于我们", text(open(AboutActivity.class, nextFor(AboutActivity.class)), R.id.tv_title));
		click(s, R.id.rl_set_version);
		assertEquals("版本信息", text(open(VertionInfoActivity.class, nextFor(VertionInfoActivity.class)), R.id.tv_title));

		// Logging out has to clear all three stores of the session: the cookie string, the menu's
		// static user and the usertab rows.
		click(s, R.id.bt_set_logout);
		toastIs("已退出登录");
		assertEquals("", MyCookieStore.cookieString);
		assertNull(MenuLeftFragment.user);
		assertEquals("0", db("select count(*) from usertab").get(0));

		// Port 0 lets the system choose a free port, so this second server cannot clash with the
		// app's own server.
		Server other = Server.start(0);
		try {
			String url = "http://127.0.0.1:" + other.port() + "/";
			type(s, R.id.et_set_url, url);
			// With the domain left empty, saving takes the host of the typed address, here
			// 127.0.0.1.
			type(s, R.id.et_set_domain, "");
			click(s, R.id.bt_set_save);
			toastIs("服务器地址已保存");
			assertEquals(url, URL.BASEURL);
			assertEquals("127.0.0.1", URL.DOMAIN); // an empty domain is the address's host
			assertEquals(url, pref("BASE_URL_NAME"));
			// After the save, the page addresses are rebuilt from the new base, so ProductList
			// becomes the new URL plus h5/ProductList.
			waitFor(() -> pref("ProductList").equals(url + "h5/ProductList"));
		} finally {
			// Stopped in finally so that a failed assertion doesn't leave the extra server
			// running.
			other.stop();
		}
	}

	@Test
	public void j27_feedback() {
		FeedbackActivity f = open(FeedbackActivity.class);
		click(f, R.id.tv_title_right);
		toastIs("请输入反馈内容");
		// Gives an empty submission time to reach the log, so that the check below can prove no
		// request was made.
		run(300);
		assertFalse(log().contains("/api/FEEDBACK"));
		type(f, R.id.et_feedback_content, "尺码表再详细些");
		click(f, R.id.tv_title_right);
		toastIs("提交成功,感谢您的反馈");
		assertTrue(f.isFinishing());
		// No user has logged in during this test, so the server records the feedback as coming
		// from a guest.
		assertTrue(log().contains("Feedback from guest: 尺码表再详细些"));
	}

	@Test
	public void j28_expiredSession() {
		login();
		// the server no longer knows this session
		MyCookieStore.cookieString = "CCSID=expired";
		// no visit records to send, so the screen's own request is the only one answered with -2
		Constant.aabs.clear();
		// Clears the activities started earlier so that nextFor sees only the login screen that
		// the -2 answer opens.
		shadowOf(app()).clearNextStartedActivities();
		open(AccountConnectionActivity.class);
		nextFor(LoginActivity.class);
		assertNull(MenuLeftFragment.user);
		assertFalse(MenuLeftFragment.isLogin);
		assertEquals("", MyCookieStore.cookieString);
		assertEquals("0", db("select count(*) from usertab").get(0));
		assertNotNull(sent(Constant.GBNAMERESP));
	}
}
