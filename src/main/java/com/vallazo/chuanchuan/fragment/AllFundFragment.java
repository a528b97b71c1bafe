/*
 * Shows a paged list of trade records in a pull-to-refresh list view and opens a detail screen
 * when a row is tapped. initView sets up the list and a Handler, then requests page 1;
 * pull-to-refresh restarts at page 1 and load-more asks for the next page. Each request goes
 * through the base class's requestMethod under one tag. successMethod parses the reply and posts
 * it to the Handler, using DATA_TYPE, set by whichever action started the request, to choose
 * between replacing and appending rows. The two failure callbacks step the page back after a
 * failed load-more and show the empty image when nothing has loaded.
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
import com.vallazo.chuanchuan.activity.FundDetailActivity;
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
 * 介绍：全部资金流水
 */
public class AllFundFragment extends BaseFragment {
    @ViewInject(R.id.sl_lisyview)
    private SingleLayoutListView mListView;
    @ViewInject(R.id.tv_nodata)
    private ImageView tv_nodata;//空的过度界面
    private View rootView;
    private FundAdapter adapter;
    /**
     * Page numbers start at 1: loadMoreData adds one, refreshData resets to 1, and a failed
     * load-more subtracts one.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data threshold: a page shorter than this disables load-more.
     */
    private int pageSize = 10;
    /**
     * Sent as "0" with every request and never changed here.
     */
    private int inExType = 0;//收入支出类型
    private int tradeType = 0;//交易类型
    /**
     * Rows shown by the adapter: the first load and refresh replace this reference with the parsed
     * list, and load-more appends to it.
     */
    private List<TradeBean> list = new ArrayList<>();
    /**
     * Created in initView, on the thread running onCreateView, so handleMessage runs there too.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isColl = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //防止重复初始化
        if (rootView == null) {
            // A null parent is fine here because the fragment attaches the returned view itself.
            rootView = inflater.inflate(R.layout.mycashroll, null);
            // Must run before initView, which uses mListView and tv_nodata filled in by the
            // injection.
            ViewUtils.inject(this, rootView);
            initView(rootView);
        }
        //已有父视图时先移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        LogHelper.d("---全部 onCreateView--");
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

    private static final int DET_DATA_FINISH = 0;//首次加载
    private static final int REFRESH_DATA_FINISH = 1;//刷新
    private static final int LOAD_DATA_FINISH = 2;//加载更多数据
    /**
     * Set just before each request and read when the reply arrives, where it becomes msg.what.
     */
    private int DATA_TYPE = DET_DATA_FINISH;

    private void initView(View rootView) {
        adapter = new FundAdapter(getActivity());
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is always the list parsed in successMethod.
                List<TradeBean> bs = (List<TradeBean>) msg.obj;
                switch (msg.what) {
                    case DET_DATA_FINISH:
                        LogHelper.d("---首次加载.size()-->" + bs.size());
                        System.out.println("---首次加载.size()-->" + bs.size());
                        // Example: a first page of 7 rows is shown, and because 7 < 10, load-more
                        // is turned off.
                        list = bs;
                        if (bs.size() == 0) {
                            showView(true, false);
                        } else {
                            showView(false, true);
                            //判断是否还有更多数据
                            if (list.size() < pageSize) {
                                setLoadMoreView(false, false, "无更多数据");
                            }
                        }
                        break;
                    case REFRESH_DATA_FINISH:
                        System.out.println("---下拉刷新.size()-->" + bs.size());
                        LogHelper.d("---下拉刷新.size()-->" + bs.size());
                        // The old list is emptied before the reference is swapped for the new
                        // page-1 rows.
                        list.clear();
                        list = bs;
                        LogHelper.d("---下拉刷新.size()-->" + list.size());
                        System.out.println("---下拉刷新.size()-->" + list.size());
                        mListView.onRefreshComplete();
                        break;
                    case LOAD_DATA_FINISH:
                        LogHelper.d("---加载更多.size()-->" + bs.size());
                        System.out.println("---加载更多.size()-->" + bs.size());
                        list.addAll(bs);
                        mListView.onLoadMoreComplete();
                        // Example: if page 3 returns 4 rows, 4 < 10, so the list stops offering
                        // more.
                        if (bs.size() < pageSize) {
                            setLoadMoreView(false, false, "无更多数据");
                        }
                        break;
                }
                // Reassigned every time because the first load and refresh swap the list
                // reference, which would leave the adapter holding the old list.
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The row comes from the clicked view's own adapter at the clicked position.
                TradeBean bean= (TradeBean) arg0.getAdapter().getItem(arg2);
                Intent intent=new Intent(getActivity(), FundDetailActivity.class);
                // putExtra with an object compiles only if TradeBean is Serializable or
                // Parcelable.
                intent.putExtra("data",bean);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
            }
        });
        //获取数据
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType), String.valueOf(tradeType), true);
    }

    /**
     * 控制显示view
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
     * 加载更多数据
     */
    private void loadMoreData() {
        // The mode must be set before the request so successMethod can label the reply.
        DATA_TYPE = LOAD_DATA_FINISH;
        pageIndex++;//加载更多数据，页码+1；
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType), String.valueOf(tradeType), false);
    }

    /**
     * 下拉刷新数据
     */
    private void refreshData() {
        DATA_TYPE = REFRESH_DATA_FINISH;
        pageIndex = 1;//下拉刷新数据，页码为1
        // Re-enables load-more, which an earlier short page may have turned off.
        setLoadMoreView(true, true, "更多");
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(inExType), String.valueOf(tradeType), false);
    }

    /**
     * 刷新加载更多
     */
    private void setLoadMoreView(boolean isCanLoadMore, boolean isAutoLoadMore, String tex) {
        mListView.setCanLoadMore(isCanLoadMore);//是否可以加载更多
        mListView.setAutoLoadMore(isAutoLoadMore);//是否自动加载更多
        mListView.setLoadOverText(tex);
    }

    private String TAG_GET_ALLFUND = "TAG_GET_ALLFUND";

    /**
     * 获取数据
     */
    private void getData(String pageIndex, String pageSize, String inExType, String tradeType, boolean isshow) {
        // Every call uses the same tag, so the callbacks can tell this request's results from
        // others. isshow is true only for the first load in initView.
        requestMethod(getActivity(), URL.GET_TRADE_DETAIL(), ParamsTools.getTradeDetail(pageIndex, pageSize, inExType, tradeType), 1, TAG_GET_ALLFUND, "", "获取中...", null, null, isshow);
    }

    @Override
    protected void successMethod(String msg, String resultTag, int code) {
        super.successMethod(msg, resultTag, code);
        // Base callbacks may carry results for other tags, so only this fragment's request is
        // handled.
        if (resultTag.equals(TAG_GET_ALLFUND)) {
            System.out.println("---全部明细--:" + msg);
            List<TradeBean> beans = DataContoler.parseTradeDetail(msg);
            // The parsed rows are passed through the Handler so that list and adapter updates
            // happen on the Handler's thread.
            Message mg=handler.obtainMessage();
            mg.obj=beans;
            mg.what=DATA_TYPE;
            handler.sendMessage(mg);
        }
    }

    @Override
    protected void failShow(String msg, String resultTag, int code) {
        super.failShow(msg, resultTag, code);
        if (resultTag.equals(TAG_GET_ALLFUND)) {
            ToastHelper.show(getActivity(),baseBean.getMsg());
            // Example: if page 3 fails, pageIndex goes back to 2, so the next load-more asks for
            // page 3 again.
            if (DATA_TYPE == LOAD_DATA_FINISH) {
                pageIndex--;//加载更多失败，页码退回
            }
            // A failure after rows have already loaded keeps them on screen.
            if(list.size()==0){
                //没有数据显示没有数据界面
                showView(true, false);
            }
            // Both completion calls are made because either the refresh or the load-more indicator
            // may be active.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
        }
    }

    @Override
    protected void failMethod(HttpException arg0, String resultTag) {
        super.failMethod(arg0, resultTag);
        if (resultTag.equals(TAG_GET_ALLFUND)) {
            if (DATA_TYPE == LOAD_DATA_FINISH) {
                // Rolls back the page so the next load-more asks for the same page again.
                pageIndex--;//加载更多失败，页码退回
            }
            if(list.size()==0){
                //没有数据显示没有数据界面
                showView(true, false);
            }
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
        }
    }
}
