/*
 * Gives every screen a top bar over a content frame, a fixed setup order, network requests and
 * screen navigation. onCreate inflates base_frame, finds the bar views, then calls initData,
 * initUI and initListener in that order, so subclasses read intent data before they build views
 * and attach listeners last. requestMethod hands each call to a new Requester, a BaseFragment that
 * is never attached to the screen. The Requester copies its baseBean into this activity and
 * forwards the reply to successMethod, failShow, failMethod or reLogin, where subclasses branch on
 * the result tag. Extras go forward under DATA_PACKET_NAME and back under DATA_PACKET_BACK, and
 * screens close through AppManager.
 */
package com.vallazo.chuanchuan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.vallazo.chuanchuan.bean.BaseBean;
import com.vallazo.chuanchuan.bean.DataPacket;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.fragment.BaseFragment;
import com.vallazo.chuanchuan.fragment.MenuLeftFragment;
import com.vallazo.chuanchuan.utils.AppManager;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 基础activity: 顶部栏 + 内容, 网络请求与界面跳转
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These reuse BaseFragment's keys, so an extra put by an activity or a fragment is found under
	 * the same name by the other.
	 */
	public static final String DATA_PACKET_BACK = BaseFragment.DATA_PACKET_BACK;
	public static final String DATA_PACKET_NAME = BaseFragment.DATA_PACKET_NAME;

	/** 进入界面时发送访问记录 */
	protected boolean isCollection = true;
	/** h5界面: 返回键交给 onKeyBack 处理 */
	protected boolean isWebview = false;
	/** 显示顶部刷新按钮 */
	protected boolean isImagShow = false;

	/**
	 * Each Requester sets this just before it calls successMethod or failShow, so subclasses
	 * should read it only inside those callbacks.
	 */
	protected BaseBean baseBean;

	protected Button btn_left;
	protected TextView tv_title;
	protected TextView tv_right;
	protected ImageView iv_refresh;
	private RelativeLayout rl_top;
	private FrameLayout fl_center;

	/**
	 * These are the tags this base class handles itself; subclasses use their own tags and call
	 * super first, so these replies still get handled.
	 */
	private String TAG_APPACCESS = "TAG_APPACCESS";
	private String TAG_UPLOAD_IMAG = "TAG_UPLOAD_IMAG";
	/**
	 * This is the request code for the image picker; onActivityResult matches it together with
	 * RESULT_OK.
	 */
	private static final int REQUEST_IMAG = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering with AppManager lets closeActivity finish the screen through the same
		// manager.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.base_frame);
		rl_top = (RelativeLayout) findViewById(R.id.rl_base_top);
		fl_center = (FrameLayout) findViewById(R.id.fl_base_center);
		btn_left = (Button) findViewById(R.id.bt_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_title_right);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		// By default the left button closes the screen; a subclass that sets its own listener on
		// btn_left replaces this one.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// initData runs before the refresh icon's visibility is read, so a subclass can set
		// isImagShow in initData and still have it take effect.
		initData();
		iv_refresh.setVisibility(isImagShow ? View.VISIBLE : View.GONE);
		initUI();
		initListener();
	}

	protected void initData() {
	}

	protected void initUI() {
	}

	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isCollection) {
			sendCurrAppAccess();
		}
	}

	/** 内容布局放在顶部栏下 */
	protected void setCenterView(int layoutId) {
		// attachToRoot is true, so the layout is added into fl_center; calling this twice would
		// stack both layouts.
		LayoutInflater.from(this).inflate(layoutId, fl_center, true);
	}

	protected void setTopVisable(int visibility) {
		rl_top.setVisibility(visibility);
	}

	protected void hideTop() {
		rl_top.setVisibility(View.GONE);
	}

	protected void setRightButton(String text) {
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (return true), so the system default never runs and
		// onKeyBack alone decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 返回键 */
	protected void onKeyBack(int keyCode, KeyEvent event) {
		// When isWebview is true, back does nothing here; a subclass's onKeyBack is expected to
		// handle it.
		if (!isWebview) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Routing back through closeActivity gives the same AppManager finish and exit animation
		// as every other close.
		closeActivity();
	}

	/** 一进入界面发送之前的访问记录 */
	protected void sendCurrAppAccess() {
		// A request goes out only when records are queued. The count at sending time is stored in
		// aabs_count.
		if (Constant.aabs.size() > 0) {
			Constant.aabs_count = Constant.aabs.size();
			// isOpenDialog is false, so this background send shows no loading dialog.
			requestMethod(this, URL.APP_ACCESS(), ParamsTools.appAccess(JsonTools.toJson(Constant.aabs)),
					2, TAG_APPACCESS, "", "", null, null, false);
		}
	}

	/** 获取passkey, 结果以tag回到successMethod */
	protected void getPasskeyMeth(String tag) {
		// Action 1 sends a GET with empty params; the caller's tag decides which successMethod
		// branch sees the passkey.
		requestMethod(this, URL.GET_PASSKEY(), new RequestParams(), 1, tag, "", "请稍候...", null, null, true);
	}

	/**
	 * 请求网络, 参数同 BaseFragment.requestMethod (action 1:GET, 其他:POST)
	 */
	protected void requestMethod(Context context, String url, RequestParams params, int action,
			String resultTag, String dialog_title, String dialog_msg,
			DialogInterface.OnClickListener listen, String button_name, boolean isOpenDialog) {
		// 每个请求一个 Requester, 各自的加载框在各自的回复到达时关闭
		new Requester().request(context, url, params, action, resultTag, dialog_title, dialog_msg, listen,
				button_name, isOpenDialog);
	}

	/** 请求成功 code为1 */
	protected void successMethod(String msg, String resultTag, int code) {
		// On a successful access upload, DataContoler.sendAppaccSucc runs on a new background
		// thread, off the UI thread.
		if (resultTag.equals(TAG_APPACCESS)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataContoler.sendAppaccSucc(BaseActivity.this);
				}
			}).start();
		} else if (resultTag.equals(TAG_UPLOAD_IMAG)) {
			upload_imag_success(msg, resultTag);
		}
	}

	/** 请求失败(网络) */
	protected void failMethod(HttpException arg0, String resultTag) {
		// Only upload failures are handled here; String.valueOf turns a null exception into the
		// text "null" rather than throwing.
		if (resultTag.equals(TAG_UPLOAD_IMAG)) {
			upload_imag_fail(String.valueOf(arg0), resultTag);
		}
	}

	/** 返回code不为1或-2 */
	protected void failShow(String msg, String resultTag, int code) {
		if (resultTag.equals(TAG_UPLOAD_IMAG)) {
			upload_imag_fail(msg, resultTag);
		}
	}

	/** 重新登录: 清除本地登录状态并打开登录界面 */
	protected void reLogin(String resultTag) {
		// Local state is cleared before LoginActivity opens.
		clearLogin();
		startToNextActivity(LoginActivity.class);
	}

	/** 清除本地登录状态 (数据库用户, 登录标志, cookie) 并广播 GBNAMERESP */
	protected void clearLogin() {
		// The stored user, the static login flags and the cookie are removed, and then GBNAMERESP
		// is broadcast so listeners learn of the logout.
		DBTools.removeDb(this);
		MenuLeftFragment.user = null;
		MenuLeftFragment.isLogin = false;
		SettingActivity.removeCookie(this);
		Intent intent = new Intent();
		intent.setAction(Constant.GBNAMERESP);
		sendBroadcast(intent);
	}

	/** 选择图片, 选好后上传 */
	protected void selecteImag() {
		// ACTION_PICK on the external image store lets the user choose one image; the choice
		// returns to onActivityResult with REQUEST_IMAG.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_IMAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick is handled; a cancelled picker returns a code other than RESULT_OK
		// and is ignored.
		if (requestCode == REQUEST_IMAG && resultCode == RESULT_OK) {
			// The picked content is copied to a file before upload; if copying fails,
			// upload_imag_fail gets an empty message and no request is sent.
			File file = copyImag(data.getData());
			if (file != null) {
				requestMethod(this, URL.UPLOAD_IMAGE(), ParamsTools.uploadImage(file), 2, TAG_UPLOAD_IMAG,
						"", "上传图片中...", null, null, true);
			} else {
				upload_imag_fail("", TAG_UPLOAD_IMAG);
			}
		}
	}

	/** 把选中的图片复制到缓存文件 */
	private File copyImag(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			// The cache file has a fixed name, so each pick overwrites the previous copy.
			File file = new File(getCacheDir(), "upload_imag");
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Data is copied in 8 KB chunks until read stops returning a positive count, which
			// happens at end of stream (-1).
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Returning null tells onActivityResult the copy failed.
			return null;
		}
	}

	/** 上传图片成功 */
	protected void upload_imag_success(String msg, String resultTag) {
	}

	/** 上传图片失败 */
	protected void upload_imag_fail(String msg, String resultTag) {
		// The default failure handling is a fixed toast; subclasses may override it.
		ToastHelper.show(this, "上传图片失败");
	}

	// ---------------- 界面跳转, 键值同 BaseFragment ----------------

	public void startToNextActivity(Class<?> nextActivity) {
		startActivity(new Intent(this, nextActivity));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	/** 数据包方式传一个值 */
	public void startToNextActivity(Class<?> nextActivity, DataPacket dataPacket) {
		Intent intent = new Intent(this, nextActivity);
		intent.putExtra(DATA_PACKET_NAME, dataPacket);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	public void startToNextActivity(Class<?> nextActivity, String data) {
		Intent intent = new Intent(this, nextActivity);
		intent.putExtra(DATA_PACKET_NAME, data);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	public void startToNextActivityForResult(Class<?> nextActivity, int requestCode) {
		startActivityForResult(new Intent(this, nextActivity), requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	public void startToNextActivityForResult(Class<?> nextActivity, int requestCode, DataPacket dataPacket) {
		Intent intent = new Intent(this, nextActivity);
		// When dataPacket is null, no extra is added, so the started screen reads null for
		// DATA_PACKET_NAME.
		if (dataPacket != null)
			intent.putExtra(DATA_PACKET_NAME, dataPacket);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	/** 退回上一个activity, 数据在 DATA_PACKET_BACK */
	public void startToBackActivity(Class<?> backActivity, DataPacket dataPacket, int backCode) {
		// The target class only makes a carrier intent; setResult hands it to the calling screen's
		// onActivityResult with backCode as the resultCode.
		Intent intent = new Intent(this, backActivity);
		if (dataPacket != null) {
			intent.putExtra(DATA_PACKET_BACK, dataPacket);
		}
		// The result must be set before the activity finishes, or the caller would not receive it.
		setResult(backCode, intent);
		closeActivity();
	}

	/** 关闭当前界面 */
	public void closeActivity() {
		// Finishing through AppManager keeps its activity list in step with what is open.
		AppManager.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.out_from_left, R.anim.out_from_right);
	}

	/** 不加入界面的 BaseFragment: 用它的 requestMethod, 回调转给本界面 */
	private class Requester extends BaseFragment {

		void request(Context context, String url, RequestParams params, int action, String resultTag,
				String dialog_title, String dialog_msg, DialogInterface.OnClickListener listen,
				String button_name, boolean isOpenDialog) {
			requestMethod(context, url, params, action, resultTag, dialog_title, dialog_msg, listen,
					button_name, isOpenDialog);
		}

		@Override
		protected void successMethod(String msg, String resultTag, int code) {
			// baseBean is copied before forwarding, because subclasses read BaseActivity.baseBean
			// in successMethod.
			BaseActivity.this.baseBean = this.baseBean;
			BaseActivity.this.successMethod(msg, resultTag, code);
		}

		@Override
		protected void failMethod(HttpException arg0, String resultTag) {
			// Network failures come with no parsed reply, so baseBean is not copied here and still
			// holds whatever an earlier reply left.
			BaseActivity.this.failMethod(arg0, resultTag);
		}

		@Override
		protected void failShow(String msg, String resultTag, int code) {
			// This is the copy subclasses rely on when they toast baseBean.getMsg() in failShow.
			BaseActivity.this.baseBean = this.baseBean;
			BaseActivity.this.failShow(msg, resultTag, code);
		}

		@Override
		protected void reLogin(String resultTag) {
			BaseActivity.this.reLogin(resultTag);
		}
	}
}
