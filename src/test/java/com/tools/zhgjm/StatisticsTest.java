/*
 * These tests drive Home through its lifecycle with an ActivityController and check the statistics
 * it logs. They check visit rows in ActivityVisitLog and launch logs accepted by the stats server.
 * They also check sessions kept in the static Statistics.currentSessionId, events stored in
 * ActionRecord while they cannot be sent, and the header-only start and activate logs. A session
 * lasts until more than a minute of idleness has passed. comeBackAfterAMinute fakes that idleness
 * by moving the PARAM_KEY_LAST_USED preference back before resuming. received() reads only
 * payloads the server accepted. refusingServer swaps in a server with a different app key, so
 * every payload is refused.
 */
package com.tools.zhgjm;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.pelvivia.log.Statistics;
import com.pelvivia.log.StatisticsInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import statsserver.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visit, launch, start, activate and event logs. */
public class StatisticsTest extends AppTestBase {

	/**
	 * Built with a bare Intent and settled, so the resume's visit row and launch log are in place
	 * before the test looks.
	 */
	private ActivityController<Home> home() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class, new Intent()).setup();
		settle();
		return controller;
	}

	/** Pauses the screen, lets over a minute of idleness pass, and resumes it. */
	private static void comeBackAfterAMinute(ActivityController<Home> controller) throws Exception {
		// The screen is paused and settled first, and only then is the last-used time moved, so
		// the resume that follows is the first thing to see the old value.
		controller.pause();
		settle();
		Context app = controller.get().getApplicationContext();
		// 61000 ms puts the last use 61 seconds back, one second past the minute. commit() writes
		// synchronously, so resume() reads the new value.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("PARAM_KEY_LAST_USED", System.currentTimeMillis() - 61000).commit();
		controller.resume();
		settle();
	}

	private List<String> visitSessions() {
		return statsRows("select sessionId from ActivityVisitLog").stream().map(row -> row.get(0))
				.collect(Collectors.toList());
	}

	/**
	 * Parses every accepted payload and keeps those that have key at the top level.
	 */
	private List<JSONObject> received(String key) {
		return server.received().stream().map(JSONObject::parseObject).filter(json -> json.containsKey(key))
				.collect(Collectors.toList());
	}

	/** Points the proxy at a server that knows another app key, so it refuses what it gets. */
	private void refusingServer() throws Exception {
		// The new server decodes with the MD5 of a different key, so the data does not come out as
		// JSON. It answers status false and its received() stays empty.
		server.stop();
		server = new StatsServer(0, "another-key");
		// The proxy host stays as it was, and only the port moves to the new server.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Test
	public void resumeWritesTheVisitAndSendsTheLaunchLogAndPauseEndsTheVisit() throws Exception {
		ActivityController<Home> controller = home();
		String session = Statistics.currentSessionId;
		List<List<String>> visits = statsRows("select sessionId, onResumeTime, onPauseTime from ActivityVisitLog");
		// While resumed there is exactly one visit row, in the current session, and its
		// onPauseTime is still null.
		assertEquals(1, visits.size());
		assertEquals(session, visits.get(0).get(0));
		assertEquals(null, visits.get(0).get(2));
		JSONObject launch = received("launch").get(0);
		// The launch log names the session that the resume started.
		assertEquals(session, launch.getJSONArray("launch").getJSONObject(0).getString("session_id"));
		assertEquals("com.tools.zhgjm", launch.getJSONObject("header").getString("package"));
		// The cursors that the launch log's queries opened are closed.
		assertEquals(List.of(), ShadowCloseGuard.getErrors().stream()
				.filter(opened -> opened.getMessage().contains("AbstractCursor"))
				.flatMap(opened -> Arrays.stream(opened.getStackTrace())
						.filter(frame -> frame.getClassName().startsWith("com.pelvivia.")).limit(1))
				.map(StackTraceElement::getMethodName).collect(Collectors.toList()));

		controller.pause();
		settle();
		String pausedAt = statsRows("select onPauseTime from ActivityVisitLog").get(0).get(0);
		// Both times are stored as text and compared as longs, so the pause can never come before
		// the resume.
		assertTrue(Long.parseLong(pausedAt) >= Long.parseLong(visits.get(0).get(1)));
	}

	@Test
	public void aNewSessionStartsOnlyAfterAMinuteIdleAndItsAcceptedLogClearsTheOldSessions() throws Exception {
		ActivityController<Home> controller = home();
		String first = Statistics.currentSessionId;
		// A quick pause and resume stays inside the minute, so the session and the single launch
		// log are kept and a second visit row in the same session is added.
		controller.pause().resume();
		settle();
		assertEquals(first, Statistics.currentSessionId);
		assertEquals(1, received("launch").size());
		assertEquals(List.of(first, first), visitSessions());

		comeBackAfterAMinute(controller);
		String second = Statistics.currentSessionId;
		assertNotEquals(first, second);
		assertEquals(2, received("launch").size());
		// The new session's launch log was accepted, so the old session's two rows are cleared and
		// only the row from this resume remains: [first, first] becomes [second].
		assertEquals(List.of(second), visitSessions());
	}

	@Test
	public void refusedLaunchLogKeepsTheVisitsAndTheStoredEvents() throws Exception {
		refusingServer();
		ActivityController<Home> controller = home();
		String first = Statistics.currentSessionId;
		// The refused launch log leaves the event stored in ActionRecord.
		Statistics.onEvent(app, "分享");
		settle();
		assertEquals(List.of(List.of("分享")), statsRows("select action_name from ActionRecord"));

		comeBackAfterAMinute(controller);
		// Because nothing is accepted, the first session's visit rows and the stored event survive
		// into the second session.
		assertTrue(visitSessions().contains(first));
		assertEquals(List.of(List.of("分享")), statsRows("select action_name from ActionRecord"));
		assertEquals(List.of(), server.received());
	}

	@Test
	public void labelledEventIsReceivedAtOnceWithItsLabel() throws Exception {
		home();
		Statistics.onEvent(app, "带标签事件", "我的标签");
		settle();
		// Payloads that carry a launch are skipped so that only the event's own payload is
		// counted.
		List<JSONObject> events = received("action").stream().filter(json -> !json.containsKey("launch"))
				.collect(Collectors.toList());
		assertEquals(1, events.size());
		JSONObject action = events.get(0).getJSONArray("action").getJSONObject(0);
		assertEquals("带标签事件", action.getString("actionID"));
		assertEquals("我的标签", action.getString("label"));
		// A labelled event goes out at once and is never written to ActionRecord.
		assertEquals(List.of(), statsRows("select action_name from ActionRecord"));
	}

	@Test
	public void logsGoOutWhereTheSimSerialMayNotBeRead() throws Exception {
		// Reading the SIM serial is denied, yet the launch log and the event still each reach the
		// server once.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		home();
		assertEquals(1, received("launch").size());
		Statistics.onEvent(app, "分享");
		settle();
		assertEquals(1, received("action").stream().filter(json -> !json.containsKey("launch")).count());
	}

	@Test
	public void offlineEventIsStoredAndGoesOutWithTheNextSessionsLog() throws Exception {
		ActivityController<Home> controller = home();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the event is stored rather than sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		Statistics.onEvent(app, "分享");
		settle();
		assertEquals(List.of(List.of("分享")), statsRows("select action_name from ActionRecord"));
		// Counts only payloads whose action array is non-empty, so a launch payload with an empty
		// array does not break the check.
		assertEquals(0, received("action").stream().filter(json -> !json.getJSONArray("action").isEmpty()).count());

		shadowOf(cm).setActiveNetworkInfo(online);
		comeBackAfterAMinute(controller);
		// Index 1 is the second session's launch log. It carries the event stored while offline,
		// and after it is accepted ActionRecord is empty.
		JSONObject log = received("launch").get(1);
		assertEquals("分享", log.getJSONArray("action").getJSONObject(0).getString("actionID"));
		assertEquals(List.of(), statsRows("select action_name from ActionRecord"));
	}

	@Test
	public void startLogThenActivateLogGoOutOnceEachAfterTheirIntervals() throws Exception {
		// Both intervals are set to 0, so the start log is due in the first session and the
		// activate log as soon as it is allowed.
		Statistics.setAppStartInterval(app, 0);
		Statistics.setAppActivateInterval(app, 0);
		ActivityController<Home> controller = home();
		waitFor(() -> StatisticsInfoService.getAppStart(app) == 1, "the start log's flag");
		// Only the start flag is set after the first session, and activate is still 0.
		assertEquals(0, StatisticsInfoService.getActivate(app));

		comeBackAfterAMinute(controller);
		waitFor(() -> StatisticsInfoService.getActivate(app) == 1, "the activate log's flag");

		comeBackAfterAMinute(controller);
		// Gives the third session 500 ms to send anything. Exactly two header-only payloads across
		// three sessions shows that neither log is sent a second time.
		Thread.sleep(500);
		List<JSONObject> headersAlone = server.received().stream().map(JSONObject::parseObject)
				.filter(json -> json.keySet().equals(Set.of("header"))).collect(Collectors.toList());
		assertEquals(2, headersAlone.size());
		assertEquals(0, headersAlone.get(0).getJSONObject("header").getIntValue("start"));
		assertEquals(1, headersAlone.get(1).getJSONObject("header").getIntValue("start"));
		assertEquals(0, headersAlone.get(1).getJSONObject("header").getIntValue("activate"));
	}
}
