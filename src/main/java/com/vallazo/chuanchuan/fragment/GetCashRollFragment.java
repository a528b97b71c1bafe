/*
 * Shows two cash-coupon offers with their amounts and handles taps on them. The amounts come from
 * static beans held by MainActivity and MenuLeftFragment, which must be set before this view is
 * first built. Tapping the invite row opens the invite share with MenuLeftFragment.awardBean, and
 * tapping the other row opens WebViewActivity on the URL stored under the CtTest preference. The
 * share SDK is initialised each time the view is returned and stopped when the fragment is
 * destroyed.
 */
package com.vallazo.chuanchuan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.utils.PreferenceUtils;
import com.vallazo.chuanchuan.utils.ShareTool;

/*
 * 获取现金券
 */
public class GetCashRollFragment extends BaseFragment {

    private View rootView;
    @ViewInject(R.id.tv_content_yixing)
    private TextView tv_content_yixing;
    @ViewInject(R.id.tv_content_yq)
    private TextView tv_content_yq;
    @ViewInject(R.id.rl_yq)
    private RelativeLayout rl_yq;
    @ViewInject(R.id.rl_yixing)
    private RelativeLayout rl_yixing;
    /**
     * One HtmlBean is reused for every jump; setH5Jump overwrites its title and URL each time.
     */
    private HtmlBean htmlBean = new HtmlBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated, injected and filled once, then cached and reused on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.getcashroll, null);
            ViewUtils.inject(this, rootView);
            initView(rootView);

        }

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every onCreateView, including when the cached view is reused, while stopSDK runs
        // once in onDestroy.
        ShareSDK.initSDK(getActivity());
        return rootView;
    }

    private void initView(View view) {
        // The texts are filled only when the view is first inflated, so later changes to those
        // beans do not show until a new fragment instance is built.
        tv_content_yixing.setText("进行衣型测试，找到属于你的衣型密码，奖励" + MainActivity.yxBean.getParValue() + "元现金券");
        tv_content_yq.setText("快来邀请好友一起玩，成功邀请一次获" + MenuLeftFragment.yqBean.getParValue()+"元现金券");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(getActivity());
    }

    private void showTestShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("分享测试");
        // text是分享文本
        oks.setText("测试文本");
        // 分享链接
        oks.setUrl("http://www.share-site.example");
        // comment是对这条分享的评论
        oks.setComment("分享");
        // 启动分享GUI
        oks.show(getActivity());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both rows report to this fragment's onClick below.
        rl_yq.setOnClickListener(this);
        rl_yixing.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_yq:    //邀请赚取现金券
                ShareTool.showInvite(getActivity(), MenuLeftFragment.awardBean);
                break;
            case R.id.rl_yixing:    //进行衣型测试
                // The URL is read from preferences at tap time, so a value saved later is picked
                // up on the next tap.
                setH5Jump("",PreferenceUtils.getPrefString(getActivity(),"CtTest",""));
                break;
        }
    }
    private void setH5Jump(String title,String Url){
        htmlBean.setTitle(title);
        htmlBean.setUrl(Url);
        startToNextActivity(WebViewActivity.class, htmlBean);
    }
}
