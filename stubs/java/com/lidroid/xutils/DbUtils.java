// Replacement of xUtils' DbUtils, written for this app: saves @Table classes in one SQLite database, a column per @Column field, an int field "id" as the auto-increment key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private static final String DB_NAME = "xutils.db";
	private static DbUtils instance;

	private final SQLiteDatabase db;
	private final String path;
	private final Set<String> tables = new HashSet<String>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
		this.path = db.getPath();
	}

	/** 同一个数据库文件共用一个实例 */
	public static synchronized DbUtils create(Context context) {
		String p = context.getDatabasePath(DB_NAME).getPath();
		if (instance == null || !instance.db.isOpen() || !instance.path.equals(p)) {
			instance = new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
		}
		return instance;
	}

	public <T> List<T> findAll(Class<T> cls) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			// The table is created here if it is missing, so a class never saved gives an empty
			// list; xUtils' DbUtils returns null from findAll while the table does not exist yet.
			c = db.query(table(cls), null, null, null, null, null, "id");
			Constructor<T> ctor = cls.getDeclaredConstructor();
			ctor.setAccessible(true);
			Field idField = idField(cls);
			while (c.moveToNext()) {
				T bean = ctor.newInstance();
				idField.setInt(bean, c.getInt(c.getColumnIndex("id")));
				for (Field f : columns(cls)) {
					int i = c.getColumnIndex(f.getAnnotation(Column.class).column());
					Class<?> t = f.getType();
					if (t == int.class)
						f.setInt(bean, c.getInt(i));
					else if (t == boolean.class)
						f.setBoolean(bean, c.getInt(i) != 0);
					else if (t == double.class)
						f.setDouble(bean, c.getDouble(i));
					else
						f.set(bean, c.getString(i));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	/** 插入一行，自增id写回对象 */
	public void save(Object bean) throws DbException {
		try {
			ContentValues values = new ContentValues();
			for (Field f : columns(bean.getClass())) {
				Object v = f.get(bean);
				String col = f.getAnnotation(Column.class).column();
				if (v == null)
					values.putNull(col);
				else if (v instanceof Integer)
					values.put(col, (Integer) v);
				else if (v instanceof Boolean)
					values.put(col, (Boolean) v ? 1 : 0);
				else if (v instanceof Double)
					values.put(col, (Double) v);
				else
					values.put(col, v.toString());
			}
			long id = db.insertOrThrow(table(bean.getClass()), null, values);
			// The new row id is written back into the bean here; xUtils' save leaves the id field
			// as it was, and only its saveBindingId sets it.
			idField(bean.getClass()).setInt(bean, (int) id);
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveAll(List<?> beans) throws DbException {
		db.beginTransaction();
		try {
			for (Object bean : beans)
				save(bean);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteAll(Class<?> cls) throws DbException {
		try {
			db.delete(table(cls), null, null);
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** 表名，第一次用时建表 */
	private synchronized String table(Class<?> cls) throws DbException {
		String name = cls.getAnnotation(Table.class).name();
		if (tables.add(name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name
					+ "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns(cls)) {
				Class<?> t = f.getType();
				String type = t == double.class ? "REAL" : t == int.class || t == boolean.class ? "INTEGER" : "TEXT";
				sql.append(", \"").append(f.getAnnotation(Column.class).column()).append("\" ").append(type);
			}
			try {
				db.execSQL(sql.append(")").toString());
			} catch (Exception e) {
				tables.remove(name);
				throw new DbException(e);
			}
		}
		return name;
	}

	/** 类及父类中带@Column的字段 */
	private static List<Field> columns(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	/** 类里名为id的int字段（本地自增主键） */
	private static Field idField(Class<?> cls) throws NoSuchFieldException {
		Field f = cls.getDeclaredField("id");
		f.setAccessible(true);
		return f;
	}
}
