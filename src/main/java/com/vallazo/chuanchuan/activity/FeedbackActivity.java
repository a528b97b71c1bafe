/*
 * Sends user feedback text, with an optional contact, to the server. The right title button made
 * by setRightButton is the submit action. It requires only non-empty content, then posts under
 * TAG_FEEDBACK. Success toasts and closes the screen, a server rejection shows the server's
 * message, and a network failure shows a fixed toast.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.Utility;

/**
 * 意见反馈(h5 的 CC_FEEDBACK)
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.et_feedback_content)
	private EditText et_content;
	@ViewInject(R.id.et_feedback_contact)
	private EditText et_contact;

	/**
	 * Replies are matched by this tag in all three callbacks below.
	 */
	private String TAG_FEEDBACK = "TAG_FEEDBACK";

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.feedback);
		ViewUtils.inject(this);
		tv_title.setText("意见反馈");
		setRightButton("提交");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(this, "意见反馈");
	}

	@Override
	protected void initListener() {
		super.initListener();
		// Only the right title text is wired; the left button keeps BaseActivity's default close.
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_right:
			// isFastDoubleClick keeps rapid repeated taps from sending the feedback twice.
			if (!Utility.isFastDoubleClick()) {
				String content = et_content.getText().toString().trim();
				String contact = et_contact.getText().toString().trim();
				// Only the content is required; an empty contact is sent as an empty string.
				if (StringUtil.isNull(content)) {
					ToastHelper.show(this, "请输入反馈内容");
					return;
				}
				requestMethod(this, URL.FEEDBACK(), ParamsTools.feedback(content, contact), 2, TAG_FEEDBACK,
						"", "提交中...", null, null, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_FEEDBACK)) {
			ToastHelper.show(this, "提交成功,感谢您的反馈");
			// The screen closes only after the server accepts, so on failure the typed text stays
			// for a retry.
			closeActivity();
		}
	}

	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if (resultTag.equals(TAG_FEEDBACK)) {
			// baseBean holds the reply Requester copied in just before this call.
			ToastHelper.show(this, baseBean.getMsg());
		}
	}

	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		if (resultTag.equals(TAG_FEEDBACK)) {
			ToastHelper.show(this, "提交失败");
		}
	}
}
