/*
 * Manages the shipping address list. The list is loaded at setup, and add, edit, delete and
 * set-default actions each change it. Every server call carries one of four tags, and
 * successMethod and failShow branch on that tag. The row position for a pending delete or default
 * change is saved in a static field when the adapter calls back. The success handler then reads
 * it, so the tap and its reply must stay paired. How many addresses there are decides whether the
 * empty-state label, the add row and the list are shown.
 */
package com.vallazo.chuanchuan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.adapter.AddressAdapter;
import com.vallazo.chuanchuan.bean.AddressBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.view.SingleLayoutListView;

import java.util.List;

/*
 * 收货地址
 */
public class AddressActivity extends BaseActivity implements AddressAdapter.RemoveListener, AddressAdapter.SetDafaultAddressListener{

	
	private AddressAdapter  adapter;
	@ViewInject(R.id.rl_address_bottom)
	private RelativeLayout  rl_add;
	@ViewInject(R.id.sl_lisyview)
	private SingleLayoutListView listView;
	@ViewInject(R.id.tv_adress_state)
	private TextView  tv_state;
	@ViewInject(R.id.rl_myaddress_nodata)
	private RelativeLayout rl_nodata;
	
	private String TAG_GET_ADDRESS_LIST = "TAG_GET_ADDRESS_LIST";//获取地址列表
	private String TAG_REMOVE_ADDRESS   = "TAG_REMOVE_ADDRESS"; //移除地址的结果请求表示
	private String TAG_SETDEFAULT_ADDRESS= "TAG_SETDEFAULT_ADDRESS"; //默认地址的结果请求标识
	private String TAG_UPDATA_ADDRESS_LIST = "TAG_UPDATA_ADDRESS_LIST"; //添加地址后刷新地址列表
	
	/**
	 * These are static, so the values outlive this instance and are shared by every
	 * AddressActivity. index must hold the edited row's position before result code 40 arrives,
	 * and it goes back to -1 afterwards.
	 */
	public static int index = -1;
	public static int remove_index = -1;
	public static int old_set_index = -1;
	public static int new_set_index = -1;
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.my_address);
		ViewUtils.inject(this);
		// This activity is also the adapter's remove and set-default listener, which is why it
		// implements both interfaces.
		adapter = new AddressAdapter(this, this, this);
		listView.setAdapter(adapter);
		tv_title.setText("收货地址");
		requestMethod(this,URL.GET_ADDRESS_LIST(), ParamsTools.getAddressList(), 1, TAG_GET_ADDRESS_LIST, "",
				"获取地址列表..", null, null, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initListener() {
		super.initListener();
		rl_add.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_address_bottom:
			System.out.println("----点击底部按钮>");
			//添加新的收货地址
			startToNextActivityForResult(AddAddressActivity.class, 10);
			break;
		}
	}
	
	
	private void setView(boolean state,boolean bt_show,boolean lv_show){
		if(state){
			tv_state.setVisibility(View.VISIBLE);
		}else{
			tv_state.setVisibility(View.GONE);
		}
		
		if(bt_show){
			rl_add.setVisibility(View.VISIBLE);
		}else{
			rl_add.setVisibility(View.GONE);
		}
		
		if(lv_show){
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 20 only logs, 30 reloads the whole list, and 40 swaps in the edited address. Any
		// other result code is ignored.
		switch (resultCode) {
		case 20:
			System.out.println("---返回按钮返回-");
			break;
		case 30:
			System.out.println("----添加完成按钮返回");
			requestMethod(this,URL.GET_ADDRESS_LIST(), ParamsTools.getAddressList(), 1, TAG_UPDATA_ADDRESS_LIST, "",
					"刷新地址列表..", null, null, true);
			break;
		case 40:
			System.out.println("-----修改按钮返回");
			// For code 40, data must be non-null and carry an AddressBean under DATA_PACKET_BACK.
			AddressBean addressBean = (AddressBean) data.getSerializableExtra("DATA_PACKET_BACK");
			adapter.mList.set(index, addressBean);
			updataByposition(index, addressBean);
			index = -1;
			break;
		}
	}
	
	
	private void updataByposition(int position,AddressBean bean){
		// Turns the adapter position into an index among the visible children, with one extra
		// leading child allowed for. For example, position 7 with first visible 5 gives child 3. A
		// row that is off screen gives null, and then only mList holds the change.
		View childAt = listView.getChildAt(position - listView.getFirstVisiblePosition() + 1);
        if (childAt != null) {
           	TextView  tv_name    = (TextView) childAt.findViewById(R.id.tv_address_name);
        	TextView  tv_phone   = (TextView) childAt.findViewById(R.id.tv_address_phone);
        	TextView  tv_address = (TextView) childAt.findViewById(R.id.tv_address_info);
        	TextView  tv_default = (TextView) childAt.findViewById(R.id.tv_address_left);
        	TextView  tv_delete  = (TextView) childAt.findViewById(R.id.tv_address_delete);
        	TextView  tv_edit    = (TextView) childAt.findViewById(R.id.tv_address_edi);
        	
        	if(tv_name!=null)tv_name.setText(bean.getContact());
        	if(tv_phone!=null)tv_phone.setText(bean.getMobile());
        	if(tv_address!=null)tv_address.setText(bean.getProvince()+bean.getCity()+bean.getAddress());
        	if(tv_default!=null){
          		if(bean.getIsDefault()==1){
        			tv_default.setText("默认地址");
        			// setCompoundDrawables uses the drawable's own bounds, so the bounds are set
        			// to its minimum size first; without them the icon would not show.
        			Drawable nav_up=getResources().getDrawable(R.drawable.address_gou); 
    		    	nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());  
    		    	tv_default.setCompoundDrawables(nav_up,null,null, null);        
        		}else{
        			tv_default.setText("设为默认地址");
        			Drawable nav_up=getResources().getDrawable(R.drawable.address_sewei); 
       		    	nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());  
       		    	tv_default.setCompoundDrawables(nav_up,null,null, null);
        		}
        	}
        }
	}
	
	
	
	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
        if(resultTag.equals(TAG_GET_ADDRESS_LIST)){
			System.out.println("---获取地址成功->"+msg);
			// The parsed list replaces the adapter's list before the visibility rule and the
			// redraw run on it.
			adapter.mList = DataContoler.parseAddress(msg);
			setShowView(adapter.mList);  //根据地址集合大小信息设置UI层的显示状态信息
			adapter.notifyDataSetChanged();
        }else if(resultTag.equals(TAG_REMOVE_ADDRESS)){
        	// remove_index comes from remove(), which was called when the user tapped delete.
        	adapter.removeByposition(remove_index);
        	setShowView(adapter.mList);
        	ToastHelper.show(this,"删除地址成功");
        	// 删除默认地址时服务器会改设默认地址, 重新取列表以显示
        	requestMethod(this,URL.GET_ADDRESS_LIST(), ParamsTools.getAddressList(), 1, TAG_UPDATA_ADDRESS_LIST, "",
					"刷新地址列表..", null, null, true);
        }else if(resultTag.equals(TAG_SETDEFAULT_ADDRESS)){
        	System.out.println("----设置默认地址成功-");
        	// The default flag is moved locally instead of reloading: off every row, then onto the
        	// tapped one.
        	for (AddressBean bean : adapter.mList) {
        		bean.setIsDefault(0);
        	}
        	// new_set_index was saved by set(); only that row is marked as default after every row
        	// is cleared.
        	AddressBean newBean = adapter.mList.get(new_set_index);
			newBean.setIsDefault(1);
			adapter.mList.set(new_set_index, newBean);
			adapter.notifyDataSetChanged();
        }else if(resultTag.equals(TAG_UPDATA_ADDRESS_LIST)){
        	// The old list is emptied before the reference is replaced with the freshly parsed
        	// one.
        	adapter.mList.clear();
        	adapter.mList = DataContoler.parseAddress(msg);
        	setShowView(adapter.mList);
        	adapter.notifyDataSetChanged();
        }
	}
	
	
	/**
	 * Rule by count: 0 shows the label and add row but no list; 1 to 4 show the add row and list;
	 * 5 or more hide the add row. For example, 3 addresses give the list plus add row, and 5 give
	 * the list alone.
	 */
	private void setShowView(List<AddressBean> list){
		if(list.size()==0){
			setView(true, true, false);
    	}else if(list.size()<5){
    		setView(false, true, true);
    	}else{
    		setView(false, false, true);
    	}
	}
	
	@Override
	protected void failMethod(HttpException error, String resultTag) {
		super.failMethod(error, resultTag);
	}
	
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
	     // For any of the four tags, the toast shows the message from the inherited baseBean
	     // field.
	     if(resultTag.equals(TAG_GET_ADDRESS_LIST)||resultTag.equals(TAG_REMOVE_ADDRESS)
	    		 ||resultTag.equals(TAG_SETDEFAULT_ADDRESS)||resultTag.equals(TAG_UPDATA_ADDRESS_LIST)){
				 ToastHelper.show(this, baseBean.getMsg());
				 }
	}

	//移除地址
	@Override
	public void remove(int position) {
		// The position is saved before the request so the success handler removes the same row.
		// The id is sent as a string.
		remove_index = position;
		requestMethod(this,URL.REMOVE_ADDRESS(),
				ParamsTools.removeAddress(adapter.mList.get(position).getId()+""), 
					1, TAG_REMOVE_ADDRESS, "", "删除地址...", null, null, true);
	}
	//设置默认地址
	@Override
	public void set(int newIndex, int oldIndex) {
		// Both positions are saved; the request sends the new row's id and passes 2 where the
		// other calls pass 1.
		new_set_index = newIndex;
		old_set_index = oldIndex;
		requestMethod(this,URL.SET_DEFAULT_ADDRESS(), 
				ParamsTools.setDefaultAddress(adapter.mList.get(newIndex).getId()+""), 
					2, TAG_SETDEFAULT_ADDRESS, "", "设置中...", null, null, true);
	}
}
