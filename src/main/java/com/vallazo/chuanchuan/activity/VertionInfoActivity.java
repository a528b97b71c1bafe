/*
 * Shows the app's current version on its own screen. It places the version_info layout in the base
 * activity's center area, injects the two annotated text views, and fills them with the version
 * name. Each time the screen resumes, it records a visit named "版本信息" through DataContoler.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.R;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.Version;

/**
 * 版本信息
 */
public class VertionInfoActivity extends BaseActivity {
	@ViewInject(R.id.tv_version_name)
	private TextView tv_version_name;
	@ViewInject(R.id.tv_updata_info)
	private TextView tv_updata_info;

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.version_info);
		// Injection must come after setCenterView, because the annotated views live in that
		// layout; done earlier, the fields stay null and the setText calls below fail.
		ViewUtils.inject(this);
		tv_title.setText("版本信息");
		tv_version_name.setText("当前版本  V" + Version.getAppVersionName(this));
		tv_updata_info.setText("穿穿App" + "V" + Version.getAppVersionName(this)
				+ "版本更新内容");

	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "版本信息");
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
