package com.pelvivia.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.pelvivia.http.HttpRequestUtil;
import com.pelvivia.log.db.ActivityVisitLogDbHelper;
import com.pelvivia.url.URLUtil;
import com.pelvivia.util.AppUtil;
import com.pelvivia.util.EncryptUtils;
import com.pelvivia.util.L;

/**
 * Sends the launch log of a new session: the launch and terminate records of the visits, the
 * errors not yet reported and the stored actions.
 */
public class LogDataService {
	private static final String tag = "LogDataService";

	/**
	 * Runs on the caller's thread. On the server's {"status":true} it clears what it sent: the
	 * visits of the other sessions, the pending errors and the stored actions.
	 */
	public static void sendLogInfo(Context context, SQLiteDatabase db) {
		try {
			JSONObject log = new JSONObject();
			log.put("header", StatisticsInfoService.headerInfo(context));
			log.putAll(StatisticsInfoService.bodyInfo(context, db));
			JSONObject errors = StatisticsInfoService.errorInfoList(context, db);
			if (errors != null) {
				log.putAll(errors);
			}
			log.put("action", ActivityVisitLogDbHelper.getAllAction(context));
			if (post(context, log)) {
				ActivityVisitLogDbHelper.deleteOldStatistics(context, db,
						Statistics.currentSessionId);
				ActivityVisitLogDbHelper.updateErrorIsSend(context, true);
				ActivityVisitLogDbHelper.delectAction(context);
			}
		} catch (Exception e) {
			// Offline or refused: everything stays stored for the next session's log.
			L.e(tag, "launch log not sent: " + e);
		}
	}

	/**
	 * Posts a log as every payload travels: its JSON and the project name, encoded with the app
	 * key, in a new session. True when the server answers {"status":true}.
	 */
	static boolean post(Context context, JSONObject log) throws Exception {
		String strCode = EncryptUtils.strCode(
				AppUtil.getApplicationMetaData(context, "app_key"),
				log.toJSONString() + URLUtil.getItem(context));
		String result = HttpRequestUtil.getInstace().sentPostRequestWithSessionID(
				URLUtil.URL_SESSION, URLUtil.URL_LOG, strCode, context);
		return JSONObject.parseObject(result).getBooleanValue("status");
	}
}
