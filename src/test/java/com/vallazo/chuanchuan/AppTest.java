package com.vallazo.chuanchuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.LoginActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.MyCookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: TestApp has started a fresh server replacement and pointed the server
 * setting at it. The app's static state lives on between tests in one JVM, so it is reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String PHONE = "13800000000";
	public static final String PASS = "abc123";
	/** What the server prints, where a user reads the SMS and email codes. */
	private static final StringBuffer console = new StringBuffer();

	static {
		final java.io.PrintStream out = System.out;
		System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				console.append((char) b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				console.append(new String(b, off, len, java.nio.charset.StandardCharsets.UTF_8));
			}
		}, true));
	}

	/** The last code the server printed for this phone or email. */
	public static String codeFor(String who) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("code for " + java.util.regex.Pattern.quote(who) + ": (\\d+)")
				.matcher(console);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	@Before
	public void resetApp() {
		MenuLeftFragment.user = null;
		MenuLeftFragment.isLogin = false;
		MyCookieStore.cookieString = "";
		Constant.aabs.clear();
		console.setLength(0);
		unguard();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** What was printed in this test; the server prints a line for each call. */
	public static String log() {
		return console.toString();
	}

	/** A user's taps are further apart than Utility's 500 ms double-click guard. */
	public static void unguard() {
		try {
			java.lang.reflect.Field f = com.vallazo.chuanchuan.utils.Utility.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			f.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the request threads and the main looper run for about ms milliseconds. */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the app until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			run(50);
		}
	}

	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(app(), c));
	}

	/** Waits for the next screen the app starts and returns its intent. */
	public static Intent next() {
		final Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Waits for the next screen the app starts, checks that it is c and returns its intent. */
	public static Intent nextFor(Class<?> c) {
		Intent i = next();
		org.junit.Assert.assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The last broadcast with this action, or null. */
	public static Intent sent(String action) {
		Intent found = null;
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	/** One column of the app's database (xutils.db); none while the table is not made. */
	public static List<String> db(String sql) {
		List<String> rows = new ArrayList<String>();
		android.database.sqlite.SQLiteDatabase d = app().openOrCreateDatabase("xutils.db", 0, null);
		Cursor c;
		try {
			c = d.rawQuery(sql, null);
		} catch (android.database.sqlite.SQLiteException e) { // the app has not made the table yet
			d.close();
			return rows;
		}
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		d.close();
		return rows;
	}

	/** The user row saved in the app's DB, or null. */
	public static User dbUser() {
		try {
			List<User> users = DbUtils.create(app()).findAll(User.class);
			return users == null || users.isEmpty() ? null : users.get(0);
		} catch (DbException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for a toast and returns the latest one's text. */
	public static String toast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A tap after the user paused: Utility's 500 ms double-click guard is cleared first. */
	public static void click(Activity a, int id) {
		unguard();
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for this toast and takes it, so a later wait needs a new one. */
	public static void toastIs(String t) {
		try {
			waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			org.junit.Assert.assertEquals(t, ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
	}

	/** The intent as Android hands it to the started screen: its extras are copies. */
	public static Intent copy(Intent i) {
		android.os.Parcel p = android.os.Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent c = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return c;
	}

	/** No dialog of the app's is left showing. */
	public static void noDialog() {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			org.junit.Assert.assertFalse(d.isShowing());
		}
	}

	/** Types the account and password into the login screen and taps login. */
	public static LoginActivity loginAs(String phone, String pass) {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.et_login_account, phone);
		type(a, R.id.et_login_pass, pass);
		click(a, R.id.bt_login);
		return a;
	}

	/** Logs the demo account in through the login screen, as a user does. */
	public static LoginActivity login() {
		LoginActivity a = loginAs(PHONE, PASS);
		waitFor(() -> MenuLeftFragment.isLogin);
		return a;
	}
}
