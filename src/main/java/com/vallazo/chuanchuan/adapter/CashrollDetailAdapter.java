/*
 * Fills each cash-roll row with the bean's summary, its trade time formatted by
 * StringUtil.turnTimeString, and its trade voucher formatted by DataContoler.getDoubleNumber.
 */
package com.vallazo.chuanchuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.bean.CashRollBean;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ViewHolder;

public class CashrollDetailAdapter extends AdapterBase<CashRollBean> {

	public CashrollDetailAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected View getExView(final int position, View contentView, ViewGroup arg2) {
		// Inflates only when no recycled view is given; otherwise the old row is refilled.
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.mycashroll_item, null);
		}
		TextView tv_name = ViewHolder.get(contentView, R.id.tv_cash_detail_name);
		TextView tv_time1 = ViewHolder.get(contentView, R.id.tv_cash_detail_time);
		TextView tv_time2 = ViewHolder.get(contentView, R.id.tv_cash_detail_time2);
		TextView tv_number = ViewHolder.get(contentView, R.id.tv_cash_detail_nb);
	
		// A null bean leaves a recycled row showing its previous text.
		CashRollBean bean = mList.get(position);
	
		if (bean != null) {
			tv_name.setText(bean.getSummary());
			// The trade time goes through String.valueOf first, so whatever type it has is
			// formatted as text.
			tv_time1.setText(StringUtil.turnTimeString(String.valueOf(bean.getTradeTime())));
			tv_number.setText(DataContoler.getDoubleNumber(bean.getTradeVoucher()));
			
		}

		return contentView;
	}

}
