/*
 * Shows a full-screen two-button menu over a dimmed backdrop. Both buttons report to the one
 * caller-supplied click listener, which must tell them apart by view id. A touch released above
 * the pop_layout container dismisses the window.
 */
package com.vallazo.chuanchuan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.utils.StringUtil;

public class SelectClassPopupWindow extends PopupWindow {
	private Button btn_pay, btn_drawback;
	private View mMenuView;

	public SelectClassPopupWindow(Activity context, View.OnClickListener itemsOnClick,String bt_name , String bt2_name) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.class_dialog, null);
		btn_pay = (Button) mMenuView.findViewById(R.id.btn_pay);
		btn_drawback = (Button) mMenuView.findViewById(R.id.btn_drawback);


		// A caller label replaces the layout's default text only when StringUtil.isNull rejects it
		// as empty, so either argument may be passed as null.
		if(!StringUtil.isNull(bt_name)){
			btn_pay.setText(bt_name);
		}
		if(!StringUtil.isNull(bt2_name)){
			btn_drawback.setText(bt2_name);
		}

		
		// 设置按钮监听
		btn_pay.setOnClickListener(itemsOnClick);
		btn_drawback.setOnClickListener(itemsOnClick);
		// 设置SelectClassPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectClassPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectClassPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectClassPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// ARGB value: alpha 0xb0 (176 of 255, about 69% opaque) black, which dims the screen
		// behind the menu.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectClassPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The release y is compared with the top offset of pop_layout. For example, with a
				// top of 1200, lifting at y=800 dismisses the window, while lifting at 1300 leaves
				// it open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch reaching mMenuView is consumed, including down and move events; only
				// the ACTION_UP check decides whether the window is dismissed.
				return true;
			}
		});

	}

}
