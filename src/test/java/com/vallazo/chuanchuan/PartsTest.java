package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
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

	@Test
	public void j30_downloadService() {
		List<String> got = new ArrayList<String>();
		boolean[] done = { false };
		String base = com.vallazo.chuanchuan.constant.URL.BASEURL;
		new DownloadService(app().getCacheDir() + "/dl", Arrays.asList(base + "img/p1.png", base + "img/p2.png"),
				new DownloadService.DownloadStateListener() {
					public void onFinish(String url) {
						got.add(url);
					}

					public void onFailed() {
					}

					public void onFinish() {
						done[0] = true;
					}
				}).startDownload();
		waitFor(() -> done[0]);
		assertEquals(2, got.size());
		assertTrue(new File(got.get(1)).length() > 0);
	}

	@Test
	public void j30_drawableDialogReceiver() {
		View v = new View(app());
		DrawableTool.setBackgroud(app(), v, R.drawable.head);
		Bitmap bm = ((BitmapDrawable) v.getBackground()).getBitmap();
		assertSame(bm, DrawableTool.get(R.drawable.head));
		DrawableTool.unbindDrawables(v);
		assertNull(v.getBackground());
		assertTrue(bm.isRecycled());
		assertNull(DrawableTool.get(R.drawable.head));

		List<Integer> clicked = new ArrayList<Integer>();
		DefalCustomDialog d = new DefalCustomDialog(app(), 0, 1, x -> clicked.add(x.getId())) {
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
		};
		d.show();
		d.findViewById(R.id.cancel_btn).performClick();
		d.findViewById(R.id.confirm_btn).performClick();
		assertEquals(Arrays.asList(R.id.cancel_btn, R.id.confirm_btn), clicked);

		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(ConnectReceiver.class.getName(),
				app().getPackageManager().queryBroadcastReceivers(change, 0).get(0).activityInfo.name);
		app().sendBroadcast(change);
		run(100);
		assertTrue(log().contains("------>网络广播\n----->连接网络"));
	}

	@Test
	public void appExceptionClasses() {
		Exception[] in = { new UnknownHostException(), new ConnectException(), new SocketTimeoutException(),
				new IOException(), new XmlPullParserException("x"), new NullPointerException(), new ClassCastException(),
				new IllegalArgumentException(), new IllegalAccessException(), new InstantiationException(), new Exception() };
		int[] type = { 4, 4, 6, 5, 7, 8, 9, 0x10, 7, 7, 0 };
		for (int i = 0; i < in.length; i++) {
			AppException e = AppException.exception(in[i]);
			assertEquals(in[i].toString(), type[i], e.getType());
			assertSame(in[i], e.getCause());
			assertEquals(type[i] == 0 ? "请求服务器失败" : "", e.makeToast(app()));
		}
	}
}
