/*
 * Drives the logged-in user's profile screens under Robolectric. A test logs in, opens a screen
 * with the Intent the previous screen started (row or next), acts on its views, then hands the
 * finished screen's result code and Intent back to the caller with receiveResult, and checks
 * labels, the saved DB user and, by logging in again, the server. MenuLeftFragment.isLogin and
 * MenuLeftFragment.user are static state shared across screens; tests set isLogin to false to
 * force a fresh login that reloads the user.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.vallazo.chuanchuan.activity.AccountConnectionActivity;
import com.vallazo.chuanchuan.activity.AccountSafeActivity;
import com.vallazo.chuanchuan.activity.AddressActivity;
import com.vallazo.chuanchuan.activity.BaseActivity;
import com.vallazo.chuanchuan.activity.EmaiTestingActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.ModifyNickNameActivity;
import com.vallazo.chuanchuan.activity.ModifyPassActivity;
import com.vallazo.chuanchuan.activity.ModifyPersonInfoActivity;
import com.vallazo.chuanchuan.activity.PersonDataActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.PersonInfoBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J15-J20: personal data, nickname, body data, account and safety, password change, email verification. */
public class PersonTest extends UserFlowBase {

	/** The logged-in user's PersonDataActivity as the menu head opens it, with the body data loaded. */
	private static PersonDataActivity person() {
		// Logging in first fills MenuLeftFragment.user, which is passed as "data" the way the menu
		// head passes it.
		login();
		PersonDataActivity p = open(PersonDataActivity.class,
				new Intent(app(), PersonDataActivity.class).putExtra("data", MenuLeftFragment.user));
		// Callers edit body data only after this label is filled, which shows the screen's load
		// has finished.
		waitFor(() -> text(p, R.id.tv_pd_info).length() > 0);
		return p;
	}

	private static Intent back(Activity a, int code) {
		// Waits for the screen to finish, checks its result code (20 from personal data, 30 from
		// nickname, 40 from body data in these tests) and returns its result Intent.
		waitFor(a::isFinishing);
		assertEquals(code, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	/** Changes the password from PASS to abc456 on the change-password screen. */
	private static void changePass(ModifyPassActivity m) {
		type(m, R.id.et_old_pass, PASS);
		type(m, R.id.et_new_pass, "abc456");
		type(m, R.id.et_reset_pass_again, "abc456");
		click(m, R.id.bt_modify_pass_finish);
		// Waiting for the finish lets callers check the toast and the DB user at once.
		waitFor(m::isFinishing);
	}

	private static void pick(Activity a, int row, int index) {
		click(a, row);
		// The row tap shows a popup; the newest popup's lv_string list holds the choices, and
		// index is passed as both position and id.
		ListView l = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_string);
		l.performItemClick(null, index, index);
	}

	@Test
	public void j15PersonData() throws Exception {
		login();
		MainActivity m = open(MainActivity.class);
		click(m, R.id.iv_my_head);
		// This Intent is kept to reopen the screen later and to pair the logout result with
		// MainActivity.
		Intent i = next();
		PersonDataActivity p = open(PersonDataActivity.class, i);
		assertEquals("穿穿体验用户", text(p, R.id.tv_pd_nick));
		assertEquals(PHONE, text(p, R.id.tv_pd_account));
		waitFor(() -> "165cm 52kg H型".equals(text(p, R.id.tv_pd_info)));
		int[] rows = { R.id.rl_pd_nick, R.id.rl_pd_info, R.id.rl_pd_safe, R.id.rl_pd_address };
		Class<?>[] screens = { ModifyNickNameActivity.class, ModifyPersonInfoActivity.class, AccountSafeActivity.class,
				AddressActivity.class };
		for (int k = 0; k < rows.length; k++) {
			click(p, rows[k]);
			nextFor(screens[k]);
		}
		// avatar: the picked image is uploaded and becomes the user's head
		Intent pickIntent = row(p, R.id.rl_pd_head);
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// The content resolver returns these bytes for the uri, and receiveResult then acts as a
		// picker returning RESULT_OK with that uri.
		shadowOf(p.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png));
		shadowOf(p).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
		toastIs("修改头像成功");
		String img = dbUser().getUserImg();
		// Reading the saved image Url must return exactly the registered bytes, so the upload kept
		// them unchanged.
		assertArrayEquals(png, new java.net.URL(img).openStream().readAllBytes());
		click(p, R.id.bt_left);
		assertEquals(img, ((User) back(p, 20).getSerializableExtra(BaseActivity.DATA_PACKET_BACK)).getUserImg());
		PersonDataActivity p2 = open(PersonDataActivity.class, i);
		click(p2, R.id.bt_pd_logout);
		Intent r = back(p2, 20);
		assertNull(dbUser());
		assertFalse(MenuLeftFragment.isLogin);
		assertNotNull(sent(Constant.GBNAMERESP));
		// Handing the logout result to MainActivity under the original Intent resets the menu
		// nickname to 未登录.
		shadowOf(m).receiveResult(i, 20, r);
		assertEquals("未登录", text(m, R.id.tv_my_nick));
	}

	@Test
	public void j16Nickname() {
		PersonDataActivity p = person();
		Intent i = row(p, R.id.rl_pd_nick);
		ModifyNickNameActivity n = open(ModifyNickNameActivity.class, i);
		assertEquals("穿穿体验用户", text(n, R.id.et_name));
		android.view.View et = n.findViewById(R.id.et_name); // its clear button, at the right end, empties it
		// The touch x is one pixel left of the right padding, e.g. width 300 and padding 20 give x
		// 279, at y 5.
		et.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, et.getWidth() - et.getPaddingRight() - 1, 5, 0));
		assertEquals("", text(n, R.id.et_name));
		type(n, R.id.et_name, "小穿");
		click(n, R.id.tv_title_right);
		// The nickname screen returns code 30; giving that to p under the row's Intent updates its
		// label without reloading.
		shadowOf(p).receiveResult(i, 30, back(n, 30));
		assertEquals("小穿", text(p, R.id.tv_pd_nick));
		waitFor(() -> dbUser() != null && "小穿".equals(dbUser().getNickName()));
		// Clearing isLogin makes login() sign in again, so the nickname read back comes from the
		// server.
		MenuLeftFragment.isLogin = false;
		login();
		assertEquals("小穿", MenuLeftFragment.user.getNickName());
		// opened without the user, the screen edits the saved one
		ModifyNickNameActivity n2 = open(ModifyNickNameActivity.class);
		assertEquals("小穿", text(n2, R.id.et_name));
		type(n2, R.id.et_name, "穿穿");
		click(n2, R.id.tv_title_right);
		waitFor(() -> "穿穿".equals(dbUser().getNickName()));
	}

	@Test
	public void j17BodyData() {
		PersonDataActivity p = person();
		Intent i = row(p, R.id.rl_pd_info);
		ModifyPersonInfoActivity b = open(ModifyPersonInfoActivity.class, i);
		assertEquals("165cm 66", text(b, R.id.tv_cc_hight) + " " + text(b, R.id.et_yw));
		// Indexes match the assertion below: age 4 shows "20", sc 1 "标准", hight 30 "170cm", type 2
		// "A型".
		pick(b, R.id.rl_age, 4);
		pick(b, R.id.rl_sc, 1);
		pick(b, R.id.rl_hight, 30);
		pick(b, R.id.rl_type, 2);
		assertEquals("20 标准 170cm A型", text(b, R.id.tv_cc_age) + " " + text(b, R.id.tv_cc_sc) + " "
				+ text(b, R.id.tv_cc_hight) + " " + text(b, R.id.tv_cc_type));
		type(b, R.id.et_yw, "70");
		click(b, R.id.bt_modify_save);
		Intent r = back(b, 40);
		toastIs("修改穿衣数据成功");
		PersonInfoBean bean = (PersonInfoBean) r.getSerializableExtra(BaseActivity.DATA_PACKET_BACK);
		assertEquals(70, bean.getWaist());
		shadowOf(p).receiveResult(i, 40, r);
		// The summary joins height, weight and type; weight stays 52kg because only height and
		// type changed.
		assertEquals("170cm 52kg A型", text(p, R.id.tv_pd_info));
		// A reopened screen reloads body data, so the same summary shows the server kept the
		// change.
		PersonDataActivity p2 = open(PersonDataActivity.class, p.getIntent());
		waitFor(() -> "170cm 52kg A型".equals(text(p2, R.id.tv_pd_info)));
	}

	// J17: each measure icon opens the update check's Measure page with its field's index for {0}
	@Test
	public void j17MeasureGuide() {
		open(MainActivity.class);
		// MainActivity's update check fills urlsBean's Measure Url, which the icons below build
		// their links from.
		waitFor(() -> !MainActivity.urlsBean.getMeasure().isEmpty());
		ModifyPersonInfoActivity b = open(ModifyPersonInfoActivity.class, row(person(), R.id.rl_pd_info));
		int[] icons = { R.id.iv_xw, R.id.iv_yw, R.id.iv_tw, R.id.iv_kc, R.id.iv_xc };
		for (int k = 0; k < icons.length; k++) {
			Intent i = row(b, icons[k]);
			assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
			// Icon k gives index k+1, so the first gives "h5/measure?i=1" and the fifth gives
			// "?i=5".
			assertEquals(URL.BASEURL + "h5/measure?i=" + (k + 1), ((HtmlBean) i.getSerializableExtra(BaseActivity.DATA_PACKET_NAME)).getUrl());
		}
	}

	@Test
	public void j18AccountSafety() {
		Intent i = row(person(), R.id.rl_pd_safe);
		AccountSafeActivity s = open(AccountSafeActivity.class, i);
		assertEquals("已认证", text(s, R.id.tv_email));
		click(s, R.id.rl_email_testing);
		// With the email verified, tapping the email row starts nothing.
		assertNull(shadowOf(app()).getNextStartedActivity());
		click(s, R.id.rl_modify_loginpass);
		nextFor(ModifyPassActivity.class);
		click(s, R.id.rl_account_connection);
		nextFor(AccountConnectionActivity.class);
		// The same user, with email cleared and put into a copy of the Intent, makes the label
		// read 未认证 and the row open verification.
		User u = (User) i.getSerializableExtra(BaseActivity.DATA_PACKET_NAME);
		u.setEmail("");
		AccountSafeActivity s2 = open(AccountSafeActivity.class, new Intent(i).putExtra(BaseActivity.DATA_PACKET_NAME, u));
		assertEquals("未认证", text(s2, R.id.tv_email));
		click(s2, R.id.rl_email_testing);
		nextFor(EmaiTestingActivity.class);
	}

	@Test
	public void j19ChangePassword() {
		AccountSafeActivity s = open(AccountSafeActivity.class, row(person(), R.id.rl_pd_safe));
		ModifyPassActivity m = open(ModifyPassActivity.class, row(s, R.id.rl_modify_loginpass));
		changePass(m);
		toastIs("修改密码成功");
		assertEquals("abc456", dbUser().getPass());
		MenuLeftFragment.isLogin = false;
		// After the change, login succeeds only with the new password abc456.
		loginAs(PHONE, "abc456");
		waitFor(() -> MenuLeftFragment.isLogin);
	}

	// J15/J19: screens get copies of the user; a nickname change after a password change keeps the new password
	@Test
	public void j19PasswordKeptByLaterChanges() {
		login();
		// The controller is kept so p can be paused while later screens are in front and resumed
		// after, as a back stack would.
		ActivityController<PersonDataActivity> c = Robolectric.buildActivity(PersonDataActivity.class,
				copy(new Intent(app(), PersonDataActivity.class).putExtra("data", MenuLeftFragment.user))).setup();
		PersonDataActivity p = c.get();
		AccountSafeActivity s = open(AccountSafeActivity.class, copy(row(p, R.id.rl_pd_safe)));
		c.pause();
		ModifyPassActivity m = open(ModifyPassActivity.class, copy(row(s, R.id.rl_modify_loginpass)));
		changePass(m);
		c.resume();
		Intent i = row(p, R.id.rl_pd_nick);
		c.pause();
		ModifyNickNameActivity n = open(ModifyNickNameActivity.class, copy(i));
		type(n, R.id.et_name, "小穿");
		click(n, R.id.tv_title_right);
		// The result Intent is copied too, so p gets its own User object back, not the one the
		// nickname screen holds.
		shadowOf(p).receiveResult(i, 30, copy(back(n, 30)));
		c.resume();
		waitFor(() -> "小穿".equals(dbUser().getNickName()));
		click(p, R.id.bt_left);
		// p's user copy was taken before the password change, yet the user it returns must carry
		// abc456.
		assertEquals("abc456", ((User) back(p, 20).getSerializableExtra(BaseActivity.DATA_PACKET_BACK)).getPass());
		// a new start logs in with the saved user
		MenuLeftFragment.isLogin = false;
		// With both statics cleared, MainActivity has no user in memory and must log in from the
		// saved DB user.
		MenuLeftFragment.user = null;
		open(MainActivity.class);
		waitFor(() -> MenuLeftFragment.isLogin);
		assertEquals("abc456", dbUser().getPass());
	}

	@Test
	public void j20EmailVerification() {
		login();
		String mail = "new@example.com";
		EmaiTestingActivity e = open(EmaiTestingActivity.class);
		type(e, R.id.et_email_testing, mail);
		click(e, R.id.bt_emailtesting_next);
		waitFor(() -> shown(e, R.id.ll_emailtesing_two));
		assertEquals("亲,邮箱验证码已发送至" + mail + ",请注意查收", text(e, R.id.tv_regist_two_phone));
		// codeFor supplies the code the server issued for this address.
		type(e, R.id.et_code, codeFor(mail));
		click(e, R.id.bt_testing);
		waitFor(e::isFinishing);
		toastIs("绑定成功");
		MenuLeftFragment.isLogin = false;
		// Logging in again reads the user from the server, where the bound email must now appear.
		login();
		assertEquals(mail, MenuLeftFragment.user.getEmail());
	}
}
