/*
 * Shows an invite page in a WebView and connects it to native features. The page signals the app
 * by navigating to special URLs. shouldOverrideUrlLoading classifies each one with
 * StringUtil.isH5Msg and then opens login or feedback, pays, shares, shows toasts or changes the
 * title. Any URL it does not recognise opens in WebViewActivity. Payment and share outcomes go
 * through one Handler, which builds a PayResultBean and passes it to setPayResultToJs, and that
 * calls cc.result(json) in the page. synCookies copies the MyCookieStore cookie into CookieManager
 * before each load, and the inflated view is cached and reused across onCreateView calls.
 */
package com.vallazo.chuanchuan.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallazo.chuanchuan.activity.FeedbackActivity;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.activity.wxapi.WXPayEntryActivity;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.PayResultBean;
import com.vallazo.chuanchuan.bean.WebBackBean;
import com.vallazo.chuanchuan.bean.WebSimpleDialogBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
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

/**
 * Implements the pay and share result listeners, so onResume can register this fragment as the
 * receiver of those results.
 */
@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
@TargetApi(9)
public class FindFragment extends BaseFragment implements OnPayResultListener,OnShareListener{

	// Inflated only on the first onCreateView; later calls return the same view after detaching it
	// from its old parent.
	private View rootView;//缓存Fragment的View
	private DrawerLayout mDrawerLayout; // 左侧菜单,手动弹出

	private Button bt_back,bt_refresh;
	private TextView tv_title,tv_nonet;

	private RelativeLayout rl_all_nonet;
	private ImageView iv_refresh; //刷新
	private Animation animation;

	private WebView webView;
	private ProgressDialog progressDialog;

	private PayTask alipay;
	private Handler handler;
	// Start page, read from MainActivity.urlsBean.getInvite() and left empty when urlsBean is
	// null; refresh falls back to it, and navigating to it again finishes the host activity.
	private String turn_url ="";
	// Holds the StringUtil.isH5Msg result for the last intercepted URL; each branch of
	// shouldOverrideUrlLoading compares it with one Constant.CC_ value.
	private String curr_url ="";
	private int u_count = 0 ;
	// While false, onResume records a page access; onResume clears it every time, so a true value
	// suppresses exactly one record.
	private boolean isSe = false;

	private IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);

	private WebBackBean webBackBean = new WebBackBean();
	// Replaced by each JS alert, confirm or prompt with the parsed title, message and button
	// texts.
	private WebSimpleDialogBean webSimpleDialogBean = new WebSimpleDialogBean();

	// One instance is reused for every external link: its title is cleared and its url replaced
	// before each launch.
	private HtmlBean htmlBean = new HtmlBean();
	private String H5Cookie;
	// When false, the next share outcome (handler codes 5 to 8) is not sent to the page; each of
	// those cases sets it back to true.
	private boolean isShare = true;

	private MainActivity mainActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isColl = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		// Only the first call inflates, injects and wires the views, so initView and init run once
		// per cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.notify, null);

			ViewUtils.inject(this,rootView);
			initView(rootView);

		}
		// A view can have only one parent, and a cached view may still be attached to the previous
		// container; returning it attached would make adding it throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// mainActivity is assigned in initView, which has already run by this point.
		mainActivity.hideMainTop();
		System.out.println("---FindFragment-onCreateView");

		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		// 支付和分享的结果交给前台的页面
		WXPayEntryActivity.setOnPayResultListener(this);
		// Registered on every resume so that results arriving while this page is in front reach
		// this instance.
		OnekeyShare.setOnShareListener(this);
		//统计:添加页面
		if(!isSe)
			DataContoler.addAccess(mainActivity,"邀请分享");
		// Reset after the check, so one suppressed record does not turn off later ones.
		isSe = false;
		System.out.println("---FindFragment-onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("---FindFragment-onPause");
	}



	// Resolves views, creates the result handler and reads the start URL, in that order, before
	// init. init loads turn_url and uses the handler, so both must be set first.
	private void initView(View view) {
		mainActivity = (MainActivity) getActivity();
		bt_back = (Button) view.findViewById(R.id.bt_share_left);//跳到侧边栏
		tv_title = (TextView) view.findViewById(R.id.tv_share_title);
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.id_drawerLayout);

		iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
		animation = AnimationTool.refreshAni(getActivity());


		webView = (WebView) view.findViewById(R.id.wv_web);



		//-------------------无网络时状态------
		rl_all_nonet = (RelativeLayout) view.findViewById(R.id.rl_all_nonet);
		tv_nonet = (TextView) view.findViewById(R.id.tv_nonet);
		bt_refresh = (Button) view.findViewById(R.id.bt_refresh);


		// Created on the main thread, so messages from the SDK callbacks are handled on the UI
		// thread, where the WebView may be touched. Codes 0 to 3 are payment outcomes (this
		// handler is passed to DataContoler.pay); codes 5 to 8 are sent by the share callbacks at
		// the end of this class.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						ToastHelper.show(getActivity(), "支付成功");
						setPayResultToJs((PayResultBean) msg.obj);	//返回支付结果给js

						break;
					case 1:
						ToastHelper.show(getActivity(), "支付结果确认中");
						setPayResultToJs((PayResultBean) msg.obj);	//返回支付结果给js
						break;
					case 2:
						ToastHelper.show(getActivity(), "支付失败");
						setPayResultToJs((PayResultBean) msg.obj);	//返回支付结果给js
						break;
					case 3:
						ToastHelper.show(getActivity(), "未安装微信");
						// Code 3 carries no object, so a bean with status "-3" is built here for
						// the page.
						PayResultBean payBean = new PayResultBean();
						payBean.setResultStatus("-3");
						payBean.setMemo("未安装微信");
						payBean.setResult("");
						setPayResultToJs(payBean);	//返回支付结果给js
						break;
					case 5://分享成功
						// An invite share started from CC_INVITE clears isShare, so its result is
						// logged nowhere and not forwarded.
						if(isShare){
							PayResultBean payResultBean = new PayResultBean();
							payResultBean.setResultStatus("0");
							payResultBean.setMemo("");
							payResultBean.setResult("");
							setPayResultToJs(payResultBean);	//返回分享结果给js
							LogHelper.d("-----分享成功");
						}
						isShare = true;
						break;
					case 6://分享失败
						if(isShare){
							PayResultBean payResultBean = new PayResultBean();
							payResultBean.setResultStatus("-1");
							payResultBean.setMemo("");
							payResultBean.setResult("");
							setPayResultToJs(payResultBean);	//返回分享结果给js
							LogHelper.d("-----分享失败");
						}
						isShare = true;
						break;
					case 7://分享取消
						// Cancel, failure and a missing client (codes 6, 7 and 8) all report
						// status "-1", so the page cannot tell them apart.
						if(isShare){
							PayResultBean payResultBean = new PayResultBean();
							payResultBean.setResultStatus("-1");
							payResultBean.setMemo("");
							payResultBean.setResult("");
							setPayResultToJs(payResultBean);	//返回分享结果给js
							LogHelper.d("-----分享取消");
						}
						isShare = true;
						break;
					case 8://未安装微信
						if(isShare){
							PayResultBean payResultBean = new PayResultBean();
							payResultBean.setResultStatus("-1");
							payResultBean.setMemo("");
							payResultBean.setResult("");
							setPayResultToJs(payResultBean);	//返回分享结果给js
							LogHelper.d("-----未安装微信客户端");
						}
						isShare = true;
						break;
				}
			}
		};

		/** 判断有数据就用初始化url */
		if(MainActivity.urlsBean != null){
			turn_url = MainActivity.urlsBean.getInvite();
			System.out.println("---邀请分享1111-turn_url-->" + turn_url);
		}



		// Runs after handler and turn_url are set, because init may load turn_url at once.
		init();

	}

	// Wires the drawer and refresh buttons and configures the WebView. It then either loads
	// turn_url or shows the no-network panel, and finally installs the URL interceptor.
	private void init() {

		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {  // 跳出左侧标签
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		//刷新
		iv_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button is disabled while a refresh is running and re-enabled by
				// onProgressChanged at 100, so taps during a refresh are ignored.
				if(iv_refresh.isEnabled()){
					if(animation != null){
						LogHelper.d("----刷新");
						// When offline, the panel is shown and the button stays enabled, so the
						// user can retry.
						if(!ConnectionUtil.isConn(getActivity())){
							webView.setVisibility(View.GONE);
							rl_all_nonet.setVisibility(View.VISIBLE);
							tv_nonet.setText("无网络");
						}else {
							iv_refresh.setEnabled(false);
							iv_refresh.startAnimation(animation);
							// The load begins 2000 ms after the tap, while the spin animation
							// plays.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// getUrl is null when nothing has loaded yet, for example when
									// the page was opened offline and turn_url was never loaded.
									String url = webView.getUrl() != null ? webView.getUrl() : turn_url; // 无网打开时尚未加载
									// The cookie is pushed before every load, so the page sees the
									// app's current session.
									synCookies(getActivity(),url);
									webView.loadUrl(url);
								}
							}, 2000);
						}
					}else{
						LogHelper.d("----刷新null");
					}
				}
			}
		});

		// Kept for the fragment's lifetime and handed to DataContoler.pay with each CC_PAY
		// request.
		alipay = new PayTask(getActivity());
		// This default client is replaced by wvcc a few lines below.
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUserAgentString(MyCookieStore.UA);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		webSettings.setPluginsEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		// Used only for pages that declare no charset.
		webSettings.setDefaultTextEncodingName("gb2312");

		webView.setWebChromeClient(wvcc); // 处理标题、进度和html弹出框


		//当加载网页时关闭图片加载
		if(Build.VERSION.SDK_INT>=19){
			// On API 19 and above, images load with the page; below that they are held back until
			// onPageFinished turns image loading on.
			webView.getSettings().setLoadsImagesAutomatically(true);
		}else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		// When opened offline, turn_url is not loaded, so the WebView has no URL until a refresh
		// succeeds.
		if(!ConnectionUtil.isConn(getActivity())){
			webView.setVisibility(View.GONE);
			rl_all_nonet.setVisibility(View.VISIBLE);
			tv_nonet.setText("无网络");
		}else {
			webView.setVisibility(View.VISIBLE);
			rl_all_nonet.setVisibility(View.GONE);

			synCookies(getActivity(), turn_url);
			webView.loadUrl(turn_url);
		}

		// Both this client and wvcc capture fields of the fragment, so they act on the cached
		// views for as long as the WebView lives.
		webView.setWebViewClient(new WebViewClient() {

			//判断url请求， 配置协议（用于 android and js 的交互）
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// 每个地址都由本页处理(cc:// 消息或新开页面), WebView 不再去加载它
				boolean handled = true;
				LogHelper.d("---搭配学堂11url-->" +url);
				curr_url = StringUtil.isH5Msg(url);
				// Checked on the raw URL before any classification, so a link back to the start
				// page closes the host activity instead of reloading it.
				if(url.equals(turn_url)){ // 当请求主页时销毁此activity
					AppManager.getAppManager().finishActivity(getActivity());
				}else if(curr_url.equals(Constant.CC_HOME)){  // 跳到主页
					Intent intent = new Intent();
					intent.setAction(Constant.DATA_UPDATA_HOME); // 更新主页数据
					mainActivity.sendBroadcast(intent);
					AppManager.getAppManager().finishActivity(getActivity());
				}else if(curr_url.equals(Constant.CC_LOGIN)){ // 跳转到登录
					nextActivity(LoginActivity.class);
				}else if(curr_url.equals(Constant.CC_BACK)){  // 退出到上一级界面
					AppManager.getAppManager().finishActivity(getActivity());
				}else if(curr_url.equals(Constant.CC_FEEDBACK)){
					nextActivity(FeedbackActivity.class);
				}else if(curr_url.equals(Constant.CC_LOADINGEND)){//加载结束
					// Dismisses only a dialog that is still showing, so an end signal without a
					// start does nothing.
					if(progressDialog!=null&&progressDialog.isShowing())
						progressDialog.dismiss();
				}else if(curr_url.equals(Constant.CC_LOADINGSTART)){//加载开始
					progressDialog = DialogHelper.showProgressDialog(mainActivity, "", "正在加载...", null, null);
				}else if(curr_url.equals(Constant.CC_PAY)){//交给原生支付
					// Hands the whole URL to DataContoler.pay; outcomes come back as handler codes
					// 0 to 3 or through payResultBean.
					DataContoler.pay(getActivity(),url,msgApi,handler,alipay);
				}else if(curr_url.equals(Constant.CC_SHARE)){//直接分享
					LogHelper.d("---分享:"+url);
					DataContoler.ShareData(getActivity(), url, true);
				}else if(curr_url.equals(Constant.CC_TIMEOUT)){// 超时
					ToastHelper.show(getActivity(), "连接超时");
				}else if(curr_url.equals(Constant.CC_TOAST)){// toast显示
					LogHelper.d("---显示-----");
					DataContoler.showToast(getActivity(), url);
				}else if(curr_url.equals(Constant.CC_UPDATA_ACCOUNT)){ // 更新账户
					Intent intent = new Intent();
					intent.setAction(Constant.UPDATA_ACCOUNT); // 更新账户数据
					getActivity().sendBroadcast(intent);
				}else if(curr_url.equals(Constant.CC_BACK_BTN)){// 点击左上方返回按钮
					LogHelper.d("----捕捉。。cc/back");
				}else if(curr_url.equals(Constant.CC_INVITE)){//邀请好友
					// Logged-out users are sent to login with request code 1 instead of seeing the
					// invite.
					if(!MenuLeftFragment.isLogin){
						Intent intt = new Intent();
						intt.setClass(getActivity(),LoginActivity.class);
						startActivityForResult(intt, 1);
					} else {
						// The invite share's result is kept from the page; see the isShare checks
						// in the handler.
						isShare = false;
						ShareTool.showInvite(getActivity(),MenuLeftFragment.awardBean);
					}
				}else if(curr_url.equals(Constant.CC_ISLOGIN)){//判断是否登录
					// The boolean is joined into the script as text, so the page receives
					// cc.result('true') or cc.result('false') as a quoted string.
					webView.loadUrl("javascript:cc.result('"+MenuLeftFragment.isLogin+"');");
				}else if(curr_url.equals(Constant.CC_MODIFY_TITLE)){//修改标题
					// An empty or null title is ignored, leaving the current title and access log
					// unchanged.
					String title = DataContoler.web_title(url);
					if(!StringUtil.isNull(title)) {
						tv_title.setText(title);
						DataContoler.addAccess(mainActivity,title);
					}
				}else if(curr_url.equals(Constant.CC_PREV)){//返回上一页并刷新
					// Without back history nothing happens. Otherwise the previous page is shown
					// and reloaded 100 ms later, so it shows fresh data.
					if(webView.canGoBack())
					{
						webView.goBack();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								webView.reload();
							}
						}, 100);

					}
				}else if(curr_url.equals(Constant.CC_BACK_BTN)){// 点击左上方返回按钮

				}else{
					// Any URL not matched above opens in a new WebViewActivity with an empty
					// title, and this WebView stays on its page.
					htmlBean.setTitle("");
					htmlBean.setUrl(url);
					startToNextActivity(WebViewActivity.class,htmlBean);
					handled=true;
				}

				return handled;
			}

			/** 无网络时的错误 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			/** https 错误 */
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so such a page is never shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				/** 加载完后会调用，这里打开图片 加载  */
				if(!webView.getSettings().getLoadsImagesAutomatically())
					webView.getSettings().setLoadsImagesAutomatically(true);
				// A successful load hides the no-network panel, which restores the normal view
				// after an offline start is refreshed.
				webView.setVisibility(View.VISIBLE);
				rl_all_nonet.setVisibility(View.GONE);

			}

			/** 加载中 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view,url,favicon);

			}

		});

	}

	// 同步h5 的cookie
	private void synCookies(Context context,String url){
		// createInstance must run before CookieSyncManager.getInstance, which throws if no
		// instance exists.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Adds domain URL.DOMAIN and path / to the stored cookie string, so the cookie covers the
		// whole site and not just the loaded path.
		H5Cookie =  MyCookieStore.cookieString + "; domain="+URL.DOMAIN+"; path=/";
		LogHelper.d("h5的cookie:"+URL.DOMAIN);
		cookieManager.setCookie(url,H5Cookie);
		// Flushes the cookie change before the caller's loadUrl.
		CookieSyncManager.getInstance().sync();
	}

	/***清除会话cookie*/
	@SuppressWarnings("deprecation")
	private void clearWebViewData(){
		// Removes only session cookies; persistent ones remain.
		CookieSyncManager.createInstance(getActivity());
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
	}

	// Sets the title bar from the page, replaces JS dialogs with native ones, and ends the refresh
	// animation when loading completes.
	WebChromeClient wvcc = new WebChromeClient()
	{
		/** 当html页面的标题改变了后，调用此方法  */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			// An empty title clears the bar and logs the access as the generic "Html页面".
			if(!StringUtil.isNull(title)){
				tv_title.setText(title);
				DataContoler.addAccess(mainActivity,title);
			}else{
				tv_title.setText("");
				DataContoler.addAccess(mainActivity,"Html页面");
			}

		}

		/* 设置html按钮的 OK ,Cancel, 点击事件,在这里获取js的alert的参数、、、、、、*/
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 final JsResult result) {
			// The JS message text is parsed into title, message and button text rather than shown
			// as is.
			webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle(webSimpleDialogBean.getTitle())
					.setMessage(webSimpleDialogBean.getMessage())
					.setPositiveButton(webSimpleDialogBean.getOk(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									result.confirm();
								}
							});

			// Swallowing every key, including Back, and setCancelable(false) together leave OK as
			// the only way out. That keeps result.confirm certain to run, because page scripts
			// stay blocked until the JsResult is resolved.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog,
									 int keyCode, KeyEvent event) {
					return true;
				}
			});
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}


		/** 在这里获取js的confirm的参数、、、、、、*/
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// OK confirms and the neutral button cancels; keys are swallowed, as in onJsAlert.
			webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle(webSimpleDialogBean.getTitle()).setMessage(webSimpleDialogBean.getMessage())
					.setPositiveButton(webSimpleDialogBean.getOk(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton(webSimpleDialogBean.getCancle(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			// Reports cancel if the dialog is dismissed some other way, so the JsResult is always
			// resolved.
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			AlertDialog dialog = b.create();
			dialog.show();
			return true;
		}


		//---在这里获取js的prompt的参数、、、、、、
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			// Shown like a confirm: no input field is added and defaultValue is not used, so OK
			// calls confirm() without any text.
			webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle(webSimpleDialogBean.getTitle()).setMessage(webSimpleDialogBean.getMessage())
					.setPositiveButton(webSimpleDialogBean.getOk(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton(webSimpleDialogBean.getCancle(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					return true;
				}
			});
			AlertDialog dialog = b.create();
			dialog.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only full completion stops the spinner and re-enables refresh; the null check on
			// animation matches the one in the click handler.
			if(newProgress==100) {
				//关闭动画
				if(animation != null){
					LogHelper.d("----停止");
					iv_refresh.clearAnimation();
					iv_refresh.setEnabled(true);
				}
			}
		}

	};


	// Opens the given activity with the slide-in-from-right transition.
	private void nextActivity(Class<?> nextActivity)
	{
		Intent intent = new Intent(getActivity(), nextActivity);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	@Override
	public void payResultBean(PayResultBean payResultBean) {
		setPayResultToJs(payResultBean);	//返回支付结果给js
	}
	// Serialises the bean with JsonTools and passes it unquoted, as a JSON value, to cc.result. A
	// null bean or a null JSON string sends nothing.
	private void setPayResultToJs(PayResultBean payResultBean){

		if(payResultBean != null){
			String pay_sr = JsonTools.toJson(payResultBean);
			LogHelper.d("-----支付结果:" +pay_sr);
			if(pay_sr != null){
				webView.loadUrl("javascript:cc.result("+pay_sr+");");
			}
		}
	}

	/**
	 * 清除js历史记录   cc.history.clear();
	 */
	private void cleanJsHistory(){
		// Runs cc.history.clear() in the page's current document.
		webView.loadUrl("javascript:cc.history.clear()");
	}

	/*** 下面是分享回调***/
	@Override
	public void onCancel(Platform arg0, int action) {
		// Only share actions are forwarded; other platform actions are ignored.
		if(action == Platform.ACTION_SHARE){
			LogHelper.d("---取消的回调");
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
		if(action == Platform.ACTION_SHARE){
			LogHelper.d("---成功的回调");
			// Goes through the handler, so the result reaches the WebView on the UI thread.
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onError(Platform arg0, int action, Throwable t) {
		if(action == Platform.ACTION_SHARE){
			LogHelper.d("---错误的回调");
			/** 判断是不是没有安装相应的客户端*/
			String expName = t.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName) || "WechatFavoriteNotSupportedException".equals(expName)) {
				handler.sendEmptyMessage(8);
			}else{
				handler.sendEmptyMessage(6);
			}
		}
	}

}
