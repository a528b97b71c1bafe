/*
 * Shows the home screen: a banner carousel plus three product sections (new, finished, and the
 * user's own). The new and finished sections each have a large and a small Gallery kept in step,
 * and the user's section has only a small one. Data first comes from the local database on a
 * worker thread. Later data comes from the network when the user pulls to refresh or one of three
 * broadcasts arrives. Both paths replace the shared list fields off the main thread, then post a
 * message to the main-thread handler, which builds or refreshes the views; after a network update
 * the lists are written back to the database.
 */
package com.vallazo.chuanchuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WebViewActivity;
import com.vallazo.chuanchuan.adapter.HomeNrAdapter;
import com.vallazo.chuanchuan.adapter.HomeNrSmallAdapter;
import com.vallazo.chuanchuan.bean.BannerBean;
import com.vallazo.chuanchuan.bean.HomeDataBean;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.MyProductBean;
import com.vallazo.chuanchuan.bean.NewProductBean;
import com.vallazo.chuanchuan.bean.OldProductBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.utils.ConnectionUtil;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.TimeUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.view.ImageCycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {
	/**
	 * Pattern for the pull-to-refresh "last updated" label; it is used once, in initView.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	/**
	 * ys, zs and mys hold the current gallery positions of the new, finished and user sections.
	 * Each starts at 100 × list size, is moved by the selection listeners and the arrow buttons,
	 * and is mapped back to a list index with a modulo.
	 */
	private int ys;
	private int zs;
	private int mys;
	private MainActivity mainActivity;
	private ImageCycleView mAdView;// banner
	PullToRefreshScrollView mPullRefreshScrollView;
	private IntentFilter myIntentFilter;
	@ViewInject(R.id.iv_letf)
	private ImageView iv_left_new;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right_new;
	@ViewInject(R.id.iv_letf_finish)
	private ImageView iv_left_old;
	@ViewInject(R.id.iv_right_finish)
	private ImageView iv_right_old;
	@ViewInject(R.id.iv_letf_my)
	private ImageView iv_left_my;
	@ViewInject(R.id.iv_right_my)
	private ImageView iv_right_my;
	private Gallery gallery;
	private Gallery gallery_small;
	private Gallery gallery_mid;// 中间
	private Gallery gallery_mid_small;// 底部
	private Gallery gallery_my_small;// 我的底部
	@ViewInject(R.id.tv_nrm_num)
	private TextView tv_num_new;
	@ViewInject(R.id.tv_nrm_num_finish)
	private TextView tv_num_old;
	@ViewInject(R.id.tv_nrm_time)
	private TextView tv_time_new;
	@ViewInject(R.id.tv_nrm_time_finish)
	private TextView tv_time_old;
	private HomeNrAdapter adapter;
	private HomeNrAdapter adapter_mid;
	private HomeNrSmallAdapter smallAdapter;
	private HomeNrSmallAdapter smallMidAdapter;
	private HomeNrSmallAdapter smallMyAdapter;
	/**
	 * Passed unchanged to ImageCycleView.setImageResources on both banner updates; nothing in this
	 * class changes it.
	 */
	public int stype = 0;
	@ViewInject(R.id.ll_home_all)
	private LinearLayout ll_all;
	@ViewInject(R.id.rl_new_small)
	private RelativeLayout rl_new;
	@ViewInject(R.id.rl_old_small)
	private RelativeLayout rl_old;
	@ViewInject(R.id.ll_newproducts)
	private LinearLayout ll_new;
	@ViewInject(R.id.ll_oldproducts)
	private LinearLayout ll_old;
	@ViewInject(R.id.ll_myproducts)
	private LinearLayout ll_my;
	@ViewInject(R.id.rl_my)
	private RelativeLayout rl_my;
	/**
	 * Name arrays built by DataContoler from the bean lists; their length is the modulus that maps
	 * a gallery position to a bean index.
	 */
	private String[] zls;
	private String[] nls;
	private String[] myls;
	private NewProductBean newProductBean;
	private OldProductBean oldProductBean;
	private MyProductBean myProductBean;
	/**
	 * Created in initView; upHttpDataToView clears it and then replaces it with a new list from
	 * DataContoler.getBanners.
	 */
	private ArrayList<String> bImageUrl = null;
	private List<BannerBean> bannerBeans = new ArrayList<BannerBean>();
	private List<NewProductBean> newProductBeans = new ArrayList<NewProductBean>();
	private List<OldProductBean> oldProductBeans = new ArrayList<OldProductBean>();
	private List<MyProductBean> myProductBeans = new ArrayList<MyProductBean>();
	private HtmlBean htmlBean = new HtmlBean();
	/**
	 * Passed to requestMethod and matched in successMethod, failShow and failMethod to pick out
	 * the home-data request.
	 */
	private String TAG_GET_HOMEDATA = "TAG_GET_HOMEDATA";
	/**
	 * Kept across onCreateView calls, so the inflated layout, injected views and loaded data
	 * survive view recreation.
	 */
	private View rootView;
	private Handler handler;
	/**
	 * Set when the local database had no rows for that section, which means upDbToView never
	 * created its adapters. While a flag is set, upHttpDataToView builds that section with its
	 * full set-up method instead of updating adapters.
	 */
	private boolean nonewdata = false;
	private boolean noolddata = false;
	private boolean nomydata = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate, inject views and initialise only on the first call; later calls reuse the
		// cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.home, null);
			ViewUtils.inject(this, rootView);
			initView(rootView);
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container; adding it again while still attached would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// mainActivity is assigned in initView, so this relies on the first call having gone
		// through the block above.
		mainActivity.showMainTop();
		registerBoradcastReceiver();
		System.out.println("---HomeFragment-时间>");
		return rootView;
	};

	@Override
	public void onResume() {
		super.onResume();
		DataContoler.addAccess(mainActivity, "众筹作品");// 统计
		System.out.println("---HomeFragment-onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("---HomeFragment-onPause");
	}

	private void initView(View view) {
		// The cast requires the fragment to be hosted by MainActivity.
		mainActivity = (MainActivity) getActivity();
		// Created in initView on the main thread, so handleMessage runs on the UI thread. What 0
		// means: the network reply was parsed (the lists stay as they were if it failed). What 1
		// means: local database data is ready. The worker threads only ever post these two codes.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					upHttpDataToView();
					break;
				case 1:
					upDbToView();
					break;
				}

			};
		};
		// Must exist before upHttpDataToView runs, because that method calls clear() on it.
		bImageUrl = new ArrayList<String>();
		mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
		mAdView.setAutoCycle(true);
		gallery = (Gallery) view.findViewById(R.id.gallery);
		gallery_small = (Gallery) view.findViewById(R.id.gallery_small);
		gallery_mid = (Gallery) view.findViewById(R.id.gallery_finish);
		gallery_mid_small = (Gallery) view
				.findViewById(R.id.gallery_small_finish);
		gallery_my_small = (Gallery) view.findViewById(R.id.gallery_small_my);
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		// The label gets the time at which the view was built; later refreshes in this class do
		// not update it.
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最近刷新:"
						+ new SimpleDateFormat(DATE_FORMAT_STR,
								Locale.CHINA).format(new Date()));
		mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		mPullRefreshScrollView.getLoadingLayoutProxy()
				.setRefreshingLabel("正在刷新...");
		mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");

		// Only a pull down from the top starts a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Without a connection no request is made, so no success or failure
						// callback will end the spinner; it is stopped here instead.
						if (ConnectionUtil.isConn(getActivity())) {
							getHttpData();
						} else {
							ToastHelper.show(getActivity(), "网络异常,请检查设备的网络");
							mPullRefreshScrollView.onRefreshComplete();
						}

					}
				});
		// Local data is shown first; in this class the network is contacted only on a pull or a
		// broadcast.
		getDbData();// 先获取本地数据显示
	}

	/**
	 * Four actions are registered, but onReceive reloads only for three of them.
	 */
	public void registerBoradcastReceiver() {
		System.out.println("-----首页众筹注册广播----");
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constant.GBNAMERESP);
		myIntentFilter.addAction(Constant.LOGINMSG);
		myIntentFilter.addAction(Constant.APPCHECK);
		myIntentFilter.addAction(Constant.DATA_UPDATA_HOME);
		getActivity()
				.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// All six arrow buttons go to onClick, which moves the matching section one step.
		iv_left_new.setOnClickListener(this);
		iv_right_new.setOnClickListener(this);
		iv_left_old.setOnClickListener(this);
		iv_right_old.setOnClickListener(this);
		iv_left_my.setOnClickListener(this);
		iv_right_my.setOnClickListener(this);
	}

	/**
	 * 联网拉取数据
	 */
	private void getHttpData() {
		// Results come back through successMethod, failShow or failMethod, told apart by
		// TAG_GET_HOMEDATA.
		requestMethod(getActivity(), URL.GET_HOME_DATA(),
				new RequestParams(), 1, TAG_GET_HOMEDATA, "",
				"获取首页数据....", null, null, false);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); // 得到广播中得到的数据
			System.out.println("-----有广播进来首页-" + action);
			// GBNAMERESP is received but matches none of these, so it causes no reload; each of
			// the other three starts a full network fetch.
			if (action.equals(Constant.APPCHECK)
					|| action.equals(Constant.LOGINMSG)
					|| action.equals(Constant.DATA_UPDATA_HOME)) {
				getHttpData();
			}

		}
	};

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// position indexes bannerBeans directly, so this relies on DataContoler.getBanners
			// giving URLs in the same order and count as bannerBeans.
			setH5Jump(bannerBeans.get(position).getTitle(), bannerBeans.get(
					position).getLinkUrl());

		}

	};

	/**
	 * 设置WEBVIEW跳转
	 * 
	 * @param Url
	 */
	private void setH5Jump(String title, String Url) {
		// The same HtmlBean instance is overwritten and reused for every jump.
		htmlBean.setTitle(title);
		htmlBean.setUrl(Url);
		startToNextActivity(WebViewActivity.class, htmlBean);
	}

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		// Responses with other tags are handled by the base class only.
		if (resultTag.equals(TAG_GET_HOMEDATA)) {
			parseData(msg);
		}
	}

	private void parseData(final String msg) {
		// Parsing runs off the main thread. The results are published by replacing the list
		// fields, and the handler message makes the UI thread read them only afterwards.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HomeDataBean homeDataBean = DataContoler.parseHomeData(msg);
				// If parsing returns null, the previous lists are kept, so the redraw that follows
				// shows the old data.
				if (homeDataBean != null) {
					newProductBeans = homeDataBean.getNewProductss();
					oldProductBeans = homeDataBean.getOldProductss();
					myProductBeans = homeDataBean.getMyProductss();
					bannerBeans = homeDataBean.getBannerss();
					LogHelper.d("----newProductBeans.size():"
							+ newProductBeans.size() + ",oldProductBeans.size():"
							+ oldProductBeans.size() + ",myProductBeans.size():"
							+ myProductBeans.size() + ",bannerBeans.size():"
							+ bannerBeans.size());

				}
				// 解析失败也发送, 以结束下拉刷新
				sendHandleMsg(0);

			}
		}).start();
	}

	/**
	 * handle 发送消息
	 * 
	 * @param msg_position
	 */
	private void sendHandleMsg(int msg_position) {
		// handler is created in initView, so this must not be called before initView has run.
		Message message = handler.obtainMessage();
		message.what = msg_position;
		handler.sendMessage(message);
	}

	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if (resultTag.equals(TAG_GET_HOMEDATA)) {
			// Shows the message held in the base class's baseBean, then stops the pull spinner if
			// it is running.
			ToastHelper.show(getActivity(), baseBean.getMsg());
			LogHelper.d("---首页刷新失败1111->"
					+ mPullRefreshScrollView.isRefreshing());
			if (mPullRefreshScrollView.isRefreshing()) {
				mPullRefreshScrollView.onRefreshComplete();
			}
		}
	}

	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		// A transport failure shows no toast here; it only ends the spinner.
		if (resultTag.equals(TAG_GET_HOMEDATA)) {
			LogHelper.d("---首页刷新失败->"
					+ mPullRefreshScrollView.isRefreshing());
			if (mPullRefreshScrollView.isRefreshing()) {
				mPullRefreshScrollView.onRefreshComplete();
			}
		}
	}

	private void setNewDataView() {
		// With 4 items, ys = 400 and k = 400 % 4 = 0, so both galleries start at position 400 and
		// show the first product. Starting far from position 0 leaves room for the left arrow to
		// decrement.
		int size = newProductBeans.size();
		nls = DataContoler.getNewproducts(newProductBeans);
		if (size > 0) {
			ys = 100 * size;
			int k = 0;
			if (size != 0) {
				k = ys % (size);
			}
			// Both adapters get the same names array and start index k; the big one also gets the
			// position through setIndex.
			adapter = new HomeNrAdapter(getActivity(), nls, k);
			smallAdapter = new HomeNrSmallAdapter(getActivity(), nls, k);
			gallery.setAdapter(adapter);
			adapter.setIndex(ys);
			adapter.notifyDataSetChanged();
			gallery.setSelection(ys);
			gallery.setSpacing(20);
			newProductBean = newProductBeans.get(k); // 初始化使用
			setNewText(newProductBean);
			gallery_small.setAdapter(smallAdapter);
			smallAdapter.setIndex(ys);
			smallAdapter.notifyDataSetChanged();
			gallery_small.setSelection(ys);
			gallery_small.setSpacing(10);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The two selection listeners mirror each other. Whichever gallery moves, the
					// other is set to the same position and the big adapter's index follows, so
					// both galleries and the text fields stay aligned.
					ys = position;
					gallery_small.setSelection(position);
					adapter.setIndex(position);
					adapter.notifyDataSetChanged();
					if (newProductBeans.size() > 0) {
						// position % nls.length maps any gallery position back to a list index;
						// for example, position 402 with 4 items gives index 2.
						newProductBean = newProductBeans.get(position
								% (nls.length));
						setNewText(newProductBean);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			gallery_small
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							ys = position;
							gallery.setSelection(position);
							adapter.setIndex(position);
							adapter.notifyDataSetChanged();
							if (newProductBeans.size() > 0) {
								newProductBean = newProductBeans.get(position
										% (nls.length));
								setNewText(newProductBean);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			// Only the big gallery opens the product page, with an empty title.
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (newProductBeans.size() > 0) {
						newProductBean = newProductBeans.get(position
								% (nls.length));
						setH5Jump("", newProductBean.getUrl());
					}
				}
			});
		}

	}

	private void setOldDataView() {
		// Unlike setNewDataView, this method has no size check; both of its callers reach it only
		// with a non-empty list.
		int size = oldProductBeans.size();
		zls = DataContoler.getOldproducts(oldProductBeans);
		zs = 100 * size;
		int k = 0;
		if (size != 0) {
			k = zs % (size);
		}
		adapter_mid = new HomeNrAdapter(getActivity(), zls, k);
		smallMidAdapter = new HomeNrSmallAdapter(getActivity(), zls, k);
		gallery_mid.setAdapter(adapter_mid);
		adapter_mid.setIndex(zs);
		adapter_mid.notifyDataSetChanged();
		gallery_mid.setSelection(zs);
		gallery_mid.setSpacing(20);
		gallery_mid_small.setAdapter(smallMidAdapter);
		smallMidAdapter.setIndex(zs);
		smallMidAdapter.notifyDataSetChanged();
		gallery_mid_small.setSelection(zs);
		gallery_mid_small.setSpacing(10);
		gallery_mid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				zs = position;
				gallery_mid_small.setSelection(position);
				adapter_mid.setIndex(position);
				adapter_mid.notifyDataSetChanged();
				if (oldProductBeans.size() > 0) {
					// Same modulo mapping as the new section, e.g. position 301 with 3 items gives
					// index 1.
					int k = position % zls.length;
					OldProductBean oldProductBean = oldProductBeans
							.get(k);
					setOldText(oldProductBean);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		gallery_mid_small
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						zs = position;
						gallery_mid.setSelection(position);
						adapter_mid.setIndex(position);
						adapter_mid.notifyDataSetChanged();
						if (oldProductBeans.size() > 0) {
							int k = position % zls.length;
							OldProductBean oldProductBean = oldProductBeans
									.get(k);
							setOldText(oldProductBean);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Tapping an item of the big finished gallery opens its URL.
		gallery_mid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (oldProductBeans.size() > 0) {
					oldProductBean = oldProductBeans.get(position
							% (zls.length));
					setH5Jump("", oldProductBean.getUrl());
				}
			}
		});
	}

	private void setMyDataView() {
		// The user section has only a small gallery, and its selection listener just records the
		// position in mys, because no text fields belong to it.
		int size = myProductBeans.size();

		myls = DataContoler.getMyproducts(myProductBeans);
		mys = 100 * size;
		int k = 0;
		if (size != 0) {
			k = mys % (size);
		}
		smallMyAdapter = new HomeNrSmallAdapter(getActivity(), myls, k);
		gallery_my_small.setAdapter(smallMyAdapter);
		gallery_my_small.setSelection(mys);
		gallery_my_small.setSpacing(10);
		gallery_my_small.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mys = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// A tap maps the position with the same modulo and opens that product's URL.
		gallery_my_small.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (myProductBeans.size() > 0) {
					myProductBean = myProductBeans.get(position
							% (myls.length));
					setH5Jump("", myProductBean.getUrl());
				}
			}
		});
	}

	/**
	 * 获取本地数据
	 */
	private void getDbData() {
		// DBTools is given each current list, and its return value replaces the field. Message 1
		// then lets upDbToView read the lists on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				newProductBeans = DBTools.getNewProductBeanDbData(
						getActivity(), newProductBeans);
				oldProductBeans = DBTools.getOldProductBeanDbData(
						getActivity(), oldProductBeans);
				myProductBeans = DBTools.getMyProductBeanDbData(getActivity(),
						myProductBeans);
				bannerBeans = DBTools.getBannerBeanDbData(getActivity(),
						bannerBeans);
				sendHandleMsg(1);
			}
		}).start();

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The arrows step the stored position by one and push it to the galleries. The size guard
		// keeps them inert while a section has no data.
		switch (view.getId()) {

		case R.id.iv_letf:// 新品情趣
			if (newProductBeans.size() > 0) {
				ys--;
				updataNewGallery();
			}

			break;
		case R.id.iv_right:// 新品情趣
			if (newProductBeans.size() > 0) {
				ys++;
				updataNewGallery();
			}

			break;
		case R.id.iv_letf_finish:// 众筹完成
			if (oldProductBeans.size() > 0) {
				zs--;
				updataOldGallery();
			}

			break;
		case R.id.iv_right_finish:// 众筹完成
			if (oldProductBeans.size() > 0) {
				zs++;
				updataOldGallery();
			}

			break;
		case R.id.iv_letf_my:// 我的支持
			if (myProductBeans.size() > 0) {
				mys--;
				updataMyGallery();
			}

			break;
		case R.id.iv_right_my:
			if (myProductBeans.size() > 0) {
				mys++;
				updataMyGallery();
			}

			break;
		}
	}

	/**
	 * 更新数据显示
	 */
	private void updataNewGallery() {
		// Updates the big adapter's index and both galleries' selection; the small adapter's index
		// is left unchanged.
		adapter.setIndex(ys);
		adapter.notifyDataSetChanged();
		gallery.setSelection(ys);
		gallery_small.setSelection(ys);
	}

	private void updataOldGallery() {
		adapter_mid.setIndex(zs);
		adapter_mid.notifyDataSetChanged();
		gallery_mid.setSelection(zs);
		gallery_mid_small.setSelection(zs);
	}

	private void updataMyGallery() {
		// The user section moves only its small gallery.
		gallery_my_small.setSelection(mys);
	}

	private void setNewText(NewProductBean newProductBean) {
		// Shows the product's getCfNumber value and the time from now to its off-shelf time, as
		// computed by TimeUtil.getSubTime.
		tv_num_new.setText(String.valueOf(newProductBean.getCfNumber()));
		String timeDiff = TimeUtil.getSubTime(TimeUtil.getNowCurrtimename(), String
				.valueOf(newProductBean.getOffShelfTime()));
		tv_time_new.setText(timeDiff);
	}

	private void setOldText(OldProductBean oldProductBean) {
		// Finished products always show 已结束 where new products show a remaining time.
		tv_time_old.setText("已结束");
		tv_num_old.setText(String.valueOf(oldProductBean.getCfNumber()));
	}

	@Override
	public void onDestroyView() {
		LogHelper.d("----首页homefragment---onDestroyView-");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHelper.d("----取消首页注册----");
		// Pairs with the registerReceiver call in registerBoradcastReceiver; getActivity() must
		// still return the host here.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private void upHttpDataToView() {
		// The spinner is ended first, whether or not parsing succeeded.
		if (mPullRefreshScrollView.isRefreshing()) {
			mPullRefreshScrollView.onRefreshComplete();
		}
		// An empty URL list hides the banner with INVISIBLE, which keeps its space in the layout.
		bImageUrl.clear();
		bImageUrl = DataContoler.getBanners(getActivity(), bannerBeans);
		if (bImageUrl.size() > 0) {
			mAdView.setVisibility(View.VISIBLE);
			mAdView.setImageResources(bImageUrl, mAdCycleViewListener, stype);
		} else {
			mAdView.setVisibility(View.INVISIBLE);
		}

		int size = newProductBeans.size();
		if (size > 0) {
			rl_new.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
			// If this section was empty in the local database, its adapters do not exist yet, so
			// it is built from scratch. Otherwise the existing adapters get the new names and are
			// reset to position 100 × size, which shows the first product.
			if (nonewdata) {
				setNewDataView();
			} else {
				nls = DataContoler.getNewproducts(newProductBeans);
				ys = 100 * size;
				int k = ys % size;
				adapter.setIndex(ys);
				smallAdapter.setIndex(ys);
				adapter.setList(nls);
				smallAdapter.setList(nls);
				adapter.notifyDataSetChanged();
				smallAdapter.notifyDataSetChanged();
				gallery.setSelection(ys);
				gallery_small.setSelection(ys);
				newProductBean = newProductBeans.get(k);
				setNewText(newProductBean);
			}
		} else if (size == 0) {
			// An empty new section is made INVISIBLE and keeps its space; the finished and user
			// sections use GONE instead.
			rl_new.setVisibility(View.INVISIBLE);
			gallery.setVisibility(View.INVISIBLE);
		}
		int z_size = oldProductBeans.size();
		if (z_size > 0) {
			ll_old.setVisibility(View.VISIBLE);
			gallery_mid.setVisibility(View.VISIBLE);
			if (noolddata) {
				setOldDataView();
			} else {
				zls = DataContoler.getOldproducts(oldProductBeans);
				zs = 100 * z_size;
				int zk = zs % z_size;
				adapter_mid.setIndex(zs);
				adapter_mid.setList(zls);
				adapter_mid.notifyDataSetChanged();
				smallMidAdapter.setIndex(zs);
				smallMidAdapter.setList(zls);
				smallMidAdapter.notifyDataSetChanged();
				gallery_mid.setSelection(zs);
				gallery_mid_small.setSelection(zs);
				setOldText(oldProductBeans.get(zk));
			}
		} else if (z_size == 0) {
			ll_old.setVisibility(View.GONE);
		}
		int my_size = myProductBeans.size();
		if (my_size > 0) {
			ll_my.setVisibility(View.VISIBLE);
			if (nomydata) {
				setMyDataView();
			} else {
				myls = DataContoler.getMyproducts(myProductBeans);
				mys = 100 * my_size;
				int myk = mys % my_size;
				smallMyAdapter.setIndex(myk);
				smallMyAdapter.setList(myls);
				smallMyAdapter.notifyDataSetChanged();
				gallery_my_small.setSelection(mys);
			}
		} else if (my_size == 0) {
			ll_my.setVisibility(View.GONE);
		}
		// The lists just shown are written back to the database off the main thread, so getDbData
		// finds them on the next view creation.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DBTools.upHomeDbData(getActivity(), newProductBeans,
						oldProductBeans, myProductBeans, bannerBeans);
			}
		}).start();
	}

	private void upDbToView() {
		// The banner carousel is updated only when there are URLs; its visibility is not changed
		// here.
		bImageUrl = DataContoler.getBanners(getActivity(), bannerBeans);
		if (bImageUrl.size() > 0) {
			mAdView.setImageResources(bImageUrl, mAdCycleViewListener, stype);
		}
		if (newProductBeans.size() != 0) {

			setNewDataView();
		} else {
			// An empty section sets its flag, so the first network update builds it with
			// setNewDataView, setOldDataView or setMyDataView.
			nonewdata = true;
		}
		if (oldProductBeans.size() != 0) {

			setOldDataView();
		} else {
			noolddata = true;
		}
		if (myProductBeans.size() != 0) {

			setMyDataView();
		} else {
			nomydata = true;
		}

	}
}
