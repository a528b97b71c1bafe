/*
 * Shows each StringListBean's Sname as one text row, reusing a recycled row view when the list
 * hands one in.
 */
package com.vallazo.chuanchuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.bean.StringListBean;

/**
 * 文字列表（类别选择框）
 */
public class StringAdapter extends AdapterBase<StringListBean> {

	public StringAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected View getExView(int position, View contentView, ViewGroup arg2) {
		// The inflated root is cast to TextView below, so vw_string_item must have a TextView as
		// its root.
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.vw_string_item, null);
		}
		((TextView) contentView).setText(mList.get(position).getSname());
		return contentView;
	}
}
