// Replacement of the pull-to-refresh library's PullToRefreshBase, written for this app: a header over the refreshable view; pulled down from its top past a threshold and released, it refreshes until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 只支持从顶部下拉 */
	public enum Mode {
		/**
		 * Mode has only this value here, while the library's Mode also has others such as
		 * PULL_FROM_END and BOTH; setMode below ignores its argument.
		 */
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉头的文字 */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedText.setText(label);
		}

		public void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}

		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}
	}

	private final T refreshableView;
	private final LinearLayout header;
	private final TextView labelText;
	private final TextView lastUpdatedText;
	private final int threshold;
	private final int touchSlop;
	private CharSequence pullLabel, refreshingLabel, releaseLabel;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setGravity(Gravity.CENTER);
		labelText = new TextView(context);
		lastUpdatedText = new TextView(context);
		header.addView(labelText);
		header.addView(lastUpdatedText);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** XML里的子布局放进可刷新的view */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child == header || child == refreshableView) {
			super.addView(child, index, params);
		} else {
			((ViewGroup) refreshableView).addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	/** 只有从顶部下拉一种 */
	public final void setMode(Mode mode) {
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private boolean readyForPull() {
		return !refreshing && refreshableView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && readyForPull()
				&& ev.getY() - downY > touchSlop) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = readyForPull();
			return pulling;
		case MotionEvent.ACTION_MOVE:
			if (pulling)
				showHeader(ev.getY(), false);
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling)
				return false;
			pulling = false;
			if (ev.getAction() == MotionEvent.ACTION_UP && (ev.getY() - downY) / 2 >= threshold) {
				refreshing = true;
				showHeader(ev.getY(), true);
				if (listener != null)
					listener.onRefresh(this);
			} else {
				header.setVisibility(GONE);
			}
			return true;
		}
		return false;
	}

	/** 下拉距离的一半为头部高度，刷新时固定高度 */
	private void showHeader(float y, boolean refresh) {
		int h = (int) Math.max(0, (y - downY) / 2);
		labelText.setText(refresh ? refreshingLabel : h >= threshold ? releaseLabel : pullLabel);
		header.getLayoutParams().height = refresh ? threshold : h;
		header.setVisibility(VISIBLE);
		header.requestLayout();
	}
}
