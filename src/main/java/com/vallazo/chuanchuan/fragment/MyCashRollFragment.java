/*
 * Shows a paged list of cash-voucher detail records under a header that displays the user's usable
 * voucher balance. onCreateView builds the view once, and initView wires up a list with
 * pull-to-refresh and load-more and then requests page 1. Each request stores its kind in
 * DATA_TYPE before calling getData. successMethod parses the reply and posts it to the Handler
 * with that kind as msg.what, so handleMessage can replace or extend the shared list and switch
 * the load-more footer. failMethod steps the page counter back when a load-more fails.
 */
package com.vallazo.chuanchuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.adapter.CashrollDetailAdapter;
import com.vallazo.chuanchuan.bean.CashRollBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.ConnectionUtil;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 *
 */
public class MyCashRollFragment extends BaseFragment{
    /**
     * These three codes are also the values of DATA_TYPE, so the kind of request set before a call
     * comes back as msg.what in the Handler.
     */
    private static final int DET_DATA_FINISH = 0;//数据请求完成
    private static final int REFRESH_DATA_FINISH = 1;//下拉刷新完成
    private static final int LOAD_DATA_FINISH = 2;//加载更多完成

    private CashrollDetailAdapter adapter;
    @ViewInject(R.id.sl_lisyview)
    private SingleLayoutListView mListView;
    @ViewInject(R.id.tv_nodata)
    private ImageView tv_nodata;
    private Handler handler;
    private View headView = null;
    private View rootView ;
    private TextView tv_cs_count;

    private int cash_count;//优惠捷数量

    /**
     * Rows on screen: replaced on the first load and on refresh, appended to on load-more, and
     * handed to the adapter after every message.
     */
    private List<CashRollBean> list = new ArrayList<CashRollBean>();
    /**
     * One-based page number sent to the server; refresh resets it to 1, load-more adds one, and a
     * failed load-more takes that one back.
     */
    private int pageIndex = 1;
    /**
     * A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * Starts at 0 so the first request from initView is handled as an initial load; refreshData
     * and loadMoreData overwrite it before sending their requests.
     */
    private int DATA_TYPE = 0;//区分数据请求类型 0：数据请求完成 1：下拉刷新 2：加载更多

    /**
     * Sent with each request and compared in successMethod and failMethod, so only replies to this
     * fragment's request are handled.
     */
    private String TAG_GET_CASH_DETAIL = "TAG_GET_CASH_DETAIL"  ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so inflation, injection and the first data request happen only once
        // per fragment instance, even when its view is created again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.mycashroll,null) ;
            ViewUtils.inject(this,rootView);
            initView(rootView);
        }
        // The cached view may still be attached to its previous parent; it is detached first so it
        // can be returned and attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView(View view) {

        // The balance header is inflated on its own and added as a list header, so it scrolls
        // together with the records.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.mycashroll_top, null);
        tv_cs_count = (TextView)headView.findViewById(R.id.tv_cs);
        setCscount();
        adapter = new CashrollDetailAdapter(getActivity());
        mListView.addHeaderView(headView, null, true);
        mListView.setHeaderDividersEnabled(false);

        handler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<CashRollBean> bs = (List<CashRollBean>) msg.obj;
                switch (msg.what) {
                    // First load: the list is replaced; an empty reply shows the no-data image,
                    // otherwise the list is shown, and a first page shorter than pageSize (for
                    // example 7 of 10 rows) turns load-more off and removes the end footer.
                    case DET_DATA_FINISH:
                        LogHelper.d("---首次加载.size()-->"+bs.size());

                        list = bs;
                        if(bs.size()==0){
                            showView(true,false);
                        }else{
                            showView(false,true);
                            if (list.size()<pageSize){
                                setLoadMoreView(false, false, "无更多数据");
                                SingleLayoutListView.mEndRootView.setVisibility(View.GONE);
                                mListView.removeFooterView(SingleLayoutListView.mEndRootView);
                            }
                        }


                        break;
                    // Refresh: page 1 replaces the list; a full page of 10 turns load-more back on
                    // with the "更多" label, while a shorter page turns it off and removes the
                    // footer.
                    case REFRESH_DATA_FINISH:
                        LogHelper.d("---下拉刷新.size()-->"+bs.size());
                        list.clear();
                        list = bs;
                        LogHelper.d("---下拉刷新.size()-->"+list.size());
                        mListView.onRefreshComplete();

                        if (list.size()<pageSize){
                            setLoadMoreView(false, false, "无更多数据");
                            SingleLayoutListView.mEndRootView.setVisibility(View.GONE);
                            mListView.removeFooterView(SingleLayoutListView.mEndRootView);

                        }else{
                            setLoadMoreView(true, true, "更多");
                        }

                        break;
                    // Load-more appends the page, and only this page's size is checked, so 3 rows
                    // after earlier full pages of 10 end further loading.
                    case LOAD_DATA_FINISH:
                        LogHelper.d("---加载更多.size()-->"+bs.size());
                        list.addAll(bs);
                        mListView.onLoadMoreComplete();

                        if (bs.size()<pageSize){
                            setLoadMoreView(false, false, "无更多数据");
                        }
                        break;


                }

                // Every case ends by pointing the adapter at the current list and redrawing it.
                adapter.mList = list;
                adapter.notifyDataSetChanged();

            }

        };


        mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Without a connection the refresh spinner is closed straight away; no request is
                // sent and the list stays as it was.
                if (ConnectionUtil.isConn(getActivity())) {
                    refreshData();

                } else {
                    mListView.onRefreshComplete();
                }
            }

        });
        //加载更多
        mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // When offline, load-more only closes its indicator, so pageIndex is not advanced.
                if (ConnectionUtil.isConn(getActivity())) {
                    loadMoreData();

                } else {
                    mListView.onLoadMoreComplete();
                }

            }

        });


        // Refresh and load-more both start enabled; the Handler turns load-more off once a short
        // page arrives.
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(true);
        mListView.setMoveToFirstItemAfterRefresh(true);
        mListView.setDoRefreshOnUIChanged(false);
        mListView.setAdapter(adapter);
        // First request, for page 1; it is the only call that passes true for isshow, while
        // refresh and load-more pass false.
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), true);
    }


    /**列表和列表为空界面选择
     * @param nodata
     * @param lv
     */
    private void showView(boolean nodata,boolean lv){
        if(nodata){
            tv_nodata.setVisibility(View.VISIBLE);
        }else{
            tv_nodata.setVisibility(View.GONE);
        }

        if(lv){
            mListView.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 现金券数量
     */
    private void setCscount(){
        // The balance shown is getVoucher minus getFrzVoucher, formatted by
        // DataContoler.getDoubleNumber; when no user is set, the header text is left as inflated.
        if(MenuLeftFragment.user != null){
            tv_cs_count.setText(DataContoler.getDoubleNumber(MenuLeftFragment.user.getVoucher()-MenuLeftFragment.user.getFrzVoucher()));
        }
    }

    //加载更多数据
    private void loadMoreData() {
        // DATA_TYPE must be set before getData, because successMethod reads it when the reply
        // arrives.
        DATA_TYPE = LOAD_DATA_FINISH;
        pageIndex ++;
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), false);
    }

    //刷新数据
    private void refreshData() {
        DATA_TYPE = REFRESH_DATA_FINISH;
        // Going back to page 1 lets the refresh reply replace the whole list.
        pageIndex = 1;
        getData(String.valueOf(pageIndex), String.valueOf(pageSize), false);
    }

    /**
     * Sets whether more pages may load, whether they load on their own at the end of the list, and
     * the footer text.
     */
    private void setLoadMoreView(boolean isCanLoadMore, boolean isAutoLoadMore, String tex) {
        mListView.setCanLoadMore(isCanLoadMore);
        mListView.setAutoLoadMore(isAutoLoadMore);
        mListView.setLoadOverText(tex);
    }


    private void getData(String pageIndex, String pageSize,boolean isshow) {
        // Passes the page pair to BaseFragment's requestMethod together with this fragment's tag;
        // the reply is picked out by that tag.
        requestMethod(getActivity(), URL.GET_CASHROLL_DETAIL(), ParamsTools.getCashDetail(pageIndex, pageSize),
                1, TAG_GET_CASH_DETAIL, "", "获取现金卷明细..", null, null, isshow);
    }


    @Override
    protected void successMethod(String msg, String resultTag, int code) {
        super.successMethod(msg, resultTag, code);
        // Only replies carrying this fragment's tag are handled; the parsed beans go to the
        // Handler, so the list and adapter are updated in handleMessage.
        if (resultTag.equals(TAG_GET_CASH_DETAIL)) {
            System.out.println("----现金卷明细:" + msg);
            List<CashRollBean> beans = DataContoler.parseCashDetail(msg);
            Message mg = handler.obtainMessage();
            mg.obj = beans;
            // The DATA_TYPE set by the request that produced this reply tells the Handler whether
            // to replace or append.
            mg.what = DATA_TYPE;
            handler.sendMessage(mg);
        }
    }

    @Override
    protected void failMethod(HttpException arg0, String resultTag) {
        super.failMethod(arg0, resultTag);
        if (resultTag.equals(TAG_GET_CASH_DETAIL)) {
            if (DATA_TYPE == LOAD_DATA_FINISH) {
                pageIndex--;//加载更多失败，页码退回
            }
            // Both indicators are closed because the failed request could have been a refresh, a
            // load-more or the first load.
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
        }
    }
}
