/*
 * Runs a three-step password reset by phone inside one screen, showing one of three panels at a
 * time. Step one validates the phone number and requests an SMS code. Step two checks the entered
 * code together with the token returned by that SMS request. Step three validates the new
 * password, fetches a pass key, AES-encrypts "phone,password" with it and submits the reset. Every
 * request carries a tag, and successMethod dispatches on that tag to move to the next step, so
 * phone, token and v_account must be filled in that order before the final request can succeed.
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
import com.vallazo.chuanchuan.R;
import com.vallazo.chuanchuan.bean.GetPassKey;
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
 * <p>
 * Title: FindPasswordForPhone.java
 * </p>
 * 
 * <p>
 * Description:通过手机找回密码
 * </p>
 * 
 */
public class FindPasswordForPhone extends BaseActivity {
	/**
	 * Each tag goes out with its request and comes back in successMethod, failMethod and failShow,
	 * which is how the callbacks tell the four requests apart.
	 */
	private String TAG_GET_CODE = "TAG_GET_CODE";//获取验证码
	private String TAG_TEST_CODE = "TAG_TEST_CODE";//验证验证码
	private String TAG_RESET_PASS = "TAG_RESET_PASS";//重置密码
	private String TAG_GETPASSKEY = "TAG_GETPASSKEY";//获取passkey
	//
	@ViewInject(R.id.ll_reset_pass_one)//第一步 填写手机号
	private LinearLayout ll_one;
	@ViewInject(R.id.ll_regist_two)//第二步   验证验证码
	private LinearLayout ll_two;
	@ViewInject(R.id.ll_reset_pass_third)//第三步，设置新密码
	private LinearLayout ll_third;
	@ViewInject(R.id.et_reset_pass_phone)//输入手机
	private EditText et_phone;
	@ViewInject(R.id.bt_reset_pass_one_next)//点击后进入第二步
	private Button bt_one_next;
	@ViewInject(R.id.bt_code_time)//发送验证码
	private Button bt_time;
	/**
	 * Bound to the send-code button in initUI and started only after a successful SMS request.
	 */
	private MyCountTimer timeCount;// 获取验证码倒计时
	@ViewInject(R.id.tv_regist_two_phone)//提醒已发送至手机
	private TextView tv_tishi;
	@ViewInject(R.id.et_code)//输入验证码
	private EditText et_code;
	@ViewInject(R.id.bt_next_two)//点击验证
	private Button bt_two_next;
	@ViewInject(R.id.et_reset_pass)//新的密码1
	private EditText et_reset_pass;
	@ViewInject(R.id.et_reset_pass_again)//新的密码2
	private EditText et_reset_pass_again;
	@ViewInject(R.id.bt_reset_pass_finish)//点击完成
	private Button bt_finish;
	/**
	 * Set in step one; reused by the resend button, the "sent to" hint and the reset payload.
	 */
	private String phone;
	/**
	 * Parsed from the SMS reply and required by the code check in step two.
	 */
	private String token;
	private String code;
	/**
	 * Holds "phone,password" in plain text, then its encrypted form once the pass key arrives.
	 */
	private String v_account;
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.resetpass_phone);
		tv_title.setText("重置密码");
		ViewUtils.inject(this);
		// The timer drives the resend button, so it can only be built after injection has filled
		// bt_time.
		timeCount = new MyCountTimer(bt_time);//获取倒计时
	}
	
	protected void onResume() {
		super.onResume();
		// Records a statistics label for this screen each time it comes to the front.
		DataContoler.addAccess(this, "通过手机重置密码");
	};
	@Override
	protected void initListener() {
		super.initListener();
		bt_one_next.setOnClickListener(this);
		bt_two_next.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
		bt_time.setOnClickListener(this);
	}

	/**
	 * Each panel is shown only when its flag is true and removed from layout otherwise, so callers
	 * pass exactly one true to show a single step.
	 */
	private void setViewMethod(boolean one_show, boolean two_show,
			boolean third_show) {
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
		case R.id.bt_code_time:
			// Resends the code to the phone already saved in step one; the reply goes through the
			// same TAG_GET_CODE branch as the first request.
			requestMethod(this, URL.SMS_CODE(), ParamsTools.getCode(phone, ""),
					2, TAG_GET_CODE, "", "获取验证码...", null, null,true);
			break;
		case R.id.bt_reset_pass_one_next:
			if (!Utility.isFastDoubleClick()) {// 防止快速点击
				// Saved to the field before validation because later steps and the reset payload
				// read it from there.
				phone = et_phone.getText().toString().trim();
				if (StringUtil.isNull(phone)) {//判断输入结果
					ToastHelper.show(this, "请输入手机号");
				} else if (!JudgmentLegal.validatePhoneNumber(phone)) {
					ToastHelper.show(this, "手机格式不对");
				} else {
					requestMethod(this, URL.SMS_CODE(),
							ParamsTools.getCode(phone, ""), 2,
							TAG_GET_CODE, "", "获取验证码...", null, null,true);
				}
			}
			break;
		case R.id.bt_reset_pass_finish:
			if (!Utility.isFastDoubleClick()) {// 防止快速点击
				String pass1 = et_reset_pass.getText().toString().trim();
				String pass2 = et_reset_pass_again.getText().toString().trim();
				// Checks run in order: both fields non-empty, first field passes
				// JudgmentLegal.isPass (the toast states 6-16 characters with letters and digits),
				// then both fields match.
				if (StringUtil.isNull(pass1) || StringUtil.isNull(pass2)) {
					ToastHelper.show(this, "输入框不能为空");
				} else if (!JudgmentLegal.isPass(pass1)) {
					ToastHelper.show(this, "请输入6-16位密码,包含字母和数字");
				} else if (!pass1.equals(pass2)) {
					ToastHelper.show(this, "两次密码不一致");
				} else {
					// For example, phone P and password abc123 give "P,abc123"; this string is
					// encrypted once the pass key request answers under TAG_GETPASSKEY.
					v_account=phone+","+pass1;
					getPasskeyMeth(TAG_GETPASSKEY);
				}
			}
			break;
		case R.id.bt_next_two:
			if(!Utility.isFastDoubleClick()){//防止快速点击
			code = et_code.getText().toString().trim();
				if (StringUtil.isNull(code)) {
					ToastHelper.show(this, "请输入验证码");
				} else {
					// Sends the code with the token from the SMS reply; if no SMS request has
					// succeeded yet, token is still null.
					requestMethod(this, URL.TEST_CODE(),
							ParamsTools.testCode(code, "2", token),
							2, TAG_TEST_CODE, "", "验证中...",
							null, null, true);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if(resultTag.equals(TAG_GET_CODE)){
			System.out.println("----验证码:" + msg);
			// A result code of 1 means success; any other code shows the server message kept in
			// the inherited baseBean.
			if (code == 1) {
				token = DataContoler.parseToken(msg);
				setViewMethod(false, true, false);
				tv_tishi.setText("亲,短信验证码已发送至" + phone + ",请注意查收");
				// The countdown starts only after the server accepts the SMS request, not when the
				// button is pressed.
				timeCount.start();// 倒计时

			} else {
				ToastHelper.show(FindPasswordForPhone.this, baseBean.getMsg());
			}
		}else if (resultTag.equals(TAG_TEST_CODE)) {
			System.out.println("----验证验证码:" + msg);
			if (code == 1) {
				setViewMethod(false, false, true);//进行设置新密码操作
			} else {
				ToastHelper.show(FindPasswordForPhone.this, baseBean.getMsg());
			}
		}else if (resultTag.equals(TAG_GETPASSKEY)) {
			// The pass key reply is handed straight on; it is parsed into its own bean instead of
			// being checked by the result code.
			getPasskeyAndResetPass(msg);
		}else if(resultTag.equals(TAG_RESET_PASS)){
			if(code==1){
				ToastHelper.show(FindPasswordForPhone.this, "设置成功");
				// Closing this activity through the app-wide manager ends the flow after a
				// successful reset.
				AppManager.getAppManager()
				.finishActivity(FindPasswordForPhone.class);
			}else{
				ToastHelper.show(FindPasswordForPhone.this, baseBean.getMsg());
			}	
		}
	}
	
	@Override
	protected void failMethod(HttpException arg0, String resultTag) {
		super.failMethod(arg0, resultTag);
		if(resultTag.equals(TAG_GET_CODE)){
			
		}else if (resultTag.equals(TAG_TEST_CODE)) {
			
		}else if (resultTag.equals(TAG_GETPASSKEY)) {
			
		}else if(resultTag.equals(TAG_RESET_PASS)){
		}
	}
	
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		// Each of the four requests reports failure the same way, showing the server message held
		// in the inherited baseBean.
		if(resultTag.equals(TAG_GET_CODE)){
			ToastHelper.show(FindPasswordForPhone.this, baseBean.getMsg());
		}else if (resultTag.equals(TAG_TEST_CODE)) {
			ToastHelper.show(FindPasswordForPhone.this, baseBean.getMsg());
		}else if (resultTag.equals(TAG_GETPASSKEY)) {
			ToastHelper.show(FindPasswordForPhone.this, baseBean.getMsg());
		}else if(resultTag.equals(TAG_RESET_PASS)){
			ToastHelper.show(FindPasswordForPhone.this, baseBean.getMsg());
		}
	}
	
	/**
	 * 获取到passkey并且请求重置密码
	 * @param msg
	 */
	private void getPasskeyAndResetPass(String msg){
		GetPassKey passKey=JsonTools.fromJson(msg, GetPassKey.class);
		// Goes on only when the reply parses and its own code is 1; otherwise the flow stops
		// silently at step three.
		if(passKey!=null&&passKey.getCode()==1){
			String passkey=passKey.getData().getPassKey();
			try {
				v_account=AESHelper.getAesString(v_account, passkey);
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The reset request is sent only when the account string is non-empty.
			if(!StringUtil.isNull(v_account)){
				requestMethod(this, URL.RESET_PASS(), ParamsTools.resetPass(v_account),
						2, TAG_RESET_PASS, "", "重置中...",
						null, null, true);
			}
		}
	}	
	
}
