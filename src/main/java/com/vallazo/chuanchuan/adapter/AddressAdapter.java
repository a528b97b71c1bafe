/*
 * Renders each saved address row with its contact, phone and address, and wires edit, delete and
 * set-default buttons on it. Editing stores the row in AddressActivity.index and opens
 * AddAddressActivity for a result with request code 10. Deleting and choosing a default go through
 * the two listener interfaces passed to the constructor. oldIndex remembers the last default row
 * that was drawn, and set-default clicks are compared against it.
 */
package com.vallazo.chuanchuan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.AddAddressActivity;
import com.vallazo.chuanchuan.activity.AddressActivity;
import com.vallazo.chuanchuan.activity.BaseActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.bean.AddressBean;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.ViewHolder;

/**
 * 我的地址
 */
public class AddressAdapter extends AdapterBase<AddressBean> {
	RemoveListener removeListener;
	//设置默认地址
	SetDafaultAddressListener setDafaultAddressListener;
	/**
	 * Overwritten on every getExView call, so it only holds the last drawn row; the click handlers
	 * read mList.get(position) instead.
	 */
	AddressBean bean;
	
	/**
	 * Set only when a default row is drawn and never cleared, so it holds the last default row
	 * rendered, or -1 if none has been.
	 */
	private int oldIndex=-1;//默认地址比较坐标

	public AddressAdapter(Context mContext,RemoveListener l,SetDafaultAddressListener setl) {
		this.removeListener=l;
		this.setDafaultAddressListener=setl;
		// The edit click casts this to BaseActivity, so the context must be one.
		this.mContext = mContext;
	}

	@Override
	protected View getExView(final int position, View contentView, ViewGroup arg2) {
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.address_item, null);
		}
		TextView tv_name = ViewHolder.get(contentView, R.id.tv_address_name);
		TextView tv_phone = ViewHolder.get(contentView, R.id.tv_address_phone);

		TextView tv_address = ViewHolder.get(contentView, R.id.tv_address_info);
		TextView tv_default = ViewHolder.get(contentView, R.id.tv_address_left);// 默认地址设定
		TextView tv_delete = ViewHolder.get(contentView, R.id.tv_address_delete);
		TextView tv_edi = ViewHolder.get(contentView, R.id.tv_address_edi);

		bean = mList.get(position);
	
		if (bean != null) {
			tv_name.setText(bean.getContact());
			tv_phone.setText(bean.getMobile());
			// Joined with no separator, and a null part shows as "null".
			tv_address.setText(bean.getProvince()+bean.getCity()+bean.getAddress());
			
			
			if(bean.getIsDefault()==1){
				oldIndex=position;
				tv_default.setText("默认地址");
				// setCompoundDrawables draws nothing unless the drawable's bounds are set, hence
				// setBounds first.
				Drawable nav_up = mContext.getResources().getDrawable(R.drawable.address_gou);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
						.getMinimumHeight());
				tv_default.setCompoundDrawables(nav_up, null, null, null);
			}else{
				tv_default.setText("设为默认地址");
				Drawable nav_up = mContext.getResources().getDrawable(R.drawable.address_sewei);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
						.getMinimumHeight());
				tv_default.setCompoundDrawables(nav_up, null, null, null);
			}
				
			//编辑
			tv_edi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A static field carries the edited row's position to the activity; the bean
					// itself goes along with request code 10.
					AddressActivity.index=position;
					((BaseActivity)mContext).startToNextActivityForResult(AddAddressActivity.class, 10,mList.get(position));
				}
			});
			//删除
			tv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					removeListener.remove(position);
				}
			});
			//设为默认地址
			tv_default.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Example: if row 2 was drawn as default, clicking row 2 shows the toast, and
					// clicking row 0 calls set(0, 2).
					if(position!=oldIndex){//新的默认地址与旧的默认地址不一致
						setDafaultAddressListener.set(position,oldIndex);
					}else{
						ToastHelper.show(mContext, "已是默认地址");
					}
						
				}
			});
			
		}

		return contentView;
	}

	/**
	 * oPosition is the previous default row, or -1 if no default row has been drawn yet.
	 */
	public interface SetDafaultAddressListener {
		public void set(int position,int oPosition);
	}
	
	public interface RemoveListener {
		public void remove(int position);
	}

}
