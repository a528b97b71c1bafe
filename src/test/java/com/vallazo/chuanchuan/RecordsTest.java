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

	/** The visit records the server has accepted in this test. */
	private static int recorded() {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("APP_ACCESS \\[Data\\] -> Code 1 \"已记录(\\d+)条\"").matcher(log());
		int n = 0;
		while (m.find()) {
			n += Integer.parseInt(m.group(1));
		}
		return n;
	}

	// the home sends the visit once (the menu sends none) and the accepted record is cleared
	@Test
	public void visitSentOnceAndCleared() {
		open(AboutActivity.class);
		open(MainActivity.class);
		waitFor(() -> onlyVisit("众筹作品"));
		run(500);
		assertEquals(1, recorded());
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

		// the next start sends them as the splash's report, clears them, and sends them no more
		Constant.aabs.clear();
		int before = recorded();
		open(WelcomeActivity.class);
		waitFor(() -> onlyVisit("启动页"));
		assertEquals(before + 1, recorded());
		assertEquals(Collections.emptyList(), db("select PageName from appcollecttab"));
		open(AboutActivity.class);
		waitFor(() -> onlyVisit("关于我们"));
		assertEquals(before + 2, recorded());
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
