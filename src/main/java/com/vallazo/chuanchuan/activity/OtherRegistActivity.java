/*
 * Finishes registration for someone who signed in with a third-party account. It shows their
 * avatar and nickname from the ThirdLoginBean in the intent. It then requests an SMS code and, on
 * submit, checks the inputs, fetches an AES key, encrypts the phone and password with it, and
 * posts the registration. Every request goes through requestMethod and comes back through
 * successMethod or failShow, routed by its TAG string. A successful registration reaches
 * registResult through a Handler. registResult sets the static user in MenuLeftFragment, writes it
 * to the database on a worker thread, broadcasts the login and opens the reward screen.
 */
package com.vallazo.chuanchuan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallazo.chuanchuan.bean.GetPassKey;
import com.vallazo.chuanchuan.bean.ThirdLoginBean;
import com.vallazo.chuanchuan.bean.TokenResultBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.AESHelper;
import com.vallazo.chuanchuan.utils.AppManager;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.JudgmentLegal;
import com.vallazo.chuanchuan.utils.MyCountTimer;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.Utility;
import com.vallazo.chuanchuan.view.AlertDialog;
import com.vallazo.chuanchuan.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;

/***
 * 
 * @ClassName: OtherRegistActivity
 * @Description: 第三方登录后注册
 * 
 */
public class OtherRegistActivity extends BaseActivity {

	@ViewInject(R.id.iv_touxiang)
	private CircleImageView iv;

	@ViewInject(R.id.tv_other_name)
	private TextView tv_name;

	@ViewInject(R.id.et_regist_account)
	private EditText et_account;

	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.bt_code_time)
	private Button bt_getcode;

	@ViewInject(R.id.bt_regist_finish)
	private Button bt_finish;

	@ViewInject(R.id.et_regist_pass)
	private EditText et_pass;

	// 第三方登录后返回的信息

	private ThirdLoginBean thirdLoginBean;

	/**
	 * name and pass are read from the inputs at click time. passkey and token come from server
	 * responses, and the registration request sends the token that the code response set.
	 */
	private String name, pass, passkey, token;
	private String nickName;

	// 验证码输入框的内容

	private String get_code;

	private String usrImg = "";

	/**
	 * Reset to an empty string on each submit, so registration always sends an empty invite code.
	 */
	private String yaoqingma;

	/**
	 * Holds the AES ciphertext of "name,pass" built in getPasskeyAndRegist. Registration is only
	 * sent when it is non-empty.
	 */
	private String encryptedCredentials;

	/***
	 * 请求标志
	 */
	private String TAG_GETCODE = "TAG_GETCODE";
	/**
	 * The success and failure callbacks compare resultTag against these strings, so each request
	 * kind needs its own distinct value.
	 */
	private String TAG_GETPASSKEY = "TAG_GETPASSKEY";
	private String TAG_REGIST = "TAG_REGIST";
	private String TAG_REGIST_MODIFY = "TAG_REGIST_MODIFY";
	// 登录后的用户信息

	private User user;
	// 倒计时器

	private MyCountTimer timeCount;
	private Handler handler;

	@Override
	protected void initData() {
		super.initData();
		// May be null if the starting intent carried no bean under this key, which is why initUI
		// checks it before using it.
		thirdLoginBean = (ThirdLoginBean) getIntent().getSerializableExtra(
				"Intent_Data_Packet");
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.other_regist);
		ViewUtils.inject(this);
		tv_title.setText("注册");
		// Bound to the code button and started only after a code request has actually been sent.
		timeCount = new MyCountTimer(bt_getcode);
		if (thirdLoginBean != null) {
			ImageLoader.getInstance().displayImage(
					thirdLoginBean.getUserImg(), iv);
			tv_name.setText("亲爱的第三方用户:" + thirdLoginBean.getNickName());
		}
		// Created in initUI on the main thread, so handleMessage runs there. what 0 carries the
		// raw registration response.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// 注册返回值
					String resultMsg = (String) msg.obj;
					// An empty registration response is ignored, so no user is set and the screen
					// stays open.
					if (!StringUtil.isNull(resultMsg)) {
						registResult(resultMsg);
					}
					break;

				default:
					break;
				}
			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "第三方登录后注册");
	}

	@Override
	protected void initListener() {
		super.initListener();
		// The left button is treated as an abandoned third-party login: it shows a failure toast,
		// clears the stored third-party data and closes the screen.
		btn_left.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
		bt_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_left:
			ToastHelper.show(OtherRegistActivity.this, "登录失败");
			DataContoler.cleanThirdData(OtherRegistActivity.this);
			closeActivity();
			break;
		case R.id.bt_code_time:
			name = et_account.getText().toString().trim();
			if (StringUtil.isNull(name)) {
				ToastHelper.show(this, "请输入账号");
				return;
			}
			// Both checks run before any network call, so an invalid phone number neither sends a
			// request nor starts the countdown.
			if (!JudgmentLegal.validatePhoneNumber(name)) {
				ToastHelper.show(this, "格式不对，请输入手机号");
				return;
			}
			getcodeMethod();
			timeCount.start();
			break;
		case R.id.bt_regist_finish:

			// Rapid repeat taps are dropped, so one tap leads to one passkey request.
			if (!Utility.isFastDoubleClick()) {
				name = et_account.getText().toString().trim();
				pass = et_pass.getText().toString().trim();
				get_code = et_code.getText().toString().trim();
				yaoqingma = "";
				if (StringUtil.isNull(name)) {
					ToastHelper.show(this, "请输入账号");
					return;
				}

				if (StringUtil.isNull(pass)) {
					ToastHelper.show(this, "请输入密码");
					return;
				}

				if (!JudgmentLegal.validatePhoneNumber(name)) {
					ToastHelper.show(this, "格式不对，请输入手机号");
					return;
				}

				if (StringUtil.isNull(get_code)) {
					ToastHelper.show(this, "请输入验证码");
					return;
				}

				// The toast describes the rule: 6 to 16 characters containing letters and digits.
				if (!JudgmentLegal.isPass(pass)) {
					ToastHelper.show(this, "请输入6-16位密码,包含字母和数字");
					return;

				}
				// First step of a two-request chain. Its response returns to successMethod under
				// TAG_GETPASSKEY, which then sends the registration.
				getPasskeyMeth(TAG_GETPASSKEY);
			}

			break;

		default:
			break;
		}
	}

	/***
	 * 操作成功后的回调函数
	 */

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_GETPASSKEY)) {
			getPasskeyAndRegist(msg);
		} else if (resultTag.equals(TAG_GETCODE)) {
			codeResult(msg);
		} else if (resultTag.equals(TAG_REGIST)) {
			// The registration response is posted to the Handler rather than handled inline, so
			// registResult runs from the message queue.
			Message message = handler.obtainMessage();
			message.obj = msg;
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/***
	 * 操作失败的回调函数
	 */
	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
	}

	/***
	 * 返回的错误信息提示
	 */

	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		// The failure text is taken from baseBean, not from the msg argument.
		if (resultTag.equals(TAG_GETPASSKEY)) {
			ToastHelper.show(this, baseBean.getMsg());
		} else if (resultTag.equals(TAG_GETCODE)) {
			// For the code request, only an "already registered" message gets a reaction, the
			// login dialog. Other code failures show nothing from here.
			if (DataContoler.alRegist(baseBean.getMsg())) {
				showDialog();
			}
		} else if (resultTag.equals(TAG_REGIST)) {
			if (DataContoler.alRegist(baseBean.getMsg())) {
				showDialog();
			} else {
				ToastHelper.show(this, baseBean.getMsg());
			}

		}

	}

	/***
	 * @Title: showDialog
	 * @Description: 提示手机号已注册，可直接登录
	 */

	private void showDialog() {

		// "登录" broadcasts THIRD_ALLOGIN with the typed phone and the oauthId, so a listener can
		// log into the existing account, and then finishes this screen. "取消" does nothing beyond
		// its own click.
		new AlertDialog(this).builder().setTitle("").setMsg("您的手机号码已在穿穿注册,请直接登录")
				.setPositiveButton("登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Constant.THIRD_ALLOGIN);
						intent.putExtra("name", et_account.getText().toString()
								.trim());
						intent.putExtra("oauthId",
								thirdLoginBean.getOauthId());
						sendBroadcast(intent);
						AppManager.getAppManager().finishActivity(
								OtherRegistActivity.this);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();

	}

	/***
	 * @Title: codeResult
	 * @Description: 获取验证码的返回值
	 * @param msg
	 */

	private void codeResult(String msg) {
		System.out.println("---获取验证成功");
		// The token kept here is sent with the later registration request.
		TokenResultBean bean = JsonTools.fromJson(msg, TokenResultBean.class);
		token = bean.getData().getToken();
	}

	/***
	 * @Title: getcodeMethod
	 * @Description: 获取验证码
	 */

	private void getcodeMethod() {
		requestMethod(this, URL.GET_CODE(),
				ParamsTools.getCode(name, ""), 2,
				TAG_GETCODE, "", "获取验证码中", null, null, false);
	}

	/***
	 * @Title: getPasskeyAndRegist
	 * @Description: 获取aeskey，并且注册
	 * @param msg
	 */

	private void getPasskeyAndRegist(String msg) {
		GetPassKey key = JsonTools.fromJson(msg, GetPassKey.class);
		if (key != null) {
			// Only code 1 continues. Any other code, or an unparsable response, ends the chain
			// silently.
			if (key.getCode() == 1) {
				passkey = key.getData().getPassKey();
				// The phone number and password are joined with a single comma and encrypted as
				// one string with the server-issued passkey.
				String credentials = name + "," + pass;
				try {
					encryptedCredentials = AESHelper.getAesString(credentials,
							passkey);

				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// If encryption threw, the ciphertext is left unset here and no registration
				// request goes out.
				if (!StringUtil.isNull(encryptedCredentials)) {
					requestMethod(
							this,
							URL.REGIST(),
							ParamsTools.regist(encryptedCredentials, get_code,
									yaoqingma, thirdLoginBean.getOauthId(),
									token), 2,
							TAG_REGIST, "", "正在注册...", null, null, true);
				}
			}
		}
	}

	/***
	 * @Title: registResult
	 * @Description: 注册成功的返回值处理
	 * @param msg
	 */

	private void registResult(String msg) {
		ToastHelper.show(this, "注册成功");
		System.out.println("----注册返回信息:" + msg);
		// 解析注册返回值，得到用户信息
		user = DataContoler.parseThirdLoginMsgAndSetUser(msg, thirdLoginBean);
		// 给静态变量赋值，用于数据的传递
		MenuLeftFragment.user = user;
		MenuLeftFragment.isLogin = true;
		// The database write runs off the main thread. It uses the user parsed above; the login
		// broadcast follows the write, as the menu reads the user from the database.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 将用户信息添加到数据库中
				DBTools.loginDb(OtherRegistActivity.this, user);
				// 发送登录广播
				Intent intent = new Intent();
				intent.setAction(Constant.LOGINMSG);
				sendBroadcast(intent);
			}
		}).start();
		// Navigation does not wait for the worker thread; the reward screen opens while the
		// database write may still be running.
		startToNextActivity(RewardRegistActivity.class);
		closeActivity();
	}
}
