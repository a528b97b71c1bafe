/*
 * Walks the login, third-party sign-up and password-reset screens end to end against the server.
 * Each test checks what the flow leaves behind: the login screen's result, MenuLeftFragment's
 * static login state, the saved user row and the login broadcast. result waits for a login screen
 * to finish and reads the User it hands back. reset runs one reset form through its three steps
 * and then proves the new password by logging in with it.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.DbUtils;

import com.vallazo.chuanchuan.activity.BaseActivity;
import com.vallazo.chuanchuan.activity.FindPasswordForEmail;
import com.vallazo.chuanchuan.activity.FindPasswordForPhone;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.OtherRegistActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.RewardRegistActivity;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;

import org.junit.Test;

/** J11-J14: login, third-party sign-up, password reset by phone and by email. */
public class AccountTest extends UserFlowBase {

	/**
	 * A finished login screen returns result code 10 with the logged-in User under
	 * BaseActivity.DATA_PACKET_BACK; a screen that never finishes fails in waitFor after 10 s.
	 */
	private static User result(LoginActivity a) {
		waitFor(a::isFinishing);
		assertEquals(10, shadowOf(a).getResultCode());
		return (User) shadowOf(a).getResultIntent().getSerializableExtra(BaseActivity.DATA_PACKET_BACK);
	}

	@Test
	public void j11Login() {
		LoginActivity a = open(LoginActivity.class);
		click(a, R.id.tv_login_phone);
		// Each link starts its reset screen; nextFor also takes that start, so the following
		// checks see only later ones.
		nextFor(FindPasswordForPhone.class);
		click(a, R.id.tv_login_email);
		nextFor(FindPasswordForEmail.class);
		click(a, R.id.bt_login_qq); // the sign-in stand-in answers cancelled
		toastIs("取消授权");
		// A cancelled sign-in starts no screen and leaves the app logged out.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(MenuLeftFragment.isLogin);
		type(a, R.id.et_login_account, PHONE);
		type(a, R.id.et_login_pass, PASS);
		click(a, R.id.bt_login);
		// The nickname comes from the server's reply; the typed phone and password are what the
		// app saves in its user row.
		assertEquals("穿穿体验用户", result(a).getNickName());
		assertTrue(MenuLeftFragment.isLogin);
		assertEquals(PHONE, dbUser().getUsername());
		assertEquals(PASS, dbUser().getPass());
		assertNotNull(sent(Constant.LOGINMSG));
	}

	@Test
	public void j11ThirdPartyLogin() {
		ShareSDK.setTestIdentity("qq-demo-openid", "穿穿QQ");
		LoginActivity a = open(LoginActivity.class);
		click(a, R.id.bt_login_qq);
		User u = result(a);
		// The server already knows this QQ identity, so the login returns the demo phone's account
		// and the saved row is marked third-party with that openid.
		assertEquals(PHONE, u.getUsername());
		assertEquals(1, dbUser().getIsThird());
		assertEquals("qq-demo-openid", dbUser().getOauthOpenId());
	}

	// J11 unknown third-party user -> J12 sign-up; the main screen's menu shows the new user
	@Test
	public void j12ThirdPartySignUp() {
		MainActivity m = open(MainActivity.class);
		OtherRegistActivity o = open(OtherRegistActivity.class, thirdRegist("wx-new-openid", "微信新用户"));
		// The third-party nickname passed in the intent is shown in the greeting.
		assertEquals("亲爱的第三方用户:微信新用户", text(o, R.id.tv_other_name));
		String phone = "13900000012";
		type(o, R.id.et_regist_account, phone);
		click(o, R.id.bt_code_time);
		waitFor(() -> codeFor(phone) != null);
		run(300); // the code's token reaches the screen
		type(o, R.id.et_code, codeFor(phone));
		type(o, R.id.et_regist_pass, "abc789");
		// Holding DbUtils.class's monitor around the finish means the reward screen has to start
		// without waiting for anything synchronized on that class; the checks after the block then
		// wait for the saved row.
		synchronized (DbUtils.class) { // a slow database write: the menu still shows the new user
			click(o, R.id.bt_regist_finish);
			nextFor(RewardRegistActivity.class);
			run(300);
		}
		waitFor(() -> dbUser() != null && phone.equals(dbUser().getUsername()));
		assertEquals("微信新用户", MenuLeftFragment.user.getNickName());
		// The main screen's menu, opened before the sign-up, updates to the new nickname and the
		// 20.00 amount.
		waitFor(() -> "微信新用户".equals(text(m, R.id.tv_my_nick)) && "20.00".equals(text(m, R.id.tv_my_vio)));
		assertNotNull(sent(Constant.LOGINMSG));
		// the server bound the WeChat identity to the new account
		MenuLeftFragment.isLogin = false;
		// With the flag cleared, a WeChat login with the same openid must log in again, and it
		// comes back as the new phone.
		click(open(LoginActivity.class), R.id.bt_login_wx);
		waitFor(() -> MenuLeftFragment.isLogin);
		assertEquals(phone, MenuLeftFragment.user.getUsername());
	}

	/** J12 dialog and J11 THIRD_ALLOGIN: a registered phone logs in with the password and binds the identity. */
	@Test
	public void j12RegisteredPhone() {
		OtherRegistActivity o = open(OtherRegistActivity.class, thirdRegist("wx-other-openid", "微信老用户"));
		type(o, R.id.et_regist_account, PHONE);
		click(o, R.id.bt_code_time);
		// Confirming the dialog finishes the sign-up screen and fills the phone into login3's
		// account field, so only the password is left to type.
		dialog("您的手机号码已在穿穿注册,请直接登录").findViewById(R.id.vw_btn_pos).performClick();
		run(100);
		assertTrue(o.isFinishing());
		assertEquals(PHONE, text(login3, R.id.et_login_account));
		type(login3, R.id.et_login_pass, PASS);
		click(login3, R.id.bt_login);
		waitFor(() -> MenuLeftFragment.isLogin);
		MenuLeftFragment.isLogin = false;
		// A WeChat login with this openid now resolves to the demo account, which shows the
		// password login bound the identity.
		click(open(LoginActivity.class), R.id.bt_login_wx);
		waitFor(() -> MenuLeftFragment.isLogin);
		assertEquals(PHONE, MenuLeftFragment.user.getUsername());
	}

	/** A password reset: the code sent to who (shown as sent by via) is typed, then the new password twice; it then logs in. */
	private void reset(android.app.Activity a, int field, String who, int sent, String via, String pass) {
		type(a, field, who);
		click(a, R.id.bt_reset_pass_one_next);
		waitFor(() -> shown(a, R.id.ll_regist_two));
		// For the phone reset this reads "亲,短信验证码已发送至13800000000,请注意查收".
		assertEquals("亲," + via + "验证码已发送至" + who + ",请注意查收", text(a, sent));
		// codeFor takes the last code the server printed for who.
		type(a, R.id.et_code, codeFor(who));
		click(a, R.id.bt_next_two);
		waitFor(() -> shown(a, R.id.ll_reset_pass_third));
		type(a, R.id.et_reset_pass, pass);
		type(a, R.id.et_reset_pass_again, pass);
		click(a, R.id.bt_reset_pass_finish);
		// The form finishes on success and shows the success toast; loginAs then uses the new
		// password, and result checks for result code 10.
		waitFor(a::isFinishing);
		toastIs("设置成功");
		result(loginAs(PHONE, pass));
	}

	@Test
	public void j13ResetByPhone() {
		reset(open(FindPasswordForPhone.class), R.id.et_reset_pass_phone, PHONE, R.id.tv_regist_two_phone, "短信", "abc456");
	}

	@Test
	public void j14ResetByEmail() {
		reset(open(FindPasswordForEmail.class), R.id.et_reset_pass_email, "demo@example.com", R.id.tv_regist_two_email, "邮箱", "xyz789");
	}
}
