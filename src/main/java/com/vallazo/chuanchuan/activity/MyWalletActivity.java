/*
 * Shows the logged-in user's wallet: the available balance and the invite code, both read from the
 * static user held by MenuLeftFragment, and three tappable rows that open other screens. initUI
 * fills the labels and stores the invite code in mycode. onClick later reads mycode to decide
 * whether the invite-code screen can open.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.StringUtil;

import java.text.DecimalFormat;

/****
 * 我的钱包
 * 
 */
public class MyWalletActivity extends BaseActivity {
	private String mycode;

	@ViewInject(R.id.tv_mywallet_number)
	private TextView tv_count;

	@ViewInject(R.id.tv_my_code)
	private TextView tv_mycode;

	@ViewInject(R.id.rl_my_code)
	private RelativeLayout rl_mycode;

	@ViewInject(R.id.rl_money)
	private RelativeLayout rl_mymoney;

	@ViewInject(R.id.rl_money_detail)
	private RelativeLayout rl_mymoney_detail;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.mywallet);
		tv_title.setText("我的钱包");
		// Runs after setCenterView inflates the wallet layout, so the ids behind the @ViewInject
		// fields exist when the fields are bound.
		ViewUtils.inject(this);
		if(MenuLeftFragment.user!=null){
			// The pattern always gives at least one integer digit and exactly two decimals. For
			// example, voucher 12.5 minus frozen 2.0 prints "10.50", and 0.3 prints "0.30".
			DecimalFormat df = new DecimalFormat("######0.00");
			// 可用金额 = 余额 - 冻结金额
			tv_count.setText(df.format(MenuLeftFragment.user.getVoucher()-MenuLeftFragment.user.getFrzVoucher()));
		}
		// When the user has no invite code, mycode stays null and the invite-code row click does
		// nothing.
		if(MenuLeftFragment.user!=null && !StringUtil.isNull(MenuLeftFragment.user.getInviteCode())){
			mycode = MenuLeftFragment.user.getInviteCode();
			tv_mycode.setText(MenuLeftFragment.user.getInviteCode());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so each visit to the screen is recorded, not
		// just its creation.
		DataContoler.addAccess(this, "我的钱包");
	}

	@Override
	protected void initListener() {
		super.initListener();
		rl_mycode.setOnClickListener(this);
		rl_mymoney.setOnClickListener(this);
		rl_mymoney_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_money:
			startToNextActivity(CashRollActivity.class);
			break;
		case R.id.rl_money_detail:
			startToNextActivity(FundActivity.class);
			break;
		case R.id.rl_my_code:
			// Guards the case where initUI found no invite code.
			if(!StringUtil.isNull(mycode)){
				startToNextActivity(MyInviteCodeActivity.class,mycode);
			}
			break;

		default:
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
