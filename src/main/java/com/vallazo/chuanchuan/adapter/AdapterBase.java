/*
 * Base list adapter: subclasses fill mList and draw rows in getExView. The count, item lookup and
 * removal all read mList directly, so a change made to mList shows only after
 * notifyDataSetChanged.
 */
package com.vallazo.chuanchuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据在mList，子类在getExView里画每一行
 */
public abstract class AdapterBase<T> extends BaseAdapter {
	public List<T> mList = new ArrayList<T>();
	protected Context mContext;

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The row position doubles as its id, so an id stays stable only until rows are removed or
	 * reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	/** 移除一条并刷新 */
	public void removeByposition(int index) {
		mList.remove(index);
		notifyDataSetChanged();
	}
}
