/*
 * Shows the about screen with the app's version name taken from Version.getAppVersionName. Each
 * time the screen resumes, it records a visit under its own page name with DataContoler.addAccess.
 */
package com.vallazo.chuanchuan.activity;

import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.Version;

public class AboutActivity extends BaseActivity {

	@ViewInject(R.id.tv_version_name)
	private TextView tv_version_name;
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.about);
		ViewUtils.inject(this);
		
		 tv_title.setText("关于我们");
		 
		 // The label is a fixed prefix joined to whatever version name the call returns for this
		 // context.
		 tv_version_name.setText("当前版本  V-"+Version.getAppVersionName(this));
	}
	
	@Override
	protected void initData() {
		super.initData();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "关于我们");
	}
}
