/*
 * Shows and edits the signed-in user's profile: avatar, nickname, account, body info, links to the
 * security and address screens, and logout. The User comes from the intent extra "data", and
 * onResume replaces it with the stored copy when one exists. initUI fills the header and fetches
 * body info by GET. An avatar change is a chain: BaseActivity.selecteImag picks and uploads an
 * image, upload_imag_success reads its URL and posts it with the current nickname, and success
 * stores and redraws it. Nickname and info screens report back by result codes 30 and 40. Every
 * exit returns the current user, or null after logout, with code 20.
 */
package com.vallazo.chuanchuan.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallazo.chuanchuan.bean.PersonInfoBean;
import com.vallazo.chuanchuan.bean.PersonInfoResultBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.view.CircleImageView;

/**
 * 个人资料: 头像, 昵称, 穿衣数据, 账户与安全, 收货地址, 退出登录; 返回时以20带回用户
 */
public class PersonDataActivity extends BaseActivity {

	@ViewInject(R.id.rl_pd_head)
	private RelativeLayout rl_head;
	@ViewInject(R.id.iv_pd_head)
	private CircleImageView iv_head;
	@ViewInject(R.id.rl_pd_nick)
	private RelativeLayout rl_nick;
	@ViewInject(R.id.tv_pd_nick)
	private TextView tv_nick;
	@ViewInject(R.id.tv_pd_account)
	private TextView tv_account;
	@ViewInject(R.id.rl_pd_info)
	private RelativeLayout rl_info;
	@ViewInject(R.id.tv_pd_info)
	private TextView tv_info;
	@ViewInject(R.id.rl_pd_safe)
	private RelativeLayout rl_safe;
	@ViewInject(R.id.rl_pd_address)
	private RelativeLayout rl_address;
	@ViewInject(R.id.bt_pd_logout)
	private Button bt_logout;

	private String TAG_GET_CCINFO = "TAG_GET_CCINFO";
	private String TAG_MODIFY_HEAD = "TAG_MODIFY_HEAD";

	private User user;
	private PersonInfoBean infoBean;
	/**
	 * The uploaded image URL is kept from the upload reply until the modify reply, which then
	 * writes it into the user.
	 */
	private String head_url;

	@Override
	protected void initData() {
		super.initData();
		// The user is read from the extra key "data"; it is used right away by setUserView in
		// initUI.
		user = (User) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.person_data);
		ViewUtils.inject(this);
		tv_title.setText("个人资料");
		setUserView();
		// The body-info fetch is a silent GET (no dialog), and a failure here shows nothing.
		requestMethod(this, URL.GET_CCINFO(), new RequestParams(), 1, TAG_GET_CCINFO, "", "", null, null, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 其他界面(如修改密码)可能已改了库里的用户, 以库里的为准
		User saved = DBTools.getUser(this);
		if (saved != null) {
			user = saved;
		}
		DataContoler.addAccess(this, "个人资料");
	}

	@Override
	protected void initListener() {
		super.initListener();
		// This replaces BaseActivity's default close, so the left button returns the user with
		// code 20.
		btn_left.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		rl_nick.setOnClickListener(this);
		rl_info.setOnClickListener(this);
		rl_safe.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
	}

	private void setUserView() {
		ImageLoader.getInstance().displayImage(user.getUserImg(), iv_head);
		tv_nick.setText(user.getNickName());
		tv_account.setText(user.getUsername());
	}

	private void setInfoView() {
		if (infoBean != null) {
			// For example, height 170, weight 60 and type "A" show "170cm 60kg A"; an empty type
			// name leaves "170cm 60kg ".
			tv_info.setText(infoBean.getHeight() + "cm " + infoBean.getWeight() + "kg "
					+ (StringUtil.isNull(infoBean.getCtTypeName()) ? "" : infoBean.getCtTypeName()));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_left:
			back();
			break;
		case R.id.rl_pd_head:
			selecteImag();
			break;
		case R.id.rl_pd_nick:
			// The result comes back to onActivityResult, which switches on the child's result code
			// 30, not on this request code.
			startToNextActivityForResult(ModifyNickNameActivity.class, 30, user);
			break;
		case R.id.rl_pd_info:
			startToNextActivityForResult(ModifyPersonInfoActivity.class, 40, infoBean);
			break;
		case R.id.rl_pd_safe:
			startToNextActivity(AccountSafeActivity.class, user);
			break;
		case R.id.rl_pd_address:
			startToNextActivity(AddressActivity.class);
			break;
		case R.id.bt_pd_logout:
			logout();
			break;
		default:
			break;
		}
	}

	/** 退出登录 */
	private void logout() {
		// clearLogin removes the stored user, the static flags and the cookie, and broadcasts
		// GBNAMERESP.
		clearLogin();
		// The user is set to null so the caller receives null through back() and can tell the user
		// logged out.
		user = null;
		ToastHelper.show(this, "已退出登录");
		back();
	}

	/** 返回侧滑栏, 带回当前用户 */
	private void back() {
		startToBackActivity(MainActivity.class, user, 20);
	}

	@Override
	protected void onKeyBack(int keyCode, KeyEvent event) {
		back();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, so an image pick (RESULT_OK) goes to BaseActivity's upload path and
		// never matches 30 or 40.
		switch (resultCode) {
		case 30: // 修改昵称
			User u = (User) data.getSerializableExtra(DATA_PACKET_BACK);
			if (u != null) {
				user = u;
				setUserView();
			}
			break;
		case 40: // 修改穿衣数据
			PersonInfoBean bean = (PersonInfoBean) data.getSerializableExtra(DATA_PACKET_BACK);
			if (bean != null) {
				infoBean = bean;
				setInfoView();
			}
			break;
		}
	}

	@Override
	protected void upload_imag_success(String msg, String resultTag) {
		super.upload_imag_success(msg, resultTag);
		head_url = DataContoler.getUpimgUrl(msg);
		if (!StringUtil.isNull(head_url)) {
			// The avatar is saved through the nickname endpoint, which takes both values, so the
			// current nickname is sent unchanged with the new image URL.
			requestMethod(this, URL.MODIFY_NICKNAME(), ParamsTools.modify(head_url, user.getNickName()), 2,
					TAG_MODIFY_HEAD, "", "修改头像中...", null, null, true);
		}
	}

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_GET_CCINFO)) {
			PersonInfoResultBean r = JsonTools.fromJson(msg, PersonInfoResultBean.class);
			if (r != null && r.getData() != null) {
				infoBean = r.getData();
				setInfoView();
			}
		} else if (resultTag.equals(TAG_MODIFY_HEAD)) {
			ToastHelper.show(this, "修改头像成功");
			user.setUserImg(head_url);
			// The user is written to the database so the onResume reload keeps the new avatar
			// instead of the old stored one.
			DBTools.loginDb(this, user);
			setUserView();
		}
	}

	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		// Only avatar-save failures are toasted; a failed body-info fetch stays silent.
		if (resultTag.equals(TAG_MODIFY_HEAD)) {
			ToastHelper.show(this, baseBean.getMsg());
		}
	}

	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		if (resultTag.equals(TAG_MODIFY_HEAD)) {
			ToastHelper.show(this, "修改头像失败");
		}
	}
}
