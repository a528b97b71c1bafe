/*
 * Shows a paged list of trade records inside FundActivity and reloads it when that activity
 * reports a pay or refund choice. OnPay and OnRefund set the two filter fields and fetch page 1,
 * while pull-to-refresh and scroll-to-end reuse the current filter and page counter. Every request
 * goes through getData to the base class. successMethod parses the reply and posts it to the
 * handler tagged with DATA_TYPE, which decides whether the page replaces or extends the list and
 * whether more pages may be loaded. The failure callbacks roll back the page counter and close the
 * progress indicators, and initView itself sends no request.
 */
package com.vallazo.chuanchuan.fragment;

import android.content.Intent;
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
import com.vallazo.chuanchuan.activity.FundDetailActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.adapter.FundAdapter;
import com.vallazo.chuanchuan.bean.TradeBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.interfaced.OnPayListener;
import com.vallazo.chuanchuan.interfaced.OnRefundListener;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements OnPayListener,OnRefundListener {

    /**
     * Request tag passed to requestMethod and compared in each response callback, so replies to
     * other requests made through the base class are ignored here.
     */
    private String TAG_GET_CLASS = "TAG_GET_CLASS";
    @ViewInject(R.id.sl_lisyview)
    private SingleLayoutListView mListView;
    private View rootView;
    private FundAdapter adapter;
    private List<TradeBean> list = new ArrayList<>();
    private Handler handler;
    /**
     * 1-based page number: it goes up by one per load-more, back to 1 on refresh or a new filter,
     * and down by one when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request and also the end-of-data threshold: a reply with fewer rows, such
     * as 7 of 10, switches load-more off.
     */
    private int pageSize = 10;
    /**
     * Filter values sent with every request; OnPay and OnRefund overwrite them through setReqDa,
     * and later refresh and load-more calls keep using them.
     */
    private int inExType = 0;
    private int tradeType = 0;

    /**
     * Kind of the request most recently started; successMethod copies it into the message so the
     * handler knows whether to replace or append.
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
        isColl = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated, injected and wired once and then cached, so coming back to this
        // fragment keeps the loaded rows and listeners.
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
        LogHelper.d("---分类 onCreateView--");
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

        // Requires the host to be FundActivity, since the cast fails for any other host;
        // registering here is what lets the activity call OnPay and OnRefund.
        FundActivity activity = (FundActivity)getActivity();
        activity.setOnPayListener(this);
        activity.setOnRefundListener(this);

        adapter = new FundAdapter(getActivity());
        // Built on the thread running onCreateView, so the list and view updates below run on that
        // thread's looper whichever thread delivered the response.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<TradeBean> listTemp = (List<TradeBean>) msg.obj;
                switch (msg.what) {
                    case DET_DATA_FINISH:
                        LogHelper.d("---首次加载.size()-->" + listTemp.size());
                        // The parsed list itself becomes the backing list, so a later load-more
                        // appends to it.
                        list = listTemp;

                        if (listTemp.size() == 0) {
                            showView(true, false);
                        } else {
                            showView(false, true);
                            // For example 10 rows keep automatic load-more on, while 4 rows mean
                            // the server has nothing further.
                            if (listTemp.size() < pageSize) {
                                setLoadMoreView(false, false, "无更多数据");
                            } else {
                                setLoadMoreView(true, true, "更多");//上一个筛选可能已关闭加载更多
                            }
                        }

                        break;
                    case REFRESH_DATA_FINISH:
                        LogHelper.d("---下拉刷新.size()-->" + listTemp.size());
                        // Empties in place the list object last handed to the adapter, then swaps
                        // in the new page.
                        list.clear();//刷新之前清空数据
                        list = listTemp;
                        LogHelper.d("---下拉刷新.size()-->" + list.size());
                        mListView.onRefreshComplete();
                        // An empty refresh shows the placeholder, and a short one turns load-more
                        // off; refreshData has already turned it back on before the request.
                        if (listTemp.size() == 0) {
                            showView(true, false);
                        }
                        if (listTemp.size() < pageSize) {
                            setLoadMoreView(false, false, "无更多数据");
                        }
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
                // The item comes from the adapter the list view reports and is sent whole under
                // the extra key data, which compiles only because TradeBean is Serializable or
                // Parcelable.
                TradeBean bean = (TradeBean) parent.getAdapter().getItem(position);

                Intent intent = new Intent(getActivity(), FundDetailActivity.class);
                intent.putExtra("data", bean);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
        });

    }
    private void loadMoreData() {
        DATA_TYPE = LOAD_DATA_FINISH;
        // The page is advanced before sending; failShow and failMethod step it back on failure, so
        // a retry asks for the same page.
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

    private void setLoadMoreView(boolean isCanLoadMore, boolean isAutoLoadMore, String tex) {
        mListView.setCanLoadMore(isCanLoadMore);
        mListView.setAutoLoadMore(isAutoLoadMore);
        mListView.setLoadOverText(tex);
    }
    private void getData(String pageIndex, String pageSize, String inExType,String tradeType,boolean isshow) {
        // The tag routes the reply back to successMethod, failShow or failMethod. isshow is passed
        // through unchanged: filter changes send true, pull and scroll loads send false.
        requestMethod(getActivity(), URL.GET_TRADE_DETAIL(), ParamsTools.getTradeDetail(pageIndex,pageSize,inExType,tradeType), 1, TAG_GET_CLASS, "", "获取中...", null, null,isshow);
    }
    /**
     * Toggles the empty-state image and the list independently; every caller here passes opposite
     * values.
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
    @Override
    protected void successMethod(String msg, String resultTag, int code) {
        super.successMethod(msg, resultTag, code);
        if (resultTag.equals(TAG_GET_CLASS)) {
            System.out.println("---分类--:" + msg);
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
        if (resultTag.equals(TAG_GET_CLASS)) {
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
        if (resultTag.equals(TAG_GET_CLASS)) {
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
    @Override
    public void OnPay() {
        System.out.println("----付款-");
        // Pay filter: inExType 0, tradeType 1. Resetting to page 1 with DET_DATA_FINISH makes the
        // handler replace the list and recompute the load-more footer.
        setReqDa(0,1);
        DATA_TYPE = DET_DATA_FINISH;
        pageIndex = 1;
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType),String.valueOf(tradeType), true);
    }

    @Override
    public void OnRefund() {
        System.out.println("----退款-");
        // Refund filter: inExType 0, tradeType 2; the rest matches OnPay.
        setReqDa(0,2);
        DATA_TYPE = DET_DATA_FINISH;
        pageIndex = 1;
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType),String.valueOf(tradeType), true);
    }

    private void setReqDa(int inExType,int tradeType){
        this.inExType = inExType;
        this.tradeType = tradeType;
    }
}
