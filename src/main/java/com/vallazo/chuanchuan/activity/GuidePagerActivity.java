/*
 * Shows a swipeable series of full-screen images with no top bar, then leaves for the main screen
 * through a start button. The pager adapter builds one ImageView per page on demand and removes it
 * when the pager drops the page. A page listener shows the button only on the last page. Tapping
 * the button calls ShareTool.setKnow, opens MainActivity and closes this screen.
 */
package com.vallazo.chuanchuan.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.ShareTool;

/**
 * 引导页: 第一次打开时显示, 最后一页的按钮进入主界面
 */
public class GuidePagerActivity extends BaseActivity {

	@ViewInject(R.id.vp_guide)
	private ViewPager viewPager;
	@ViewInject(R.id.bt_guide_start)
	private Button bt_start;

	/**
	 * Array order is page order, and its length drives both the adapter count and the last-page
	 * check; with three images, the button shows at index 2.
	 */
	private int[] pages = { R.drawable.scr_guide1, R.drawable.scr_guide2, R.drawable.scr_guide3 };

	@Override
	protected void initUI() {
		super.initUI();
		// The top bar is hidden, so the images fill the screen.
		hideTop();
		setCenterView(R.layout.guide_pager);
		ViewUtils.inject(this);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so the pager matches a
				// view to a key by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GuidePagerActivity.this);
				// FIT_XY stretches each image to the page size without keeping its aspect ratio.
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(pages[position]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "引导页");
	}

	@Override
	protected void initListener() {
		super.initListener();
		bt_start.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// ViewPager does not call this for the first page shown, so until the first swipe the
			// button keeps the visibility set in the layout.
			@Override
			public void onPageSelected(int position) {
				// 最后一页才显示按钮
				bt_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_guide_start:
			// The flag is stored before navigating, and MainActivity opens before this screen
			// closes.
			ShareTool.setKnow(this, true);
			startToNextActivity(MainActivity.class);
			// Closing removes this screen, so back from the main screen does not return to the
			// guide.
			closeActivity();
			break;
		default:
			break;
		}
	}
}
