package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.bean.User;

import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account and personal-data tests (J11-J20). */
public abstract class UserFlowBase extends AppTest {
	/** The login screen that started the last third-party sign-up. */
	protected LoginActivity login3;

	@After
	public void resetIdentity() {
		ShareSDK.setTestIdentity(null, null);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String nextScreen() {
		return next().getComponent().getClassName();
	}

	/** Taps a row and returns the intent of the screen it opens. */
	static Intent row(Activity a, int id) {
		click(a, id);
		return next();
	}

	/** Sets the id/text pairs, taps the button and expects this message at once. */
	static void expect(Activity a, int button, String message, Object... idText) {
		for (int i = 0; i < idText.length; i += 2) {
			type(a, (Integer) idText[i], (String) idText[i + 1]);
		}
		ShadowToast.reset();
		click(a, button);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	static LoginActivity loginAs(String phone, String pass) {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.et_login_account, phone);
		type(a, R.id.et_login_pass, pass);
		click(a, R.id.bt_login);
		return a;
	}

	/** The user row saved in the app's DB, or null. */
	static User dbUser() {
		try {
			List<User> users = DbUtils.create(app()).findAll(User.class);
			return users == null || users.isEmpty() ? null : users.get(0);
		} catch (DbException e) {
			throw new AssertionError(e);
		}
	}

	/** The last broadcast with this action, or null. */
	static Intent sent(String action) {
		Intent found = null;
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	/** Waits for the app's AlertDialog with this message. */
	static Dialog dialog(String msg) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			View t = d == null ? null : d.findViewById(R.id.vw_txt_msg);
			return t != null && d.isShowing() && msg.equals(((TextView) t).getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The sign-up screen's intent as the login screen starts it for an unknown WeChat user. */
	Intent thirdRegist(String openId, String nick) {
		ShareSDK.setTestIdentity(openId, nick);
		login3 = open(LoginActivity.class);
		click(login3, R.id.bt_login_wx);
		return next();
	}
}
