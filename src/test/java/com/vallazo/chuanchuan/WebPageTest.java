package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WebPageTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private String url;
	private WebView web;

	@Before
	public void setUp() {
		url = URL.BASEURL + "h5/ProductList";
	}

	/** Opens the H5 page as the app does: an HtmlBean under Intent_Data_Packet. */
	private WebViewActivity page() {
		HtmlBean b = new HtmlBean();
		b.setTitle("");
		b.setUrl(url);
		WebViewActivity a = open(WebViewActivity.class,
				new Intent(app, WebViewActivity.class).putExtra("Intent_Data_Packet", b));
		web = (WebView) a.findViewById(R.id.wv_web);
		return a;
	}

	/** The page sends a cc:// message. */
	private boolean send(String msg) {
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, msg);
	}

	private String last() {
		return shadowOf(web).getLastLoadedUrl();
	}

	private void waitResult(String status) {
		waitFor(() -> last().contains("\"ResultStatus\":\"" + status + "\""));
		assertTrue(last().startsWith("javascript:cc.result({"));
	}

	private static boolean broadcast(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> action.equals(i.getAction()));
	}

	// J7: the page loads with the app cookie; the cc:// messages act
	@Test
	public void j7PageAndMessages() {
		login();
		WebViewActivity a = page();
		assertEquals(url, last());
		assertTrue(MyCookieStore.cookieString.startsWith("CCSID="));
		assertTrue(CookieManager.getInstance().getCookie(url).contains(MyCookieStore.cookieString));
		send("cc://toast?msg=" + Uri.encode("库存不足"));
		assertEquals("库存不足", toast());
		send("cc://timeout");
		assertEquals("连接超时", toast());
		send("cc://modifytitle?title=" + Uri.encode("订单详情"));
		assertEquals("订单详情", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		send("cc://islogin");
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
		assertTrue(broadcast(Constant.UPDATA_ACCOUNT));
		String other = URL.BASEURL + "h5/Order";
		assertTrue(send(other));
		assertEquals(other, last());
		send("cc://backbtn?show=0&url=" + Uri.encode(url));
		assertEquals(View.GONE, a.findViewById(R.id.bt_left).getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(url, last());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		a = page();
		send("cc://back");
		assertTrue(a.isFinishing());
		a = page();
		send("cc://home");
		assertTrue(broadcast(Constant.DATA_UPDATA_HOME));
		assertTrue(a.isFinishing());
	}

	// J8: WeChat missing -> -3; Alipay's cancelled answer; WXPayEntryActivity hands WeChat's answer to the page
	@Test
	public void j8PayResultsReachPage() {
		page();
		send("cc://pay?type=wx&appid=wx1&partnerid=p&prepayid=pp&nonce_str=n&package=Sign%3DWXPay&sign=s&timestamp=1");
		assertEquals("未安装微信", toast());
		waitResult("-3");
		send("cc://pay?type=alipay&order=" + Uri.encode("out_trade_no=1&total_fee=35.50"));
		waitResult("6001");
		assertEquals("支付失败", toast());
		WXPayEntryActivity w = open(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2));
		waitResult("-2");
		assertEquals("支付取消", toast());
		assertTrue(w.isFinishing());
	}

	// J9: share outcomes reach the page (no client / done); an invite's outcome does not
	@Test
	public void j9ShareAndInvite() {
		page();
		send("cc://share?title=t&text=x&url=" + Uri.encode(url));
		waitResult("-1");
		OnekeyShare.setTestOutcome(0);
		try {
			send("cc://share?title=t&text=x&url=" + Uri.encode(url));
			waitResult("0");
			send("cc://islogin");
			send("cc://invite");
			run(300);
			assertEquals("javascript:cc.result('false');", last());
			send("cc://share?title=t&text=x&url=" + Uri.encode(url));
			waitResult("0");
		} finally {
			OnekeyShare.setTestOutcome(1);
		}
	}
}
