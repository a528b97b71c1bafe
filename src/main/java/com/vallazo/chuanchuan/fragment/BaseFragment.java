/*
 * Base fragment for the app's screens, giving subclasses three shared services: lifecycle hooks,
 * navigation helpers and a networking helper. The lifecycle hooks start and stop ShareSDK when
 * isShare is set, call initListener once the activity exists, and post queued access records on
 * every resume when isColl is set. The navigation helpers pack Serializable or DataPacket
 * arguments into Intent extras under indexed keys and apply slide animations. requestMethod sends
 * a GET or POST through xUtils, attaches the stored cookie and user agent, and parses every reply
 * as a BaseBean. Based on the code, it then routes the reply by resultTag to the overridable hooks
 * successMethod, reLogin or failShow.
 */
package com.vallazo.chuanchuan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.SettingActivity;
import com.vallazo.chuanchuan.bean.BaseBean;
import com.vallazo.chuanchuan.bean.DataPacket;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.utils.AppManager;
import com.vallazo.chuanchuan.utils.ConnectionUtil;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.DialogHelper;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.MyCookieStore;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 基础fragment
 * 
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    // 分享
    protected boolean isShare = false;
    // 收藏
    protected boolean isColl = true;

    /**
     * Extra holding how many DataPacket items were packed by the varargs helpers; the items
     * themselves sit under DATA_PACKET_NAME plus index 0..n-1.
     */
    public static final String DATA_PACKET_SIZE = "DATA_PACKET_SIZE";

    /**
     * Extra holding how many Serializable items were packed, so a receiver can tell that form
     * apart from the DataPacket form.
     */
    public static final String DATA_OBJECT_SIZE = "DATA_OBJECT_SIZE";

    /**
     * Extra key under which result data is handed back to the calling activity.
     */
    public static final String DATA_PACKET_BACK = "DATA_PACKET_BACK";

    /**
     * Base extra key: single-value helpers use it as is, while varargs helpers append the index,
     * for example the prefix followed by 0 and 1 for two items.
     */
    public static final String DATA_PACKET_NAME = "Intent_Data_Packet";

    /**
     * Last parsed reply, overwritten by every request's onSuccess, so with overlapping requests it
     * holds whichever reply was parsed last.
     */
    protected BaseBean baseBean;

    /**
     * Status code of the last parsed reply: 1 means success, -2 means not logged in, and anything
     * else goes to failShow.
     */
    protected int code;
    // 发送app访问接口 标签和aabs信息
    private String TAG_APPACCESS = "TAG_APPACCESS";
    /**
     * JSON form of Constant.aabs as last sent by sendCurrAppAccess.
     */
    private String aabs_string;
    // 获得未领取奖励
    private String GET_AWARD_INFO = "GET_AWARD_INFO";

    /**
     * Listener setup is deferred to here so subclasses can wire views that exist only once the
     * hosting activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initProcess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isShare is read in onCreate, so a subclass has to set it in an initializer or
        // constructor for the SDK to start.
        if (isShare) {
            ShareSDK.initSDK(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same flag as onCreate, so the SDK is stopped only if it was started.
        if (isShare) {
            ShareSDK.stopSDK(getActivity());
        }
    }

    private void initProcess() {
        initListener();
    }

    /**
     * Hook for subclasses, called once from onActivityCreated; the base version does nothing.
     */
    protected void initListener() {

    }

    /** 监听 */
    @Override
    public void onClick(View v) {
    }

    /****
     * 一进入覆盖层发送上一个覆盖层信息
     **/

    protected void sendCurrAppAccess() {
        // Only sends when records are queued. The count is stored in Constant.aabs_count, and the
        // POST (action 2, no dialog) is tagged TAG_APPACCESS so successMethod can recognise the
        // reply.
        if (Constant.aabs.size() > 0) {
            Constant.aabs_count = Constant.aabs.size();
            aabs_string = JsonTools.toJson(Constant.aabs);
            requestMethod(getActivity(), URL.APP_ACCESS(), ParamsTools.appAccess(aabs_string),
                    2, TAG_APPACCESS, "", "", null, null, false);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // isColl defaults to true, so every resume posts the queued access records unless a
        // subclass turns the flag off.
        if (isColl) {
            sendCurrAppAccess();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * 启动下一个activity
     * 
     * @param nextActivity
     * @param objects
     *            序列化数据组
     */
    public void startToNextActivity(Class<?> nextActivity, Serializable... objects) {
        // With two objects this puts DATA_OBJECT_SIZE=2 and the objects under DATA_PACKET_NAME+"0"
        // and DATA_PACKET_NAME+"1"; with none, no extras are added.
        Intent intent = new Intent(getActivity(), nextActivity);
        if (objects != null && objects.length > 0) {
            intent.putExtra(DATA_OBJECT_SIZE, objects.length);
            for (int i = 0; i < objects.length; i++) {
                String tag = DATA_PACKET_NAME + i;
                intent.putExtra(tag, objects[i]);
            }
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 启动下一个activity 采用回调结果值
     * 
     * @param nextActivity
     * @param requestCode
     * @param objects
     */
    public void startToNextActivityForResult(Class<?> nextActivity, int requestCode,
            Serializable... objects) {
        Intent intent = new Intent(getActivity(), nextActivity);
        if (objects != null && objects.length > 0) {
            intent.putExtra(DATA_OBJECT_SIZE, objects.length);
            for (int i = 0; i < objects.length; i++) {
                String tag = DATA_PACKET_NAME + i;
                intent.putExtra(tag, objects[i]);
            }
        }
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 启动下一个activity
     * 
     * @param nextActivity
     * @param requestCode
     */
    public void startToNextActivityForResult(Class<?> nextActivity, int requestCode) {
        // Plain launch with no extras; the result comes back through onActivityResult with
        // requestCode.
        Intent intent = new Intent(getActivity(), nextActivity);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 启动下一个activity（数据包方式）
     * 
     * @param nextActivity
     * @param dataPacket
     */
    public void startToNextActivity(Class<?> nextActivity, DataPacket... dataPacket) {
        // Same layout as the Serializable form, but the count goes under DATA_PACKET_SIZE, which
        // lets receivers tell the two packings apart.
        Intent intent = new Intent(getActivity(), nextActivity);
        if (dataPacket != null && dataPacket.length > 0) {
            intent.putExtra(DATA_PACKET_SIZE, dataPacket.length);
            for (int i = 0; i < dataPacket.length; i++) {
                String tag = DATA_PACKET_NAME + i;
                intent.putExtra(tag, dataPacket[i]);
            }
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 启动下一个activity（数据包方式传一个值）
     * 
     * @param nextActivity
     * @param dataPacket
     */
    public void startToNextActivity(Class<?> nextActivity, DataPacket dataPacket) {
        // The single packet goes under DATA_PACKET_NAME with no index or count, so receivers must
        // read it with the bare key.
        Intent intent = new Intent(getActivity(), nextActivity);
        intent.putExtra(DATA_PACKET_NAME, dataPacket);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * Passes one string under the bare DATA_PACKET_NAME key, just as the single-DataPacket form
     * does.
     */
    public void startToNextActivity(Class<?> nextActivity, String data) {
        Intent intent = new Intent(getActivity(), nextActivity);
        intent.putExtra(DATA_PACKET_NAME, data);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 启动下一个activity 采用回调结果值
     * 
     * @param nextActivity
     * @param requestCode
     * @param dataPacket
     */
    public void startToNextActivityForResult(Class<?> nextActivity, int requestCode,
            DataPacket... dataPacket) {
        // Uses the indexed DataPacket layout, but unlike the other launch helpers it does not
        // apply the slide animation.
        Intent intent = new Intent(getActivity(), nextActivity);
        if (dataPacket != null && dataPacket.length > 0) {
            intent.putExtra(DATA_PACKET_SIZE, dataPacket.length);
            for (int i = 0; i < dataPacket.length; i++) {
                String tag = DATA_PACKET_NAME + i;
                intent.putExtra(tag, dataPacket[i]);
            }
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 启动下一个activity（数据包方式传一个值）
     * 
     * @param nextActivity
     * @param dataPacket
     */
    public void startToNextActivityForResult(Class<?> nextActivity, int requestCode,
            DataPacket dataPacket) {
        // A null packet just leaves the extra out, so the target sees no DATA_PACKET_NAME entry.
        Intent intent = new Intent(getActivity(), nextActivity);
        if (dataPacket != null)
            intent.putExtra(DATA_PACKET_NAME, dataPacket);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 启动下一个activity
     * 
     * @param nextActivity
     */
    public void startToNextActivity(Class<?> nextActivity) {
        // An empty array picks the DataPacket varargs overload, which adds no extras.
        startToNextActivity(nextActivity, new DataPacket[] {});
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 退回上一个activity
     * 
     * @param backActivity
     * @param dataPacket
     */
    public void startToBackActivity(Class<?> backActivity, DataPacket dataPacket, int backCode) {
        // The result has to be set before the activity finishes, or the caller's onActivityResult
        // would not receive backCode and the packet.
        Intent intent = new Intent(getActivity(), backActivity);
        if (dataPacket != null) {
            intent.putExtra(DATA_PACKET_BACK, dataPacket);
        }
        getActivity().setResult(backCode, intent);
        AppManager.getAppManager().finishActivity(getActivity());
        getActivity().overridePendingTransition(R.anim.out_from_left, R.anim.out_from_right);
    }

    /**
     * String form of startToBackActivity: the string goes under DATA_PACKET_BACK, and a null
     * string sends the result code with no extra.
     */
    public void startToBackActivitys(Class<?> backActivity, String ss, int backCode) {
        Intent intent = new Intent(getActivity(), backActivity);
        if (ss != null) {
            intent.putExtra(DATA_PACKET_BACK, ss);
        }
        getActivity().setResult(backCode, intent);
        AppManager.getAppManager().finishActivity(getActivity());
        getActivity().overridePendingTransition(R.anim.out_from_left, R.anim.out_from_right);
    }

    /**
     * 关闭当前界面
     * 
     */
    public void closeActivity() {
        // Finishes through AppManager rather than directly and plays the reverse slide animation.
        AppManager.getAppManager().finishActivity(getActivity());
        getActivity().overridePendingTransition(R.anim.out_from_left, R.anim.out_from_right);
    }

    /** 分享应用 */
    protected void showShare() {
        // Builds a OnekeyShare panel with fixed title, text, URL and comment, then shows it over
        // the hosting activity.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("穿穿分享");
        oks.setText("不一样的搭配，不一样的你；流行服饰，每日更新，让你随时随地都在逛街;下载地址：http://app.example，邀请朋友成功下载，注册输入你的邀请码，完成衣型测试即可领取50元邀请优惠券，快来下载体验吧！");
        oks.setUrl("http://app.example");
        oks.setComment("穿穿分享");
        oks.show(getActivity());
    }

    /**
     * 请求网络
     * 
     * @param context
     * @param url
     * @param params
     * @param action
     *            请求类别 1：GET ，其他：POST
     * @param resultTag
     *            请求结果回调标签，用于判断
     * @param dialog_title
     *            加载标签
     * @param dialog_msg
     *            加载信息
     * @param listen
     *            点击监听
     * @param button_name
     *            按钮名称
     * @param isOpenDialog
     *            是否需要加载框
     */

    protected void requestMethod(final Context context, String url, RequestParams params,
            int action, final String resultTag, String dialog_title, String dialog_msg,
            DialogInterface.OnClickListener listen, String button_name, boolean isOpenDialog) {
        // 检查网络
        if (!ConnectionUtil.isConn(context)) {
            // Without a connection the method returns before any dialog or callback, so no hook
            // such as failMethod is called.
            ToastHelper.show(context, "请检查网络");
            return;
        }

        // 每个请求关闭自己的加载框
        final ProgressDialog progressDialog = isOpenDialog ? DialogHelper.showProgressDialog(
                context, dialog_title, dialog_msg, listen, button_name) : null;

        // A new HttpUtils is made per request, and onSuccess reads its client to capture the
        // session cookie.
        final HttpUtils httpUtils = new HttpUtils();
        // 设置网络请求超时
        int time = 1000 * 10;
        // 1000 * 10 gives 10000 ms, used both as the connect timeout and as the HTTP cache expiry.
        httpUtils.configTimeout(time);
        httpUtils.configCurrentHttpCacheExpiry(time);

        // 判断保存的cookie是否为空，如果为空标示第一次访问，将会生成一个cookie否则就把已存在的cookie设置为请求参数
        if (!StringUtil.isNull(MyCookieStore.cookieString)) {
            // Sends the saved session cookie back; when none is saved yet, the server's response
            // sets one and onSuccess captures it.
            params.setHeader("Cookie", MyCookieStore.cookieString);
        }
        // 加入用户个人信息到请求头
        if (!StringUtil.isNull(MyCookieStore.UA)) {
            params.setHeader("User-Agent", MyCookieStore.UA);
        }

        HttpRequest.HttpMethod method = null;
        // Only 1 selects GET; any other value, such as the 2 used by sendCurrAppAccess, selects
        // POST.
        if (action == 1) {
            method = HttpRequest.HttpMethod.GET;
        } else {
            method = HttpRequest.HttpMethod.POST;
        }

        // 拼接请求参数
        String act = "";
        if (params != null) {
            try {
                List<NameValuePair> list = params.getQueryStringParams();
                for (NameValuePair pair : list) {
                    act = act + pair + "&";
                }
                params.getEntity();
            } catch (Exception e) {

            }

        }
        // Every callback carries resultTag to the hooks, so a subclass running several requests
        // can tell which reply a hook is handling.
        httpUtils.send(method, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                startMethod(resultTag);
                LogHelper.d("---->开始请求地址" + getRequestUrl());
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                loadingMethod(total, current, isUploading, resultTag);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The dialog is dismissed before failMethod runs, so a subclass's failure handling
                // sees it already closed.
                LogHelper.d("---->请求失败");
                // 停止刷新dialog
                DialogHelper.dissmisDialog(context, progressDialog);
                failMethod(arg0, resultTag);
                LogHelper.d("---->请求失败" + arg0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String re = arg0.result.toString();
                // Every reply is parsed as a BaseBean; if parsing gives null, no hook is called
                // and only the dialog is dismissed.
                baseBean = JsonTools.fromJson(re, BaseBean.class);
                if (baseBean != null) {
                    code = baseBean.getCode();
                    // 首次访问生成cookie
                    if (StringUtil.isNull(MyCookieStore.cookieString)) {
                        MyCookieStore.cookieString = getNewCookie(httpUtils);
                        System.out.println("---设置的cookie");
                    }
                    // 验证通过 返回code为1
                    if (code == 1) {
                        successMethod(re, resultTag, code);
                    } else if (code == -2) {// 未登录状态
                        // A -2 code bypasses failShow and clears the login state through reLogin.
                        reLogin(resultTag);
                    } else {
                        failShow(re, resultTag, code);
                    }

                }
                LogHelper.d("---->请求成功");
                // 停止刷新dialog
                DialogHelper.dissmisDialog(context, progressDialog);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                // The cancel hook runs before the dialog is dismissed, the reverse of the failure
                // path.
                cancelMethod(resultTag);
                // 停止刷新dialog
                DialogHelper.dissmisDialog(context, progressDialog);
            }

        });
    }

    /** 开始加载 */
    protected void startMethod(String resultTag) {
    }

    /** 正在加载 */
    protected void loadingMethod(long total, long current, boolean isUploading, String resultTag) {

    }

    /** 这里加公共处理 请求成功 */
    protected void successMethod(String msg, String resultTag, int code) {
        // The base version handles only TAG_APPACCESS, posting the success notice on a new thread
        // off the UI thread. Subclasses that override this need to call super to keep that
        // behaviour.
        if (resultTag.equals(TAG_APPACCESS)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DataContoler.sendAppaccSucc(getActivity());
                }
            }).start();
        }
    }

    /** 请求失败 */
    protected void failMethod(final HttpException arg0, String resultTag) {
        // 网络错误
        if (resultTag.equals(TAG_APPACCESS)) {
        }
    }

    /** 验证登录失败 返回code不为1或-2 */
    protected void failShow(String msg, String resultTag, int code) {
    }

    /** 获得流程保存奖励信息 **/
    protected void requesAward(String tag) {
        // GET (action 1) with no dialog, tagged GET_AWARD_INFO. The base successMethod does
        // nothing for that tag, so the reply is handled only where a subclass checks for it.
        requestMethod(getActivity(), URL.GET_GETREWARD(), ParamsTools.getAward(tag), 1,
                GET_AWARD_INFO, "", "", null, null, false);
    }

    /** 取消请求 */
    protected void cancelMethod(String resultTag) {

    }

    /** 重新登录 */
    protected void reLogin(String resultTag) {
        // Clears the local database, the static login state in MenuLeftFragment and the saved
        // cookie, then broadcasts Constant.GBNAMERESP so listeners refresh, and finally opens
        // LoginActivity.
        LogHelper.d("-----重新登录");
        DBTools.removeDb(getActivity());
        MenuLeftFragment.user = null;
        MenuLeftFragment.isLogin = false;
        // 清除cookie
        SettingActivity.removeCookie(getActivity());
        Intent intent = new Intent();
        intent.setAction(Constant.GBNAMERESP);
        getActivity().sendBroadcast(intent);
        startToNextActivity(LoginActivity.class);
    }

    /** 这里加公共处理 获取新的cookie */
    private String getNewCookie(HttpUtils httpUtils) {
        // Reads cookies from the client this request used and joins them as name=value pairs
        // separated by "; ", skipping empty names; for example, cookies a=1 and b=2 give "a=1;
        // b=2".
        DefaultHttpClient dh = (DefaultHttpClient) httpUtils.getHttpClient();
        List<Cookie> cookies = dh.getCookieStore().getCookies();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String cookieName = cookie.getName();
            String cookieValue = cookie.getValue();
            if (!TextUtils.isEmpty(cookieName)) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(cookieName + "=");
                sb.append(cookieValue);
            }
        }
        return sb.toString();
    }

}
