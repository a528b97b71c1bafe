package com.vallazo.chuanchuan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallazo.chuanchuan.utils.Utility;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the tests of J21-J30: the printed log (the server logs each call), list rows, DB reads. */
public abstract class T3Base extends AppTest {
	private final StringBuffer log = new StringBuffer();
	private PrintStream out;

	@Before
	public void tee() {
		out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				log.append((char) b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				log.append(new String(b, off, len, StandardCharsets.UTF_8));
			}
		}, true));
		unguard();
	}

	@After
	public void untee() {
		System.setOut(out);
	}

	String log() {
		return log.toString();
	}

	/** A user's taps are further apart than Utility's 500 ms double-click guard. */
	static void unguard() {
		try {
			java.lang.reflect.Field f = Utility.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			f.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of view id in each data row of the list, as its adapter draws it. */
	static List<String> texts(ListView lv, int id) {
		List<String> t = new ArrayList<String>();
		ListAdapter ad = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
			t.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return t;
	}

	/** Scrolls the list as a finger does, to its end or its top. */
	static void scroll(ListView lv, boolean down) {
		for (int i = 0; i < 30; i++) {
			lv.scrollListBy(down ? 200 : -200);
		}
		run(200);
	}

	/** Pulls the list down from its top and lets go. */
	static void pull(ListView lv) {
		scroll(lv, false);
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1005, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1005, 0));
	}

	/** One column of the app's database (xutils.db). */
	static List<String> db(String sql) {
		List<String> rows = new ArrayList<String>();
		Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase("xutils.db", 0, null).rawQuery(sql, null);
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		return rows;
	}

	static Intent nextFor(Class<?> c) {
		Intent i = next();
		org.junit.Assert.assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}
}
