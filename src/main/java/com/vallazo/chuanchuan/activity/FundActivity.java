/*
 * Hosts the funds history screen, which uses a tab indicator bound to a ViewPager with four pages:
 * all, income, expense and category. Selecting the category tab, either by tapping it or by paging
 * to it, opens a drop-down popup, and that popup's pay and refund buttons call listeners that
 * other code registers through setOnPayListener and setOnRefundListener. Each page change records
 * a statistics label, and jump opens the detail screen for one trade.
 */
package com.vallazo.chuanchuan.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallazo.chuanchuan.R;
import com.vallazo.chuanchuan.bean.TradeBean;
import com.vallazo.chuanchuan.fragment.AllFundFragment;
import com.vallazo.chuanchuan.fragment.ClassifyFragment;
import com.vallazo.chuanchuan.fragment.ExpenseFragment;
import com.vallazo.chuanchuan.fragment.IncomeFragment;
import com.vallazo.chuanchuan.interfaced.OnPayListener;
import com.vallazo.chuanchuan.interfaced.OnRefundListener;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.view.SelectClassPopupWindow;
import com.vallazo.chuanchuan.view.TabFragmentIndicator;

/**
 * <p>Title: 我的资金
 *  (FundActivity.java)</p>
 * 
 */
public class FundActivity extends BaseActivity implements TabFragmentIndicator.OnTabClickListener,
		TabFragmentIndicator.OnTabScloolListener {
	private ViewPager mViewPager;// viewpager
	/**
	 * Called without a null check from the popup, so it must be registered before the pay item can
	 * be tapped.
	 */
	OnPayListener onPayListener;//支付动作监听
	OnRefundListener onRefundListener;//退款动作监听
	/**
	 * Declares a single-method callback that no code in this class uses.
	 */
	public static interface onShowListener{
		public void onshow();
	}
	/**
	 * pagerfragment
	 */
	private Fragment allfundFragment;
	private Fragment incomeFragment;
	private Fragment expenseFragment;
	private Fragment classifyFragment;// 分类	
	// 分类框
	private SelectClassPopupWindow popupWindow;
	/**
	 * Owns the page list: each page is registered with its index and class, and the pager is
	 * attached only after all four are added.
	 */
	private TabFragmentIndicator tabFragmentIndicator;
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.fund_detail);
		//viewpager 和indicator 对应
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        tabFragmentIndicator = (TabFragmentIndicator)findViewById(R.id.tabFragmentIndicator);
            
        // The new Fragment instances serve only as a guard; the indicator receives just the class,
        // paired with its tab index.
        if(allfundFragment==null){
        	allfundFragment=new AllFundFragment();
        	tabFragmentIndicator.addFragment(0, AllFundFragment.class);
        }
        if(incomeFragment==null){
        	incomeFragment=new IncomeFragment();
        	tabFragmentIndicator.addFragment(1, IncomeFragment.class);
        }
        if(expenseFragment==null){
        	expenseFragment=new ExpenseFragment();
        	tabFragmentIndicator.addFragment(2, ExpenseFragment.class);
        }
        if(classifyFragment==null){
        	classifyFragment=new ClassifyFragment();
        	tabFragmentIndicator.addFragment(3, ClassifyFragment.class);
        }
		tabFragmentIndicator.setTabContainerView(R.layout.layout_fund_tabindicator);//标签容器
		tabFragmentIndicator.setTabSliderView(R.layout.layout_home_tab_slider);//标签 指示器
		tabFragmentIndicator.setOnTabClickListener(this);//tab点击事件 为分类打开popwindow
		tabFragmentIndicator.setOnTabScloolListener(this);
		// Binding the pager last lets the indicator build its tabs from the four fragments and the
		// container and slider layouts set above.
		tabFragmentIndicator.setViewPager(mViewPager);
		
		tv_title.setText("资金明细");
		// 分类
		popupWindow = new SelectClassPopupWindow(this, itemsOnClick, "", "");
	}
	public void setOnPayListener(OnPayListener onPayListener){
		this.onPayListener=onPayListener;
	}
	public void setOnRefundListener(OnRefundListener onRefundListener){
		this.onRefundListener=onRefundListener;
	}

	protected void onResume() {
		super.onResume();
	};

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
		// The tab view's tag must hold its index as an Integer; index 3 is the category tab.
		if((Integer)v.getTag()==3){
			popupWindow.showAsDropDown(tabFragmentIndicator);
		}
	}
	/**
	 * 跳转到资金明细详情
	 * @param tradeBean
	 */
	public void jump(TradeBean tradeBean){
		Intent intent=new Intent(this,FundDetailActivity.class);
		// The trade travels as a serializable extra under the key "data", which FundDetailActivity
		// reads back.
		intent.putExtra("data", tradeBean);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
	}
	@Override
	public void onTabSclool(int position) {
		// Positions match the indices used in addFragment, so 0 to 3 are all, income, expense and
		// category.
		if (position == 0) {
			setAccDate("资金明细-全部");
		} else if (position == 1) {
			setAccDate("资金明细-收入");
		} else if (position == 2) {
			setAccDate("资金明细-支出");
		} else if (position == 3) {
			// Paging onto the category tab opens the same popup a tap on it would.
			popupWindow.showAsDropDown(tabFragmentIndicator);
			setAccDate("资金明细-分类");
		}
	}
	
	/**
	 * 添加统计
	 * 
	 * @param name
	 *            统计标签
	 */
	public void setAccDate(String name) {
		DataContoler.addAccess(this, name);
	}

	/**
	 * 分类框的点击事件监听器实现
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before the chosen action is sent to the registered listener.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_pay:
				System.out.println("-----付款22222");
				onPayListener.OnPay();
				break;
			case R.id.btn_drawback:
				System.out.println("-----退款1111");
				onRefundListener.OnRefund();
				break;
			default:
				break;
			}
		}
	};
}
