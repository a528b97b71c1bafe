/*
 * Hosts an H5 page in a WebView and acts as the page's native bridge. Every navigation passes
 * through shouldOverrideUrlLoading: StringUtil.isH5Msg maps the URL to a command name, a matching
 * name runs a native action (login, payment, share, title, back button, image upload), and any
 * other URL is loaded with the app cookie attached. Results go back to the page by loading
 * javascript:cc.result(...), either straight away or through the shared Handler, which turns
 * payment and share outcomes into PayResultBean JSON. The base class's initData must run before
 * initUI, because initUI reads the HtmlBean that initData takes from the intent.
 */
package com.vallazo.chuanchuan.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallazo.chuanchuan.R;
import com.vallazo.chuanchuan.activity.wxapi.WXPayEntryActivity;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.PayResultBean;
import com.vallazo.chuanchuan.bean.WebBackBean;
import com.vallazo.chuanchuan.bean.WebSimpleDialogBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.interfaced.OnPayResultListener;
import com.vallazo.chuanchuan.interfaced.OnShareListener;
import com.vallazo.chuanchuan.utils.AnimationTool;
import com.vallazo.chuanchuan.utils.AppManager;
import com.vallazo.chuanchuan.utils.ConnectionUtil;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.DialogHelper;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.MyCookieStore;
import com.vallazo.chuanchuan.utils.ShareTool;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;

import java.util.HashMap;
import java.util.Locale;

/**
 * WebViewActivity: h5界面加载.
 */
@TargetApi(9)
public class WebViewActivity extends BaseActivity implements OnPayResultListener,OnShareListener{

	private WebView webView;
	private HtmlBean htmlBean;
	/**
	 * Start URL taken from the intent. It is loaded first and used by the retry button, and a
	 * later navigation to exactly this URL closes the activity.
	 */
	private String turn_url = "";
	private String title = "";
	private PayTask alipay;
	private Animation animation;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * The Handler builds its own beans for the share results and for message 3; this instance is
	 * not read anywhere in this class.
	 */
	private PayResultBean payResultBean = new PayResultBean();//支付结果
	private WebSimpleDialogBean webSimpleDialogBean = new WebSimpleDialogBean();
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Filled by setBackView when the page sends the back-button command; an empty URL means the
	 * back button and the back key simply close the activity.
	 */
	private WebBackBean webBackBean = new WebBackBean();//用于传回返回页面
	private RelativeLayout rl_all_nonet;
	private TextView tv_nonet;
	private Button bt_refresh;
	/**
	 * True until the first onPageFinished, which then clears the page's JS history once.
	 */
	private boolean isFirst = true;
	/**
	 * Command name that isH5Msg parsed from the most recently intercepted URL.
	 */
	private String curr_url;
	/**
	 * Set to false by the invite command so that the next share outcome is not reported to the
	 * page; every share result message (5 to 8) sets it back to true.
	 */
	private boolean isShare = true;
	
	@Override
	protected void initData() {
		super.initData();
		// The extra may be absent, so htmlBean can be null. initUI then keeps turn_url and title
		// as empty strings.
		htmlBean = (HtmlBean) getIntent().getSerializableExtra("Intent_Data_Packet");
		isWebview = true;
		isImagShow = true;
		isCollection = false;
	}

	@Override
	protected void initUI() {
		super.initUI();
		// The layout must be in place before init(), because init() looks up wv_web and the
		// no-network views inside it.
		setCenterView(R.layout.webview_html);
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		if(htmlBean != null){
			turn_url = htmlBean.getUrl();
			LogHelper.d("-----html 加载的地址:"+turn_url);
			title = htmlBean.getTitle();
		}
		
		init();
	}

	@Override
	protected void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_refresh:
			// The icon is disabled until onProgressChanged reaches 100, so repeated taps during a
			// refresh are ignored. The reload itself waits 2000 ms so the spin animation is
			// visible.
			if(iv_refresh.isEnabled()){
				if(animation != null){
					LogHelper.d("----刷新");
					iv_refresh.setEnabled(false);
					iv_refresh.startAnimation(animation);
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							synCookies(WebViewActivity.this, webView.getUrl());
							webView.loadUrl(webView.getUrl());
						}
					}, 2000);
				}else{
					LogHelper.d("----刷新null");
				}
			}
			break;
		case R.id.bt_left:
			LogHelper.d("----nu1111:"+webBackBean.getUrl());
			// Once the page has set a back URL: if isH5Msg maps it to the back command or to an
			// empty name, the activity closes. Otherwise the URL is loaded once and then cleared,
			// so the next press closes the activity.
			if(!StringUtil.isNull(webBackBean.getUrl())){
				String nu = StringUtil.isH5Msg(webBackBean.getUrl());
				LogHelper.d("----nu:"+nu);
				hideDialog();
				if(nu.equals(Constant.CC_BACK) || StringUtil.isNull(nu)){
					AppManager.getAppManager().finishActivity(this);
				}else{
					synCookies(WebViewActivity.this, webBackBean.getUrl());
					webView.loadUrl(webBackBean.getUrl());
					webBackBean.setUrl("");
				}
			}else{
				AppManager.getAppManager().finishActivity(this);
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onKeyBack(int keyCode, KeyEvent event) {
		super.onKeyBack(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Like the on-screen back button, except that an empty command name loads the URL
			// instead of closing. With no back URL, the loading dialog is dismissed before the
			// activity closes.
			if(!StringUtil.isNull(webBackBean.getUrl())){
				String nu = StringUtil.isH5Msg(webBackBean.getUrl());
				if(nu.equals(Constant.CC_BACK)){
					AppManager.getAppManager().finishActivity(this);
				}else{
					synCookies(WebViewActivity.this, webBackBean.getUrl());
					webView.loadUrl(webBackBean.getUrl());
					webBackBean.setUrl("");
				}
			}else{
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				AppManager.getAppManager().finishActivity(this);
			}
		}else{
			// Any other key code passed in here also closes the activity.
			AppManager.getAppManager().finishActivity(this);
		}
	}
	
	/*
	 * 网页加载
	 */
	private void init(){
		
		webView = (WebView) findViewById(R.id.wv_web);
		animation = AnimationTool.refreshAni(this);
		// One PayTask is created up front and passed to DataContoler.pay whenever the page sends
		// the pay command.
		alipay = new PayTask(this);
		rl_all_nonet = (RelativeLayout) findViewById(R.id.rl_all_nonet);
		tv_nonet = (TextView) findViewById(R.id.tv_nonet);
		bt_refresh = (Button) findViewById(R.id.bt_refresh);
		
		bt_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retry does nothing while there is still no connection. After a reload succeeds,
				// onPageFinished hides the no-network panel.
				if(ConnectionUtil.isConn(WebViewActivity.this)) {
					synCookies(WebViewActivity.this, turn_url);
					webView.loadUrl(turn_url);
				}
			}
		});
		
		// Runs on the main thread. Cases 0 to 3 report payment outcomes (this handler is passed to
		// DataContoler.pay), and cases 5 to 8 come from the share callbacks at the end of the
		// class. Each case reports the result to the page through setPayResultToJs.
		handler = new Handler(){
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:	// 支付成功
					ToastHelper.show(WebViewActivity.this, "支付成功");
					setPayResultToJs((PayResultBean) msg.obj);
					break;
				case 1:	// 支付结果确认中
					ToastHelper.show(WebViewActivity.this, "支付结果确认中");
					setPayResultToJs((PayResultBean) msg.obj);
					break;
				case 2:	// 支付失败
					ToastHelper.show(WebViewActivity.this, "支付失败");
					setPayResultToJs((PayResultBean) msg.obj);
					break;
					
				case 3: // 未安装微信
					ToastHelper.show(WebViewActivity.this, "未安装微信");
					PayResultBean payBean = new PayResultBean();
					// The page receives status "-3" with a memo, which sets this outcome apart
					// from a payment or share failure.
					payBean.setResultStatus("-3");
					payBean.setMemo("未安装微信");
					payBean.setResult("");
					
					setPayResultToJs(payBean);
					break;
				
				case 5://分享成功
					if(isShare){
						PayResultBean shareSuccessBean = new PayResultBean();
						// The page gets status "0" for a successful share; failure, cancel and
						// missing-client cases (6, 7 and 8) all report "-1".
						shareSuccessBean.setResultStatus("0");
						shareSuccessBean.setMemo("");
						shareSuccessBean.setResult("");
						setPayResultToJs(shareSuccessBean);
						LogHelper.d("-----分享成功");
					}
					isShare = true;
					break;
				case 6://分享失败
					if(isShare){
						PayResultBean shareFailBean = new PayResultBean();
						shareFailBean.setResultStatus("-1");
						shareFailBean.setMemo("");
						shareFailBean.setResult("");
						setPayResultToJs(shareFailBean);
						LogHelper.d("-----分享失败");
					}
					isShare = true;
					break;
					
				case 7://分享取消
					if(isShare){
						PayResultBean shareCancelBean = new PayResultBean();
						shareCancelBean.setResultStatus("-1");
						shareCancelBean.setMemo("");
						shareCancelBean.setResult("");
						setPayResultToJs(shareCancelBean);
						LogHelper.d("-----分享取消");
					}
					isShare = true;
					break;
				case 8://无客户端
					if(isShare){
						PayResultBean shareErrorBean = new PayResultBean();
						shareErrorBean.setResultStatus("-1");
						shareErrorBean.setMemo("");
						shareErrorBean.setResult("");
						setPayResultToJs(shareErrorBean);
					}
					isShare = true;
					break;
				}
			}
		};
		final WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// JavaScript must be enabled, because every reply to the page is sent by loading a
		// javascript:cc.result(...) URL.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		// A fixed user agent from MyCookieStore is sent with every page request.
		webSettings.setUserAgentString(MyCookieStore.UA);
		if (Build.VERSION.SDK_INT >= 19) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webSettings.setPluginsEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		// Pages that declare no charset are decoded as GB2312.
		webSettings.setDefaultTextEncodingName("gb2312");
		
		webView.setWebChromeClient(wvcc);
		
		// With no connection, the page is hidden and the no-network panel is shown; nothing loads
		// until the retry button is tapped.
		if(!ConnectionUtil.isConn(this)){
			webView.setVisibility(View.GONE);
			rl_all_nonet.setVisibility(View.VISIBLE);
			tv_nonet.setText("无网络");
			bt_refresh.setVisibility(View.VISIBLE);
			
		} else{
			webView.setVisibility(View.VISIBLE);
			rl_all_nonet.setVisibility(View.GONE);
			synCookies(this, turn_url);
			webView.loadUrl(turn_url);
		}
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 本页处理了每个地址(cc:// 消息或自己加载), WebView 不再去加载它
				boolean handled = true;
				LogHelper.e("---11111111url-->" + url);
				
					curr_url = StringUtil.isH5Msg(url);
					// Comparison is on the full URL. If the page navigates back to the start URL,
					// the activity closes instead of reloading it.
					if(url.equals(turn_url)){//h5web页面传过来的当前页面的加载地址
						AppManager.getAppManager().finishActivity(WebViewActivity.this);
					}else if(curr_url.equals(Constant.CC_HOME)){//跳转到首页
						Intent intent = new Intent();
						intent.setAction(Constant.DATA_UPDATA_HOME);
						sendBroadcast(intent);
						AppManager.getAppManager().finishActivity(WebViewActivity.this);
					}else if (curr_url.equals(Constant.CC_LOGIN)) {//跳转登录界面
						nextActivity(LoginActivity.class);
					}else if (curr_url.equals(Constant.CC_BACK)) {//返回
						LogHelper.e("-----CC_BACK->");
						AppManager.getAppManager().finishActivity(WebViewActivity.this);
					}else if (curr_url.equals(Constant.CC_BACK_BTN)) {//设置返回按钮
						// Reads the back-button settings from the URL; see setBackView.
						setBackView(url);
					}else if (curr_url.equals(Constant.CC_FEEDBACK)) {
						nextActivity(FeedbackActivity.class);//跳转反馈界面
					}else if (curr_url.equals(Constant.CC_LOADINGEND)) {//webView加载结束
						hideDialog();
					}else if (curr_url.equals(Constant.CC_LOADINGSTART)) {//webView加载开始
						// Shows a loading dialog. It is dismissed by the loading-end command, by
						// the back button, or when the back key closes the activity.
						progressDialog = DialogHelper.showProgressDialog(WebViewActivity.this, "","正在加载...", null, null);
					}else if(curr_url.equals(Constant.CC_PAY)){
						DataContoler.pay(WebViewActivity.this, url, msgApi, handler, alipay);
					}else if(curr_url.equals(Constant.CC_SHARE)){
						LogHelper.d("---分享:"+url);
						DataContoler.ShareData(WebViewActivity.this, url, true);
					}else if(curr_url.equals(Constant.CC_TIMEOUT)){
						ToastHelper.show(WebViewActivity.this, "连接超时");
					}else if(curr_url.equals(Constant.CC_TOAST)){
						LogHelper.d("---显示-----");
						DataContoler.showToast(WebViewActivity.this, url);
					}else if(curr_url.equals(Constant.CC_UPDATA_ACCOUNT)){
						Intent intent = new Intent();
						intent.setAction(Constant.UPDATA_ACCOUNT);
						sendBroadcast(intent);
					}else if(curr_url.equals(Constant.CC_UPLOAD_IMAGE)){
						selecteImag();
					}else if(curr_url.equals(Constant.CC_INVITE)){
						// The invite share result is then consumed without a cc.result call; see
						// isShare.
						isShare = false;
						ShareTool.showInvite(WebViewActivity.this,MenuLeftFragment.awardBean);
					}else if(curr_url.equals(Constant.CC_ISLOGIN)){
						// Answers the page synchronously with MenuLeftFragment.isLogin, passed as
						// a quoted string.
						webView.loadUrl("javascript:cc.result('"+MenuLeftFragment.isLogin+"');");
					}else if(curr_url.equals(Constant.CC_MODIFY_TITLE)){
						// The title parsed from the URL replaces the header text only if it is
						// non-empty, and it is also recorded through DataContoler.addAccess.
						String title = DataContoler.web_title(url);
						if(!StringUtil.isNull(title)){
							tv_title.setText(title);
							DataContoler.addAccess(WebViewActivity.this, title);
						}
					}else if(curr_url.equals(Constant.CC_PREV)){
						if(webView.canGoBack()){
						    webView.goBack();
						    // The reload is posted 100 ms later so it runs after goBack has taken
						    // effect, which refreshes the previous page instead of showing a
						    // cached copy.
						    handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									webView.reload();
								}
							}, 100);
						}
					}else {
						// A URL that is not a command is loaded here with the app cookie set, so
						// all navigation stays inside this WebView.
						synCookies(WebViewActivity.this, url);
						view.loadUrl(url);
						handled = true;
					}
				return handled;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogHelper.e("-----错误code:"+errorCode);
			}
			
			@Override
	        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
	        }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!webView.getSettings().getLoadsImagesAutomatically()){
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				// Clears the history only once, after the first page finishes, so the start page
				// becomes the first entry of the page's own history.
				if(isFirst){
					cleanJsHistory();
					isFirst = false;
				}
				
				// Also reveals the page after a successful retry from the no-network state.
				webView.setVisibility(View.VISIBLE);
				rl_all_nonet.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 让cookie生效
	 */
	private String H5Cookie;
	/**
	 * Builds the cookie from MyCookieStore.cookieString with the app domain and path "/". It is
	 * attached only when isAppDomain accepts the URL, but the sync runs in every case.
	 */
	private void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		H5Cookie = MyCookieStore.cookieString+"; domain="+URL.DOMAIN+"; path=/";
		if(isAppDomain(url)){
			LogHelper.d("---h5的cookie已设置");
			cookieManager.setCookie(url, H5Cookie);
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Host match ignores case, and a leading dot in URL.DOMAIN is dropped. For example, with
	 * domain ".example.com": host "m.example.com" and "example.com" return true, while
	 * "badexample.com" returns false because it does not end with ".example.com". A null URL, a
	 * URL with no host or an empty domain returns false.
	 */
	private boolean isAppDomain(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String domain = String.valueOf(URL.DOMAIN);
		if (host == null || domain.length() == 0) {
			return false;
		}
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		host = host.toLowerCase(Locale.US);
		domain = domain.toLowerCase(Locale.US);
		return host.equals(domain) || host.endsWith("." + domain);
	}
	
	/*
	 * 弹出窗口
	 */
	WebChromeClient wvcc = new WebChromeClient() {
		// An empty title clears the header but is still recorded as "Html页面".
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			LogHelper.d("-----h5页面title:"+title);
			if(!StringUtil.isNull(title)){
				tv_title.setText(title);
				DataContoler.addAccess(WebViewActivity.this, title);
			}else{
				tv_title.setText("");
				DataContoler.addAccess(WebViewActivity.this, "Html页面");
			}
		};
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			LogHelper.d("---单个按钮对话框:"+message);
			// The alert text is parsed by DataContoler.parseWebSimpleDialog into a title, message
			// and button labels, so the page can style the native dialog through the message
			// string.
			webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder
				.setTitle(webSimpleDialogBean.getTitle())
				.setMessage(webSimpleDialogBean.getMessage())
				.setPositiveButton(webSimpleDialogBean.getOk(), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
			// Consuming every key, including back, and making the dialog non-cancelable means only
			// the button can close it. That button calls result.confirm(), which lets the page's
			// blocked alert() return.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			// Returning true tells the WebView that this client shows the dialog and will complete
			// the JsResult itself.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			LogHelper.d("---2个按钮对话框1:"+message);
			webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder
				.setTitle(webSimpleDialogBean.getTitle())
				.setMessage(webSimpleDialogBean.getMessage())
				.setPositiveButton(webSimpleDialogBean.getOk(),new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNeutralButton(webSimpleDialogBean.getCancle(), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
			
			// Any cancellation still completes the result as cancel, so the page's confirm() call
			// does not stay blocked.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			
			// Swallows the back key, so it cannot dismiss the dialog.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}


		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			
			LogHelper.d("---2个按钮对话框2:"+message);
			webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder
				.setTitle(webSimpleDialogBean.getTitle())
				.setMessage(webSimpleDialogBean.getMessage())
				.setPositiveButton(webSimpleDialogBean.getOk(), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNeutralButton(webSimpleDialogBean.getCancle(), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
			
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the refresh animation stops and the icon is enabled again, which ends the
			// lock set in onClick.
			if (newProgress == 100) {
				if(animation != null){
					LogHelper.d("----停止");
					iv_refresh.clearAnimation();
					iv_refresh.setEnabled(true);
				}
			}
		}
	};

	/*
	 * 跳转界面
	 */
	private void nextActivity(Class<?> nextActivity){
		// Opens the given screen with a right-to-left slide.
		Intent intent = new Intent(this, nextActivity);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	/*
	 * 清空会话cookie
	 */
	@SuppressWarnings("deprecation")
	private void clearWebViewData(){
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
	
	@Override
	protected void upload_imag_success(String msg, String resultTag) {
		super.upload_imag_success(msg, resultTag);
		LogHelper.d("----上传头像成功" + msg);
		// Sends the uploaded image URL, taken from the upload response by
		// DataContoler.getUpimgUrl, to the page as a quoted string.
		webView.loadUrl("javascript:cc.result('"+DataContoler.getUpimgUrl(msg)+"');");
	}

	/**
	 * 清除JS的历史
	 */
	private void cleanJsHistory(){
		// Calls the page's own cc.history.clear(); nothing happens if the page does not define it.
		webView.loadUrl("javascript:cc.history.clear();");
	}
	
	@Override
	protected void upload_imag_fail(String msg, String resultTag) {
		super.upload_imag_fail(msg, resultTag);
		LogHelper.d("----上传头像失败" + msg);
	}
	
	/**
	 * 微信支付接口  -回调
	 */
	public void payResultBean(PayResultBean payResultBean) {
		LogHelper.d("----微信支付结果回调");
		setPayResultToJs(payResultBean);
	}
	
	/**
	 * 将支付结果回调到web界面
	 * @param payResultBean
	 */
	private void setPayResultToJs(PayResultBean payResultBean){
		if(payResultBean != null){
			// The bean is sent as a JSON object literal, not a string, so the page gets
			// cc.result({...}). If serialization returns null, nothing is sent.
			String pay_sr = JsonTools.toJson(payResultBean);
			LogHelper.d("-----支付结果:"+pay_sr);
			if(pay_sr != null){
				webView.loadUrl("javascript:cc.result("+pay_sr+");");
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 支付和分享的结果交给前台的页面
		WXPayEntryActivity.setOnPayResultListener(this);
		OnekeyShare.setOnShareListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	/**
	 * 设置返回按钮
	 */
	private void setBackView(String url){
		webBackBean = DataContoler.getWebBack(url);
		// The back button is shown only when the parsed show flag is exactly "1"; any other value
		// hides it.
		if(webBackBean.getShow().equals("1")){
			btn_left.setVisibility(View.VISIBLE);
		}else{
			btn_left.setVisibility(View.GONE);
		}
	}
	
	private void hideDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		// Only share actions are forwarded. The handler maps cancel to message 7, completion to 5,
		// and errors to 6 or 8.
		if(action == Platform.ACTION_SHARE){
			LogHelper.d("---取消的回调");
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		if(action == Platform.ACTION_SHARE){
			LogHelper.d("---成功的回调");
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if(action == Platform.ACTION_SHARE){
			LogHelper.d("---错误的回调");
			// The exception is matched by its simple class name. A missing WeChat client or an
			// unsupported WeChat target is sent as 8, any other error as 6, and the page gets "-1"
			// for both.
			String expName = throwable.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				handler.sendEmptyMessage(8);
			} else {
				handler.sendEmptyMessage(6);	
			}
		}
	}
}
