/*
 * Checks the linked-accounts, wallet, invite-code and cash-coupon pages against expected demo
 * data. Each test logs in, opens an activity, uses waitFor until asynchronous data appears, and
 * compares the shown text. Taps that start another activity are checked through the intent
 * returned by nextFor.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.vallazo.chuanchuan.activity.AccountConnectionActivity;
import com.vallazo.chuanchuan.activity.CashRollActivity;
import com.vallazo.chuanchuan.activity.FundActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.MyInviteCodeActivity;
import com.vallazo.chuanchuan.activity.MyWalletActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.fragment.MyCashRollFragment;
import com.vallazo.chuanchuan.interfaced.OnShareListener;
import com.vallazo.chuanchuan.utils.PreferenceUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.junit.Test;

/** J21 linked accounts, J23 wallet and invite code, J24 cash coupons. */
public class AccountPagesTest extends T3Base {

	@Test
	public void j21_linkedAccounts() {
		login();
		AccountConnectionActivity a = open(AccountConnectionActivity.class);
		// The page fills in only after its data arrives, so the other fields are read only once
		// the QQ state shows 已关联.
		waitFor(() -> text(a, R.id.tv_state_qq).equals("已关联"));
		assertEquals("穿穿QQ", text(a, R.id.tv_qq_name));
		assertEquals("demo@example.com", text(a, R.id.tv_email_name));
		assertEquals("已关联", text(a, R.id.tv_state_email));
		// Only QQ and email are linked in this data; the wx and wb rows must show something other
		// than 已关联.
		assertTrue(!text(a, R.id.tv_state_wx).equals("已关联") && !text(a, R.id.tv_state_wb).equals("已关联"));
	}

	@Test
	public void j23_walletAndInviteCode() {
		login();
		MyWalletActivity a = open(MyWalletActivity.class);
		assertEquals("130.00", text(a, R.id.tv_mywallet_number));
		assertEquals("CC8888", text(a, R.id.tv_my_code));
		click(a, R.id.rl_my_code);
		// The intent that leads from the wallet to the invite-code page is opened so the code can
		// be checked there as well.
		MyInviteCodeActivity c = open(MyInviteCodeActivity.class, nextFor(MyInviteCodeActivity.class));
		assertEquals("CC8888", text(c, R.id.tv_mycode));
		click(a, R.id.rl_money);
		nextFor(CashRollActivity.class);
		click(a, R.id.rl_money_detail);
		nextFor(FundActivity.class);
	}

	@Test
	public void j24_cashCoupons() {
		open(MainActivity.class);
		login();
		// Waits for both award amounts, 50 and 30, and the CtTest preference, so the award data is
		// in place before the coupon page opens.
		waitFor(() -> MenuLeftFragment.yqBean.getParValue() == 50 && MainActivity.yxBean.getParValue() == 30
				&& !PreferenceUtils.getPrefString(app(), "CtTest", "").isEmpty());
		CashRollActivity a = open(CashRollActivity.class);
		ListView lv = list(a, MyCashRollFragment.class);
		// The first page holds 10 rows; scrolling to the end loads one more.
		waitFor(() -> texts(lv, R.id.tv_cash_detail_name).size() == 10);
		assertEquals("购买亚麻休闲衬衫抵扣", texts(lv, R.id.tv_cash_detail_name).get(0));
		assertEquals("130.00", text(a, R.id.tv_cs));
		scroll(lv, true);
		waitFor(() -> texts(lv, R.id.tv_cash_detail_name).size() == 11);
		assertEquals("注册奖励现金券", texts(lv, R.id.tv_cash_detail_name).get(10));

		tab(a, 1);
		assertEquals("进行衣型测试，找到属于你的衣型密码，奖励30元现金券", text(a, R.id.tv_content_yixing));
		assertEquals("快来邀请好友一起玩，成功邀请一次获50元现金券", text(a, R.id.tv_content_yq));
		// A one-element array lets the anonymous listener change the count.
		final int[] shared = { 0 };
		OnekeyShare.setOnShareListener(new OnShareListener() {
			public void onComplete(cn.sharesdk.framework.Platform p, int action, HashMap<String, Object> res) {
			}

			public void onError(cn.sharesdk.framework.Platform p, int action, Throwable t) {
				// Counts error callbacks, because the invite share is expected to end in onError
				// exactly once here.
				shared[0]++;
			}

			public void onCancel(cn.sharesdk.framework.Platform p, int action) {
			}
		});
		try {
			click(a, R.id.rl_yq);
			waitFor(() -> shared[0] == 1);
		} finally {
			// The share listener is set statically, so it is cleared in finally to keep it from
			// reaching other tests.
			OnekeyShare.setOnShareListener(null);
		}
		click(a, R.id.rl_yixing);
		HtmlBean page = (HtmlBean) nextFor(WebViewActivity.class).getSerializableExtra("Intent_Data_Packet");
		// The test-page link must end with h5/CtTest; the URL itself serves as the assertion
		// message.
		assertTrue(page.getUrl(), page.getUrl().endsWith("h5/CtTest"));
	}

	/** A coupon load-more that fails on the network can be tried again: the next page comes. */
	@Test
	public void j24_cashCouponsAfterNetworkFailure() {
		login();
		CashRollActivity a = open(CashRollActivity.class);
		ListView lv = list(a, MyCashRollFragment.class);
		waitFor(() -> texts(lv, R.id.tv_cash_detail_name).size() == 10);
		// The load-more triggered while offline fails, and auto-load won't repeat for the same row
		// count, so tapEnd retries through the footer and the 11th row arrives.
		offline(() -> scroll(lv, true));
		tapEnd(lv);
		waitFor(() -> texts(lv, R.id.tv_cash_detail_name).size() == 11);
	}
}
