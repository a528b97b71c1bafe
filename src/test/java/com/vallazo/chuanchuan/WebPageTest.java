package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallazo.chuanchuan.activity.FeedbackActivity;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.activity.wxapi.WXPayEntryActivity;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.MyCookieStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WebPageTest extends AppTest {
	/**
	 * This is also the URL the activity loads on its first page and the one that the back and prev
	 * checks expect to return to.
	 */
	private final String url = URL.BASEURL + "h5/ProductList";
	private WebView web;
	private JsPromptResult js;
	/**
	 * Receives each JsResult whose receiver has been called; press reads membership here as the
	 * page's "ok".
	 */
	private final java.util.Set<JsResult> confirmed = new java.util.HashSet<>();

	/** Opens the H5 page as the app does: an HtmlBean under Intent_Data_Packet. */
	private WebViewActivity page() {
		HtmlBean b = new HtmlBean();
		b.setTitle("");
		b.setUrl(url);
		WebViewActivity a = open(WebViewActivity.class,
				new Intent(app(), WebViewActivity.class).putExtra("Intent_Data_Packet", b));
		web = (WebView) a.findViewById(R.id.wv_web);
		return a;
	}

	/** The page sends a cc:// message. */
	private boolean send(String msg) {
		// A true return means the activity took the URL itself and the WebView does not navigate
		// to it.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, msg);
	}

	private String last() {
		return shadowOf(web).getLastLoadedUrl();
	}

	private void waitResult(String status) {
		waitFor(() -> last().contains("\"ResultStatus\":\"" + status + "\""));
		// Answers reach the page as a javascript: URL that calls cc.result with a JSON object.
		assertTrue(last().startsWith("javascript:cc.result({"));
	}

	// J7: the page loads with the app cookie; the cc:// messages act
	@Test
	public void j7PageAndMessages() {
		login();
		WebViewActivity a = page();
		assertEquals(url, last());
		assertTrue(MyCookieStore.cookieString.startsWith("CCSID="));
		// The app's session cookie must also be in the WebView's CookieManager for the page's own
		// requests to be signed in.
		assertTrue(CookieManager.getInstance().getCookie(url).contains(MyCookieStore.cookieString));
		assertTrue(send("cc://toast?msg=" + Uri.encode("库存不足"))); // the page stays
		assertEquals("库存不足", toast());
		send("cc://timeout");
		assertEquals("连接超时", toast());
		send("cc://modifytitle?title=" + Uri.encode("订单详情"));
		assertEquals("订单详情", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		send("cc://islogin");
		// A user logged in above, so the page is answered 'true'.
		assertEquals("javascript:cc.result('true');", last());
		send("cc://login");
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		send("cc://feedback");
		assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
		send("cc://loadingstart");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		send("cc://loadingend");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		send("cc://uploadimage");
		assertEquals(Intent.ACTION_PICK, next().getAction());
		send("cc://updataaccount");
		assertNotNull(sent(Constant.UPDATA_ACCOUNT));
		String other = URL.BASEURL + "h5/Order";
		// An ordinary h5 address is overridden as well and loaded into the same WebView.
		assertTrue(send(other));
		assertEquals(other, last());
		// show=0 hides the title's back button, and the given URL becomes the page that the first
		// Back loads before a second Back closes the screen.
		send("cc://backbtn?show=0&url=" + Uri.encode(url));
		assertEquals(View.GONE, a.findViewById(R.id.bt_left).getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(url, last());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		// Each of back and home finishes the screen, so a new one is opened for each check.
		a = page();
		send("cc://back");
		assertTrue(a.isFinishing());
		a = page();
		send("cc://home");
		assertNotNull(sent(Constant.DATA_UPDATA_HOME));
		assertTrue(a.isFinishing());
	}

	// J8: WeChat missing -> -3; Alipay's cancelled answer; WXPayEntryActivity hands WeChat's answer to the page
	@Test
	public void j8PayResultsReachPage() {
		Intent cancel = new Intent(app(), WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 5)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2);
		// Without a listener, the WeChat answer ends in a toast and the activity finishes.
		WXPayEntryActivity.setOnPayResultListener(null); // no page waits for the answer
		assertTrue(open(WXPayEntryActivity.class, cancel).isFinishing());
		toastIs("支付取消");
		page();
		send("cc://pay?type=wx&appid=wx1&partnerid=p&prepayid=pp&nonce_str=n&package=Sign%3DWXPay&sign=s&timestamp=1");
		// WeChat isn't installed here, so the pay request is answered -3 without starting WeChat.
		assertEquals("未安装微信", toast());
		waitResult("-3");
		send("cc://pay?type=alipay&order=" + Uri.encode("out_trade_no=1&total_fee=35.50"));
		// The Alipay task answers its cancelled string, whose 6001 status is passed to the page
		// and shown as a failure toast.
		waitResult("6001");
		assertEquals("支付失败", toast());
		// The same intent as above, now that a page is open, hands -2 to the page and then
		// finishes.
		WXPayEntryActivity w = open(WXPayEntryActivity.class, cancel);
		waitResult("-2");
		assertEquals("支付取消", toast());
		assertTrue(w.isFinishing());
	}

	// J9: share outcomes reach the page (no client / done); an invite's outcome does not
	@Test
	public void j9ShareAndInvite() {
		page();
		send("cc://share?title=t&text=x&url=" + Uri.encode(url));
		// The share stub's default outcome is an error (no WeChat client), which reaches the page
		// as -1.
		waitResult("-1");
		// Reset to 1 in finally because the outcome is static and would otherwise carry into later
		// tests.
		OnekeyShare.setTestOutcome(0);
		try {
			send("cc://share?title=t&text=x&url=" + Uri.encode(url));
			waitResult("0");
			send("cc://islogin");
			send("cc://invite");
			run(300);
			// The islogin answer 'false' (no login in this test) is still the last URL, so the
			// completed invite sent nothing to the page.
			assertEquals("javascript:cc.result('false');", last());
			send("cc://share?title=t&text=x&url=" + Uri.encode(url));
			waitResult("0");
		} finally {
			OnekeyShare.setTestOutcome(1);
		}
	}

	/** The page's dialog as title|message|label of this button, which is then tapped|the page's answer. */
	private String press(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Button b = d.getButton(button);
		// Read before the click because the dialog closes once a button is tapped.
		String shown = shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage() + "|" + b.getText();
		b.performClick();
		// Runs the posted work so that the dismissal and the page's answer have happened before
		// the checks.
		idle(0);
		assertFalse(d.isShowing());
		return shown + (confirmed.contains(js) ? "|ok" : shadowOf(js).wasCancelled() ? "|cancel" : "|none");
	}

	/** A new answer the page waits for. */
	private JsPromptResult result() {
		// Kept in js so that press can tell how this answer ended.
		return js = new JsPromptResult(confirmed::add);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	// J7: the page's alert/confirm/prompt (plain or JSON text) show the app's dialog; its buttons answer the page
	@Test
	public void j7JsDialogs() {
		page();
		WebChromeClient c = shadowOf(web).getWebChromeClient();
		// A JSON message supplies the title, the message and both button labels; the keys are
		// spelled as the app reads them, Cancle included.
		String json = "{\"Title\":\"提示\",\"Message\":\"删除地址?\",\"Ok\":\"删除\",\"Cancle\":\"保留\"}";
		assertTrue(c.onJsAlert(web, url, "已售罄", result()));
		// A plain-text alert has no title and gets the default label 确定.
		assertEquals("|已售罄|确定|ok", press(AlertDialog.BUTTON_POSITIVE));
		assertTrue(c.onJsConfirm(web, url, json, result()));
		assertEquals("提示|删除地址?|保留|cancel", press(AlertDialog.BUTTON_NEUTRAL));
		assertTrue(c.onJsConfirm(web, url, json, result()));
		assertEquals("提示|删除地址?|删除|ok", press(AlertDialog.BUTTON_POSITIVE));
		assertTrue(c.onJsPrompt(web, url, "继续?", "", result()));
		// A plain-text prompt's neutral button takes the default label 取消 and cancels.
		assertEquals("|继续?|取消|cancel", press(AlertDialog.BUTTON_NEUTRAL));
		assertTrue(c.onJsPrompt(web, url, json, "", result()));
		assertEquals("提示|删除地址?|删除|ok", press(AlertDialog.BUTTON_POSITIVE));
	}

	// J7: no network shows the retry view, whose button loads once online; refresh reloads; cc://prev goes back
	@Test
	public void j7NoNetworkRefreshPrev() {
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// No active network makes the page show the no-network view instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		WebViewActivity a = page();
		assertEquals("无网络", text(a, R.id.tv_nonet));
		assertEquals(View.GONE, web.getVisibility());
		click(a, R.id.bt_refresh);
		// Tapping retry while still offline loads nothing, so no URL has been loaded yet.
		assertNull(last());
		shadowOf(cm).setActiveNetworkInfo(online);
		click(a, R.id.bt_refresh);
		assertEquals(url, last());
		// The finished callback is called here by the test, and it shows the WebView and hides the
		// no-network view.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_all_nonet).getVisibility());
		send("cc://prev");
		idle(200);
		// With no history to go back to, prev does not reload.
		assertEquals(0, shadowOf(web).getReloadInvocations());
		String other = URL.BASEURL + "h5/Order";
		// the page went on to Order by itself
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(other);
		// The refresh button is disabled at once; the load of the current history entry follows
		// about 2 s later, after 1900 ms but by 2100 ms.
		click(a, R.id.iv_refresh);
		assertFalse(a.findViewById(R.id.iv_refresh).isEnabled());
		idle(1900);
		assertFalse(other.equals(last()));
		idle(200);
		assertEquals(other, last());
		// Progress 100 means the page has finished loading, and it enables the button again.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(a.findViewById(R.id.iv_refresh).isEnabled());
		send("cc://prev");
		assertEquals(url, web.getUrl());
		// Going back is followed by a single reload after a short delay.
		idle(200);
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}
}
