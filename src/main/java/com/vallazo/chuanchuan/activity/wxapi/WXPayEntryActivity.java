/*
 * Receives WeChat payment callbacks and turns them into a PayResultBean for whichever page is
 * waiting. onCreate and onNewIntent both pass the launching intent to the SDK's IWXAPI, which
 * calls back into onResp. For a response of type 5, errCode is mapped to status "0", "-1" or "-2",
 * a toast is shown, the bean goes to the static listener if one is set, and the activity finishes.
 * Because the listener is static, it is shared by every instance and the last one set receives the
 * result.
 */
package com.vallazo.chuanchuan.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.bean.PayResultBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.interfaced.OnPayResultListener;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ToastHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    /**
     * Created in onCreate, so onNewIntent depends on onCreate having run first.
     */
    private IWXAPI api;
	/**
	 * Static, so it outlives each activity instance and stays set until it is replaced.
	 */
	public static OnPayResultListener onPayResultListener;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        
    	api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls return it rather than the one that
		// started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogHelper.d("----微信支付回调:"+resp.errCode);
		// Any other response type is ignored, and the activity then stays open.
		if(resp.getType() == 5){//微信支付回调
			String code=String.valueOf(resp.errCode);
			// String.valueOf turns a null errStr into the text "null", which reaches the memo in
			// the -1 branch.
			String code_string=String.valueOf(resp.errStr);
			PayResultBean bean=new PayResultBean();
			
			LogHelper.d("----微信支付回调,code:"+code+",code_string:"+code_string);
			
			// Compares the text form of errCode. For example, -2 or any code other than 0 and -1
			// falls to the else branch and is reported as "-2".
			if(code.equals("0")){
				ToastHelper.show(getApplicationContext(),"支付成功");
				bean.setResultStatus("0");
				bean.setMemo("");
				bean.setResult("");
			}else if(code.equals("-1")){
				ToastHelper.show(getApplicationContext(),"支付出错");
				bean.setResultStatus("-1");
				bean.setMemo(code_string);
				bean.setResult("");
			}else{
				bean.setResultStatus("-2");
				bean.setMemo("");
				bean.setResult("");
				ToastHelper.show(getApplicationContext(),"支付取消");
			}
			
			// The listener is called before finish(), so the caller gets the result while this
			// activity is still closing. With no page waiting (none set it), only the toast shows.
			if (onPayResultListener != null) {
				onPayResultListener.payResultBean(bean);
			}
			finish();

		}
	}

	public static OnPayResultListener getOnPayResultListener() {
		return onPayResultListener;
	}

	public static void setOnPayResultListener(OnPayResultListener onPayResultListener) {
		WXPayEntryActivity.onPayResultListener = onPayResultListener;
	}
}
