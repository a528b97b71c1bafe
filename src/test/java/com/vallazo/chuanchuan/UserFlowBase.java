package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.OtherRegistActivity;
import com.vallazo.chuanchuan.activity.R;

import org.junit.After;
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

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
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
		return nextFor(OtherRegistActivity.class);
	}
}
