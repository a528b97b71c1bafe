/*
 * Collects a delivery address in a form and sends it to the server, either as a new address or as
 * an edit of the one passed in the DATA_PACKET_NAME extra. initData reads that extra before initUI
 * runs, so initUI can prefill the fields and hide the default checkbox in edit mode. save checks
 * the fields in order and picks the add or edit request. The reply comes back through
 * successMethod, failShow or failMethod, matched by tag. A successful add returns to
 * AddressActivity with code 30, a successful edit with code 40 plus the edited bean, and both back
 * paths return 20.
 */
package com.vallazo.chuanchuan.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.AddressBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JudgmentLegal;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.Utility;

/**
 * 添加/修改收货地址: 添加后返回30, 修改后返回40并带回地址, 返回键20
 */
public class AddAddressActivity extends BaseActivity {

	@ViewInject(R.id.et_address_contact)
	private EditText et_contact;
	@ViewInject(R.id.et_address_mobile)
	private EditText et_mobile;
	@ViewInject(R.id.et_address_province)
	private EditText et_province;
	@ViewInject(R.id.et_address_city)
	private EditText et_city;
	@ViewInject(R.id.et_address_detail)
	private EditText et_address;
	@ViewInject(R.id.cb_address_default)
	private CheckBox cb_default;
	@ViewInject(R.id.bt_address_save)
	private Button bt_save;

	/**
	 * Each tag routes the asynchronous reply back to its own branch below, so the two values must
	 * stay distinct from each other and from the tags BaseActivity handles.
	 */
	private String TAG_ADD_ADDRESS = "TAG_ADD_ADDRESS";
	private String TAG_EDIT_ADDRESS = "TAG_EDIT_ADDRESS";

	/** 修改时传入的地址, 添加时为null */
	private AddressBean addressBean;
	/**
	 * A new bean is built on each save and kept in this field, so the edit success branch can
	 * return exactly what was sent.
	 */
	private AddressBean newBean;

	@Override
	protected void initData() {
		super.initData();
		// This is null when the intent carries no such extra, and every addressBean == null check
		// below then treats the screen as adding an address.
		addressBean = (AddressBean) getIntent().getSerializableExtra(DATA_PACKET_NAME);
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.add_address);
		ViewUtils.inject(this);
		if (addressBean == null) {
			tv_title.setText("添加收货地址");
		} else {
			tv_title.setText("修改收货地址");
			et_contact.setText(addressBean.getContact());
			et_mobile.setText(addressBean.getMobile());
			et_province.setText(addressBean.getProvince());
			et_city.setText(addressBean.getCity());
			et_address.setText(addressBean.getAddress());
			// 默认地址在列表中设置
			cb_default.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The access record is named after the current mode, so adds and edits are logged
		// separately.
		DataContoler.addAccess(this, addressBean == null ? "添加收货地址" : "修改收货地址");
	}

	@Override
	protected void initListener() {
		super.initListener();
		// This replaces the listener BaseActivity.onCreate put on the left button, so a tap
		// reaches onClick and returns code 20 instead of only closing.
		btn_left.setOnClickListener(this);
		bt_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_left:
			startToBackActivity(AddressActivity.class, null, 20);
			break;
		case R.id.bt_address_save:
			// A click that isFastDoubleClick flags is ignored, so rapid repeated taps do not start
			// a second save request.
			if (!Utility.isFastDoubleClick()) {
				save();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onKeyBack(int keyCode, KeyEvent event) {
		// BaseActivity.onKeyDown routes the hardware back key here, so it returns the same code 20
		// as the top-bar button.
		startToBackActivity(AddressActivity.class, null, 20);
	}

	/**
	 * Trimmed field values are copied into a fresh bean, then checked in order; only the first
	 * failing check is toasted. For example, an empty contact with a bad mobile shows only
	 * "请输入收货人". A request is sent only when every check passes.
	 */
	private void save() {
		newBean = new AddressBean();
		newBean.setContact(et_contact.getText().toString().trim());
		newBean.setMobile(et_mobile.getText().toString().trim());
		newBean.setProvince(et_province.getText().toString().trim());
		newBean.setCity(et_city.getText().toString().trim());
		newBean.setAddress(et_address.getText().toString().trim());
		// The checkbox value matters only when adding; in edit mode the checkbox is hidden and
		// this value is overwritten further down.
		newBean.setIsDefault(cb_default.isChecked() ? 1 : 0);
		if (StringUtil.isNull(newBean.getContact())) {
			ToastHelper.show(this, "请输入收货人");
		} else if (StringUtil.isNull(newBean.getMobile())) {
			ToastHelper.show(this, "请输入手机号");
		} else if (!JudgmentLegal.validatePhoneNumber(newBean.getMobile())) {
			ToastHelper.show(this, "手机格式不对");
		} else if (StringUtil.isNull(newBean.getProvince())) {
			ToastHelper.show(this, "请输入省份");
		} else if (StringUtil.isNull(newBean.getCity())) {
			ToastHelper.show(this, "请输入城市");
		} else if (StringUtil.isNull(newBean.getAddress())) {
			ToastHelper.show(this, "请输入详细地址");
		} else if (addressBean == null) {
			// Action 2 sends a POST, and the final true opens a loading dialog with the given
			// message.
			requestMethod(this, URL.ADD_ADDRESS(), ParamsTools.addAddress(newBean), 2, TAG_ADD_ADDRESS, "",
					"添加地址...", null, null, true);
		} else {
			// An edit must carry the existing id, and it keeps the stored default flag, because
			// the hidden checkbox would otherwise send its unchecked state.
			newBean.setId(addressBean.getId());
			newBean.setIsDefault(addressBean.getIsDefault());
			requestMethod(this, URL.EDIT_ADDRESS(), ParamsTools.editAddress(newBean), 2, TAG_EDIT_ADDRESS, "",
					"修改地址...", null, null, true);
		}
	}

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_ADD_ADDRESS)) {
			ToastHelper.show(this, "添加地址成功");
			startToBackActivity(AddressActivity.class, null, 30);
		} else if (resultTag.equals(TAG_EDIT_ADDRESS)) {
			ToastHelper.show(this, "修改地址成功");
			// newBean is sent back as the DataPacket under DATA_PACKET_BACK, so the list can
			// update without reloading.
			startToBackActivity(AddressActivity.class, newBean, 40);
		}
	}

	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if (resultTag.equals(TAG_ADD_ADDRESS) || resultTag.equals(TAG_EDIT_ADDRESS)) {
			// Requester copies the reply into baseBean just before failShow runs, so the server's
			// own rejection message is what the user sees.
			ToastHelper.show(this, baseBean.getMsg());
		}
	}

	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		if (resultTag.equals(TAG_ADD_ADDRESS) || resultTag.equals(TAG_EDIT_ADDRESS)) {
			ToastHelper.show(this, "保存地址失败");
		}
	}
}
