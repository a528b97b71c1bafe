/*
 * Hosts the three bottom-bar tab screens in one container inside a drawer layout, with a left
 * drawer whose slide scales and shifts the main content. On start it sends an app update check and
 * two award lookups. Their replies come back through successMethod and are told apart by the
 * result tag each request was sent with. Update data goes through a main-thread Handler, which
 * refreshes the stored URLs on a worker thread. A receiver re-runs the update check on the
 * network-switch broadcast, and the back key must be pressed twice within two seconds to exit.
 */
package com.vallazo.chuanchuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.nineoldandroids.view.ViewHelper;
import com.vallazo.chuanchuan.bean.ActCpModelBean;
import com.vallazo.chuanchuan.bean.AppUpdataBean;
import com.vallazo.chuanchuan.bean.AppUpdataResultBean;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.UrlsBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.fragment.FindFragment;
import com.vallazo.chuanchuan.fragment.HomeFragment;
import com.vallazo.chuanchuan.fragment.WithSchoolFragment;
import com.vallazo.chuanchuan.interfaced.OnMenuListener;
import com.vallazo.chuanchuan.interfaced.OnOpenLeftListener;
import com.vallazo.chuanchuan.utils.AppManager;
import com.vallazo.chuanchuan.utils.ConnectReceiver;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.JsonTools;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.PreferenceUtils;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.view.BottomLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements OnMenuListener {
	/**
	 *  首页主页面
	 */
	private final static String TAG = "Fragment";

	/**
	 * Created once in initView and added to frag_ls in bottom-bar order, so a bar position indexes
	 * both frag_ls and tiles.
	 */
	private Fragment Homefragment, Findfragment, Notifyfragment;

	/** 底部栏 布局 */
	private BottomLayout layout_bottom;

	/** 左侧栏 */
	private DrawerLayout mDrawerLayout;

	private List<Fragment> frag_ls = new ArrayList<Fragment>();

	// 左右滑动的距离
	private float startX;
	private float endX;
	private float startY;
	private float endY;
	private Button bt_main_back; // 拉出框数据视图按钮
	private TextView tv_main_title;
	private RelativeLayout rl_top;
	private Button bt_right;
	/**
	 * Tab titles kept parallel to frag_ls: index 0 is the home tab, and onResume always shows that
	 * one.
	 */
	private List<String> tiles = new ArrayList<String>();
	private AppUpdataBean appUpdataBean;
	private String TAG_CHECKAPP = "TAG_CHECKAPP";
	private Handler handler;
	private HtmlBean htmlBean = new HtmlBean();
	/**
	 * Static, and reloaded by initUrlsData both on the UI thread in initView and on the worker
	 * thread after an update reply.
	 */
	public static UrlsBean urlsBean;
	@Override
	protected void initData() {
		isCollection = false;
	}

	@Override
	protected void initUI() {
		super.initUI();
		setContentView(R.layout.activity_main);
		hideTop();
		// Order matters: initView must run after setContentView so its findViewById calls find
		// views, and before initEvents, which uses the mDrawerLayout that initView assigns.
		initView();
		initEvents();
		registerBoradcastReceiver();

		// These three requests run asynchronously; nothing here waits for them, and their replies
		// are handled later in successMethod.
		requesAppcheck();
		requesRegistAward("register");
		requesYxAward("cttest");
	}
	public void OpenRightMenu(View v) {
	}

	private void initEvents() {
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// slideOffset goes from 0 (closed) to 1 (open), so scale goes from 1 to 0 and the
				// content shrinks from full size to 0.8. At offset 0.5: rightScale 0.9, leftScale
				// 0.85, menu alpha 0.8, content shifted by half the menu width.
				float scale = 1 - slideOffset;
				float rightScale = 0.8f + scale * 0.2f;

				// Only a drawer tagged "LEFT" gets the effect; the content is pivoted on its left
				// edge at mid-height so it shrinks toward the side the menu opens from.
				if (drawerView.getTag().equals("LEFT")) {

					float leftScale = 1 - 0.3f * scale;

					ViewHelper.setScaleX(mMenu, leftScale);
					ViewHelper.setScaleY(mMenu, leftScale);
					ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
					ViewHelper.setTranslationX(mContent,
							mMenu.getMeasuredWidth() * (1 - scale));
					ViewHelper.setPivotX(mContent, 0);
					ViewHelper.setPivotY(mContent,
							mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				}

			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		layout_bottom = (BottomLayout) findViewById(R.id.layout_bottom);
		bt_main_back = (Button) findViewById(R.id.bt_main_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		rl_top = (RelativeLayout) findViewById(R.id.rl_main_top);
		initUrlsData();
		// Created on the UI thread, so handleMessage runs there. Message 0 carries the
		// AppUpdataBean posted by successMethod; URL saving is moved off that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					final AppUpdataBean aub = (AppUpdataBean) msg.obj;
					final UrlsBean ub = aub.getUrlsBean();
					aub.getDataVersion();
					if (ub != null) {
						// 在后台线程更新链接
						new Thread(new Runnable() {
							@Override
							public void run() {
								DataContoler.updataUrls(MainActivity.this, ub);
								initUrlsData();
							}
						}).start();
					}
					break;
				default:
					break;
				}

			}
		};

		Homefragment = new HomeFragment();
		Findfragment = new FindFragment();
		Notifyfragment = new WithSchoolFragment();
		LogHelper.d("-----------main init ui---------------");
		frag_ls.add(Homefragment);
		frag_ls.add(Findfragment);
		frag_ls.add(Notifyfragment);

		tiles.add("众筹作品");
		tiles.add("邀请分享");
		tiles.add("搭配学堂");

		// The tapped position picks both the fragment and the title. When URL.HJ_NAME is not empty
		// it is appended in parentheses, e.g. "邀请分享(X)".
		layout_bottom.setOnItemClickListener(new BottomLayout.OnItemClickListener() {
			public void onItemClick(int position) {
				changeFragment(frag_ls.get(position));
				if (!StringUtil.isNull(URL.HJ_NAME)) {
					tv_main_title.setText(tiles.get(position) + "(" + URL.HJ_NAME + ")");
				} else {
					tv_main_title.setText(tiles.get(position));
				}

			}

		});

		bt_main_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// leftListener is called without a null check, so setLeftListener must have been
				// called before this button can be used.
				mDrawerLayout.openDrawer(Gravity.LEFT);
				leftListener.isOpen(true);
			}
		});
		bt_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the URL stored under "ProductList" in WebViewActivity with an empty title,
				// reusing the single htmlBean field.
				String url = PreferenceUtils.getPrefString(MainActivity.this, "ProductList", "");
				htmlBean.setTitle("");
				htmlBean.setUrl(url);
				startToNextActivity(WebViewActivity.class, htmlBean);
			}
		});
		changeFragment(Homefragment);

	}

	private void changeFragment(Fragment fragment) {
		// replace removes whatever fragment sits in fm_mid. The transaction is never added to the
		// back stack, which keeps the back-stack count at zero for the exit check in onKeyDown.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fm_mid, fragment, TAG);
		ft.commit();
	}

	private OnOpenLeftListener leftListener;

	/**
	 * 显示顶部导航
	 */
	public void showMainTop() {
		rl_top.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏顶部导航
	 */
	public void hideMainTop() {
		rl_top.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Compares the down and up X positions. A leftward swipe of at least 20 px (e.g. down at
		// 300, up at 270) closes an open left drawer. The event is always passed on to super, so
		// children still receive it.
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			endX = ev.getX();
			endY = ev.getY();
			float sensitivity = 20;

			if (startX - endX >= sensitivity) {
				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					leftListener.isOpen(false);
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 双击后退键退出系统 ***/
	private static Boolean isExit = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item toggles the start drawer; false is returned in every case.
		case android.R.id.home:

			if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Static award data shared with other screens. acs holds whichever award list was parsed last,
	 * since both award replies overwrite it.
	 */
	public static List<ActCpModelBean> acs = new ArrayList<ActCpModelBean>();
	public static ActCpModelBean actCpModelBean = new ActCpModelBean();

	public static ActCpModelBean yxBean = new ActCpModelBean();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only applies when no fragment is on the back stack. The first press sets the static
		// isExit flag, and a Timer clears it after 2000 ms. A second press inside that window
		// (e.g. at 1.5 s) saves the access list and exits on a worker thread, then finishes; a
		// press at 2.5 s just shows the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
					}

				}, 2000);

			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						DBTools.saveAppAccessList(MainActivity.this, Constant.aabs);
						AppManager.getAppManager().AppExit(MainActivity.this);
						ConnectReceiver.cancelToast();
					}
				}).start();
				finish();

			}
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求成功后方法
	 */
	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);

		// The update check result is parsed to AppUpdataResultBean. The APPCHECK broadcast below
		// is sent whether or not parsing produced data.
		if (resultTag.equals(TAG_CHECKAPP)) {// 查版本是否更新
			AppUpdataResultBean appUpdataResultBean = JsonTools.fromJson(msg, AppUpdataResultBean.class);
			if (appUpdataResultBean != null) {
				appUpdataBean = appUpdataResultBean.getData();
				if (appUpdataBean != null) {
					LogHelper.d("----is coming");
					LogHelper.d("----" + appUpdataBean.toString());
					// The bean goes to the handler rather than being processed here; the handler
					// then starts the thread that saves the new URLs.
					Message mg = handler.obtainMessage();
					mg.what = 0;
					mg.obj = appUpdataBean;
					handler.sendMessage(mg);
				}
			} else {
				LogHelper.d("----is null");
			}
			Intent intent = new Intent();
			intent.setAction(Constant.APPCHECK);
			sendBroadcast(intent);

		} else if (resultTag.equals(TAG_REGIST_AWARD_INFO)) {
			// Registration award: the parsed list is reduced by getRegistAwInfo into
			// actCpModelBean.
			acs = DataContoler.parseInvideInfo(msg);
			actCpModelBean = DataContoler.getRegistAwInfo(acs);
		} else if (resultTag.equals(TAG_AWARD_YXINFO)) {
			LogHelper.d( "----衣型奖励信息:" + msg);
			acs = DataContoler.parseInvideInfo(msg);
			yxBean = DataContoler.getRegistAwInfo(acs);
		}

	}

	private String TAG_AWARD_YXINFO = "TAG_AWARD_YXINFO";
	private String TAG_REGIST_AWARD_INFO = "TAG_REGIST_AWARD_INFO";

	/**
	 * Both award requests hit the same endpoint with ParamsTools.getAward(tag). Only the tag
	 * parameter and the result tag differ, and the result tag decides which static bean the reply
	 * fills.
	 */
	private void requesRegistAward(String tag) {
		requestMethod(MainActivity.this, URL.GET_GETREWARD(), ParamsTools.getAward(tag),
				1, TAG_REGIST_AWARD_INFO, "", "",
				null, null, false);
	}
	private void requesYxAward(String tag) {
		requestMethod(MainActivity.this, URL.GET_GETREWARD(), ParamsTools.getAward(tag),
				1, TAG_AWARD_YXINFO, "", "",
				null, null, false);
	}
	/**
	 * 请求失败后方法
	 */
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if (resultTag.equals(TAG_CHECKAPP)) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the title to the first tab's title on every resume, whichever fragment is
		// showing.
		if (tiles.size() > 0) {
			if (StringUtil.isNull(URL.HJ_NAME)) {
				tv_main_title.setText(tiles.get(0));
			} else {
				tv_main_title.setText(tiles.get(0) + "(" + URL.HJ_NAME + ")");
			}
		}
	}

	private IntentFilter myIntentFilter;

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Listens only for APPNETCHOOSE. Registered once from initUI and unregistered in
		// onDestroy.
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constant.APPNETCHOOSE);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogHelper.d( "-----有广播过来-" + action);
			if (action.equals(Constant.APPNETCHOOSE)) {// 网络切换,重新请求app更新
				LogHelper.d( "-----网络切换,重新请求APP更新->" + URL.getAPP_CHECK_UPDATA());
				requesAppcheck();
			}
		}
	};

	@Override
	public void onMenuMethod() {

	}
	private void requesAppcheck() {
		// Sent with empty parameters; the reply is matched by TAG_CHECKAPP in successMethod or
		// failShow.
		requestMethod(this, URL.getAPP_CHECK_UPDATA(), new RequestParams(), 1, TAG_CHECKAPP, "", "",
				null, null, false);
	}

	private void initUrlsData() {
		urlsBean = DataContoler.getUrlsBean(this);
	}

	public void closeLeftView() {
		// Closes the left drawer only when open, and then tells leftListener, which must already
		// be set.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			leftListener.isOpen(false);
		}
	}
	public OnOpenLeftListener getLeftListener() {
		return leftListener;
	}

	public void setLeftListener(OnOpenLeftListener leftListener) {
		this.leftListener = leftListener;
	}
}
