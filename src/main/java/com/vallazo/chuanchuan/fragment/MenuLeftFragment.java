/*
 * Drives the slide-out left menu: it shows the signed-in user's avatar, nickname, coin count and
 * available voucher balance, and sends menu taps to other screens or to login. On first view
 * creation it registers a broadcast receiver, then loads the first stored User on a worker thread
 * and posts it to a main-thread Handler for display. An app-check broadcast starts auto-login:
 * either a passkey request followed by a password login, or a third-party login. Each network
 * reply is matched by its tag in successMethod, which updates the shared static user, the header
 * views and the database. The static fields user, isLogin, awardBean, acs and yqBean are public
 * and shared.
 */
package com.vallazo.chuanchuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallazo.chuanchuan.activity.CashRollActivity;
import com.vallazo.chuanchuan.activity.LoginActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.MyWalletActivity;
import com.vallazo.chuanchuan.activity.PersonDataActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.SettingActivity;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.bean.ActCpModelBean;
import com.vallazo.chuanchuan.bean.AwardBean;
import com.vallazo.chuanchuan.bean.GetPassKey;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.interfaced.OnMainListener;
import com.vallazo.chuanchuan.interfaced.OnOpenLeftListener;
import com.vallazo.chuanchuan.utils.ConnectionUtil;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.PreferenceUtils;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.Utility;
import com.vallazo.chuanchuan.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 
 * 侧滑
 *
 */
public class MenuLeftFragment extends BaseFragment implements OnMainListener,OnOpenLeftListener {
	/**
	 * Inflated once and reused, so the injected views and the receiver registration survive later
	 * onCreateView calls.
	 */
	private View rootView;
	private MainActivity mainActivity;
	/**
	 * Current account, shared statically; it is replaced by the database load, login replies,
	 * account refreshes and activity results, and may be null when nobody is signed in.
	 */
	public static User user;
	public static List<User> users;
	/**
	 * Only ever set to true in this class, after a password or third-party login succeeds.
	 */
	public static boolean isLogin = false;
	/** 储存从邀请人方获取的奖励信息 */
	public static AwardBean awardBean = new AwardBean();
	/** 储存邀请人更新的信息 */
	public static List<ActCpModelBean> acs = new ArrayList<ActCpModelBean>();
	/** 储存被邀请人奖励信息 */
	public static ActCpModelBean yqBean = new ActCpModelBean();
	/**
	 * One instance is reused for the help and order pages, with its title and URL overwritten
	 * before each launch.
	 */
	private HtmlBean htmlBean = new HtmlBean();
	
	private String login_v;
	/**
	 * Filled from the passkey reply and must be set before loginMethod builds login_v from it.
	 */
	private String passkey;
	/**
	 * Created in initView on the main thread, so worker threads post to it instead of touching
	 * views directly.
	 */
	private Handler handler;
	
	@ViewInject(R.id.rl_collect)
	private RelativeLayout rl_collect;
	@ViewInject(R.id.rl_set)
	private RelativeLayout rl_set;    //设置
	@ViewInject(R.id.rl_order)
	private RelativeLayout rl_order;    //订单
	@ViewInject(R.id.rl_mywallet)
	private RelativeLayout rl_mywallet;    //我的钱包
	@ViewInject(R.id.rl_help)
	private RelativeLayout rl_help;    //帮助
	@ViewInject(R.id.ll_mycash)
	private LinearLayout ll_mycash;
	
	@ViewInject(R.id.iv_my_head)
	private CircleImageView iv_head;       //头像
	@ViewInject(R.id.tv_my_nick)
	private TextView tv_nick;           //昵称
	@ViewInject(R.id.tv_my_coci)
	private TextView tv_coci;          //车币
	@ViewInject(R.id.tv_my_vio)
	private TextView tv_vio;          //代金卷
	
	/**
	 * Each request is sent with one of these tags, and successMethod and failShow branch on the
	 * tag to tell the replies apart.
	 */
	private String TAG_AULOGIN = "TAG_AULOGIN";
	private String TAG_GETPASSKEY = "TAG_GETPASSKEY";
	private String TAG_THIRD_LOGIN = "TAG_THIRD_LOGIN";
	private String TAG_UP_ACCOUNT = "TAG_UP_ACCOUNT";
	private String GET_AWARD_INFO = "GET_AWARD_INFO";
	
	/** 记录广播过滤 */
	private IntentFilter myIntentFilter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isColl = false;
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.sli_left, null);
			ViewUtils.inject(this, rootView);
			initView(rootView);
		}
		// A cached view still attached to an earlier container must be detached, or returning it
		// would throw IllegalStateException because the child already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		System.out.println("----MenuLeftFragment onCreateView");
		return rootView;
	}


	/**
	 * Runs only on the first onCreateView, so the receiver registration and the database load
	 * happen once per fragment instance.
	 */
	private void initView(View v) {
		mainActivity = ((MainActivity) getActivity());
		mainActivity.setLeftListener(this);
		tv_nick = (TextView) v.findViewById(R.id.tv_my_nick);
		tv_coci = (TextView) v.findViewById(R.id.tv_my_coci);
		tv_vio = (TextView) v.findViewById(R.id.tv_my_vio);
		iv_head = (CircleImageView) v
				.findViewById(R.id.iv_my_head);
		// what 0 refreshes the header from user and what 1 saves user through DBTools.loginDb;
		// both run on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					setView(user);
					break;
				case 1:
					DBTools.loginDb(getActivity(), user);
					break;
				}
			}
		};
		// The receiver is registered before the database load so that a later APPCHECK broadcast
		// can start login once user is loaded.
		registerBoradcastReceiver();
		initDbData(true);
	}
	
	@Override
	public void onMainAction() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("----MenuLeftFragment onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("----MenuLeftFragment onPause");
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		iv_head.setOnClickListener(this);
		rl_mywallet.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		rl_order.setOnClickListener(this);
		ll_mycash.setOnClickListener(this);
		rl_collect.setOnClickListener(this);
		rl_help.setOnClickListener(this);
	}
	
	/**
	 * Signed-out taps on the head, wallet or orders open LoginActivity with request code 1, and a
	 * head tap with a user opens PersonDataActivity with code 2.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.iv_my_head:
			Intent it = new Intent();
			if (user != null) {
				it.setClass(getActivity(), PersonDataActivity.class);
				it.putExtra("data", user);
				startActivityForResult(it, 2);
			} else {
				it.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(it, 1);
			}
			break;
		case R.id.ll_mycash:
			// With no user this tap does nothing; it does not redirect to login.
			if (user != null) {
				startToNextActivity(CashRollActivity.class);
			}
			break;
		case R.id.rl_set:
			Intent intent1 = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_help:
			// The help URL comes from the "Novice" preference and is an empty string if that
			// preference was never stored.
			String url = PreferenceUtils.getPrefString(getActivity(), "Novice", "");
			htmlBean.setTitle("");
			htmlBean.setUrl(url);
			startToNextActivity(WebViewActivity.class, htmlBean);
			break;
		case R.id.rl_mywallet:
			Intent intent =  new Intent();
			if(user!= null){
				intent.setClass(getActivity(), MyWalletActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.rl_collect:
			mainActivity.closeLeftView();
			break;
		case R.id.rl_order:
			// 订单
			if (user != null) {
				String orderUrl = PreferenceUtils.getPrefString(getActivity(),
						"Order", "");
				htmlBean.setTitle("");
				htmlBean.setUrl(orderUrl);
				startToNextActivity(WebViewActivity.class, htmlBean);
			} else {
				Intent intt = new Intent();
				intt.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intt, 1);
			}
			break;
		}
	}
	
	/**
     * 注册广播
     * */
    public void registerBoradcastReceiver() {
		// The four actions are handled in mBroadcastReceiver, and onDestroy undoes this
		// registration.
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constant.GBNAMERESP);
		myIntentFilter.addAction(Constant.LOGINMSG);
		myIntentFilter.addAction(Constant.APPCHECK);
		myIntentFilter.addAction(Constant.UPDATA_ACCOUNT);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * The switch is on resultCode, not requestCode, so a returning screen that reports 10 or 20
	 * triggers the same header refresh.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 10:
			updataOrsaveDb(data);
			break;
		case 20:
			updataOrsaveDb(data);
			break;
		}
	}

	/**
	 * 从数据库中取数据
	 */
	private void initDbData(final boolean isAutoLogin) {
		// Database reads stay off the main thread, and the result is handed to handler with what 0
		// for display.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DbUtils db = DbUtils.create(getActivity());
				try {
					users = db.findAll(User.class);
					if (users != null && users.size() > 0) {
						LogHelper.d("--从数据库查找的数据:" + users.size());
						// Only the first stored row is used; with no rows, user keeps its previous
						// value.
						user = users.get(0);
						if (user != null) {
							Message message = handler.obtainMessage();
							message.what = 0;
							handler.sendMessage(message);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 登录请求 */
	private void login(boolean isAutoLogin) {
		// Does nothing when isAutoLogin is false or there is no connection, and it expects user to
		// be non-null.
		if (isAutoLogin) {
			if (ConnectionUtil.isConn(getActivity())) {
				// An isThird value of 0 means a password account; any other value takes the
				// third-party path using the saved oauth fields.
				if (user.getIsThird() == 0) {
					// 自动登录
					LogHelper.d("-->自动登录----");
					autoLogin();
				} else {
					// 第三方登录
					thirdLogin(user);
					LogHelper.d("-->第三方自动登录----");
				}
			}
		}
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Password login takes two requests: this one fetches a passkey, and its reply in
		// successMethod calls loginMethod.
		LogHelper.d("-->自动登录----");
		ConnectionUtil.DefRequestNetInterface(getActivity(), new Runnable() {
			@Override
			public void run() {
				getPasskeyMethod(TAG_GETPASSKEY);
			}
		});
	}

	/**
	 * 第三方登录
	 */
	private void thirdLogin(User user) {
		LogHelper.d("-->第三方自动登录----");
		requestMethod(getActivity(), URL.OAUTH_LOGIN(),
				ParamsTools.third_login(user.getOauthName(),
						user.getOauthOpenId(), user.getOauthToken(),
						user.getUserImg(), user.getNickName()), 2, TAG_THIRD_LOGIN,
				"", "第三方登录", null, null, false);
	}

	/** 获取密钥 */
	private void getPasskeyMethod(String tag) {
		// No request is sent when Utility.isFastDoubleClick() returns true, so a repeated trigger
		// can drop the passkey fetch.
		if (!Utility.isFastDoubleClick()) {
			requestMethod(getActivity(), URL.GET_PASSKEY(), new RequestParams(),
					1, tag, "", "获取passkey", null, null, false);
		}
	}

	private	void loginMethod() {
		LogHelper.d("---登录的参数-passkey>" + passkey);
		// The login request is sent only when the value derived from username, password and
		// passkey is non-empty.
		login_v = DataContoler.getLoginV(user.getUsername(), user.getPass(), passkey);
		if (!StringUtil.isNull(login_v)) {
			requestMethod(getActivity(), URL.LOGIN(),
					ParamsTools.login(login_v, ""), 2, TAG_AULOGIN, "",
					"正在登录...", null, null, false);
		}
	}

	/**
	 * Despite the name, this only updates the header views: a null user resets them to the
	 * signed-out placeholders, and nothing is written to the database.
	 */
	private void updataOrsaveDb(Intent data) {
		if (data != null) {
			LogHelper.d("---111111-进来-");
			user = (User) data.getSerializableExtra(DATA_PACKET_BACK);
			if (user != null) {
				LogHelper.d("---22222-");
				setView(user);
			} else {
				LogHelper.d("---3333-");
				tv_nick.setText("未登录");
				tv_coci.setText("0");
				tv_vio.setText("0");
				iv_head.setImageResource(R.drawable.head);

			}
		}
	}

	/**
	 * Must run on the main thread, because it sets view contents directly.
	 */
	private void setView(User user) {
		LogHelper.d("-----更新侧滑栏显示数据");
		DecimalFormat df = new DecimalFormat("######0.00");
		ImageLoader.getInstance().displayImage(user.getUserImg(), iv_head);
		tv_nick.setText(user.getNickName());
		tv_coci.setText(String.valueOf(user.getCcCoin())); // 车币
		// The pattern prints at least one integer digit and two decimals; for example, a voucher
		// of 12.5 minus a frozen 2.0 shows "10.50".
		tv_vio.setText(df.format(user.getVoucher() - user.getFrzVoucher())); // 代金卷
	}

	/**
	 * Both login tags end by storing the reply through updataView and then asking for invite award
	 * data; only the password path also broadcasts DATA_UPDATA_HOME.
	 */
	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if (resultTag.equals(TAG_AULOGIN)) {
			// 登录成功
			LogHelper.d("---自动登录成功--:" + msg);
			// 通知显示数据,重新请求首页数据
			Intent intent = new Intent();
			intent.setAction(Constant.DATA_UPDATA_HOME);
			getActivity().sendBroadcast(intent);
			updataView(msg);
			isLogin = true;
			// 获取信息
			requesAward("invite");
		} else if (resultTag.equals(TAG_GETPASSKEY)) {
			LogHelper.d("---获取pass->" + msg);
			GetPassKey key = JsonTools.fromJson(msg, GetPassKey.class);
			if (key != null) {
				LogHelper.d("---获取pass1111111->");
				// loginMethod runs only when the reply parses into a GetPassKey, so a parse
				// failure stops the password login silently.
				passkey = key.getData().getPassKey();
				loginMethod();
			}
		} else if (resultTag.equals(TAG_THIRD_LOGIN)) {
			LogHelper.d("---第三方自动登录成功--:" + msg);
			isLogin = true;
			updataView(msg);
			// 获取奖励信息
			requesAward("invite");
		} else if (resultTag.equals(TAG_UP_ACCOUNT)) {
			LogHelper.d("---获取资金--:" + msg);
			// The account reply is merged into the current user, shown, and then saved through the
			// handler's what 1 branch.
			user = DataContoler.upUser(msg, user);
			LogHelper.d("---获取资金-变更后的user:" + user.toString());
			setView(user);
			// 数据库更新
			Message message = handler.obtainMessage();
			message.what = 1;
			handler.sendMessage(message);
		} else if (resultTag.equals(GET_AWARD_INFO)) {
			LogHelper.d("---邀请奖励信息:" + msg);
			// acs is parsed first because yqBean is derived from the freshly parsed list.
			acs = DataContoler.parseInvideInfo(msg);
			awardBean = DataContoler.parseAward(msg, user);
			yqBean = DataContoler.getRegistAwInfo(acs);
		}
	}

	/**
	 * Merges the login reply into user, refreshes the header and saves the result to the database
	 * in that order.
	 */
	private void updataView(String msg) {
		isLogin = true;
		user = DataContoler.upDb(msg, user);
		setView(user);
		DBTools.loginDb(getActivity(), user);
	}

	/**
	 * Only the password-login failure is handled here, and it is only logged.
	 */
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if (resultTag.equals(TAG_AULOGIN)) {
			// 登录失败
			LogHelper.d("---自动登录失败--:" + msg);
		}
	}
	
	/**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		// GBNAMERESP resets the header to signed-out placeholders, and LOGINMSG reloads the stored
		// user and requests award data.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogHelper.d("-----有广播过来-" + action);
			if(action.equals(Constant.GBNAMERESP)){
				LogHelper.d("-----有广播过来11111-");
				tv_nick.setText("未登录");
				tv_coci.setText("0");
				tv_vio.setText("0");
				iv_head.setImageResource(R.drawable.head);
			}else if(action.equals(Constant.LOGINMSG)){
				LogHelper.d("-----收到登录成功广播222222-");
				// 获取初始信息并且显示相应数据
				initDbData(false);
				// 获取信息
				requesAward("invite");
			}else if(action.equals(Constant.APPCHECK)){
				LogHelper.d("------APP更新检测完成-,执行登录");
				// Auto-login runs only if the database load has already produced a user.
				if(user != null){
					login(true);
				}
			}else if(action.equals(Constant.UPDATA_ACCOUNT)){
				// 更新资金
				LogHelper.d("-----有广播过来333更新资金-");
				// The account refresh is started from a new thread, and its reply comes back
				// through successMethod under TAG_UP_ACCOUNT.
				new Thread(new Runnable() {
					@Override
					public void run() {
						requestMethod(getActivity(), URL.GET_ACCOUNT(),
								new RequestParams(), 1, TAG_UP_ACCOUNT, "", "",
								null, null, false);
					}
				}).start();
			}
		}
    };
    
	/**
	 * Undoes the single registration made in initView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver); // 注销广播
	}

	/**
	 * Drawer open and close events from MainActivity are only logged.
	 */
	@Override
	public void isOpen(boolean isopen) {
		LogHelper.d("----侧滑栏监听" + isopen);
	}
}
