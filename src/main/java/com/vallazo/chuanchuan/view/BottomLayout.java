/*
 * Horizontal bottom bar built from vw_bottom_layout. Each child is tagged with its index, and a
 * click marks that child selected and reports the index to the listener. The first child starts
 * out selected.
 */
package com.vallazo.chuanchuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vallazo.chuanchuan.activity.R;

/**
 * 底部栏：众筹作品 / 邀请分享 / 搭配学堂（位置0、1、2），选中的一项显示为选中状态
 */
public class BottomLayout extends LinearLayout implements View.OnClickListener {
	private OnItemClickListener listener;

	public BottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.vw_bottom_layout, this, true);
		for (int i = 0; i < getChildCount(); i++) {
			// onClick reads this Integer tag back as the position, so the child order in the
			// layout is the position order.
			getChildAt(i).setTag(i);
			getChildAt(i).setOnClickListener(this);
		}
		// 首页先显示
		setChosen(0);
	}

	/** 选中第position项 */
	private void setChosen(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		setChosen(position);
		// A listener must be set before the first tap, or this throws NullPointerException.
		listener.onItemClick(position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
}
