// Stand-in for ShareSDK's OnekeyShare, written for this app: no share client is here, so show answers the listener that WeChat is not installed, unless a test set another outcome.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.vallazo.chuanchuan.interfaced.OnShareListener;

import java.util.HashMap;

public class OnekeyShare {

	private static OnShareListener onShareListener;
	private static int testOutcome = 1;

	/** 分享结果的接收者 */
	public static void setOnShareListener(OnShareListener listener) {
		onShareListener = listener;
	}

	/** Only for tests: 0 complete, 1 error (WeChat not installed, the default), 2 cancel. */
	public static void setTestOutcome(int outcome) {
		testOutcome = outcome;
	}

	/** 分享内容只在真实客户端里用，这里不保存 */
	public void setTitle(String title) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void disableSSOWhenAuthorize() {
	}

	/** 结果在主线程回到OnShareListener */
	public void show(Context context) {
		final Platform platform = ShareSDK.getPlatform(context, "Wechat");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnShareListener l = onShareListener;
				if (l == null)
					return;
				if (testOutcome == 0)
					l.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
				else if (testOutcome == 2)
					l.onCancel(platform, Platform.ACTION_SHARE);
				else
					l.onError(platform, Platform.ACTION_SHARE, new WechatClientNotExistException());
			}
		});
	}
}
