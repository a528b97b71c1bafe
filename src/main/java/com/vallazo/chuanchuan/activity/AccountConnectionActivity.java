/*
 * Shows which third-party accounts the user has linked, using four rows of name and status text.
 * initUI binds the views and then sends one request tagged TAG_ACCOUNT_CONNECT. The reply reaches
 * successMethod, which parses the JSON into AccountConnectResultBean. It stores the data list in
 * the list field and passes it to setDataToview. A row keeps its layout text unless the reply has
 * a matching entry with a name that StringUtil.isNull does not flag.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.AccountConnectBean;
import com.vallazo.chuanchuan.bean.AccountConnectResultBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountConnectionActivity extends BaseActivity{

	@ViewInject(R.id.tv_qq_name)
	private TextView  tv_qq_name;
	@ViewInject(R.id.tv_state_qq)
	private TextView  tv_state_qq;
	
	
	@ViewInject(R.id.tv_wb_name)
	private TextView  tv_wb_name;
	@ViewInject(R.id.tv_state_wb)
	private TextView  tv_state_wb;
	
	@ViewInject(R.id.tv_wx_name)
	private TextView  tv_wx_name;
	@ViewInject(R.id.tv_state_wx)
	private TextView  tv_state_wx;
	
	@ViewInject(R.id.tv_email_name)
	private TextView  tv_email_name;
	@ViewInject(R.id.tv_state_email)
	private TextView  tv_state_email;
	
	/**
	 * Holds the most recent parsed entries; a null parse result leaves the previous contents in
	 * place.
	 */
	private List<AccountConnectBean> list = new ArrayList<AccountConnectBean>();
	
	
	/**
	 * Identifies this screen's single request; the response and failure callbacks compare
	 * resultTag against it.
	 */
	private String TAG_ACCOUNT_CONNECT = "TAG_ACCOUNT_CONNECT";
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.account_connection);
		ViewUtils.inject(this);
		tv_title.setText("账号关联");    
		
		// The request is sent only after ViewUtils.inject, so the TextViews that the reply fills
		// are already bound.
		requestMethod(this,URL.ACCOUNT_CONTACT(), new RequestParams(), 1, TAG_ACCOUNT_CONNECT, "",
				"获取关联数据中...", null, null, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "账号关联");
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	
	/**
	 * Walks the entries in order and compares each oauth name exactly, case-sensitively, against
	 * four literals: QQ, Wecart, Weibo and Email. Entries with any other name are skipped. If two
	 * entries share a name and both have names, the later one overwrites the row, so the last one
	 * wins.
	 */
	private void setDataToview(List<AccountConnectBean> list){
		for (int i = 0; i < list.size(); i++) {
			AccountConnectBean bean = list.get(i);
			
			String name = bean.getNickName();
			if(bean.getOauthName().equals("QQ")){
				// A blank nick name leaves both the name and the status at their layout defaults,
				// so the row does not look linked.
				if(!StringUtil.isNull(name)){
					tv_qq_name.setText(name);
					tv_state_qq.setText("已关联");
				}
			}else if(bean.getOauthName().equals("Wecart")){
				if(!StringUtil.isNull(name)){
					tv_wx_name.setText(name);
					tv_state_wx.setText("已关联");
				}
			}else if(bean.getOauthName().equals("Weibo")){
				if(!StringUtil.isNull(name)){
					tv_wb_name.setText(name);
					tv_state_wb.setText("已关联");
				}
			}else if(bean.getOauthName().equals("Email")){
				if(!StringUtil.isNull(name)){
					tv_email_name.setText(name);
					tv_state_email.setText("已关联");
				}
			}
		}
	}
	
	@Override
	protected void successMethod(String msg, String resultTag, int code) { 
		super.successMethod(msg, resultTag, code);
		if(resultTag.equals(TAG_ACCOUNT_CONNECT)){
			System.out.println("----关联的数据->"+msg);
		    AccountConnectResultBean connectResultBean = JsonTools.fromJson(msg, AccountConnectResultBean.class);
		    // A failed parse gives null here, and then no row changes.
		    if(connectResultBean!=null){
		    	list = connectResultBean.getData();
		    	setDataToview(list);  //设置控件数据
		    }
		}
	}
	
	@Override
	protected void failMethod(HttpException error, String resultTag) {
		super.failMethod(error, resultTag);
		if(resultTag.equals(TAG_ACCOUNT_CONNECT)){
			}
	}
	
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
	}
}
