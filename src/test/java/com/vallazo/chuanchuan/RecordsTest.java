package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.vallazo.chuanchuan.activity.AboutActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.VertionInfoActivity;
import com.vallazo.chuanchuan.activity.WelcomeActivity;
import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.utils.JsonTools;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** J29 visit and crash records. */
public class RecordsTest extends AppTest {

	private static boolean onlyVisit(String page) {
		return Constant.aabs.size() == 1 && JsonTools.toJson(Constant.aabs).contains("\"" + page + "\"");
	}

	@Test
	public void j29_visitsSentOnNextScreenAndSavedOnExit() {
		MainActivity m = open(MainActivity.class);
		run(1500);
		open(AboutActivity.class);
		waitFor(() -> onlyVisit("关于我们"));
		int sent = log().split("/api/APP_ACCESS \\[Data\\] -> Code 1").length;
		open(VertionInfoActivity.class);
		waitFor(() -> onlyVisit("版本信息"));
		assertEquals(sent + 1, log().split("/api/APP_ACCESS \\[Data\\] -> Code 1").length);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		waitFor(() -> db("select PageName from appcollecttab").equals(Arrays.asList("版本信息")));
	}

	@Test
	public void j29_crashSavedAndSentAtNextStart() throws Exception {
		MyApplication.exs.clear();
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		t.join();
		assertEquals(Arrays.asList("boom"), db("select Msg from extab"));
		// the next start of the app begins with no records in memory
		MyApplication.exs.clear();
		open(WelcomeActivity.class);
		waitFor(() -> db("select Msg from extab").isEmpty());
		assertTrue(log().contains("POST /api/APP_ACCESS [Exs] -> Code 1 \"已记录1条\""));
		assertEquals(Collections.emptyList(), MyApplication.exs);
	}
}
