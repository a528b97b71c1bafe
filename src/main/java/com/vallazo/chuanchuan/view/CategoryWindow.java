/*
 * Shows a fixed 400 by 600 pixel popup that lists StringListBean entries through a StringAdapter.
 * When an entry is tapped, its name is passed to the caller's listener together with the type
 * value given at construction. The window does not close itself after a selection; closing it is
 * left to the caller or to a touch outside the window.
 */
package com.vallazo.chuanchuan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.adapter.StringAdapter;
import com.vallazo.chuanchuan.bean.StringListBean;

import java.util.List;

/**
 * 类别选择
 *
 */
public class CategoryWindow extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView listView;
	
	private OnCategorySelectedListener categorySelectedListener;
	
	private StringAdapter adapter;
	/**
	 * Not interpreted here; it is handed back unchanged with every selection, so one listener can
	 * tell several windows apart.
	 */
	private int type;
	StringListBean selectedBean;
	private String name;
	public CategoryWindow(Context context, OnCategorySelectedListener listener, List<StringListBean> beans, int type) {
		super(context, null);
		this.categorySelectedListener = listener;
		
		this.type = type;
		
		View view = LayoutInflater.from(context).inflate(R.layout.string_list_popupwindow, null);
		setContentView(view);
		listView = (ListView)view.findViewById(R.id.lv_string);
		adapter = new StringAdapter(context);
		adapter.mList = beans;
		
		listView.setAdapter(adapter);
		
		setWidth(400);
		setHeight(600);
		
		setOutsideTouchable(true);
		// A fully transparent background (colour 0) adds no visible fill, but PopupWindow relies
		// on a background being set for outside touches to dismiss it.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);

		setFocusable(true);
		
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 类别选择监听器
	 *
	 */
	public static interface OnCategorySelectedListener {
		public void onCategoryItemSelected(String itemName, int type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bean is fetched through the clicked list's own adapter. A null item is skipped, and
		// then the listener is not called.
		selectedBean = (StringListBean)parent.getAdapter().getItem(position);
		if(selectedBean != null){
			name = selectedBean.getSname();
			categorySelectedListener.onCategoryItemSelected(name,type);
		}
		
	}

}
