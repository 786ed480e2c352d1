package com.pelvivia.log;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelvivia.util.L;

/**
 * Waits the interval, then sends the start log (type 0) or the activate log (type 1): the header
 * alone. The saved flag keeps each from going out twice.
 */
public class SendStartLogInfoThread extends Thread {
	private static final String tag = "SendStartLogInfoThread";
	private final Context context;
	private final int intervalSeconds;
	private final int type;
	private volatile boolean stopped;

	public SendStartLogInfoThread(Context context, int intervalSeconds, int type) {
		this.context = context;
		this.intervalSeconds = intervalSeconds;
		this.type = type;
	}

	/**
	 * Ends the wait early; nothing is sent.
	 */
	public void stopThread() {
		stopped = true;
		interrupt();
	}

	@Override
	public void run() {
		try {
			Thread.sleep(intervalSeconds * 1000L);
		} catch (InterruptedException e) {
		}
		if (stopped) {
			return;
		}
		try {
			JSONObject log = new JSONObject();
			log.put("header", StatisticsInfoService.headerInfo(context));
			if (LogDataService.post(context, log)) {
				if (type == 0) {
					StatisticsInfoService.saveAppStart(context, 1);
				} else {
					StatisticsInfoService.saveActivate(context, 1);
				}
			}
		} catch (Exception e) {
			L.e(tag, (type == 0 ? "start" : "activate") + " log not sent: " + e);
		}
	}
}
