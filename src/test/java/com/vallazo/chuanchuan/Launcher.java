package com.vallazo.chuanchuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.activity.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: Robolectric is the host. Launches WelcomeActivity with the server address
 * setting pointed at the server (-Dcc.server, see TestApp), follows the splash and the guide pages
 * as a first-time user to the main screen, prints its texts and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		a = follow(a, 60);
		a.findViewById(R.id.vp_guide);
		((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_guide)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.bt_guide_start).performClick();
		a = follow(a, 10);
		for (int i = 0; i < 40; i++) {
			run(250);
		}
		View root = a.getWindow().getDecorView();
		print(root);
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main-screen.png");
	}

	/** Runs the main looper until the app starts its next screen, then opens that screen. */
	private Activity follow(Activity from, int seconds) throws Exception {
		for (int i = 0; i < seconds * 10; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				return Robolectric.buildActivity(c, next).setup().get();
			}
			run(100);
		}
		throw new AssertionError("no next screen after " + from.getClass().getSimpleName());
	}

	private static void run(long ms) throws InterruptedException {
		Thread.sleep(ms / 2);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
