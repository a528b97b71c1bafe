/*
 * Shows the user's invite code, which comes from the intent, and a description read from the
 * static award data held by MenuLeftFragment. The screen makes no requests of its own, and the
 * overridden callbacks only defer to BaseActivity.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.StringUtil;

/**
 * @ClassName: MyInviteCodeActivity
 * @Description: 查看我的邀请码
 */
public class MyInviteCodeActivity extends BaseActivity {
	@ViewInject(R.id.tv_info)
	private TextView tv_info;
	@ViewInject(R.id.tv_mycode)
	private TextView tv_mycode;

	private String GET_AWARD_INFO = "GET_AWARD_INFO";

	/**
	 * Null when the extra is absent; the view is then left as the layout defines it.
	 */
	String mycode;


	@Override
	protected void initData() {
		super.initData();
		mycode = getIntent().getStringExtra("Intent_Data_Packet");
	}
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.myinvitecode);
		ViewUtils.inject(this);

		tv_title.setText("我的邀请码");
		//邀请码
		if(!StringUtil.isNull(mycode)){
			tv_mycode.setText(mycode);
		}
		//分享码描述
		if(!StringUtil.isNull(MenuLeftFragment.awardBean.getDescription())){
			tv_info.setText(MenuLeftFragment.awardBean.getDescription());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(MyInviteCodeActivity.this,"我的邀请码");
	}

	@Override
	protected void initListener() {
		super.initListener();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);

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
