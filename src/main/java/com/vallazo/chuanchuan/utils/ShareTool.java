/*
 * Keeps the seen-guide flag in default preferences and opens the ShareSDK one-key share panel for
 * invitations.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.bean.AwardBean;

/**
 * 引导页是否看过的标记,邀请分享
 */
public class ShareTool {

	private static final String KNOW = "guide_know";

	/** 是否看过引导页 */
	public static boolean getKnow(Context context) {
		// Defaults to false, so on a fresh install the guide counts as not yet seen.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KNOW, false);
	}

	public static void setKnow(Context context, boolean know) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KNOW, know).commit();
	}

	/** 邀请好友:奖励说明加上我的邀请码,链接为邀请页 */
	public static void showInvite(Context context, AwardBean awardBean) {
		String desc = awardBean.getDescription();
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("穿穿邀请");
		// A null or blank description becomes nothing, leaving only the label and the code.
		oks.setText((StringUtil.isNull(desc) ? "" : desc) + " 我的邀请码:" + MyApplication.my_code);
		// The link is the string under the "Invite" preference, or empty if that key was never
		// set.
		oks.setUrl(PreferenceUtils.getPrefString(context, "Invite", ""));
		oks.setComment("穿穿邀请");
		oks.show(context);
	}
}
