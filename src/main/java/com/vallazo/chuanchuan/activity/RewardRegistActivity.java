/*
 * Shows the reward screen a user sees after registering. It fills three labels with the
 * cash-coupon par value, read once in initUI from the static MainActivity.actCpModelBean. Pressing
 * the close button finishes LoginActivity and then this screen, and each resume logs an access
 * count.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.R;
import com.vallazo.chuanchuan.utils.AppManager;
import com.vallazo.chuanchuan.utils.DataContoler;

/**
 * 类描述:注册后的奖励界面
 */
public class RewardRegistActivity extends BaseActivity {

	@ViewInject(R.id.tv_regist_awardinfo1)
	private TextView tv_award1; //奖励详情
	@ViewInject(R.id.tv_regist_awardinfo2)
	private TextView tv_award2; //奖励详情
	@ViewInject(R.id.bt_ll_wander)
	private Button bt;  //关闭按钮
	@ViewInject(R.id.tv_cs)
	private TextView tv_cs; //现金券面值
	
	//==========================方法======================================
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initUI() {
		super.initUI();
        // The layout is set before injection so the annotated fields can be matched to its views.
        setCenterView(R.layout.reward_regist);
        ViewUtils.inject(this);
        
        tv_title.setText("");
        // Concatenation hands setText text whatever the par value's type is; the same value, for
        // example 10, appears in all three labels.
        tv_cs.setText(MainActivity.actCpModelBean.getParValue()+"");
        
        tv_award1.setText("使用现金券在购买众筹服装时抵扣"+MainActivity.actCpModelBean.getParValue()+"元现金");
        tv_award2.setText("注册成功,获得"+MainActivity.actCpModelBean.getParValue()+"现金券");
    }
	@Override
	protected void onResume() {
		super.onResume();
		
		// This runs on every resume, so each return to this screen is counted again.
		DataContoler.addAccess(this,"第三方注册后的奖励");//统计次数
	}

	
	@Override
	protected void initListener() {
		super.initListener();
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_ll_wander:
			//关闭登录页和当前页
			AppManager.getAppManager().finishActivity(LoginActivity.class);
			closeActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void successMethod(String result, String biaoshi, int weizhi) {
		super.successMethod(result, biaoshi, weizhi);
		
	}

	@Override
	protected void failShow(String msg, String biaoshi, int weizhi) {
		super.failShow(msg, biaoshi, weizhi);
		
	}
	
}
