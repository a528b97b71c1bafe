/*
 * Banner carousel. setImageResources builds, for each URL, one ImageView loaded through Universal
 * Image Loader and one indicator dot, then installs a PagerAdapter over those image views. A
 * page-change listener keeps the current page's dot selected. When auto-cycle is on, a
 * self-reposting Runnable posted on this view advances the pager every CYCLE_DELAY ms and wraps
 * from the last page to the first.
 */
package com.vallazo.chuanchuan.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallazo.chuanchuan.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：ViewPager显示网络图片，底部圆点指示当前页，可自动轮播
 */
public class ImageCycleView extends FrameLayout {
	/** 自动轮播间隔(ms) */
	private static final int CYCLE_DELAY = 3000;
	private ViewPager mPager;
	private LinearLayout mDots;

	/** 翻到下一张，最后一张之后回到第一张 */
	private Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = mPager.getAdapter();
			// With no adapter or a single page the move is skipped but the Runnable still reposts,
			// so cycling resumes if more pages are set later.
			if (adapter != null && adapter.getCount() > 1) {
				// With 3 pages, page 2 moves to (2 + 1) % 3 = 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.vw_image_cycle, this, true);
		mPager = (ViewPager) findViewById(R.id.vw_cycle_pager);
		mDots = (LinearLayout) findViewById(R.id.vw_cycle_dots);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setDot(position);
			}
		});
	}

	public void setAutoCycle(boolean autoCycle) {
		// Removing the pending Runnable first means repeated calls never leave two loops running,
		// and passing false simply stops the loop.
		removeCallbacks(mCycle);
		if (autoCycle) {
			postDelayed(mCycle, CYCLE_DELAY);
		}
	}

	/**
	 * 设置轮播图片
	 * @param urls 图片地址
	 * @param listener 点击回调，position为图片在urls中的下标
	 * @param type 0 图片拉伸铺满，其他 居中裁剪
	 */
	public void setImageResources(ArrayList<String> urls, final ImageCycleViewListener listener, int type) {
		final List<ImageView> views = new ArrayList<ImageView>();
		// Old dots are cleared so the dot count always matches the new URL list.
		mDots.removeAllViews();
		int size = getResources().getDimensionPixelSize(R.dimen.vw_dot_size);
		for (int i = 0; i < urls.size(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(type == 0 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
			// A final copy of i is captured, so each image reports its own index.
			final int position = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			ImageLoader.getInstance().displayImage(urls.get(i), iv);
			views.add(iv);

			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Half the dot size on each side leaves a gap of one dot width between neighbours.
			lp.leftMargin = lp.rightMargin = size / 2;
			dot.setBackgroundResource(R.drawable.vw_dot);
			mDots.addView(dot, lp);
		}
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The new adapter starts on page 0, so the dots are set directly instead of waiting for a
		// page-change callback.
		setDot(0);
	}

	/** 当前页的圆点显示为选中 */
	private void setDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			mDots.getChildAt(i).setSelected(i == position);
		}
	}

	public interface ImageCycleViewListener {
		public void onImageClick(int position, View imageView);
	}
}
