package com.vallazo.chuanchuan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.R;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the tests of J21-J30: list rows, tabs, scrolling. */
public abstract class T3Base extends AppTest {
	/** The text of view id in each data row of the list, as its adapter draws it. */
	static List<String> texts(ListView lv, int id) {
		List<String> t = new ArrayList<String>();
		ListAdapter ad = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
			t.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return t;
	}

	/** The list on the page of fragment class c in a tabbed screen. */
	static ListView list(FragmentActivity a, Class<?> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.sl_lisyview);
			}
		}
		throw new AssertionError("no " + c.getSimpleName());
	}

	static void tab(FragmentActivity a, int i) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabFragmentIndicator)).getChildAt(0)).getChildAt(i).performClick();
		run(200);
	}

	/** Scrolls the list as a finger does, to its end or its top. */
	static void scroll(ListView lv, boolean down) {
		for (int i = 0; i < 30; i++) {
			lv.scrollListBy(down ? 200 : -200);
		}
		run(200);
	}

	/** Taps the list's end (its load-more footer). */
	static void tapEnd(ListView lv) {
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		run(200);
	}

	/** Stops the server; after the action (which fails) it is back and the user logs in again. */
	static void offline(Runnable failing) {
		int port = TestApp.server.port();
		TestApp.server.stop();
		failing.run();
		run(500);
		try {
			TestApp.server = ccserver.Server.start(port);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		int at = log().length();
		loginAs(PHONE, PASS);
		waitFor(() -> log().indexOf("/api/LOGIN ", at) >= 0);
	}

	/** Pulls the list down from its top and lets go. */
	static void pull(ListView lv) {
		scroll(lv, false);
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1005, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1005, 0));
	}
}
