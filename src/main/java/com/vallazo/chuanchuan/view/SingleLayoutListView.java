/*
 * A ListView with a pull-to-refresh header and a load-more footer. Touch handling moves the header
 * through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING by changing its top padding,
 * and releasing in RELEASE_TO_REFRESH calls the refresh listener. Load-more starts from a footer
 * tap or, in auto mode, from onScroll reaching the end; mLoading then blocks further loads. The
 * caller must call onRefreshComplete and onLoadMoreComplete when its requests end, since nothing
 * else returns the list to idle.
 */
package com.vallazo.chuanchuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.R;

/**
 * 下拉刷新、上拉加载更多的ListView：一个刷新头(header)和一个加载更多的尾(footer)。
 * 头尾用addHeaderView/addFooterView加入，getAdapter().getItem(position)仍对应点击的行
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {
	private static final int DONE = 0;// 头隐藏
	private static final int PULL_TO_REFRESH = 1;// 下拉中
	private static final int RELEASE_TO_REFRESH = 2;// 松开即刷新
	private static final int REFRESHING = 3;// 刷新中
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	/** 加载更多的尾部view（最近创建的列表的） */
	public static View mEndRootView;
	private View mEndContent;
	private TextView mEndText;
	private ProgressBar mEndProgress;

	private View mHeadView;
	private TextView mHeadText;
	private ProgressBar mHeadProgress;
	private int mHeadHeight;

	private int mState = DONE;
	/**
	 * -1 means there is no pull origin; a pull only counts from a touch made while the first row
	 * is at the top.
	 */
	private float mStartY = -1;
	private boolean mLoading;
	/** 上次自动加载时的行数 */
	private int mLoadTotal = -1;
	private String mLoadOverText = "更多";

	private boolean mCanRefresh;
	private boolean mCanLoadMore;
	private boolean mAutoLoadMore;
	private boolean mMoveToFirstItemAfterRefresh;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.vw_list_head, null);
		mHeadText = (TextView) mHeadView.findViewById(R.id.vw_head_text);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.vw_head_progress);
		// Measuring with UNSPECIFIED gives the header's natural height, which serves as both the
		// hidden offset and the full-pull threshold.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		addHeaderView(mHeadView, null, false);

		mEndRootView = inflater.inflate(R.layout.vw_list_foot, null);
		mEndContent = mEndRootView.findViewById(R.id.vw_foot_content);
		mEndText = (TextView) mEndRootView.findViewById(R.id.vw_foot_text);
		mEndProgress = (ProgressBar) mEndRootView.findViewById(R.id.vw_foot_progress);
		addFooterView(mEndRootView, null, false);
		// 点尾部加载更多(不自动加载时, 或自动加载失败后)
		mEndRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		setState(DONE);
		setOnScrollListener(this);
	}

	private void setState(int state) {
		mState = state;
		mHeadProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case DONE:
			// A top padding of minus its own height pushes the header fully out of view.
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mHeadText.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			mHeadText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadText.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mHeadText.setText("正在刷新...");
			break;
		}
	}

	/** 开始刷新并通知监听 */
	private void refresh() {
		setState(REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	/** 开始加载更多并通知监听 */
	private void loadMore() {
		// Calls are ignored while load-more is disabled, a load is running or a refresh is
		// running, so a footer tap during a request does nothing.
		if (!mCanLoadMore || mLoading || mState == REFRESHING) {
			return;
		}
		mLoading = true;
		mEndText.setText("加载中...");
		mEndProgress.setVisibility(View.VISIBLE);
		if (mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press made with the first row visible becomes a pull origin; otherwise a
				// later move sets one once the list reaches the top.
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// The cast happens before the division, so the pull is the whole-pixel
					// distance halved. With a 100 px header, a 300 px drag gives 150, shown as
					// padding 50 in RELEASE_TO_REFRESH; a 120 px drag gives 60 and padding -40.
					int pull = (int) (ev.getY() - mStartY) / RATIO;
					if (pull > 0) {
						// 头部跟着手指露出，露出整个头部后松开即刷新
						setState(pull >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						mHeadView.setPadding(0, pull - mHeadHeight, 0, 0);
						// Consuming the move keeps the list from scrolling while the header is
						// being pulled.
						return true;
					} else if (mState != DONE) {
						// Dragging back above the origin hides the header again and lets the list
						// scroll.
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mState == RELEASE_TO_REFRESH) {
					refresh();
				} else if (mState == PULL_TO_REFRESH) {
					setState(DONE);
				}
				mStartY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 自动加载：有数据行且最后一行(尾部)已显示；同样的行数只自动加载一次（失败后不反复请求）
		if (mAutoLoadMore && mCanLoadMore && !mLoading && mState != REFRESHING
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mLoadTotal) {
			// 10 rows plus the header and footer make 12. After a failed load at 12, scrolling
			// won't retry, but a footer tap still calls loadMore.
			mLoadTotal = totalItemCount;
			loadMore();
		}
	}

	public void onRefreshComplete() {
		if (mState == REFRESHING) {
			setState(DONE);
			// The reset lets the refreshed list auto-load again even if it has the same row count.
			mLoadTotal = -1;
			if (mMoveToFirstItemAfterRefresh) {
				setSelection(0);
			}
		}
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		// Shows the latest setLoadOverText value, including one set while the load was running.
		mEndText.setText(mLoadOverText);
		mEndProgress.setVisibility(View.GONE);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/** 尾部在第一次设置后显示; 重新打开时(如换了筛选)同样的行数也可再自动加载 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (canLoadMore) {
			mLoadTotal = -1;
		}
		mEndContent.setVisibility(View.VISIBLE);
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean move) {
		mMoveToFirstItemAfterRefresh = move;
	}

	/** 调用方都传false：界面显示时不自动刷新 */
	public void setDoRefreshOnUIChanged(boolean doRefresh) {
	}

	/** 尾部不在加载时显示的文字 */
	public void setLoadOverText(String text) {
		mLoadOverText = text;
		if (!mLoading) {
			mEndText.setText(text);
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
