/*
 * Runs a two-stage email binding screen. Stage one reads and validates an email address, then
 * requests a code for it. On success it stores the returned token, swaps to the second panel and
 * starts the resend countdown. Stage two sends the entered code with that token; a passing check
 * chains a bind request for the same email, and a successful bind closes the screen. Every
 * response is routed by its tag string through the inherited successMethod and failShow callbacks.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JudgmentLegal;
import com.vallazo.chuanchuan.utils.MyCountTimer;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.Utility;
import com.vallazo.chuanchuan.view.ClearEditText;

/**
 * 
 * @Description:邮箱认证界面
 * @ClassName: EmaiTestingActivity
 */
public class EmaiTestingActivity extends BaseActivity {
	
	@ViewInject(R.id.ll_emailtesing_one)
	private LinearLayout ll_one;
	@ViewInject(R.id.ll_emailtesing_two)
	private LinearLayout ll_two;
	
	@ViewInject(R.id.et_email_testing)
	private ClearEditText et_email;
	@ViewInject(R.id.bt_emailtesting_next)
	private Button bt_next;
	
	@ViewInject(R.id.tv_regist_two_phone)
	private TextView tv_tishi;
	@ViewInject(R.id.bt_code_time)
	private Button bt_time;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.bt_testing)
	private Button bt_ok;
	
	/**
	 * Filled from the code-request response and sent back with the typed code, so verification
	 * only makes sense after a successful code request.
	 */
	private String token;
	private String code;
	
	/**
	 * Captured when Next is pressed and reused by the resend button, the sent-to notice and the
	 * bind request.
	 */
	private String email;
	/**
	 * Each request carries one of these tags, which is how successMethod and failShow tell the
	 * responses apart.
	 */
	private String TAG_GET_CODE = "TAG_GET_CODE";
	private String TAG_TEST_CODE = "TAG_TEST_CODE";
	
	private String TAG_BIND_EMAIL = "TAG_BIND_EMAIL";
	private MyCountTimer timeCount;
	@Override
	protected void initData() {
		super.initData();
		
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.email_testing);
		tv_title.setText("邮箱认证");
		// Views are looked up when inject runs, so it must follow setCenterView; the timer is
		// built afterwards so it receives the injected button rather than null.
		ViewUtils.inject(this);
		timeCount = new MyCountTimer(bt_time);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "邮箱认证");
	}

	@Override
	protected void initListener() {
		super.initListener();
		bt_time.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_emailtesting_next:	//下一步
			// Ignores a second tap in quick succession so the code request is not sent twice.
			if (Utility.isFastDoubleClick()) {
				break;
			}
			email = et_email.getText().toString().trim();
			if (StringUtil.isNull(email)) {
				ToastHelper.show(this, "请输入邮箱");
				break;
			}
			if (!JudgmentLegal.validateEmail(email)) {
				ToastHelper.show(this, "邮箱格式不对");
				break;
			}
			requestMethod(this, URL.EMAILTEST_GET_CODE(), ParamsTools.getCodeForEmail(email), 2, TAG_GET_CODE, "",
					"获取验证码...", null, null, true);
			break;
		case R.id.bt_code_time:
			// Resends to the email stored by the last Next press without validating it again.
			requestMethod(this, URL.EMAILTEST_GET_CODE(), ParamsTools.getCodeForEmail(email), 2, TAG_GET_CODE, "",
					"获取验证码...", null, null, true);
			break;
		case R.id.bt_testing:
			if (Utility.isFastDoubleClick()) {
				break;
			}
			code = et_code.getText().toString().trim();
			if (StringUtil.isNull(code)) {
				ToastHelper.show(this, "请输入验证码");
				break;
			}
			// The token saved from the code response accompanies the code here.
			requestMethod(this, URL.TEST_CODE(), ParamsTools.testCode(code, "3", token), 2, TAG_TEST_CODE, "", "验证中...",
					null, null, true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows or hides each panel independently; GONE also removes the hidden panel from the layout.
	 */
	private void setViewMethod(boolean one_show, boolean two_show) {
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
	}
	
	
	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_GET_CODE)) {
			// The token is parsed from the raw response text before the panel switch, ready for
			// the later verification request.
			token = DataContoler.parseToken(msg);
			setViewMethod(false, true);
			tv_tishi.setText("亲,邮箱验证码已发送至"+ email + ",请注意查收");
			timeCount.start();
		}else if (resultTag.equals(TAG_TEST_CODE)) {
			// A passing check does not finish the flow; it starts a third request that binds the
			// same email.
			requestMethod(this, URL.EMAILTEST_BIND(), ParamsTools.getCodeForEmail(email), 2, TAG_BIND_EMAIL, "",
					"绑定邮箱中...", null, null, true);
		}else if (resultTag.equals(TAG_BIND_EMAIL)) {
			ToastHelper.show(this, "绑定成功");
			closeActivity();
		}
	}

	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if (resultTag.equals(TAG_GET_CODE)) {
			// The three branches behave identically, each showing the message held in the
			// inherited baseBean.
			ToastHelper.show(this, baseBean.getMsg());
		}else if (resultTag.equals(TAG_TEST_CODE)) {
			ToastHelper.show(this, baseBean.getMsg());
		}else if (resultTag.equals(TAG_BIND_EMAIL)) {
			ToastHelper.show(this, baseBean.getMsg());
		}
	}
	
}
