/*
 * Tests the app's helpers one at a time: DownloadService batches and their listener calls,
 * DrawableTool's shared bitmap cache, DefalCustomDialog's button dispatch, ConnectReceiver's hook
 * on connectivity broadcasts, and AppException's sorting of exceptions, its crash handler and its
 * toast thread. Each test drives the helper directly and then polls with the AppTest base helpers
 * (waitFor, run, log, toast) until the expected effect appears.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.utils.AppException;
import com.vallazo.chuanchuan.utils.ConnectReceiver;
import com.vallazo.chuanchuan.utils.DefalCustomDialog;
import com.vallazo.chuanchuan.utils.DownloadService;
import com.vallazo.chuanchuan.utils.DrawableTool;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

/** J30 parts for callers, and AppException.exception's classes. */
public class PartsTest extends AppTest {

	/** Downloads the pictures; the list gets each file, then "failed" for each failure, then "done". */
	private static List<String> download(String... pictures) {
		// Listener calls fill this list in the order they arrive, and the waitFor at the end
		// returns only after "done" is added, so callers see the whole batch.
		List<String> got = new ArrayList<String>();
		String base = com.vallazo.chuanchuan.constant.URL.BASEURL;
		List<String> urls = new ArrayList<String>();
		for (String p : pictures) {
			// Each name is placed under the server's img/ path, e.g. "p1.png" becomes BASEURL +
			// "img/p1.png".
			urls.add(base + "img/" + p);
		}
		new DownloadService(app().getCacheDir() + "/dl", urls, new DownloadService.DownloadStateListener() {
			public void onFinish(String url) {
				got.add(url);
			}

			public void onFailed() {
				got.add("failed");
			}

			public void onFinish() {
				got.add("done");
			}
		}).startDownload();
		waitFor(() -> got.contains("done"));
		return got;
	}

	@Test
	public void j30_downloadService() {
		List<String> got = download("p1.png", "p2.png");
		assertEquals(3, got.size());
		// Two pictures plus "done" make the three entries, with no "failed"; entry 1 is treated as
		// a local file path, so a non-zero length shows bytes were written.
		assertTrue(new File(got.get(1)).length() > 0);
		// a later batch, with a picture the server lacks, still finishes
		got = download("p3.png", "none.png");
		assertTrue(new File(got.get(0)).length() > 0);
		// With one picture missing the list is [file, "failed", "done"], so the tail from index 1
		// is checked.
		assertEquals(Arrays.asList("failed", "done"), got.subList(1, 3));
	}

	@Test
	public void j30_drawableDialogReceiver() {
		View v = new View(app()), other = new View(app());
		// Both views ask for the same resource, so the second call must reuse the cached bitmap;
		// the assertSame checks compare object identity, not equal pixels.
		DrawableTool.setBackgroud(app(), v, R.drawable.head);
		DrawableTool.setBackgroud(app(), other, R.drawable.head);
		Bitmap bm = ((BitmapDrawable) v.getBackground()).getBitmap();
		assertSame(bm, DrawableTool.get(R.drawable.head));
		assertSame(bm, ((BitmapDrawable) other.getBackground()).getBitmap());
		DrawableTool.unbindDrawables(v);
		assertNull(v.getBackground());
		assertFalse(bm.isRecycled()); // the other view still draws it
		assertSame(bm, DrawableTool.get(R.drawable.head));

		// Ids are recorded in click order, so the assertion below checks order as well as which
		// buttons fired.
		List<Integer> clicked = new ArrayList<Integer>();
		/** The dialog with its two buttons (no layout of the app's has them). */
		class Buttons extends DefalCustomDialog {
			Buttons(LeaveMyDialogListener listener) {
				super(app(), 0, 1, listener);
			}

			Buttons() {
				super(app(), 1);
			}

			/**
			 * Whatever layout id the superclass passes is ignored; two Buttons with the confirm
			 * and cancel ids are built instead, so findViewById on the dialog finds them.
			 */
			@Override
			public void setContentView(int layout) {
				LinearLayout l = new LinearLayout(getContext());
				for (int id : new int[] { R.id.confirm_btn, R.id.cancel_btn }) {
					Button b = new Button(getContext());
					b.setId(id);
					l.addView(b);
				}
				setContentView(l);
			}
		}
		DefalCustomDialog d = new Buttons(x -> clicked.add(x.getId()));
		d.show();
		// Cancel is tapped before confirm, so the expected [cancel, confirm] order shows each
		// button reports its own view.
		d.findViewById(R.id.cancel_btn).performClick();
		d.findViewById(R.id.confirm_btn).performClick();
		assertEquals(Arrays.asList(R.id.cancel_btn, R.id.confirm_btn), clicked);
		d = new Buttons(); // no listener: a tap does nothing
		d.show();
		d.findViewById(R.id.confirm_btn).performClick();

		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The first receiver that the package manager lists for CONNECTIVITY_ACTION must be
		// ConnectReceiver.
		assertEquals(ConnectReceiver.class.getName(),
				app().getPackageManager().queryBroadcastReceivers(change, 0).get(0).activityInfo.name);
		app().sendBroadcast(change);
		run(100);
		// After a short run, both log lines must appear in this order, joined by a newline.
		assertTrue(log().contains("------>网络广播\n----->连接网络"));
	}

	@Test
	public void appExceptionClasses() {
		Exception[] in = { new UnknownHostException(), new ConnectException(), new SocketTimeoutException(),
				new IOException(), new XmlPullParserException("x"), new NullPointerException(), new ClassCastException(),
				new IllegalArgumentException(), new IllegalAccessException(), new InstantiationException(), new Exception() };
		// Expected getType() for the exception at the same index of in; 0x10 is 16, which
		// IllegalArgumentException must give.
		int[] type = { 4, 4, 6, 5, 7, 8, 9, 0x10, 7, 7, 0 };
		for (int i = 0; i < in.length; i++) {
			AppException e = AppException.exception(in[i]);
			// The exception's toString is the failure message, so a mismatch names the class that
			// broke.
			assertEquals(in[i].toString(), type[i], e.getType());
			assertSame(in[i], e.getCause());
			// Only type 0, given by the plain Exception, yields the toast text; every other class
			// yields "".
			assertEquals(type[i] == 0 ? "请求服务器失败" : "", e.makeToast(app()));
		}
		// the crash handler hands the crash on to the previous one, which ends the app
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passed = new ArrayList<Throwable>();
		// A recording handler stands in as the previous one so the handed-on crash is captured;
		// the finally block puts the real handler back even if the call throws.
		Thread.setDefaultUncaughtExceptionHandler((t, x) -> passed.add(x));
		Throwable crash = new IllegalStateException();
		try {
			AppException.getAppExceptionHandler(app()).uncaughtException(Thread.currentThread(), crash);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(Arrays.asList(crash), passed);
		// an error's toast thread ends after the toast
		open(com.vallazo.chuanchuan.activity.AboutActivity.class);
		AppException.throwException(new Exception(), 1, "读取失败");
		assertEquals("读取失败", toast());
		// Scans every live thread's stack for frames of AppException's nested classes (names with
		// "$"); the wait ends once no thread runs one.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith(AppException.class.getName() + "$"))));
	}
}
