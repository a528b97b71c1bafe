package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallazo.chuanchuan.activity.GuidePagerActivity;
import com.vallazo.chuanchuan.activity.MainActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WelcomeActivity;
import com.vallazo.chuanchuan.utils.ShareTool;

import org.junit.Test;

public class StartTest extends AppTest {

	// J1: start log, then the guide on first run and the main screen later (crash records: RecordsTest)
	@Test
	public void j1SplashOpensGuideThenMain() {
		WelcomeActivity w = open(WelcomeActivity.class);
		nextFor(GuidePagerActivity.class);
		assertTrue(w.isFinishing());
		ShareTool.setKnow(app(), true);
		open(WelcomeActivity.class);
		nextFor(MainActivity.class);
	}

	// J1: Back before the start log answers (a slow server): nothing opens later
	@Test
	public void j1BackBeforeStartLog() throws ReflectiveOperationException {
		java.lang.reflect.Field api = ccserver.Server.class.getDeclaredField("api");
		api.setAccessible(true);
		synchronized (api.get(TestApp.server)) {
			open(WelcomeActivity.class).onBackPressed();
		}
		waitFor(() -> log().contains("/api/APP_START"));
		run(5000);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	// J1: a failed start log (server down) asks to leave and stays on the splash
	@Test
	public void j1FailedStartLogStays() {
		TestApp.server.stop();
		WelcomeActivity w = open(WelcomeActivity.class);
		assertEquals("网络状况不佳，请退出并检查设备的网络", toast());
		run(1500);
		assertNull(shadowOf(app()).getNextStartedActivity());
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
		assertTrue(ShareTool.getKnow(app()));
		nextFor(MainActivity.class);
		assertTrue(g.isFinishing());
	}
}
