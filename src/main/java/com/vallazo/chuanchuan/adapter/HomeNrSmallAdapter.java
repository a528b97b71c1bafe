/*
 * Same endless image cycling as the home adapter, but with the smaller home_recom_xiao_item cell.
 * getCount returns Integer.MAX_VALUE whenever an array is set, and every position is reduced
 * modulo the array length before it is used. Images load through Universal Image Loader with
 * memory and disc caching, exact stretching, corners rounded at radius 50, and the launcher icon
 * as the empty and failure image.
 */
package com.vallazo.chuanchuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.vallazo.chuanchuan.activity.R;

public class HomeNrSmallAdapter extends BaseAdapter {
	private String[] list;
	private Context context;
	private int index;

	/**
	 * Built once in the constructor and shared by every cell.
	 */
	DisplayImageOptions options;

	public HomeNrSmallAdapter(Context context, String[] brand, int index) {
		this.context = context;
		this.list = brand;
		this.index = index;

		//显示图片加载设置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(50)).build();
	}

	@Override
	public int getCount() {
		// A non-null empty array still yields MAX_VALUE, and getView then draws nothing.
		return list != null ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives back the index into the array, not the URL. With 5 URLs, position 12 gives 2.
		return (position >= list.length && list.length != 0 ? position
				% list.length : position);
	}

	@Override
	public long getItemId(int position) {
		return (position >= list.length && list.length != 0 ? position
				% list.length : position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//对底层数据进行封装
		ViewHoder holder;
		if (convertView == null) {
			holder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_recom_xiao_item, null);
			holder.rl = (RelativeLayout) convertView
					.findViewById(R.id.rl_smallx);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.iv_home_nk_smallx);
			convertView.setTag(holder);
		} else {
			//复用缓存的holder对象
			holder = (ViewHoder) convertView.getTag();
		}

		// The same modulo fold as getItem, so the array index stays in range whenever the array is
		// non-empty.
		position = (position >= list.length && list.length != 0 ? position
				% list.length : position);

		//显示List某个位置上的数据
		if (list.length > 0) {
			// A blank entry gets the empty-address image, which also clears a recycled row.
			ImageLoader.getInstance().displayImage(list[position], holder.iv, options);
		}
		// A recycled view keeps its holder, so only the image changes per position.
		return convertView;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String[] getList() {
		return list;
	}

	/**
	 * Swaps the array without notifying observers, and the visible cells keep their images until
	 * the next redraw.
	 */
	public void setList(String[] list) {
		this.list = list;
	}

	/**
	 * Holds the two child views found once per inflated cell.
	 */
	class ViewHoder {
		ImageView iv;
		RelativeLayout rl;
	}
}
