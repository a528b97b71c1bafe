/*
 * Lets the user change the login password in two chained requests. onClick checks the three fields
 * and asks for a passkey under TAG_GET_PASSKEY. successMethod then combines that passkey with the
 * username and both passwords and sends the change under TAG_MODIFY_PASS. When that succeeds, the
 * new password is written into the User passed in by the intent and saved through DBTools, and the
 * screen closes. Results of both requests come back through the same callbacks and are told apart
 * only by their tag strings.
 */
package com.vallazo.chuanchuan.activity;

import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.utils.AppManager;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JudgmentLegal;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.utils.Utility;
import com.vallazo.chuanchuan.view.ClearEditText;

/**
 * @ClassName: ModifyPassActivity
 * @Description: 修改登录密码
 */
public class ModifyPassActivity extends BaseActivity {

	@ViewInject(R.id.et_old_pass)
	private ClearEditText et_old_pass;

	@ViewInject(R.id.et_new_pass)
	private ClearEditText et_new_pass;

	@ViewInject(R.id.et_reset_pass_again)
	private ClearEditText et_new_pass_again;

	@ViewInject(R.id.bt_modify_pass_finish)
	private Button bt_ok;

	/**
	 * Set on each accepted click and read again in successMethod, so the second request is built
	 * from the same values that passed validation.
	 */
	private String old_pass, new_pass, new_pass_again;

	private String passkey;

	/**
	 * Taken from the intent. Its username goes into the encoded change request, and its password
	 * is replaced and saved once the change succeeds.
	 */
	private User user;

	// 获取秘钥tag
	private String TAG_GET_PASSKEY = "TAG_GET_PASSKEY";
	// 修改密码tag
	private String TAG_MODIFY_PASS = "TAG_MODIFY_PASS";
	@Override
	protected void initData() {
		super.initData();
		// getSerializableExtra returns null when the "Intent_Data_Packet" extra is absent; the
		// callbacks below read user without a check.
		user = (User) getIntent().getSerializableExtra("Intent_Data_Packet");
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.modify_login_pass);
		ViewUtils.inject(this);
		tv_title.setText("修改登录密码");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(ModifyPassActivity.this,"修改登录密码");
	}

	@Override
	protected void initListener() {
		super.initListener();
		bt_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_modify_pass_finish:
				// 完成
				if(!Utility.isFastDoubleClick()){
					old_pass = et_old_pass.getText().toString().trim();
					new_pass = et_new_pass.getText().toString().trim();
					new_pass_again = et_new_pass_again.getText().toString().trim();
					// Checks run in order and the first failure shows its toast and returns. For
					// example, old "abc123" with new entries "abc124" and "abc125" fails on the
					// mismatch before the old-versus-new check is reached.
					if(StringUtil.isNull(old_pass)){
						ToastHelper.show(ModifyPassActivity.this, "请输入原密码");
						return;
					}
					if(StringUtil.isNull(new_pass)){
						ToastHelper.show(ModifyPassActivity.this, "请输入新密码");
						return;
					}
					if(StringUtil.isNull(new_pass_again)){
						ToastHelper.show(ModifyPassActivity.this, "请再次输入新密码");
						return;
					}
					// Only the new password is checked for format; the old one just has to be
					// non-empty after trim.
					if(!JudgmentLegal.isPass(new_pass)){
						ToastHelper.show(ModifyPassActivity.this, "请输入6-16位密码,包含字母和数字");
						return;
					}
					if(!new_pass.equals(new_pass_again)){
						ToastHelper.show(ModifyPassActivity.this, "两次密码不一致");
						return;
					}
					if(new_pass.equals(old_pass)){
						ToastHelper.show(ModifyPassActivity.this, "新密码不能与旧密码相同，请重新输入新密码");
						return;
					}
					//获取秘钥并修改密码
					getPasskeyMeth(TAG_GET_PASSKEY);
				}

				break;
			default:
				break;
		}

	}

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		// The tag passed when the request was made decides which branch handles the reply.
		if(resultTag.equals(TAG_GET_PASSKEY)){
			//请求秘钥成功
			passkey = DataContoler.parsePasskey(msg);
			// The old and new passwords must still hold the values from the click, because the
			// encoded value is derived from both of them plus the passkey.
			String n_v = DataContoler.getModifyV(new_pass,user.getUsername(), old_pass, passkey );
			//请求修改密码
			requestMethod(ModifyPassActivity.this, URL.MODIFY_PASS(), ParamsTools.modifyPass(n_v), 2, TAG_MODIFY_PASS, "", "修改密码中..", null, null, true);
		}else if(resultTag.equals(TAG_MODIFY_PASS)){
			//修改密码成功

			System.out.println("---修改密码返回-"+msg);

			//保存数据并关闭当前界面
			user.setPass(new_pass);
			// The stored login record is updated only after the server confirms, so it never holds
			// a password that was rejected.
			DBTools.loginDb(ModifyPassActivity.this, user);
			ToastHelper.show(ModifyPassActivity.this,"修改密码成功");
			AppManager.getAppManager().finishActivity(ModifyPassActivity.this);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		}
	}
	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		// Both steps show the same toast, so the user cannot tell whether fetching the passkey or
		// the change itself failed.
		if(resultTag.equals(TAG_GET_PASSKEY)){
			//请求秘钥失败
			ToastHelper.show(ModifyPassActivity.this, "修改密码失败");
		}else if(resultTag.equals(TAG_MODIFY_PASS)){
			ToastHelper.show(ModifyPassActivity.this, "修改密码失败");
		}

	}
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		// The server's message is shown only for the change step; a passkey reply reported through
		// failShow shows no toast here.
		if(resultTag.equals(TAG_MODIFY_PASS)){
			ToastHelper.show(ModifyPassActivity.this, baseBean.getMsg());
		}
	}
}
