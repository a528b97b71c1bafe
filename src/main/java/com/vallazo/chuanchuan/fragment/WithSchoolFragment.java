/*
 * Hosts an H5 page inside a MainActivity fragment and turns special message URLs from that page
 * into native actions such as login, payment, sharing, title changes and toasts. initView finds
 * the views and builds a Handler that turns payment and share outcomes (message codes 0 to 8) into
 * a PayResultBean, which goes back to the page through the JavaScript call cc.result. init then
 * wires the buttons, the WebView settings, the cookies and a WebViewClient that intercepts every
 * navigation. Each onResume registers this fragment as the pay and share listener, and the share
 * callbacks post codes 5 to 8 to the same handler. Cookies from MyCookieStore are copied into the
 * WebView's CookieManager before each load.
 */
package com.vallazo.chuanchuan.fragment;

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
 * 搭配学堂页面:加载H5,处理分享、支付等回调
 */
@TargetApi(9)
public class WithSchoolFragment extends BaseFragment implements OnPayResultListener,
        OnShareListener {
    /**
     * Inflated once and kept across onCreateView calls, so the WebView and its loaded page survive
     * when the fragment's view is destroyed and recreated.
     */
    private View rootView;
    private WebView webView;// 网页
    private MainActivity mainActivity;
    private DrawerLayout mDrawerLayout;
    private Button bt_back;// 菜单按钮
    private TextView tv_title;// 标题
    private ProgressDialog progressDialog;
    /**
     * Start URL, taken from MainActivity.urlsBean in initView; it stays "" when urlsBean is null.
     */
    private String turn_url = "";// 载入的链接
    /**
     * Command key that StringUtil.isH5Msg derives from the last intercepted URL; it is compared
     * against the Constant.CC_* values.
     */
    private String curr_url = "";// 拦截后的链接
    private int u_count = 0;
    private String H5Cookie;
    /**
     * When true, the next onResume skips the access record; onResume resets it to false
     * afterwards.
     */
    private boolean isSe = false;
    /**
     * Handed to DataContoler.pay together with handler and alipay for each CC_PAY message.
     */
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
    private WebBackBean webBackBean = new WebBackBean();
    /**
     * Replaced by the parsed message of each JavaScript alert, confirm or prompt dialog.
     */
    private WebSimpleDialogBean webSimpleDialogBean = new WebSimpleDialogBean();
    private ImageView iv_refresh;
    private RelativeLayout rl_all_nonet;
    private TextView tv_nonet;
    private Button bt_refresh;
    private Animation animation;
    /**
     * Created in initView on the thread that runs it, so its messages and delayed runnables run on
     * that thread and can touch webView and the views.
     */
    private Handler handler;
    private PayTask alipay;
    /**
     * One bean is reused for every link opened in WebViewActivity; its title is reset to "" each
     * time.
     */
    private HtmlBean htmlBean = new HtmlBean();
    /**
     * Cleared when the invite share opens, so the share result that follows is not reported to the
     * page. Messages 5 to 8 set it back to true, which means only one result is skipped.
     */
    private boolean isShare = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isColl = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, injection and view setup happen only on the first call; later calls return
        // the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.notify, null);
            ViewUtils.inject(this, rootView);
            initView(rootView);
        }
        // A reused rootView can still be attached to its previous container, and returning a view
        // that already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // mainActivity is assigned in initView, so on the first call this line depends on the
        // block above having run.
        mainActivity.hideMainTop();
        System.out.println("---WithSchoolFragment-onCreateView");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 支付和分享的结果交给前台的页面
        WXPayEntryActivity.setOnPayResultListener(this);
        OnekeyShare.setOnShareListener(this);
        // Records an access for this page on every resume unless isSe was set.
        if (!isSe) {
            DataContoler.addAccess(mainActivity, "搭配学堂");
        }
        isSe = false;
        System.out.println("---WithSchoolFragment-onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
        System.out.println("---WithSchoolFragment-onPause");
    }

    private void initView(View view) {
        System.out.println("---WithSchoolFragment-initView");
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        bt_back = (Button) view.findViewById(R.id.bt_share_left);
        tv_title = (TextView) view.findViewById(R.id.tv_share_title);
        // The drawer belongs to the activity layout, not to this fragment's view, so it is looked
        // up through getActivity().
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.id_drawerLayout);
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        animation = AnimationTool.refreshAni(getActivity());
        webView = (WebView) view.findViewById(R.id.wv_web);
        rl_all_nonet = (RelativeLayout) view.findViewById(R.id.rl_all_nonet);
        tv_nonet = (TextView) view.findViewById(R.id.tv_nonet);
        bt_refresh = (Button) view.findViewById(R.id.bt_refresh);
        // Codes 0, 1 and 2 carry a PayResultBean in msg.obj and forward it to the page. Code 3
        // builds one with status "-3". Codes 5 to 8 are share outcomes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 支付成功
                    case 0:
                        ToastHelper.show(getActivity(), "支付成功");
                        setPayResultToJs((PayResultBean) msg.obj);
                        break;
                    // 等待确认支付
                    case 1:
                        ToastHelper.show(getActivity(), "支付结果确认中");
                        setPayResultToJs((PayResultBean) msg.obj);
                        break;
                    case 2:
                        ToastHelper.show(getActivity(), "支付失败");
                        setPayResultToJs((PayResultBean) msg.obj);
                        break;
                    case 3:
                        ToastHelper.show(getActivity(), "未安装微信");
                        PayResultBean payBean = new PayResultBean();
                        payBean.setResultStatus("-3");
                        payBean.setMemo("未安装微信");
                        payBean.setResult("");
                        setPayResultToJs(payBean);
                        break;
                    // Share success reports status "0" to the page; cases 6, 7 and 8 report "-1".
                    case 5:
                        if (isShare) {
                            PayResultBean payResultBean = new PayResultBean();
                            payResultBean.setResultStatus("0");
                            payResultBean.setMemo("");
                            payResultBean.setResult("");
                            setPayResultToJs(payResultBean);
                            LogHelper.d("-----分享成功");
                        }
                        // Reset whether or not the result was reported, so a skipped invite share
                        // affects only this one message.
                        isShare = true;
                        break;
                    // Failure (6), cancel (7) and missing WeChat client (8) all send the same "-1"
                    // bean; only the log line differs.
                    case 6:
                        if (isShare) {
                            PayResultBean payResultBean = new PayResultBean();
                            payResultBean.setResultStatus("-1");
                            payResultBean.setMemo("");
                            payResultBean.setResult("");
                            setPayResultToJs(payResultBean);
                            LogHelper.d("-----分享失败");
                        }
                        isShare = true;
                        break;
                    case 7:
                        if (isShare) {
                            PayResultBean payResultBean = new PayResultBean();
                            payResultBean.setResultStatus("-1");
                            payResultBean.setMemo("");
                            payResultBean.setResult("");
                            setPayResultToJs(payResultBean);
                            LogHelper.d("-----分享取消");
                        }
                        isShare = true;
                        break;
                    case 8:
                        if (isShare) {
                            PayResultBean payResultBean = new PayResultBean();
                            payResultBean.setResultStatus("-1");
                            payResultBean.setMemo("");
                            payResultBean.setResult("");
                            setPayResultToJs(payResultBean);
                            LogHelper.d("-----未安装微信客户端");
                        }
                        isShare = true;
                        break;
                    default:
                        break;
                }
            }
        };

        // urlsBean is a static on MainActivity, so its value at the moment the view is first built
        // decides the start page.
        if (MainActivity.urlsBean != null) {
            turn_url = MainActivity.urlsBean.getCollocation();
            System.out.println("---搭配学堂1111-turn_url-->" + turn_url);
        }

        // Runs only after every view, the animation and the handler are assigned, because the
        // listeners and WebView setup in init use them.
        init();
    }

    private void init() {

        // The left-hand button opens the navigation drawer; it does not go back in the page
        // history.
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The enabled state works as a guard. It is turned off while the refresh animation
                // runs and turned back on in onProgressChanged at 100, so taps made during a
                // refresh are ignored.
                if (iv_refresh.isEnabled()) {
                    if (animation != null) {
                        LogHelper.d("----刷新");
                        // When offline, the no-network panel is shown and the button stays enabled
                        // with no animation, so the user can tap again later.
                        if (!ConnectionUtil.isConn(getActivity())) {
                            webView.setVisibility(View.GONE);
                            rl_all_nonet.setVisibility(View.VISIBLE);
                            tv_nonet.setText("无网络");
                        } else {
                            // Disabled before the 2000 ms delayed reload, so repeated taps cannot
                            // queue several reloads.
                            iv_refresh.setEnabled(false);
                            iv_refresh.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Cookies are copied again for the current URL before the
                                    // reload, so the page gets the latest values from
                                    // MyCookieStore. A tab opened offline has no URL yet and
                                    // loads turn_url.
                                    String url = webView.getUrl() != null ? webView.getUrl() : turn_url;
                                    synCookies(getActivity(), url);
                                    webView.loadUrl(url);
                                }
                            }, 2000);

                        }
                    } else {
                        LogHelper.d("----刷新null");
                    }
                }
            }
        });

        // One PayTask for the fragment's lifetime, passed to DataContoler.pay on each payment
        // message.
        alipay = new PayTask(getActivity());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // 设置执行JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置DOM Storage是否可用
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The user agent comes from MyCookieStore.UA, so every request from this WebView carries
        // it.
        webSettings.setUserAgentString(MyCookieStore.UA);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setPluginsEnabled(true);// 支持插件
        webSettings.setLoadsImagesAutomatically(true);
        // Used for pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("gb2312");
        // Replaces the plain WebChromeClient set earlier; only webChromeClient receives titles,
        // JavaScript dialogs and progress.
        webView.setWebChromeClient(webChromeClient);
        // Below API 19 images are held back until onPageFinished enables them. For example, on API
        // 18 the text appears first and the images load after the page finishes.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Offline at start, nothing is loaded; turn_url is first requested by the refresh button's
        // delayed reload.
        if (!ConnectionUtil.isConn(getActivity())) {
            webView.setVisibility(View.GONE);
            rl_all_nonet.setVisibility(View.VISIBLE);
            tv_nonet.setText("无网络");

        } else {
            webView.setVisibility(View.VISIBLE);
            rl_all_nonet.setVisibility(View.GONE);
            // Cookies are written before loadUrl, so the first request already carries the login
            // cookie.
            synCookies(getActivity(), turn_url);
            LogHelper.d("---[init]-->" + turn_url);
            webView.loadUrl(turn_url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.d("---搭配学堂 url-->" + url);
                curr_url = StringUtil.isH5Msg(url);
                // Each recognised command returns true, so after the native action runs the
                // WebView does not also navigate to the message URL.
                if (curr_url.equals(Constant.CC_HOME)) {
                    // CC_HOME broadcasts a home list refresh, then asks AppManager to finish the
                    // host activity.
                    Intent intent = new Intent();
                    intent.setAction(Constant.DATA_UPDATA_HOME);// 刷新首页列表
                    mainActivity.sendBroadcast(intent);
                    AppManager.getAppManager().finishActivity(getActivity());
                    return true;
                } else if (curr_url.equals(Constant.CC_LOGIN)) {
                    nextActivity(LoginActivity.class);
                    return true;
                } else if (curr_url.equals(Constant.CC_BACK)) {
                    AppManager.getAppManager().finishActivity(getActivity());
                    return true;
                } else if (curr_url.equals(Constant.CC_FEEDBACK)) {
                    nextActivity(FeedbackActivity.class);
                    return true;
                } else if (curr_url.equals(Constant.CC_LOADINGEND)) {

                    // The null and isShowing checks cover a CC_LOADINGEND that arrives with no
                    // earlier CC_LOADINGSTART, or after the dialog was closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return true;
                } else if (curr_url.equals(Constant.CC_LOADINGSTART)) {
                    // The new dialog is stored in progressDialog so that the matching
                    // CC_LOADINGEND can dismiss it.
                    progressDialog = DialogHelper.showProgressDialog(mainActivity, "",
                            "正在加载...", null, null);
                    return true;
                } else if (curr_url.equals(Constant.CC_PAY)) {
                    // 支付跳转
                    DataContoler.pay(getActivity(), url, msgApi, handler, alipay);
                    return true;
                } else if (curr_url.equals(Constant.CC_SHARE)) {
                    LogHelper.d("---分享:" + url);
                    // The outcome of this share comes back through onComplete, onCancel or onError
                    // as handler messages 5 to 7, or 8 when WeChat is missing.
                    DataContoler.ShareData(getActivity(), url, true);
                    return true;
                } else if (curr_url.equals(Constant.CC_TIMEOUT)) {
                    ToastHelper.show(getActivity(), "连接超时");
                    return true;
                } else if (curr_url.equals(Constant.CC_TOAST)) {
                    LogHelper.d("---显示-----");
                    DataContoler.showToast(getActivity(), url);
                    return true;
                } else if (curr_url.equals(Constant.CC_UPDATA_ACCOUNT)) {
                    Intent intent = new Intent();
                    intent.setAction(Constant.UPDATA_ACCOUNT);// 刷新个人账户信息
                    getActivity().sendBroadcast(intent);
                    return true;
                } else if (curr_url.equals(Constant.CC_BACK_BTN)) {
                    // CC_BACK_BTN is consumed with no action other than logging.
                    LogHelper.d("----捕捉。。cc/back");
                    return true;

                } else if (curr_url.equals(Constant.CC_INVITE)) {
                    // 邀请好友
                    if (!MenuLeftFragment.isLogin) {
                        Intent intt = new Intent();
                        intt.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intt, 1);
                    } else {
                        isShare = false;
                        ShareTool.showInvite(getActivity(), MenuLeftFragment.awardBean);
                    }
                    return true;
                } else if (curr_url.equals(Constant.CC_ISLOGIN)) {
                    // 返回用户是否登陆
                    webView.loadUrl("javascript:cc.result('" + MenuLeftFragment.isLogin + "');");
                    return true;
                } else if (curr_url.equals(Constant.CC_MODIFY_TITLE)) {
                    // The title is parsed from the message URL. An empty or null result leaves
                    // both the header and the access record unchanged.
                    String title = DataContoler.web_title(url);
                    if (!StringUtil.isNull(title)) {
                        tv_title.setText(title);
                        DataContoler.addAccess(mainActivity, title);
                    }
                    return true;
                } else if (curr_url.equals(Constant.CC_PREV)) {
                    LogHelper.d("----修改标题。。reload");
                    // Goes back one entry, then reloads after 100 ms so that the previous page is
                    // fetched again. With no history the message is still consumed and nothing
                    // happens.
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.reload();
                            }
                        }, 100);
                    }
                    return true;
                } else {
                    LogHelper.d("------触发了-->" + url);
                    htmlBean.setTitle("");
                    htmlBean.setUrl(url);
                    startToNextActivity(WebViewActivity.class, htmlBean);
                    // Any URL that matches no command also returns true, so this WebView does not
                    // navigate. The URL opens in a new WebViewActivity instead.
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Only defers to the default handling; the no-network panel is shown solely by the
                // connectivity checks in init and the refresh button.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Counterpart of the API check in init: pages that started with image loading off
                // turn it on once they finish.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // Each finished page shows the WebView and hides the no-network panel, which
                // restores the normal view after a refresh that followed an offline state.
                webView.setVisibility(View.VISIBLE);
                rl_all_nonet.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        }
        );
    }

    private void setBackView(String url) {
    }

    /**
     * 将登录后的cookie同步到WebView
     */
    private void synCookies(Context context, String url) {
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has run
        // first, so this call must precede the sync below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Adds domain and path attributes to the stored cookie string. For example, "a=1" becomes
        // "a=1; domain=" + URL.DOMAIN + "; path=/", so the cookie applies to every path under that
        // domain.
        H5Cookie = MyCookieStore.cookieString + "; domain=" + URL.DOMAIN + "; path=/";
        LogHelper.d("h5的cookie已设置");
        // Written for the given URL, with the domain attribute above widening its scope; the
        // result is also kept in H5Cookie.
        cookieManager.setCookie(url, H5Cookie);// 指定要修改cookies的URL
        CookieSyncManager.getInstance().sync();
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        // 设置title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!StringUtil.isNull(title)) {
                tv_title.setText(title);
                DataContoler.addAccess(mainActivity, title);
            } else {
                tv_title.setText("");
                DataContoler.addAccess(mainActivity, "Html页面");
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The page's message text is parsed into a title, a body and button labels, which lets
            // the page choose all of them.
            webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(webSimpleDialogBean.getTitle()).setMessage(
                    webSimpleDialogBean.getMessage()).setPositiveButton(webSimpleDialogBean.getOk(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            result.confirm();
                        }
                    });
            // Consuming every key, Back included, together with setCancelable(false) leaves the OK
            // button as the only way to close the dialog. The page's alert call then waits until
            // result.confirm() runs.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {  //监听ESC 返回键
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();
            dialog.show();
            // Returning true tells the WebView that this dialog handles the alert, so its own
            // default dialog is not shown.
            return true;
        }


        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The positive button confirms and the neutral button cancels, so the page's confirm
            // call returns true or false.
            webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(webSimpleDialogBean.getTitle()).setMessage(
                    webSimpleDialogBean.getMessage())
                    .setPositiveButton(webSimpleDialogBean.getOk(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setNeutralButton(webSimpleDialogBean.getCancle(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            // Any other cancellation also answers result.cancel(), so the page is not left waiting
            // for an answer.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            // Every key, Back included, is consumed, so the keyboard cannot dismiss the dialog;
            // the buttons decide the result.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {  //监听ESC 返回键
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            return true;

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            // Handled like onJsConfirm with no input field: OK calls confirm() without a value,
            // and Cancel or any cancellation calls cancel().
            webSimpleDialogBean = DataContoler.parseWebSimpleDialog(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(webSimpleDialogBean.getTitle()).setMessage(
                    webSimpleDialogBean.getMessage())
                    .setPositiveButton(webSimpleDialogBean.getOk(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setNeutralButton(webSimpleDialogBean.getCancle(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {  //监听ESC 返回键
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            return true;

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A full load stops the refresh animation and re-enables the button disabled by the
            // refresh click. The same non-null animation check as the click handler is used.
            if (newProgress == 100) {
                if (animation != null) {
                    LogHelper.d("----停止");
                    iv_refresh.clearAnimation();
                    iv_refresh.setEnabled(true);
                }

            }
        }


    };

    /**
     * Opens the given activity with no extras, using a slide-in-from-right transition.
     */
    private void nextActivity(Class<?> nextActivity) {
        Intent intent = new Intent(getActivity(), nextActivity);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }


    // 消息的实现方法
    @Override
    public void payResultBean(PayResultBean payResultBean) {
        setPayResultToJs(payResultBean);
    }

    /**
     * A null bean, or a null result from JsonTools, sends nothing. Otherwise the JSON is placed
     * unquoted in cc.result(...), so the page receives an object rather than a string.
     */
    private void setPayResultToJs(PayResultBean payResultBean) {
        if (payResultBean != null) {
            String pay_sr = JsonTools.toJson(payResultBean);
            LogHelper.d("-----支付结果:" + pay_sr);
            if (pay_sr != null) {
                webView.loadUrl("javascript:cc.result(" + pay_sr + ");");
            }
        }
    }

    @Override
    public void onCancel(Platform arg0, int action) {
        // Only share actions are handled; cancels of other platform actions are ignored.
        if (action == Platform.ACTION_SHARE) {
            LogHelper.d("---取消的回调");
            // Posting to handler moves the page update onto the thread that created it in
            // initView, where webView is used.
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
        if (action == Platform.ACTION_SHARE) {
            LogHelper.d("---成功的回调");
            handler.sendEmptyMessage(5);
        }

    }

    @Override
    public void onError(Platform arg0, int action, Throwable t) {
        if (action == Platform.ACTION_SHARE) {
            LogHelper.d("---错误的回调");
            // The exception is matched by its simple class name. The three WeChat availability
            // errors map to code 8 and anything else to code 6, and both send "-1" to the page.
            String expName = t.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName) || "WechatFavoriteNotSupportedException".equals(expName)) {
                handler.sendEmptyMessage(8);
            } else {
                handler.sendEmptyMessage(6);
            }
        }
    }
}
