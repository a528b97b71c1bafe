/*
 * Shows a paged list of trade records for one fixed filter, set in onCreate, and loads the first
 * page as soon as its view is first built. Pull-to-refresh resets to page 1 and scroll-to-end
 * fetches the next page, both through getData to the base class. successMethod parses the reply
 * and posts it to the handler with the kind of request last started, which replaces or extends the
 * list and adjusts the load-more footer. Tapping a row hands its record to FundActivity.jump, and
 * the failure callbacks roll back the page counter and close the progress indicators.
 */
package com.vallazo.chuanchuan.fragment;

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

public class ExpenseFragment extends BaseFragment {

    /**
     * Tag that ties replies back to this fragment; the callbacks ignore any other tag.
     */
    private String TAG_GET_EXPENSEFUND = "TAG_GET_EXPENSEFUND";
    @ViewInject(R.id.sl_lisyview)
    private SingleLayoutListView mListView;
    private View rootView;
    private FundAdapter adapter;
    private List<TradeBean> list = new ArrayList<>();
    private Handler handler;
    /**
     * 1-based page number: +1 per load-more, reset to 1 by refresh, -1 when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Rows per request and the end-of-data threshold: a page of 6 when 10 were asked for turns
     * load-more off.
     */
    private int pageSize = 10;
    private int inExType = 0;
    private int tradeType = 0;

    /**
     * Kind of the request most recently started, copied into each handler message so the reply is
     * replaced or appended accordingly.
     */
    private int DATA_TYPE = DET_DATA_FINISH;
    private static final int DET_DATA_FINISH = 0;//首次加载
    private static final int REFRESH_DATA_FINISH = 1;//下拉刷新
    private static final int LOAD_DATA_FINISH = 2;//加载更多

    @ViewInject(R.id.tv_nodata)
    private ImageView tv_nodata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter used by every request of this fragment; nothing in this class changes it
        // after onCreate.
        inExType = -1;
        tradeType = 0;
        isColl = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView, and with it the first request, runs only when no view is cached, so once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycashroll, null);
            ViewUtils.inject(this, rootView);
            initView(rootView);

        }

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        LogHelper.d("---支出 onCreateView--");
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

    private void initView(View view) {
        adapter = new FundAdapter(getActivity());
        // Built on the thread running onCreateView, so list and view updates run on that thread's
        // looper whichever thread delivered the response.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<TradeBean> listTemp = (List<TradeBean>) msg.obj;
                switch (msg.what) {
                    case DET_DATA_FINISH:
                        LogHelper.d("---首次加载.size()-->" + listTemp.size());
                        // The parsed list becomes the backing list, and later pages are appended
                        // to it.
                        list = listTemp;

                        if (listTemp.size() == 0) {
                            showView(true, false);
                        } else {
                            showView(false, true);
                            // Only a short first page changes the footer here; a full page leaves
                            // the initial load-more settings as they are.
                            if (listTemp.size() < pageSize) {
                                setLoadMoreView(false, false, "无更多数据");
                            }
                        }
                        break;
                    case REFRESH_DATA_FINISH:
                        LogHelper.d("---下拉刷新.size()-->" + listTemp.size());
                        // Clears in place the list last given to the adapter before the new page
                        // takes its place; the footer stays as refreshData set it.
                        list.clear();//刷新之前清空数据
                        list = listTemp;
                        LogHelper.d("---下拉刷新.size()-->" + list.size());
                        mListView.onRefreshComplete();
                        break;

                    case LOAD_DATA_FINISH:
                        LogHelper.d("---加载更多.size()-->" + listTemp.size());
                        // Appends the new page after the rows already shown.
                        list.addAll(listTemp);
                        mListView.onLoadMoreComplete();
                        if (listTemp.size() < pageSize) {
                            setLoadMoreView(false, false, "无更多数据");
                        }
                        break;
                }

                adapter.mList = list;    //无论数据更改还是首次加载都要为适配器设置数据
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
        // Starting state: both gestures enabled and automatic load-more on; setLoadMoreView
        // changes the load-more part later.
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(true);
        mListView.setMoveToFirstItemAfterRefresh(true);
        mListView.setDoRefreshOnUIChanged(false);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening the record is left to the host activity, which must be FundActivity for
                // the cast to succeed.
                TradeBean bean = (TradeBean) parent.getAdapter().getItem(position);
                FundActivity activity = (FundActivity) getActivity();
                activity.jump(bean);
            }
        });

        // Initial page-1 request, sent with isshow true, whereas later pull and scroll loads pass
        // false.
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType),String.valueOf(tradeType), true);

    }

    private void setLoadMoreView(boolean isCanLoadMore, boolean isAutoLoadMore, String tex) {
        mListView.setCanLoadMore(isCanLoadMore);
        mListView.setAutoLoadMore(isAutoLoadMore);
        mListView.setLoadOverText(tex);
    }
    /**
     * Toggles the empty-state image and the list independently; callers pass opposite values.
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

    private void loadMoreData() {
        DATA_TYPE = LOAD_DATA_FINISH;
        // The page is advanced before sending; the failure callbacks step it back, so a retry asks
        // for the same page.
        pageIndex++;
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType),String.valueOf(tradeType), false);
    }

    private void refreshData() {
        DATA_TYPE = REFRESH_DATA_FINISH;
        pageIndex = 1;
        // Load-more is re-enabled before the request, since an earlier short page may have
        // switched it off.
        setLoadMoreView(true, true, "更多");
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType),String.valueOf(tradeType), false);
    }

    private void getData(String pageIndex, String pageSize, String inExType,String tradeType,boolean isshow) {
        requestMethod(getActivity(), URL.GET_TRADE_DETAIL(), ParamsTools.getTradeDetail(pageIndex,pageSize,inExType,tradeType), 1, TAG_GET_EXPENSEFUND, "", "获取中...", null, null,isshow);
    }

    @Override
    protected void successMethod(String msg, String resultTag, int code) {
        super.successMethod(msg, resultTag, code);
        if (resultTag.equals(TAG_GET_EXPENSEFUND)) {
            System.out.println("---支出明细--:" + msg);
            List<TradeBean> beans = DataContoler.parseTradeDetail(msg);

            Message mg = handler.obtainMessage();
            mg.obj = beans;
            // DATA_TYPE is read when the reply arrives, not when the request was sent.
            mg.what = DATA_TYPE;
            handler.sendMessage(mg);
        }
    }

    @Override
    protected void failShow(String msg, String resultTag, int code) {
        super.failShow(msg, resultTag, code);
        if (resultTag.equals(TAG_GET_EXPENSEFUND)) {
            // Shows the message held in baseBean, which this method reads but does not set.
            ToastHelper.show(getActivity(),baseBean.getMsg());
            if (DATA_TYPE == LOAD_DATA_FINISH) {
                pageIndex--;//加载更多失败，页码退回
            }
            // The placeholder appears only when nothing is loaded; rows already shown stay visible
            // after a failed page.
            if (list.size() == 0) {
                showView(true, false);
            }
            // Both indicators are ended; ending one that is not running has no effect.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
        }
    }

    @Override
    protected void failMethod(HttpException arg0, String resultTag) {
        // Transport-level failure: same page rollback and indicator cleanup as failShow, but with
        // no toast.
        super.failMethod(arg0, resultTag);
        if (resultTag.equals(TAG_GET_EXPENSEFUND)) {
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
