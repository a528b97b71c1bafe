package com.vallazo.chuanchuan.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.bean.AppCollectBean;
import com.vallazo.chuanchuan.bean.BannerBean;
import com.vallazo.chuanchuan.bean.ExBean;
import com.vallazo.chuanchuan.bean.MyProductBean;
import com.vallazo.chuanchuan.bean.NewProductBean;
import com.vallazo.chuanchuan.bean.OldProductBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.constant.Constant;

import java.util.List;

/** 本地数据库: 登录用户, 首页数据, 访问和异常记录 */
public class DBTools {

	/** 保存登录用户, 替换原有的 */
	public static void loginDb(Context context, User user) {
		DbUtils db = DbUtils.create(context);
		try {
			db.deleteAll(User.class);
			db.save(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 已存的登录用户, 没有时返回 null */
	public static User getUser(Context context) {
		List<User> ls = find(context, User.class, null);
		return ls == null ? null : ls.get(0);
	}

	/** 删除登录用户 */
	public static void removeDb(Context context) {
		try {
			DbUtils.create(context).deleteAll(User.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 已存的列表, 没有时返回 def */
	private static <T> List<T> find(Context context, Class<T> cls, List<T> def) {
		try {
			List<T> ls = DbUtils.create(context).findAll(cls);
			if (ls != null && ls.size() > 0) {
				return ls;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return def;
	}

	/** 用 ls 替换已存的列表 */
	private static void replace(DbUtils db, Class<?> cls, List<?> ls) throws DbException {
		db.deleteAll(cls);
		if (ls != null && ls.size() > 0) {
			db.saveAll(ls);
		}
	}

	public static List<NewProductBean> getNewProductBeanDbData(Context context, List<NewProductBean> def) {
		return find(context, NewProductBean.class, def);
	}

	public static List<OldProductBean> getOldProductBeanDbData(Context context, List<OldProductBean> def) {
		return find(context, OldProductBean.class, def);
	}

	public static List<MyProductBean> getMyProductBeanDbData(Context context, List<MyProductBean> def) {
		return find(context, MyProductBean.class, def);
	}

	public static List<BannerBean> getBannerBeanDbData(Context context, List<BannerBean> def) {
		return find(context, BannerBean.class, def);
	}

	/** 用新取得的首页数据替换已存的 */
	public static void upHomeDbData(Context context, List<NewProductBean> news, List<OldProductBean> olds,
			List<MyProductBean> mys, List<BannerBean> banners) {
		DbUtils db = DbUtils.create(context);
		try {
			replace(db, NewProductBean.class, news);
			replace(db, OldProductBean.class, olds);
			replace(db, MyProductBean.class, mys);
			replace(db, BannerBean.class, banners);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 退出时保存未发送的访问记录 */
	public static void saveAppAccessList(Context context, List<AppCollectBean> aabs) {
		try {
			replace(DbUtils.create(context), AppCollectBean.class, aabs);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 读出上次退出时保存的访问记录到 Constant.aabs, 随下一次发送; 从库中删除 */
	public static void getAppAccessList(Context context) {
		List<AppCollectBean> ls = find(context, AppCollectBean.class, null);
		if (ls != null) {
			Constant.aabs.addAll(ls);
			saveAppAccessList(context, null);
		}
	}

	/** 保存未发送的异常记录, 替换原有的 */
	public static void saveAppEXAccessList(Context context, List<ExBean> exs) {
		try {
			replace(DbUtils.create(context), ExBean.class, exs);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 读出已存的异常记录到 MyApplication.exs */
	public static void getAppExAccessList(Context context) {
		List<ExBean> ls = find(context, ExBean.class, null);
		if (ls != null) {
			MyApplication.exs.clear();
			MyApplication.exs.addAll(ls);
		}
	}
}
