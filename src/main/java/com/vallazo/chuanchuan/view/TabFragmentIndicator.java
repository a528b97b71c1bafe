/*
 * A vertical layout with a tab row above a sliding indicator, driving a ViewPager whose pages are
 * fragments registered by index. Call addFragment for each page, then setTabContainerView and
 * setTabSliderView, then setViewPager, all before the first measure: onMeasure and setChosen use
 * the slider, the container and the fragment count. Tab clicks change the pager page; page
 * callbacks select the tab, slide the indicator and notify the scroll listener.
 */
package com.vallazo.chuanchuan.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 标签栏 + ViewPager：标签容器布局的每个子view是一个标签（tag为Integer下标），
 * 指示器布局显示在选中标签下方，随翻页移动
 */
public class TabFragmentIndicator extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Keys must run from 0 to n-1 without gaps, because the adapter reports size() pages and looks
	 * each page up by its position.
	 */
	private SparseArray<Class<? extends Fragment>> fragments = new SparseArray<Class<? extends Fragment>>();
	private ViewGroup tabContainer;
	private View tabSlider;
	private ViewPager viewPager;
	private OnTabClickListener onTabClickListener;
	private OnTabScloolListener onTabScloolListener;

	public TabFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** index 为标签和页面的位置 */
	public void addFragment(int index, Class<? extends Fragment> fragment) {
		fragments.put(index, fragment);
	}

	/** 标签容器布局：根布局的子view依次为各个标签 */
	public void setTabContainerView(int layout) {
		tabContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, this, false);
		// Index 0 keeps the tabs first even if the slider was added earlier.
		addView(tabContainer, 0);
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View tab = tabContainer.getChildAt(i);
			tab.setTag(i);
			tab.setOnClickListener(this);
		}
	}

	/** 标签指示器布局，宽度为一个标签宽 */
	public void setTabSliderView(int layout) {
		tabSlider = LayoutInflater.from(getContext()).inflate(layout, this, false);
		addView(tabSlider);
	}

	public void setOnTabClickListener(OnTabClickListener l) {
		onTabClickListener = l;
	}

	public void setOnTabScloolListener(OnTabScloolListener l) {
		onTabScloolListener = l;
	}

	/** 绑定ViewPager：按addFragment的下标创建页面 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The context must be a FragmentActivity, both for this cast and for its support
		// FragmentManager.
		viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// instantiate creates the fragment from its class name through its no-argument
				// constructor.
				return Fragment.instantiate(getContext(), fragments.get(position).getName());
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		viewPager.addOnPageChangeListener(this);
		setChosen(viewPager.getCurrentItem());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is split evenly, so 1080 px across 3 pages gives 360; with no fragments this
		// divides by zero.
		tabSlider.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) / fragments.size();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void setChosen(int position) {
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			tabContainer.getChildAt(i).setSelected(i == position);
		}
		tabSlider.setTranslationX(position * tabSlider.getWidth());
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem((Integer) v.getTag());
		// The tab and page listeners are called without null checks, so both must be set before
		// any user input.
		onTabClickListener.onTabClick(v);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The slider follows the drag: position 1 with offset 0.5 and a 360 px slider gives 540
		// px.
		tabSlider.setTranslationX((position + positionOffset) * tabSlider.getWidth());
	}

	@Override
	public void onPageSelected(int position) {
		setChosen(position);
		onTabScloolListener.onTabSclool(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public interface OnTabClickListener {
		public void onTabClick(View v);
	}

	public interface OnTabScloolListener {
		public void onTabSclool(int position);
	}
}
