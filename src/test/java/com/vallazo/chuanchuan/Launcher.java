package com.vallazo.chuanchuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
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
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity a = follow();
		((ViewPager) a.findViewById(R.id.vp_guide)).setCurrentItem(2);
		a.findViewById(R.id.bt_guide_start).performClick();
		a = follow();
		AppTest.run(5000);
		View root = a.getWindow().getDecorView();
		print(root);
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main-screen.png");
	}

	/** Runs the app until it starts its next screen, then opens that screen. */
	private static Activity follow() throws Exception {
		Intent next = AppTest.next();
		Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, next).setup().get();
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
