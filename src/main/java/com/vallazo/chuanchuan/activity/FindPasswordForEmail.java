/*
 * Resets the login password through email in three panels. The first panel looks up a username
 * from the entered email, and only when one comes back is a code sent to that email, with the
 * returned token saved and the countdown started. The second panel submits the code and token and,
 * on success, reveals the password panel. The third validates the new password, joins it with the
 * username, fetches a pass key, encrypts the joined text with AESHelper and sends it to the reset
 * endpoint. Responses are dispatched by tag in successMethod, which mostly treats code 1 as
 * success and otherwise shows the server message.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.GetPassKey;
import com.vallazo.chuanchuan.bean.SmsCodeResultBean;
import com.vallazo.chuanchuan.constant.URL;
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

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;

/**
 * 
 * @Description:通过邮箱修改登陆密码
 * @ClassName: FindPasswordForEmail
 */
public class FindPasswordForEmail extends BaseActivity {
	@ViewInject(R.id.ll_reset_pass_one)
	private LinearLayout ll_one;
	@ViewInject(R.id.ll_regist_two)
	private LinearLayout ll_two;
	@ViewInject(R.id.ll_reset_pass_third)
	private LinearLayout ll_third;
	@ViewInject(R.id.tv_regist_two_email)
	private TextView tv_tishi;
	@ViewInject(R.id.et_reset_pass_email)
	private EditText et_email;
	@ViewInject(R.id.bt_reset_pass_one_next)
	private Button bt_one_next;
	@ViewInject(R.id.bt_next_two)
	private Button bt_two_next;
	@ViewInject(R.id.bt_code_time)
	private Button bt_time;
	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.et_reset_pass)
	private EditText et_reset_pass;
	@ViewInject(R.id.et_reset_pass_again)
	private EditText et_reset_pass_again;
	@ViewInject(R.id.bt_reset_pass_finish)
	private Button bt_finish;
	
	/**
	 * username comes from the email lookup, token from the code response; v_account first holds
	 * the plain "username,password" text and is then overwritten with its encrypted form.
	 */
	private String username, code, token,v_account,email;
	private String TAG_GET_CODE = "TAG_GET_CODE";
	private String TAG_TEST_CODE = "TAG_TEST_CODE";
	private String TAG_RESET_PASS = "TAG_RESET_PASS";
	private String TAG_GETPASSKEY = "TAG_GETPASSKEY";
	private String TAG_GETUSERNAME="TAG_GETUSERNAME";
	private MyCountTimer timeCount;
	@Override
	protected void initData() {
		super.initData();
		
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.resetpass_email);
		tv_title.setText("重置密码");
		ViewUtils.inject(this);
		// Created after inject so the timer gets the injected resend button.
		timeCount = new MyCountTimer(bt_time);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "通过邮箱重置密码");
	}

	@Override
	protected void initListener() {
		super.initListener();
		bt_one_next.setOnClickListener(this);
		bt_two_next.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
		bt_time.setOnClickListener(this);
	}
	
	private void setViewMethod(boolean one_show, boolean two_show, boolean third_show) {
		if (one_show) {
			ll_one.setVisibility(View.VISIBLE);
		} else {
			ll_one.setVisibility(View.GONE);
		}
		if (two_show) {
			ll_two.setVisibility(View.VISIBLE);
		} else {
			ll_two.setVisibility(View.GONE);
		}
		if (third_show) {
			ll_third.setVisibility(View.VISIBLE);
		} else {
			ll_third.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_code_time: // 重新获取验证码
			// Resending builds its parameters from username, not the email used for the first code
			// request, so it depends on the lookup having set username.
			requestMethod(this, URL.EMAIL_CODE(), ParamsTools.getCode(username, ""), 2, TAG_GET_CODE, "",
					"获取验证码...", null, null, true);
			break;
		case R.id.bt_reset_pass_one_next: // 邮箱输入下一步
			if (Utility.isFastDoubleClick()) {
				break;
			}
			email=et_email.getText().toString().trim();
			if (StringUtil.isNull(email)) {
				ToastHelper.show(this, "请输入邮箱");
				break;
			}
			if (!JudgmentLegal.validateEmail(email)) {
				ToastHelper.show(this, "邮箱格式不对");
				break;
			}
			//先用邮箱获取用户名，然后再根据用户名重置密码
			
			
			requestMethod(this, URL.GET_USERNAME(), ParamsTools.getUsername(email), 1, TAG_GETUSERNAME, "", "获取用户名...",
					null, null, false);
			break;
		case R.id.bt_reset_pass_finish: // 新密码确认
			if (Utility.isFastDoubleClick()) {
				break;
			}
			String pass1 = et_reset_pass.getText().toString().trim();
			String pass2 = et_reset_pass_again.getText().toString().trim();
			if (StringUtil.isNull(pass1) || StringUtil.isNull(pass2)) {
				ToastHelper.show(this, "输入框不能为空");
				break;
			}
			// Only pass1 is checked against the password rule; pass2 must equal it, so it passes
			// the same rule.
			if (!JudgmentLegal.isPass(pass1)) {
				ToastHelper.show(this, "请输入6-16位密码,包含字母和数字");
				break;
			}
			if (!pass1.equals(pass2)) {
				ToastHelper.show(this, "两次密码不一致");
				break;
			}
			// For example, username "alice" and password "abc123" give "alice,abc123"; this plain
			// text is replaced by the encrypted string once the pass key arrives.
			v_account = username + "," + pass1;
			// The pass-key response comes back through successMethod under TAG_GETPASSKEY and
			// carries on into getPasskeyAndResetPass.
			getPasskeyMeth(TAG_GETPASSKEY);
			break;
		case R.id.bt_next_two: // 验证码验证下一步
			if (Utility.isFastDoubleClick()) {
				break;
			}
			code = et_code.getText().toString().trim();
			if (StringUtil.isNull(code)) {
				ToastHelper.show(this, "请输入验证码");
				break;
			}
			requestMethod(this, URL.TEST_CODE(), ParamsTools.testCode(code, "2", token), 2, TAG_TEST_CODE, "", "验证中...",
					null, null, true);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_GET_CODE)) {
			System.out.println("----验证码:" + msg);
			// Only code 1 advances the panels; any other code just shows the server message and
			// leaves the current panel in place.
			if (code==1) {
				token = DataContoler.parseToken(msg);
				setViewMethod(false, true,false);
				tv_tishi.setText("亲,邮箱验证码已发送至"+email+",请注意查收");
				timeCount.start();
			}else {
				ToastHelper.show(this, baseBean.getMsg());
			}
		} else if (resultTag.equals(TAG_TEST_CODE)) {
			System.out.println("----验证验证码:" + msg);
			if (code==1) {
				setViewMethod(false, false,true);
			}else {
				ToastHelper.show(this, baseBean.getMsg());
			}
		} else if (resultTag.equals(TAG_GETPASSKEY)) {
			// No code check is made here; getPasskeyAndResetPass reads the code from the parsed
			// pass-key response itself.
			getPasskeyAndResetPass(msg);// 拿到passKey,加密字符串,然后调用重置
		} else if (resultTag.equals(TAG_RESET_PASS)) {
			if (code==1) {
				ToastHelper.show(this, "设置成功");
				// Closes this screen through AppManager by its class once the reset is accepted.
				AppManager.getAppManager().finishActivity(FindPasswordForEmail.class);
			}else {
				ToastHelper.show(this, baseBean.getMsg());
			}
			
		} else if (resultTag.equals(TAG_GETUSERNAME)) {
			System.out.println("--获取用户名--:" + msg);
			if (code==1) {
				System.out.println("---2222222222-->");
				SmsCodeResultBean resultBean = JsonTools.fromJson(msg, SmsCodeResultBean.class);
				// The username is carried in the data field; if it is empty, nothing further
				// happens and no message is shown.
				username = resultBean.getData();
				if (!StringUtil.isNull(username)) {
					System.out.println("---11111111111-->");
					requestMethod(this, URL.EMAIL_CODE(), ParamsTools.getCodeForEmail(email), 2, TAG_GET_CODE,
							"", "获取验证码...", null, null, true);
				}
			}else {
				ToastHelper.show(this, baseBean.getMsg());
			}
		}
	}

	@Override
	protected void failMethod(HttpException arg0, String resultTag) {
		super.failMethod(arg0, resultTag);
	}
	
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if (resultTag.equals(TAG_GET_CODE)) {
			ToastHelper.show(this, baseBean.getMsg());
		} else if (resultTag.equals(TAG_TEST_CODE)) {
			ToastHelper.show(this, baseBean.getMsg());
		} else if (resultTag.equals(TAG_GETPASSKEY)) {
			ToastHelper.show(this, baseBean.getMsg());
		} else if (resultTag.equals(TAG_RESET_PASS)) {
			ToastHelper.show(this, baseBean.getMsg());
		}else if (resultTag.equals(TAG_GETUSERNAME)) {
			ToastHelper.show(this, baseBean.getMsg());
		}
	}
	
	/**
	 * 
	* @Title: getPasskeyAndResetPass 
	* @Description:获得Passkey,加密用户名和新密码字符串，然后调用重置密码接口 
	* @return void 返回类型 
	* @param msg
	 */
	private void getPasskeyAndResetPass(String msg) {
		// If parsing yields null or the pass-key code is not 1, the method does nothing and no
		// request is sent.
		GetPassKey key = JsonTools.fromJson(msg, GetPassKey.class);
		if (key != null) {
			if (key.getCode() == 1) {
				String passkey = key.getData().getPassKey();
				String encrypted = null;
				try {
					// If an exception is thrown, encrypted stays null and v_account is set to
					// null, so pressing Finish again rebuilds the plain text from the input
					// fields.
					encrypted = AESHelper.getAesString(v_account, passkey);
				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				v_account = encrypted;
				if (!StringUtil.isNull(v_account)) {
					requestMethod(this, URL.RESET_PASS(), ParamsTools.resetPass(v_account), 2, TAG_RESET_PASS,
							"", "重置中...", null, null, true);
				}
			}
		}
	}
}
