/*
 * Fills each fund record row with the summary, the trade time split into two lines at "T", the
 * payment type label, and the trade money and voucher amounts with two decimals. Rows are reused
 * through ViewHolder lookups, and a null bean leaves a recycled row unchanged.
 */
package com.vallazo.chuanchuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.bean.TradeBean;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ViewHolder;

import java.text.DecimalFormat;

public class FundAdapter extends AdapterBase<TradeBean> {

	/**
	 * Shared scratch array, reassigned for each row drawn.
	 */
	private String[] nTime;
	/**
	 * Always two decimals and at least one integer digit: 0.5 shows as "0.50", and 12 shows as
	 * "12.00".
	 */
	private DecimalFormat   df   = new DecimalFormat("######0.00");//取两位小数
	public FundAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected View getExView(final int position, View contentView, ViewGroup arg2) {
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.fund_item, null);
		}
		TextView tv_name = ViewHolder.get(contentView, R.id.tv_name);
		TextView tv_time1 = ViewHolder.get(contentView, R.id.tv_time);
		TextView tv_time2 = ViewHolder.get(contentView, R.id.tv_time2);
		TextView tv_money_type1 = ViewHolder.get(contentView, R.id.tv_money_tp1);
		TextView tv_money_type2 = ViewHolder.get(contentView, R.id.tv_money_tp2);
		TextView tv_money = ViewHolder.get(contentView, R.id.tv_money);
		TextView tv_money2 = ViewHolder.get(contentView, R.id.tv_money2);
	
		TradeBean bean = mList.get(position);
	
		if (bean != null) {
			tv_name.setText(bean.getSummary());
			// Index 1 is read next, so the trade time must split into at least two parts at "T".
			nTime=StringUtil.getNewString(String.valueOf(bean.getTradeTime()), "T");
			tv_time1.setText(nTime[0]);
			tv_time2.setText(nTime[1]);
			// A colon is appended so the type reads as a label in front of the amount.
			tv_money_type1.setText(bean.getPayTypeName()+":");
			tv_money.setText(df.format(bean.getTradeMoney()));
			tv_money2.setText(df.format(bean.getTradeVoucher()));
			
		}

		return contentView;
	}

}
