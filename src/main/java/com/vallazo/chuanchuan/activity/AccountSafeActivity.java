/*
 * Account-and-security menu built around a User passed in through the "Intent_Data_Packet" extra.
 * initData reads that User and initUI uses its email, so initData must have run before initUI. The
 * email decides both the verified label and whether the email-check row does anything. Taps on
 * three rows open the password, email and account-link screens. onResume records a visit.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.StringUtil;

public class AccountSafeActivity extends BaseActivity{

	
	@ViewInject(R.id.rl_modify_loginpass)
	private RelativeLayout rl_modify_pass;
	@ViewInject(R.id.rl_email_testing)
	private RelativeLayout rl_email_testing;
	@ViewInject(R.id.rl_account_connection)
	private RelativeLayout rl_account_connection;
	
	@ViewInject(R.id.tv_email)
	private TextView tv_email;
	
	private User user;
	private String email;
	
	@Override
	protected void initData() {
		super.initData();
		// Callers must put a User under this key, because initUI calls getEmail on it without a
		// null check.
		user = (User)getIntent().getSerializableExtra("Intent_Data_Packet");
	
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.accountsafe);
		ViewUtils.inject(this);
		tv_title.setText("账户与安全");
		
		// The email is kept in a field so onClick can check it again later, not only at setup.
		email = user.getEmail();
		if(!StringUtil.isNull(email)){
			tv_email.setText("已认证");
		}else{
			tv_email.setText("未认证");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "账户与安全");
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		rl_modify_pass.setOnClickListener(this);
		rl_email_testing.setOnClickListener(this);
		rl_account_connection.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_modify_loginpass:
			// The same User object is passed on to the password screen.
			startToNextActivity(ModifyPassActivity.class,user);
			break;
		case R.id.rl_email_testing:  //验证邮箱
			// The verification screen opens only while no email is set; after that, tapping the
			// row does nothing.
			if(StringUtil.isNull(email)){
				startToNextActivity(EmaiTestingActivity.class);
			}
			break;
		case R.id.rl_account_connection:  //账号关联
			startToNextActivity(AccountConnectionActivity.class);
			break;
		}
	}
	
	
	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
	}
	
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
	}
}
