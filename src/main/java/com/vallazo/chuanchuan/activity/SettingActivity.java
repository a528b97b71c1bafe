/*
 * Lets the user open the about and version pages, point the app at another server, and log out.
 * initUI fills the three address fields from URL's static values, initListener routes four
 * clickable views to onClick, and onClick dispatches by view id. Saving checks and normalizes the
 * address, writes it to preferences and to URL, clears the cookies of the old session, then
 * broadcasts APPNETCHOOSE. removeCookie is public static and needs only a Context.
 */
package com.vallazo.chuanchuan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.MyCookieStore;
import com.vallazo.chuanchuan.utils.PreferenceUtils;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;

/**
 * 设置: 关于我们, 版本信息, 服务器地址, 退出登录
 */
public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.rl_set_about)
	private RelativeLayout rl_about;
	@ViewInject(R.id.rl_set_version)
	private RelativeLayout rl_version;
	@ViewInject(R.id.et_set_url)
	private EditText et_url;
	@ViewInject(R.id.et_set_domain)
	private EditText et_domain;
	@ViewInject(R.id.et_set_hj)
	private EditText et_hj;
	@ViewInject(R.id.bt_set_save)
	private Button bt_save;
	@ViewInject(R.id.bt_set_logout)
	private Button bt_logout;

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.setting);
		ViewUtils.inject(this);
		tv_title.setText("设置");
		et_url.setText(URL.BASEURL);
		et_domain.setText(URL.DOMAIN);
		et_hj.setText(URL.HJ_NAME);
		bt_logout.setVisibility(MenuLeftFragment.user != null ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "设置");
	}

	/**
	 * All four views share this activity as their listener, and onClick tells them apart by id.
	 */
	@Override
	protected void initListener() {
		super.initListener();
		rl_about.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_set_about:
			startToNextActivity(AboutActivity.class);
			break;
		case R.id.rl_set_version:
			startToNextActivity(VertionInfoActivity.class);
			break;
		case R.id.bt_set_save:
			saveNet();
			break;
		case R.id.bt_set_logout:
			clearLogin();
			bt_logout.setVisibility(View.GONE);
			ToastHelper.show(this, "已退出登录");
			break;
		default:
			break;
		}
	}

	/** 保存服务器地址(MyApplication 启动时读取), 立即生效并重新检查更新 */
	private void saveNet() {
		String url = et_url.getText().toString().trim();
		String domain = et_domain.getText().toString().trim();
		String hj = et_hj.getText().toString().trim();
		// Only the address is required: an empty domain is derived below, and hj is saved as
		// entered, even when empty.
		if (StringUtil.isNull(url)) {
			ToastHelper.show(this, "请输入服务器地址");
			return;
		}
		// Ensures a trailing slash, e.g. api becomes api/; an address already ending in / is left
		// as is.
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		if (StringUtil.isNull(domain)) { // 空为地址的主机
			// getHost gives only the host name, without scheme, port or path; for text with no
			// scheme, such as abc/, it returns null.
			domain = Uri.parse(url).getHost();
		}
		PreferenceUtils.setPrefString(this, "BASE_URL_NAME", url);
		PreferenceUtils.setPrefString(this, "BASE_DOMAIN_NAME", domain);
		PreferenceUtils.setPrefString(this, "BASE_HJ_NAME", hj);
		URL.BASEURL = url;
		URL.DOMAIN = domain;
		URL.HJ_NAME = hj;
		// 旧服务器的会话不再有效
		removeCookie(this);
		// Sent last, after preferences, URL fields and cookies are updated, so receivers see the
		// new server.
		Intent intent = new Intent();
		intent.setAction(Constant.APPNETCHOOSE);
		sendBroadcast(intent);
		ToastHelper.show(this, "服务器地址已保存");
	}

	/** 清除app和网页的cookie */
	@SuppressWarnings("deprecation")
	public static void removeCookie(Context context) {
		MyCookieStore.cookieString = "";
		// createInstance must come before CookieSyncManager.getInstance, which throws if no
		// instance exists; sync then writes the removal to storage.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
