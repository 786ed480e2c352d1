package com.tools.zhgjm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.pelvivia.log.Statistics;
import com.pelvivia.log.db.StatisticsDBOpenHelper;
import com.pelvivia.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import statsserver.StatsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its manifest joins it, with the statistics server stand-in up and the proxy
 * settings pointing at it. The app keeps process-wide statics, which a phone clears when the
 * process dies: each test starts them afresh, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Context app;
	protected StatsServer server;

	@Before
	public void startProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		setStatic(StatisticsDBOpenHelper.class, "instance", null);
		Statistics.currentSessionId = "";
		server = new StatsServer(0, AppUtil.getApplicationMetaData(app, "app_key"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void endProcess() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("SendStartLogInfoThread")) {
				t.getClass().getMethod("stopThread").invoke(t);
			}
		}
		settle();
		server.stop();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The next screen that the app started. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the app's worker threads finish and the main thread handle what they posted. */
	protected static void settle() throws InterruptedException {
		for (int round = 0; round < 300; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Thread> busy = workers();
			if (busy.isEmpty()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			for (Thread t : busy) {
				t.join(100);
			}
		}
		fail("the app's threads did not finish: " + workers());
	}

	private static List<Thread> workers() {
		List<Thread> busy = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getClass().getName();
			if (t.isAlive() && (name.startsWith("com.pelvivia.") || name.startsWith("com.tools.zhgjm."))
					&& !name.endsWith("SendStartLogInfoThread")) {
				busy.add(t);
			}
		}
		return busy;
	}

	protected static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The rows of a query on the statistics database, each as its columns' text. */
	protected List<List<String>> statsRows(String sql, String... args) {
		SQLiteDatabase db = StatisticsDBOpenHelper.getInstance(app).getReadableDatabase();
		List<List<String>> rows = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			List<String> row = new ArrayList<>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.add(cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
}
