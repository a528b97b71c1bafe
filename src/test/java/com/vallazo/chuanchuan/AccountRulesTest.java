/*
 * Drives the account screens through their form checks and through the server's refusals,
 * asserting the message each case shows. inputChecks keeps one open screen per form, so text typed
 * in an earlier expect call stays in its field and each later call adds a value to reach the next
 * check. serverRefusalsReachScreens keeps its first login screen open and finishes by logging in
 * on it after the refusals.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.vallazo.chuanchuan.activity.EmaiTestingActivity;
import com.vallazo.chuanchuan.activity.FindPasswordForEmail;
import com.vallazo.chuanchuan.activity.FindPasswordForPhone;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.ModifyPassActivity;
import com.vallazo.chuanchuan.activity.ModifyPersonInfoActivity;
import com.vallazo.chuanchuan.activity.OtherRegistActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;

import org.junit.Test;

/** Rules of J11-J20: input checks, server refusals on the screens. */
public class AccountRulesTest extends UserFlowBase {
	/**
	 * The password-rule message, shared by the register, both reset and modify-password forms; in
	 * each case here the typed password lacks a letter or a digit ("abcdef", "123456").
	 */
	private static final String BAD_PASS = "请输入6-16位密码,包含字母和数字";

	@Test
	public void inputChecks() {
		LoginActivity l = open(LoginActivity.class);
		expect(l, R.id.bt_login, "请输入账号");
		// The password is still empty, so the account format is checked before the password.
		expect(l, R.id.bt_login, "格式不对，请输入手机号", R.id.et_login_account, "12345");
		expect(l, R.id.bt_login, "请输入密码", R.id.et_login_account, PHONE);

		OtherRegistActivity o = open(OtherRegistActivity.class);
		int f = R.id.bt_regist_finish;
		expect(o, R.id.bt_code_time, "请输入账号");
		expect(o, f, "请输入账号");
		expect(o, R.id.bt_code_time, "格式不对，请输入手机号", R.id.et_regist_account, "12345");
		expect(o, f, "请输入密码");
		// The account still holds "12345" from the send-code check, so typing a password only
		// moves the finish button on to the account format message.
		expect(o, f, "格式不对，请输入手机号", R.id.et_regist_pass, "abcdef");
		expect(o, f, "请输入验证码", R.id.et_regist_account, "13900000013");
		// Account, password and code are now all set, which leaves only the password rule:
		// "abcdef" has no digit.
		expect(o, f, BAD_PASS, R.id.et_code, "123456");

		FindPasswordForPhone p = open(FindPasswordForPhone.class);
		expect(p, R.id.bt_reset_pass_one_next, "请输入手机号");
		expect(p, R.id.bt_reset_pass_one_next, "手机格式不对", R.id.et_reset_pass_phone, "12345");
		expect(p, R.id.bt_next_two, "请输入验证码");
		// Only the first new-password field is filled, so the empty check fires; next both get
		// "abcdef" to reach the rule, then "abc456" against "abcdef" gives the mismatch.
		expect(p, R.id.bt_reset_pass_finish, "输入框不能为空", R.id.et_reset_pass, "abc456");
		expect(p, R.id.bt_reset_pass_finish, BAD_PASS, R.id.et_reset_pass, "abcdef", R.id.et_reset_pass_again, "abcdef");
		expect(p, R.id.bt_reset_pass_finish, "两次密码不一致", R.id.et_reset_pass, "abc456");

		FindPasswordForEmail e = open(FindPasswordForEmail.class);
		expect(e, R.id.bt_reset_pass_one_next, "请输入邮箱");
		expect(e, R.id.bt_reset_pass_one_next, "邮箱格式不对", R.id.et_reset_pass_email, "a@example");
		expect(e, R.id.bt_next_two, "请输入验证码");
		// Here only the second field is filled; then "123456" in the first breaks the rule (no
		// letter), and "abc457" against "abc456" is a mismatch.
		expect(e, R.id.bt_reset_pass_finish, "输入框不能为空", R.id.et_reset_pass_again, "abc456");
		expect(e, R.id.bt_reset_pass_finish, BAD_PASS, R.id.et_reset_pass, "123456");
		expect(e, R.id.bt_reset_pass_finish, "两次密码不一致", R.id.et_reset_pass, "abc457");

		ModifyPassActivity m = open(ModifyPassActivity.class);
		int ok = R.id.bt_modify_pass_finish;
		expect(m, ok, "请输入原密码");
		expect(m, ok, "请输入新密码", R.id.et_old_pass, PASS);
		expect(m, ok, "请再次输入新密码", R.id.et_new_pass, "abcdef");
		expect(m, ok, BAD_PASS, R.id.et_reset_pass_again, "abcdef");
		expect(m, ok, "两次密码不一致", R.id.et_new_pass, "abc456");
		// Both new fields equal the current password, which passes the rule and the match check
		// and reaches the same-as-old message.
		expect(m, ok, "新密码不能与旧密码相同，请重新输入新密码", R.id.et_new_pass, PASS, R.id.et_reset_pass_again, PASS);

		EmaiTestingActivity t = open(EmaiTestingActivity.class);
		expect(t, R.id.bt_emailtesting_next, "请输入邮箱");
		expect(t, R.id.bt_emailtesting_next, "邮箱格式不对", R.id.et_email_testing, "a.example.com");
		expect(t, R.id.bt_testing, "请输入验证码");

		ModifyPersonInfoActivity b = open(ModifyPersonInfoActivity.class);
		int s = R.id.bt_modify_save;
		expect(b, s, "请选择年龄");
		expect(b, s, "请选择身材", R.id.tv_cc_age, "20");
		expect(b, s, "请选择身高", R.id.tv_cc_sc, "匀称");
		expect(b, s, "请填写体重", R.id.tv_cc_hight, "165cm");
		expect(b, s, "请选择衣型类型", R.id.et_weight, "52");
		expect(b, s, "请输入胸围", R.id.tv_cc_type, "H型");
		expect(b, s, "请输入腰围", R.id.et_xw, "59");
		expect(b, s, "请输入臀围", R.id.et_yw, "101");
		expect(b, s, "请输入袖长", R.id.et_tw, "111");
		expect(b, s, "请输入裤长", R.id.et_xc, "-1");
		// Every field is filled from here, so the range checks start: chest 59 is under 60, then
		// waist 110 is over 100 and hip 50 is under 70; after that the -1 trouser and sleeve
		// lengths are refused in turn.
		expect(b, s, "请输入60~110的胸围数值", R.id.et_kc, "-1");
		expect(b, s, "请输入50~100的腰围数值", R.id.et_xw, "110");
		expect(b, s, "请输入70~110的臀围数值", R.id.et_yw, "50");
		expect(b, s, "请输入正数裤长数值", R.id.et_tw, "70");
		expect(b, s, "请输入正数袖长数值", R.id.et_kc, "0");
		// Both lengths are now 0 and the weight has 11 digits, which brings the general
		// wrong-value message.
		expect(b, s, "请输入正确的数值", R.id.et_xc, "0", R.id.et_weight, "99999999999");
	}

	@Test
	public void serverRefusalsReachScreens() {
		// This login screen stays open for the retry at the end, with the phone still in its
		// account field.
		LoginActivity l = loginAs(PHONE, "abc124");
		toastIs("密码错误");
		assertFalse(MenuLeftFragment.isLogin);
		noDialog(); // the passkey's and the login's dialogs both closed
		FindPasswordForPhone p = open(FindPasswordForPhone.class);
		type(p, R.id.et_reset_pass_phone, "13900000014");
		click(p, R.id.bt_reset_pass_one_next);
		toastIs("该手机号未注册");
		type(p, R.id.et_reset_pass_phone, PHONE);
		click(p, R.id.bt_reset_pass_one_next);
		// Only a registered phone moves the form on to its second step.
		waitFor(() -> shown(p, R.id.ll_regist_two));
		type(p, R.id.et_code, "1234567");
		click(p, R.id.bt_next_two);
		toastIs("验证码错误");
		// A wrong 7-digit code keeps the form off its third step.
		assertFalse(shown(p, R.id.ll_reset_pass_third));

		OtherRegistActivity o = open(OtherRegistActivity.class, thirdRegist("wx-rule-openid", "规则"));
		String phone = "13900000015";
		type(o, R.id.et_regist_account, phone);
		click(o, R.id.bt_code_time);
		// The send must reach the server, which prints the code, before a wrong code is typed;
		// run(300) gives the reply time to reach the form.
		waitFor(() -> codeFor(phone) != null);
		run(300);
		type(o, R.id.et_code, "1234567");
		type(o, R.id.et_regist_pass, "abc123");
		click(o, R.id.bt_regist_finish);
		toastIs("验证码错误");
		noDialog();
		// The same form, now with the registered demo phone: finish shows the already-registered
		// dialog, starts no screen and logs nobody in.
		type(o, R.id.et_regist_account, PHONE);
		click(o, R.id.bt_regist_finish);
		dialog("您的手机号码已在穿穿注册,请直接登录");
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(MenuLeftFragment.isLogin);
		// the user tries again on the login screen
		type(l, R.id.et_login_pass, PASS);
		// The account field still holds PHONE from the refused login, so this retry needs only the
		// password.
		click(l, R.id.bt_login);
		waitFor(() -> MenuLeftFragment.isLogin);
	}
}
