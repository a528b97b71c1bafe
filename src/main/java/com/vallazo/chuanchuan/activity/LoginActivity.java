/*
 * Logs a user in by phone and password, or through a ShareSDK third-party account, then returns
 * the user to MainActivity with result code 10. Password login takes two requests: a passkey fetch
 * (TAG_GETPASSKEY), then DataContoler combines its reply with the name and password into a value
 * posted as TAG_LOGIN. Third-party login authorizes through ShareSDK; its callbacks move to the UI
 * thread and post the profile as TAG_THIRD_LOGIN, and a rejection carrying an OauthId opens
 * registration instead. A receiver registered in initUI and unregistered in onDestroy fills in the
 * account and an oauthId to bind on the next password login.
 */
package com.vallazo.chuanchuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.BaseBean;
import com.vallazo.chuanchuan.bean.ThirdLoginBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.JudgmentLegal;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.Utility;

import java.util.HashMap;

/**
 * 登录界面: 账号密码登录, 第三方登录; 成功后以10返回用户
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {

	@ViewInject(R.id.et_login_account)
	private EditText et_account;
	@ViewInject(R.id.et_login_pass)
	private EditText et_pass;
	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.tv_login_phone)
	private TextView tv_phone; // 手机找回密码
	@ViewInject(R.id.tv_login_email)
	private TextView tv_email; // 邮箱找回密码
	@ViewInject(R.id.bt_login_qq)
	private Button bt_qq;
	@ViewInject(R.id.bt_login_wx)
	private Button bt_wx;
	@ViewInject(R.id.bt_login_wb)
	private Button bt_wb;

	/**
	 * These three tags mark the steps of both login paths; failShow and failMethod toast for all
	 * three.
	 */
	private String TAG_GETPASSKEY = "TAG_GETPASSKEY";
	private String TAG_LOGIN = "TAG_LOGIN";
	private String TAG_THIRD_LOGIN = "TAG_THIRD_LOGIN";

	/**
	 * The name and password are kept from the click until the passkey reply and the login reply,
	 * because both steps use them.
	 */
	private String name, pass;
	/** 已注册的第三方用户登录时绑定 */
	private String oauthId = "";
	/**
	 * This bean is built in onComplete and reused by the reply handler, and by toRegist to carry
	 * the OauthId into registration.
	 */
	private ThirdLoginBean thirdLoginBean;

	/** 未注册的第三方账号: 回复的 Data.OauthId */
	private static class OauthResultBean extends BaseBean {
		@SerializedName("Data")
		ThirdLoginBean data;
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.login);
		ViewUtils.inject(this);
		tv_title.setText("登录");
		// The SDK is started here, before any thirdLogin call, and stopped in onDestroy.
		ShareSDK.initSDK(this);
		// The receiver registered here must be unregistered in onDestroy; the two calls are
		// paired.
		registerReceiver(receiver, new IntentFilter(Constant.THIRD_ALLOGIN));
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "登录");
	}

	@Override
	protected void initListener() {
		super.initListener();
		bt_login.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		tv_email.setOnClickListener(this);
		bt_qq.setOnClickListener(this);
		bt_wx.setOnClickListener(this);
		bt_wb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_login:
			if (!Utility.isFastDoubleClick()) {
				name = et_account.getText().toString().trim();
				pass = et_pass.getText().toString().trim();
				if (StringUtil.isNull(name)) {
					ToastHelper.show(this, "请输入账号");
				} else if (!JudgmentLegal.validatePhoneNumber(name)) {
					ToastHelper.show(this, "格式不对，请输入手机号");
				} else if (StringUtil.isNull(pass)) {
					ToastHelper.show(this, "请输入密码");
				} else {
					// Only the first step starts here; the login request itself is sent from
					// successMethod once the passkey arrives.
					getPasskeyMeth(TAG_GETPASSKEY);
				}
			}
			break;
		case R.id.tv_login_phone:
			startToNextActivity(FindPasswordForPhone.class);
			break;
		case R.id.tv_login_email:
			startToNextActivity(FindPasswordForEmail.class);
			break;
		case R.id.bt_login_qq:
			thirdLogin("QQ");
			break;
		case R.id.bt_login_wx:
			thirdLogin("Wechat");
			break;
		case R.id.bt_login_wb:
			thirdLogin("SinaWeibo");
			break;
		default:
			break;
		}
	}

	/** 第三方授权, 结果回到 onComplete/onError/onCancel */
	private void thirdLogin(String platformName) {
		// The platform names passed in from onClick ("QQ", "Wechat", "SinaWeibo") select the
		// ShareSDK platform.
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		// This starts authorization and a profile fetch; the outcome arrives on this activity's
		// onComplete, onError or onCancel.
		platform.showUser(null);
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> data) {
		// The listener callbacks are not assumed to run on the UI thread, so view and request work
		// is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The platform's local db holds the authorized account's id, token, icon and name,
				// which are copied into the bean for the server.
				PlatformDb db = platform.getDb();
				thirdLoginBean = new ThirdLoginBean();
				thirdLoginBean.setOauthName(platform.getName());
				thirdLoginBean.setOauthOpenId(db.getUserId());
				thirdLoginBean.setOauthToken(db.getToken());
				thirdLoginBean.setUserImg(db.getUserIcon());
				thirdLoginBean.setNickName(db.getUserName());
				requestMethod(LoginActivity.this, URL.OAUTH_LOGIN(),
						ParamsTools.third_login(thirdLoginBean.getOauthName(), thirdLoginBean.getOauthOpenId(),
								thirdLoginBean.getOauthToken(), thirdLoginBean.getUserImg(),
								thirdLoginBean.getNickName()), 2, TAG_THIRD_LOGIN, "", "第三方登录...", null, null, true);
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastHelper.show(LoginActivity.this, "授权失败");
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastHelper.show(LoginActivity.this, "取消授权");
			}
		});
	}

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_GETPASSKEY)) {
			// If no value can be built from the name, password and parsed passkey, no login
			// request is sent and no toast is shown.
			String v = DataContoler.getLoginV(name, pass, DataContoler.parsePasskey(msg));
			if (!StringUtil.isNull(v)) {
				requestMethod(this, URL.LOGIN(), ParamsTools.login(v, oauthId), 2, TAG_LOGIN, "",
						"正在登录...", null, null, true);
			}
		} else if (resultTag.equals(TAG_LOGIN)) {
			User user = new User();
			user.setUsername(name);
			user.setPass(pass);
			// upDb parses the login reply into the User prefilled with the typed name and
			// password.
			loginSucc(DataContoler.upDb(msg, user));
		} else if (resultTag.equals(TAG_THIRD_LOGIN)) {
			loginSucc(DataContoler.parseThirdLoginMsgAndSetUser(msg, thirdLoginBean));
		}
	}

	/** 登录成功: 保存用户, 通知侧滑栏, 返回 */
	private void loginSucc(User user) {
		// The side menu reads these static fields, so they are set before the LOGINMSG broadcast
		// tells it to refresh.
		MenuLeftFragment.user = user;
		MenuLeftFragment.isLogin = true;
		DBTools.loginDb(this, user);
		Intent intent = new Intent();
		intent.setAction(Constant.LOGINMSG);
		sendBroadcast(intent);
		ToastHelper.show(this, "登录成功");
		// The user is returned as the DataPacket under DATA_PACKET_BACK with code 10.
		startToBackActivity(MainActivity.class, user, 10);
	}

	/** 第三方账号未注册: 带上 OauthId 去注册 */
	private boolean toRegist(String msg) {
		// If the reply has no Data or an empty OauthId, this returns false so failShow falls
		// through to its normal toast.
		OauthResultBean r = JsonTools.fromJson(msg, OauthResultBean.class);
		if (r.data == null || StringUtil.isNull(r.data.getOauthId())) {
			return false;
		}
		thirdLoginBean.setOauthId(r.data.getOauthId());
		startToNextActivity(OtherRegistActivity.class, thirdLoginBean);
		return true;
	}

	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		// A third-party rejection that carries an OauthId opens registration and shows no error
		// toast.
		if (resultTag.equals(TAG_THIRD_LOGIN) && toRegist(msg)) {
			return;
		}
		// Every other failure on these three tags shows the server's message from baseBean.
		if (resultTag.equals(TAG_GETPASSKEY) || resultTag.equals(TAG_LOGIN) || resultTag.equals(TAG_THIRD_LOGIN)) {
			ToastHelper.show(this, baseBean.getMsg());
		}
	}

	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		if (resultTag.equals(TAG_GETPASSKEY) || resultTag.equals(TAG_LOGIN) || resultTag.equals(TAG_THIRD_LOGIN)) {
			ToastHelper.show(this, "登录失败");
		}
	}

	/** 第三方用户的手机号已注册: 填入账号, 登录时绑定 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver reads the extras "name" and "oauthId"; focus moves to the password,
			// since the account is already filled in.
			et_account.setText(intent.getStringExtra("name"));
			oauthId = intent.getStringExtra("oauthId");
			et_pass.requestFocus();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		ShareSDK.stopSDK(this);
	}
}
