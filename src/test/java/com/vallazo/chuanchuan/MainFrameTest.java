package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;

import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallazo.chuanchuan.bean.ActCpModelBean;
import com.vallazo.chuanchuan.bean.BannerBean;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.NewProductBean;
import com.vallazo.chuanchuan.bean.OldProductBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.fragment.FindFragment;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.fragment.WithSchoolFragment;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainFrameTest extends AppTest {
	/** Opens the main screen and waits for the update check's Urls. */
	private MainActivity main() {
		MainActivity a = open(MainActivity.class);
		waitFor(() -> !MainActivity.urlsBean.getCollocation().isEmpty());
		return a;
	}

	private static void tab(MainActivity a, int i) {
		((ViewGroup) a.findViewById(R.id.layout_bottom)).getChildAt(i).performClick();
		run(100);
	}

	/** The next started screen's class, and its page Url if it is a WebViewActivity. */
	private static String opened() {
		Intent i = next();
		HtmlBean b = (HtmlBean) i.getSerializableExtra("Intent_Data_Packet");
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (b == null ? "" : " " + b.getUrl());
	}

	private static String web(MainActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.wv_web)).getLastLoadedUrl();
	}

	/** Sends a page message; true when the tab handled it and the WebView stays on its page. */
	private static boolean bridge(MainActivity a, String url) {
		WebView w = (WebView) a.findViewById(R.id.wv_web);
		return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
	}

	// J3: update check saves the Urls and broadcasts APPCHECK; reward info; tabs and titles, home round trips; right button; back twice
	@Test
	public void j3MainFrame() {
		MainActivity.actCpModelBean = MainActivity.yxBean = new ActCpModelBean();
		MainActivity a = main();
		waitFor(() -> MainActivity.actCpModelBean.getParValue() * MainActivity.yxBean.getParValue() > 0);
		assertEquals("20 30", MainActivity.actCpModelBean.getParValue() + " " + MainActivity.yxBean.getParValue());
		assertEquals(URL.BASEURL + "h5/ProductList", PreferenceUtils.getPrefString(app(), "ProductList", ""));
		assertEquals(URL.BASEURL + "h5/invite", MainActivity.urlsBean.getInvite());
		assertNotNull(sent(Constant.APPCHECK));
		assertEquals("众筹作品", text(a, R.id.tv_main_title));
		waitFor(() -> ((Gallery) a.findViewById(R.id.gallery)).getAdapter() != null);
		tab(a, 1);
		assertEquals("邀请分享", text(a, R.id.tv_main_title));
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fm_mid) instanceof FindFragment);
		tab(a, 0);
		URL.HJ_NAME = "测试";
		tab(a, 2);
		assertEquals("搭配学堂(测试)", text(a, R.id.tv_main_title));
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fm_mid) instanceof WithSchoolFragment);
		// back on the home a second time, it still hears its broadcasts
		tab(a, 0);
		int homeCalls = log().split("/api/GET_HOME_DATA").length;
		app().sendBroadcast(new Intent(Constant.DATA_UPDATA_HOME));
		waitFor(() -> log().split("/api/GET_HOME_DATA").length > homeCalls);
		click(a, R.id.bt_right);
		assertEquals("WebViewActivity " + URL.BASEURL + "h5/ProductList", opened());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	// J4: products and banners from the server shown and saved; a product tap opens its page
	@Test
	public void j4HomeShowsSavesAndOpensProducts() {
		MainActivity a = open(MainActivity.class);
		waitFor(() -> DBTools.getBannerBeanDbData(app(), null) != null);
		List<NewProductBean> news = DBTools.getNewProductBeanDbData(app(), null);
		List<OldProductBean> olds = DBTools.getOldProductBeanDbData(app(), null);
		List<BannerBean> banners = DBTools.getBannerBeanDbData(app(), null);
		assertEquals(String.valueOf(news.get(0).getCfNumber()), text(a, R.id.tv_nrm_num));
		assertTrue(text(a, R.id.tv_nrm_time).contains("天"));
		assertEquals(String.valueOf(olds.get(0).getCfNumber()), text(a, R.id.tv_nrm_num_finish));
		assertEquals("已结束", text(a, R.id.tv_nrm_time_finish));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vw_cycle_pager);
		assertEquals(banners.size(), pager.getAdapter().getCount());
		Gallery g = (Gallery) a.findViewById(R.id.gallery);
		g.performItemClick(null, g.getSelectedItemPosition(), 0);
		assertEquals("WebViewActivity " + news.get(0).getUrl(), opened());
		assertTrue(news.get(0).getUrl().startsWith(URL.BASEURL + "h5/product/"));
		pager.getChildAt(0).performClick();
		assertEquals("WebViewActivity " + banners.get(0).getLinkUrl(), opened());
	}

	// J4: the products saved in the DB are shown without the server's answer
	@Test
	public void j4HomeFromDbFirst() {
		DBTools.upHomeDbData(app(), Arrays.asList(JsonTools.fromJson("{\"CfNumber\":77}", NewProductBean.class)),
				Arrays.asList(JsonTools.fromJson("{\"CfNumber\":88}", OldProductBean.class)), new ArrayList<>(),
				new ArrayList<>());
		TestApp.server.stop();
		MainActivity a = open(MainActivity.class);
		waitFor(() -> "77".equals(text(a, R.id.tv_nrm_num)));
		assertEquals("88", text(a, R.id.tv_nrm_num_finish));
	}

	// J4: after the DB's products are shown, the server's fresh figures reach the labels at once
	@Test
	public void j4HomeReloadShowsFreshFigures() {
		List<NewProductBean> saved = Arrays.asList(JsonTools.fromJson("{\"CfNumber\":77}", NewProductBean.class));
		DBTools.upHomeDbData(app(), saved, Arrays.asList(JsonTools.fromJson("{\"CfNumber\":88}", OldProductBean.class)),
				new ArrayList<>(), new ArrayList<>());
		MainActivity a = open(MainActivity.class);
		waitFor(() -> DBTools.getNewProductBeanDbData(app(), saved).get(0).getCfNumber() != 77);
		assertEquals(String.valueOf(DBTools.getNewProductBeanDbData(app(), null).get(0).getCfNumber()), text(a, R.id.tv_nrm_num));
		assertTrue(text(a, R.id.tv_nrm_time).contains("天"));
		assertEquals(String.valueOf(DBTools.getOldProductBeanDbData(app(), null).get(0).getCfNumber()), text(a, R.id.tv_nrm_num_finish));
		// the user steps on; a refresh puts the gallery back on the product whose figures are shown
		List<NewProductBean> news = DBTools.getNewProductBeanDbData(app(), null);
		click(a, R.id.iv_right);
		waitFor(() -> String.valueOf(news.get(1).getCfNumber()).equals(text(a, R.id.tv_nrm_num)));
		app().sendBroadcast(new Intent(Constant.DATA_UPDATA_HOME));
		waitFor(() -> String.valueOf(news.get(0).getCfNumber()).equals(text(a, R.id.tv_nrm_num)));
		run(200);
		Gallery g = (Gallery) a.findViewById(R.id.gallery);
		g.performItemClick(null, g.getSelectedItemPosition(), 0);
		assertEquals("WebViewActivity " + news.get(0).getUrl(), opened());
	}

	// J5, J8, J9: after a page opened from the tab, share and WeChat pay answers reach the tab in front
	@Test
	public void j5AnswersReachTabInFront() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		waitFor(() -> !MainActivity.urlsBean.getInvite().isEmpty());
		tab(a, 1);
		c.pause();
		HtmlBean b = new HtmlBean();
		b.setTitle("");
		b.setUrl(MainActivity.urlsBean.getInvite());
		open(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("Intent_Data_Packet", b));
		c.resume();
		bridge(a, "cc://share?title=t&text=x&url=" + Uri.encode(b.getUrl()));
		waitFor(() -> web(a).contains("\"ResultStatus\":\"-1\""));
		open(WXPayEntryActivity.class, new Intent(app(), WXPayEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2));
		waitFor(() -> web(a).contains("\"ResultStatus\":\"-2\""));
	}

	// J5: the invite-share tab loads urlsBean.invite and answers the page's messages
	@Test
	public void j5InviteTab() {
		MainActivity a = main();
		tab(a, 1);
		assertEquals(MainActivity.urlsBean.getInvite(), web(a));
		assertTrue(bridge(a, "cc://toast?msg=邀请"));
		assertEquals("邀请", toast());
		bridge(a, "cc://islogin");
		assertEquals("javascript:cc.result('false');", web(a));
		// offline, a tab shows 无网络 without a retry button that does nothing
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tab(a, 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_all_nonet).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.bt_refresh).getVisibility());
	}

	// J6: the collocation tab loads urlsBean.collocation and answers the page's messages
	@Test
	public void j6CollocationTab() {
		MainActivity a = main();
		tab(a, 2);
		assertEquals(MainActivity.urlsBean.getCollocation(), web(a));
		assertTrue(bridge(a, "cc://toast?msg=x"));
		bridge(a, "cc://login");
		assertEquals("LoginActivity", opened());
		bridge(a, "cc://islogin");
		assertEquals("javascript:cc.result('false');", web(a));
	}

	// J5, J6: a tab opened offline loads its page when the user is back online and taps refresh
	@Test
	public void j5TabOpenedOfflineLoadsOnRefresh() {
		MainActivity a = main();
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		for (String page : new String[] { MainActivity.urlsBean.getInvite(), MainActivity.urlsBean.getCollocation() }) {
			shadowOf(cm).setActiveNetworkInfo(null);
			tab(a, page.equals(MainActivity.urlsBean.getInvite()) ? 1 : 2);
			assertNull(web(a));
			shadowOf(cm).setActiveNetworkInfo(online);
			click(a, R.id.iv_refresh);
			run(2100);
			assertEquals(page, web(a));
		}
	}

	// J10: logged out, the head, wallet and orders ask to log in; settings and help open; coupons need a user
	@Test
	public void j10MenuRowsLoggedOut() {
		MainActivity a = main();
		for (int id : new int[] { R.id.iv_my_head, R.id.rl_mywallet, R.id.rl_order }) {
			click(a, id);
			assertEquals("LoginActivity", opened());
		}
		click(a, R.id.rl_set);
		assertEquals("SettingActivity", opened());
		click(a, R.id.rl_help);
		assertEquals("WebViewActivity " + URL.BASEURL + "h5/Novice", opened());
		click(a, R.id.ll_mycash);
		run(200);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	// J10: the saved user is shown and logged in again after APPCHECK; rows open the user's screens
	@Test
	public void j10SavedUserAutoLoginAndRows() {
		User u = new User();
		u.setUsername(PHONE);
		u.setPass(PASS);
		u.setNickName("旧昵称");
		DBTools.loginDb(app(), u);
		MainActivity a = main();
		waitFor(() -> MenuLeftFragment.isLogin);
		assertEquals("穿穿体验用户", text(a, R.id.tv_my_nick));
		assertEquals("120", text(a, R.id.tv_my_coci));
		assertEquals("130.00", text(a, R.id.tv_my_vio));
		assertEquals("穿穿体验用户", dbUser().getNickName());
		assertEquals(PASS, dbUser().getPass());
		click(a, R.id.iv_my_head);
		assertEquals("PersonDataActivity", opened());
		click(a, R.id.rl_mywallet);
		assertEquals("MyWalletActivity", opened());
		click(a, R.id.rl_order);
		assertEquals("WebViewActivity " + URL.BASEURL + "h5/Order", opened());
		click(a, R.id.ll_mycash);
		assertEquals("CashRollActivity", opened());
	}
}
