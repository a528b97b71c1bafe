/*
 * Lets the user edit their nickname. The field is pre-filled from the passed or saved user. Save
 * posts the trimmed name, and on success the user is updated, written to the database on a worker
 * thread and handed back to PersonDataActivity. On failure the server message is shown.
 */
package com.vallazo.chuanchuan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.Utility;
import com.vallazo.chuanchuan.view.ClearEditText;

/**
 * 修改昵称界面
 * 
 */
public class ModifyNickNameActivity extends BaseActivity{

	@ViewInject(R.id.et_name)
	private ClearEditText ct;
	
	private String TAG_REGIST_MODIFY = "TAG_REGIST_MODIFY";
	private User user;
	private String nick_name;
	private Handler handler;

	protected void initData() {
		super.initData();
		// user comes from the "Intent_Data_Packet" extra, else the saved login user. The field is
		// only pre-filled when it is non-null.
		user = (User) getIntent().getSerializableExtra("Intent_Data_Packet");
		if (user == null) {
			user = DBTools.getUser(this);
		}
	}

	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.modify_nickname);
		ViewUtils.inject(this);
		
		tv_title.setText("修改昵称");
		setRightButton("保存");
		
		if (user != null) {
			ct.setText(user.getNickName());
		}
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				}
			}
		};
	}
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(ModifyNickNameActivity.this, "修改昵称");
	}
	protected void initListener() {
		super.initListener();
		// The right title text acts as the save button; both it and the back button are routed to
		// onClick below.
		tv_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {	
		case R.id.tv_title_right://保存
			// isFastDoubleClick drops rapid repeat taps so a save is not sent twice. A name that
			// is empty after trimming sends nothing, and the request reads user's image, so user
			// must be non-null here.
			if(!Utility.isFastDoubleClick()){
				nick_name = ct.getText().toString().trim();
				if(!StringUtil.isNull(nick_name))
					requestMethod(this,URL.MODIFY_NICKNAME(),
							ParamsTools.modify(user.getUserImg(),nick_name),
							2,TAG_REGIST_MODIFY,"","修改中...",null,null,true);
			}
			break;
		case R.id.bt_left:
			// Returns the current user to PersonDataActivity with code 30, the same call used
			// after a successful save.
			startToBackActivity(PersonDataActivity.class, user, 30);
			break;
		default:
			break;
		}

	}

	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if(resultTag.equals(TAG_REGIST_MODIFY)){
			ToastHelper.show(ModifyNickNameActivity.this, "修改昵称成功");
			// nick_name is the value captured when save was tapped, so the user gets the submitted
			// name even if the field changed since.
			user.setNickName(nick_name);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The database write runs on its own thread while the screen navigates back
					// immediately below.
					DBTools.loginDb(ModifyNickNameActivity.this, user);
				}
			}).start();
			startToBackActivity(PersonDataActivity.class, user, 30);
		}
	}

	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		if(resultTag.equals(TAG_REGIST_MODIFY)){
			// Shows the message from baseBean, which the base class is expected to hold for the
			// failed request.
			ToastHelper.show(ModifyNickNameActivity.this,baseBean.getMsg());
		}
	}
}
