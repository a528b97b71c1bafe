/*
 * Cash-coupon screen that puts two fragments on a ViewPager through TabFragmentIndicator. Position
 * 0 is MyCashRollFragment and position 1 is GetCashRollFragment. The fragments, tab layouts and
 * listeners are set up before the pager is attached. Visits are recorded when the tab changes, not
 * in onResume.
 */
package com.vallazo.chuanchuan.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallazo.chuanchuan.fragment.GetCashRollFragment;
import com.vallazo.chuanchuan.fragment.MyCashRollFragment;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.view.TabFragmentIndicator;

public class CashRollActivity extends BaseActivity implements TabFragmentIndicator.OnTabClickListener,TabFragmentIndicator.OnTabScloolListener{

	
	private ViewPager mViewPager;
	private TabFragmentIndicator tabFragmentIndicator;

	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.cashroll);
		 mViewPager = (ViewPager) findViewById(R.id.viewPager);
         tabFragmentIndicator = (TabFragmentIndicator) findViewById(R.id.tabFragmentIndicator);
         
         // The index given here is the position that onTabSclool later reports for this tab.
         tabFragmentIndicator.addFragment(0, MyCashRollFragment.class);
         tabFragmentIndicator.addFragment(1,  GetCashRollFragment.class);
  
         tabFragmentIndicator.setTabContainerView(R.layout.layout_home_tabindicator);
         tabFragmentIndicator.setTabSliderView(R.layout.layout_home_tab_slider);
         tabFragmentIndicator.setOnTabClickListener(this);  
         tabFragmentIndicator.setOnTabScloolListener(this);
         tabFragmentIndicator.setViewPager(mViewPager);
         tv_title.setText("现金券");
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onTabClick(View v) {
	}

	@Override
	public void onTabSclool(int position) {
		// Only positions 0 and 1 record a visit; any other position records nothing.
		if(position==0){
			DataContoler.addAccess(this, "我的现金券信息");
		}else if(position==1){
			DataContoler.addAccess(this,"赚更多现金券");
		}
	}
}
