package com.tools.zhgjm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivia.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import statsserver.StatsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a phone starts it, with the statistics server stand-in up and the proxy
 * settings pointing at it: the application, then the launcher resolved from the manifest, set
 * up. Prints what the home screen shows and saves it as target/home.png. Not one of the tests
 * (surefire's default names leave it out): mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StatsServer server = new StatsServer(0, AppUtil.getApplicationMetaData(app, "app_key"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		long deadline = System.currentTimeMillis() + 10000;
		while (server.received().isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(home.getMainLooper()).idle();
			Thread.sleep(50);
		}

		View screen = home.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder();
		texts(screen, shown);
		System.out.println(home.getClass().getSimpleName() + " shows:" + shown);

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("start.png"));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png);
		server.stop();
	}

	private static void texts(View view, StringBuilder shown) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
