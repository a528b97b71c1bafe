package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.DbUtils;
import com.vallazo.chuanchuan.activity.GuidePagerActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WelcomeActivity;
import com.vallazo.chuanchuan.bean.ExBean;
import com.vallazo.chuanchuan.db.DBTools;
import com.vallazo.chuanchuan.utils.ShareTool;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static String started() {
		return next().getComponent().getClassName();
	}

	private List<ExBean> savedExs() throws Exception {
		return DbUtils.create(app).findAll(ExBean.class);
	}

	// J1: start log, then the guide on first run and the main screen later; saved crash records sent and cleared
	@Test
	public void j1SplashOpensGuideThenMainAndSendsCrashRecords() throws Exception {
		ExBean ex = new ExBean();
		ex.setMsg("java.lang.NullPointerException");
		ex.setContent("at Demo.run");
		DBTools.saveAppEXAccessList(app, Collections.singletonList(ex));
		assertEquals(1, savedExs().size());
		WelcomeActivity w = open(WelcomeActivity.class);
		assertEquals(GuidePagerActivity.class.getName(), started());
		assertTrue(w.isFinishing());
		waitFor(() -> {
			try {
				List<ExBean> ls = savedExs();
				return ls == null || ls.isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		ShareTool.setKnow(app, true);
		open(WelcomeActivity.class);
		assertEquals(MainActivity.class.getName(), started());
	}

	// J1: a failed start log (server down) asks to leave and stays on the splash
	@Test
	public void j1FailedStartLogStays() {
		TestApp.server.stop();
		WelcomeActivity w = open(WelcomeActivity.class);
		assertEquals("网络状况不佳，请退出并检查设备的网络", toast());
		run(1500);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(w.isFinishing());
	}

	// J2: the last guide page's button marks the guide seen and opens the main screen
	@Test
	public void j2LastGuidePageOpensMain() {
		GuidePagerActivity g = open(GuidePagerActivity.class);
		View start = g.findViewById(R.id.bt_guide_start);
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) g.findViewById(R.id.vp_guide)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(ShareTool.getKnow(app));
		assertEquals(MainActivity.class.getName(), started());
		assertTrue(g.isFinishing());
	}
}
