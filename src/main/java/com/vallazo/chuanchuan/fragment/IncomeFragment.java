package com.vallazo.chuanchuan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.activity.FundActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.adapter.FundAdapter;
import com.vallazo.chuanchuan.bean.TradeBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入
 */
public class IncomeFragment extends BaseFragment {

    /**
     * These three codes serve both as DATA_TYPE values and as the what of the handler messages, so
     * they must stay distinct.
     */
    private static final int DET_DATA_FINISH = 0;

    private static final int REFRESH_DATA_FINISH = 1;

    private static final int LOAD_DATA_FINISH = 2;

    private String TAG_GET_INCOMEFUND = "TAG_GET_INCOMEFUND";

    @ViewInject(R.id.sl_lisyview)
    private SingleLayoutListView mListView;

    @ViewInject(R.id.tv_nodata)
    private ImageView tv_nodata;

    private View rootView;

    private FundAdapter adapter;

    private Handler handler;

    private List<TradeBean> list = new ArrayList<TradeBean>();

    private int pageIndex = 1;

    private int pageSize = 10;
    private int inExType = 0;
    private int tradeType = 0;

    /**
     * 默认 初次加载
     */
    private int DATA_TYPE = DET_DATA_FINISH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request made by this fragment sends inExType 1 and tradeType 0.
        inExType = 1;
        tradeType = 0;
        isColl = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so injection and initView run only
        // once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycashroll, null);
            ViewUtils.inject(this, rootView);
            initView(rootView);
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        LogHelper.d("---收入 onCreateView--");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化
     *
     * @param view
     */
    @SuppressLint("HandlerLeak")
    private void initView(View view) {
        adapter = new FundAdapter(getActivity());
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<TradeBean> bs = (List<TradeBean>) msg.obj;
                switch (msg.what) {
                    case DET_DATA_FINISH:
                        LogHelper.d("---首次加载.size()-->" + bs.size());
                        list = bs;
                        if (bs.size() == 0) {
                            showView(true, false);
                        } else {
                            showView(false, true);
                            // A first page shorter than pageSize is the last one, so load more is
                            // turned off. For example, 7 rows with pageSize 10 stops paging.
                            if (list.size() < pageSize) {
                                //加载更多 的界面
                                setLoadMoreView(false, false, "无更多数据");
                            }
                        }
                        break;

                    case REFRESH_DATA_FINISH:
                        LogHelper.d("---下拉刷新.size()-->" + bs.size());
                        list.clear();
                        list = bs;
                        LogHelper.d("---下拉刷新.size()-->" + list.size());
                        mListView.onRefreshComplete();
                        break;

                    case LOAD_DATA_FINISH:
                        LogHelper.d("---加载更多.size()-->" + bs.size());
                        list.addAll(bs);
                        mListView.onLoadMoreComplete();
                        // A short page means there is nothing left to load.
                        if (bs.size() < pageSize) {
                            //加载更多 的界面
                            setLoadMoreView(false, false, "无更多数据");
                        }
                        break;
                }
                // The adapter is handed the list again after every message, because list may now
                // be a different object.
                adapter.mList = list;
                adapter.notifyDataSetChanged();
            }
        };

        mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(true);
        mListView.setMoveToFirstItemAfterRefresh(true);
        mListView.setDoRefreshOnUIChanged(false);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is taken from the view's own adapter, because position counts any
                // header rows that the list view adds.
                TradeBean bean = (TradeBean) adapterView.getAdapter().getItem(position);
                // This fragment must be hosted in a FundActivity.
                FundActivity activity = (FundActivity) getActivity();
                activity.jump(bean);
            }
        });

        // Only this first load passes true for isshow; refresh and load more pass false.
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType), String.valueOf(tradeType), true);

    }

    /**
     * 没有数据时 界面
     *
     * @param nodata
     * @param lv
     */
    private void showView(boolean nodata, boolean lv) {
        if (nodata) {
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
        }
        if (lv) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }


    /**
     * 设置加载 更多的状态
     *
     * @param isCanLoadMore  是否启动加载功能
     * @param isAutoLoadMore true 自动加载  false 点击加载
     * @param tex
     */
    private void setLoadMoreView(boolean isCanLoadMore, boolean isAutoLoadMore, String tex) {
        mListView.setCanLoadMore(isCanLoadMore);
        mListView.setAutoLoadMore(isAutoLoadMore);
        mListView.setLoadOverText(tex);
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        DATA_TYPE = LOAD_DATA_FINISH;
        // Pages start at 1, and the index is raised before the request so it names the page being
        // fetched.
        pageIndex++;
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType), String.valueOf(tradeType), false);
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        DATA_TYPE = REFRESH_DATA_FINISH;
        pageIndex = 1;
        // Load more is turned back on here, since a short page earlier may have disabled it.
        setLoadMoreView(true, true, "更多");
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType), String.valueOf(tradeType), false);
    }

    /**
     * 获取数据
     *
     * @param pageIndex
     * @param pageSize
     * @param inExType
     * @param tradeType
     * @param isshow
     */
    private void getData(String pageIndex, String pageSize, String inExType, String tradeType, boolean isshow) {
        requestMethod(getActivity(), URL.GET_TRADE_DETAIL(), ParamsTools.getTradeDetail(pageIndex, pageSize, inExType, tradeType),
                1, TAG_GET_INCOMEFUND, "", "获取中...", null, null, isshow);
    }

    @Override
    protected void successMethod(String msg, String resultTag, int code) {
        super.successMethod(msg, resultTag, code);
        if (resultTag.equals(TAG_GET_INCOMEFUND)) {
            System.out.println("---收入明细--:" + msg);
            List<TradeBean> beans = DataContoler.parseTradeDetail(msg);
            // The parsed rows are passed through the handler created in initView, which applies
            // them to list and the adapter.
            Message mg = handler.obtainMessage();
            mg.obj = beans;
            // The branch is chosen by DATA_TYPE as it stands when the reply arrives, which is the
            // kind of the most recent request. Its default 0 matches DET_DATA_FINISH, so the first
            // load needs no assignment.
            mg.what = DATA_TYPE;
            handler.sendMessage(mg);
        }
    }

    @Override
    protected void failShow(String msg, String resultTag, int code) {
        super.failShow(msg, resultTag, code);
        if (resultTag.equals(TAG_GET_INCOMEFUND)) {
            ToastHelper.show(getActivity(), baseBean.getMsg());
            if (DATA_TYPE == LOAD_DATA_FINISH) {
                pageIndex--;//加载更多失败，页码退回
            }
            // The empty image replaces the list only when nothing is loaded; rows already shown
            // stay on screen.
            if (list.size() == 0) {
                showView(true, false);
            }
            // The failed request may have been a refresh or a load more, so both indicators are
            // ended.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
        }
    }

    @Override
    protected void failMethod(HttpException exception, String resultTag) {
        super.failMethod(exception, resultTag);
        if (resultTag.equals(TAG_GET_INCOMEFUND)) {
            if (DATA_TYPE == LOAD_DATA_FINISH) {
                pageIndex--;//加载更多失败，页码退回
            }
            if (list.size() == 0) {
                showView(true, false);
            }
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
        }
    }
}
