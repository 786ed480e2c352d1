/*
 * Checks the crash handler end to end. The default uncaught-exception handler is called directly,
 * a security manager catches the process's exit, and the ErrorRecord rows and the server's
 * payloads are compared with the MD5 of the report the handler builds. One test runs online; the
 * other crashes offline, then launches Home so the pending error goes out with the launch log.
 */
package com.tools.zhgjm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.pelvivia.util.CrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An uncaught exception is recorded, reported when online, and ends the process. */
public class CrashHandlerTest extends AppTestBase {
	private final CountDownLatch exited = new CountDownLatch(1);
	private SecurityManager previous;

	/** The process's end would end the test run too: it is noted and stopped here. */
	@Before
	public void catchExit() {
		previous = System.getSecurityManager();
		// Every other permission is allowed, so installing this manager blocks only the exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited.countDown();
				// The exception thrown below lands on the thread that called exit. A no-op handler
				// on that thread keeps it from being handled as a second crash.
				Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { });
				throw new SecurityException("the process would end here");
			}
		});
	}

	@After
	public void restoreExit() {
		System.setSecurityManager(previous);
	}

	private String crash(IllegalStateException ex) throws Exception {
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		// The exit may come from another thread, so the test waits up to 20 seconds for it, then
		// settles the remaining worker threads.
		assertTrue("the process was not ended", exited.await(20, TimeUnit.SECONDS));
		settle();
		String report = CrashHandler.getInstance().getCrashReport(app, ex);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(report.getBytes(StandardCharsets.UTF_8));
		// Signum 1 reads the digest as positive and %032x pads it to 32 digits. So a digest that
		// starts with byte 0x0a still begins with 0a, as GetMD5's per-byte hex does.
		return String.format("%032x", new BigInteger(1, md5));
	}

	@Test
	public void onlineCrashIsRecordedWithItsMd5ReportedAndEndsTheProcess() throws Exception {
		String md5 = crash(new IllegalStateException("boom"));
		List<List<String>> rows = statsRows("select error_msg_md5, issended, error_msg from ErrorRecord");
		assertEquals(1, rows.size());
		assertEquals(md5, rows.get(0).get(0));
		assertEquals("0", rows.get(0).get(1));
		assertTrue(rows.get(0).get(2).startsWith("Exception: boom"));
		JSONObject report = JSONObject.parseObject(server.received().get(0));
		assertEquals(md5, report.getJSONArray("error").getJSONObject(0).getString("msgMD5"));
	}

	@Test
	public void offlineCrashWaitsAsPendingAndGoesOutWithTheNextLaunchLog() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the crash is only stored, with issended 1, and nothing reaches
		// the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		String md5 = crash(new IllegalStateException("offline boom"));
		assertEquals(List.of(List.of(md5, "1")), statsRows("select error_msg_md5, issended from ErrorRecord"));
		assertEquals(List.of(), server.received());

		shadowOf(cm).setActiveNetworkInfo(online);
		start(Home.class, new android.content.Intent());
		JSONObject log = JSONObject.parseObject(server.received().get(0));
		assertEquals(md5, log.getJSONArray("error").getJSONObject(0).getString("msgMD5"));
		// Once the launch log is accepted, LogDataService's updateErrorIsSend call turns the flag
		// back to 0.
		assertEquals(List.of(List.of("0")), statsRows("select issended from ErrorRecord"));
	}
}
