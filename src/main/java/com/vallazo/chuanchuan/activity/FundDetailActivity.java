/*
 * Shows the details of one funds transaction passed in by FundActivity. initData reads the
 * TradeBean from the intent extra "data", and initUI injects the views and fills them from that
 * bean through setDataToView.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallazo.chuanchuan.R;
import com.vallazo.chuanchuan.bean.TradeBean;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.StringUtil;

/**
 * <p>Title: 交易详情
 *  (FundDetailActivity.java)</p>
 * 
 */
public class FundDetailActivity extends BaseActivity{
	private TradeBean bean;
	@ViewInject(R.id.iv_fund_item_detail_img)
	private ImageView iv_pro;
	@ViewInject(R.id.tv_fund_item_detail_serialnumber)//交易流水号
	private TextView tv_swiftnumber;
	@ViewInject(R.id.tv_fund_item_detail_money)//交易金额
	private TextView tv_price;
	@ViewInject(R.id.tv_fund_item_detail_type)//交易类型
	private TextView tv_type;
	@ViewInject(R.id.tv_fund_item_detail_way)//交易方式
	private TextView tv_way;
	@ViewInject(R.id.tv_fund_item_detail_proname)//产品名称
	private TextView tv_name;
	@ViewInject(R.id.tv_fund_item_detail_pronumber)//产品编号
	private TextView tv_pronumber;
	@ViewInject(R.id.tv_fund_item_detail_explain)//交易说明
	private TextView tv_pricedetail;
	@ViewInject(R.id.tv_fund_item_detail_time)//交易时间
	private TextView tv_time;
	@Override
	protected void initData() {
		super.initData();
		// Must use the same key as FundActivity.jump; a missing extra leaves bean null.
		bean=(TradeBean) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.fund_item_detail);
		ViewUtils.inject(this);
		tv_title.setText("资金明细详情");
		// Fills the views only after ViewUtils.inject has bound them.
		setDataToView(bean);
	}
	
	private void setDataToView(TradeBean detailBean) {
		// With no bean, every field keeps its layout default.
		if(detailBean!=null){
			tv_name.setText(detailBean.getProductName());
			tv_pronumber.setText(detailBean.getProductNo());
			// The shown amount sums the three parts of the payment; for example coin 10, voucher 5
			// and money 2.5 give 17.5, which getDoubleNumber then formats.
			double count=detailBean.getTradeCoin()+detailBean.getTradeVoucher()+detailBean.getTradeMoney();
			tv_price.setText(DataContoler.getDoubleNumber(count));
			tv_type.setText(detailBean.getTradeTypeName());
			tv_way.setText(detailBean.getPayTypeName());
			tv_pricedetail.setText(detailBean.getDescription());
			tv_time.setText(StringUtil.turnTimeString(detailBean.getTradeTime()));
			tv_swiftnumber.setText(detailBean.getOrderNo());
			// The product image loads by URL through the shared Universal Image Loader instance.
			ImageLoader.getInstance().displayImage(detailBean.getProductImg(), iv_pro);
		}
	}

	protected void onResume() {
		super.onResume();
		// Records a statistics label each time the detail screen comes to the front.
		DataContoler.addAccess(this, "资金明细详情");
	};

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
