/*
 * Records app usage analytics: onResume and onPause each run on their own background thread and
 * write resume and pause timestamps into the local statistics database. Each row is keyed by a
 * session id and by an action id, which is held in an in-memory map under the context's class
 * name. A new session starts when no session id exists or when more than 60 seconds have passed
 * since the saved last-use time; queued logs are then sent through LogDataService, and a
 * SendStartLogInfoThread is scheduled for the start or activation report according to flags kept
 * by StatisticsInfoService. onEvent builds header-plus-action JSON, encodes it with the app key
 * and posts it, storing the action in the database when offline, when sending throws, or when the
 * server reports a false status.
 */
package com.pelvivia.log;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pelvivia.http.HttpRequestUtil;
import com.pelvivia.log.db.ActivityVisitLogDbHelper;
import com.pelvivia.log.db.StatisticsDBOpenHelper;
import com.pelvivia.log.model.ActionModel;
import com.pelvivia.url.URLUtil;
import com.pelvivia.util.AppUtil;
import com.pelvivia.util.CrashHandler;
import com.pelvivia.util.DateFormatUtils;
import com.pelvivia.util.EncryptUtils;
import com.pelvivia.util.L;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 真正打日志，写数据库的话在这里进行。这里其他用法：1.设置是否在调试中：setDebug()
 */
public class Statistics {
	/**
	 * Log tag for all L.d and L.e output in this class.
	 */
	private static final String tag = "Statistics2345";

	/**
	 * 标记是否在调试中
	 */
	public static boolean isDebug = true;
	/**
	 * 当前会话id
	 */
	public static String currentSessionId = "";

	/**
	 * Maps a context class name to the timestamp written as actionId on its last onResume; onPause
	 * looks it up to update that same row and then removes it. Worker threads use it, so put and
	 * remove lock on the map.
	 */
	private static HashMap<String, Long> activityMap = new HashMap<String, Long>();
	/**
	 * 这里设置的是发送的临界点
	 */
	public static int appStartInterval = 10;
	/**
	 * Used for the activation report when nothing is stored under "appActivateInterval"; unlike
	 * setAppStartInterval, the setter below does not update this field.
	 */
	public static int appActivateInterval = 30;
	private final static String PARAM_KEY_LAST_USED = "PARAM_KEY_LAST_USED";// 最后使用的时间
	/**
	 * Only one such thread is kept; each new session stops the previous one before starting a
	 * replacement.
	 */
	private static SendStartLogInfoThread sendStartLogInfo;// 发送开启日志的线程

	/**
	 * Returns the stored "appStartInterval" value, falling back to the static field, e.g. 10 when
	 * nothing was ever set. The first log line reads both keys with default 0 only for display.
	 */
	public static int getAppStartInterval(Context context) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		L.d(tag,
				"启动发送时间"
						+ preference.getInt("appStartInterval", 0) + "==="
						+ preference.getInt("appActivateInterval", 0));
		L.d(tag, "appStartInterval" + appStartInterval);
		return preference.getInt("appStartInterval", appStartInterval);
	}

	/**
	 * Updates both the static field and the stored preference; commit() writes synchronously, so a
	 * following getAppStartInterval call sees the value.
	 */
	public static void setAppStartInterval(Context context,
			int appStartInterval) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		Statistics.appStartInterval = appStartInterval;
		L.d(tag, "设置启动时间：" + appStartInterval);
		preference.edit().putInt("appStartInterval", appStartInterval)
				.commit();
	}

	public static int getAppActivateInterval(Context context) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preference.getInt("appActivateInterval",
				appActivateInterval);
	}

	public static void setAppActivateInterval(Context context,
			int appActivateInterval) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		preference.edit()
				.putInt("appActivateInterval", appActivateInterval).commit();
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		Statistics.isDebug = isDebug;
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public static void init(Context context) {
		CrashHandler.getInstance().init(context);
	}

	/**
	 * Must be paired with onPause from the same context, since both key the in-memory map by the
	 * context's class name. Every exception inside the thread is swallowed.
	 */
	public static void onResume(final Context context) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					// 当前时间
					long currentTimeMillis = System.currentTimeMillis();
					String id = context.getClass().getName();
					if (activityMap == null) {
						activityMap = new HashMap<String, Long>();
					}
					synchronized (activityMap) {
						activityMap.put(id, currentTimeMillis);
					}
					// 保存时间
					StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper
							.getInstance(context);
					SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

					boolean sendLog = false;// 标记是否要发日志
					// Zero when never saved, so the first launch always exceeds the gap.
					Long lastUsedTime = getLastUsed(context);
					// Example: last use at 1,000,000 ms and resume at 1,070,000 ms gives 70,000 >
					// 60,000, so a new session id is made and logs are sent; a resume at 1,050,000
					// keeps the existing session.
					if (TextUtils.isEmpty(currentSessionId)
							|| (currentTimeMillis - lastUsedTime) > 60000) {
						// 大于1分钟，单独算一个会话周期
						currentSessionId = LogUtil.getSessionId(context);
						sendLog = true;
						if (sendStartLogInfo != null) {
							sendStartLogInfo.stopThread();
						}

					}
					// 保存到数据库
					ContentValues contentValues = new ContentValues();
					contentValues.put("sessionId", currentSessionId);
					// The resume time doubles as the row's actionId, which onPause later passes
					// back to find this row.
					contentValues.put("actionId", currentTimeMillis);
					contentValues.put("onResumeTime", currentTimeMillis);
					ActivityVisitLogDbHelper.insertStatisticsOnResume(context,
							contentValues);

					// 保存更新的时间
					saveLastUsed(context, currentTimeMillis);
					if (sendLog) {
						LogDataService.sendLogInfo(context, db);
					}
					// Closed before the start and activation threads are created; those threads
					// receive only the context.
					db.close();

					if (sendLog) {
						// Start flag 0 means the start report is not confirmed, so it is sent
						// after getAppStartInterval; flag 1 with activation 0 sends the activation
						// report after getAppActivateInterval in mode 1; when both are set,
						// nothing is scheduled. Other start values schedule nothing.
						final int app_start = StatisticsInfoService.getAppStart(context);
						final int activate = StatisticsInfoService.getActivate(context);
						if (app_start == 0) {
							if (sendStartLogInfo != null) {
								sendStartLogInfo.stopThread();
							}
							sendStartLogInfo = new SendStartLogInfoThread(
									context, getAppStartInterval(context), 0);
							sendStartLogInfo.start();

						} else if (app_start == 1) {
							L.d(tag, "启动已发送");
							if (sendStartLogInfo != null) {
								sendStartLogInfo.stopThread();
							}
							if (activate == 0) {
								sendStartLogInfo = new SendStartLogInfoThread(
										context, getAppActivateInterval(context), 1);
								sendStartLogInfo.start();
							} else {
								L.d(tag, "激活已发送");
							}
						}
					}

				} catch (Exception e) {
				}
			}
		};
		t.start();
	}

	/**
	 * Fills onPauseTime on the row that onResume inserted, found through the actionId held in
	 * activityMap. It then drops the map entry and saves the pause time as the last use, so the
	 * 60-second session gap is measured from leaving the screen.
	 */
	public static void onPause(final Context context) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					String id = context.getClass().getName();
					// 保存到数据库
					ContentValues contentValues = new ContentValues();

					if (activityMap != null) {
						long actionId = activityMap.get(id);
						long currentTimeMillis = System.currentTimeMillis();
						L.e(tag, "onPauseTime:" + currentTimeMillis);
						contentValues.put("onPauseTime", currentTimeMillis);
						int update = ActivityVisitLogDbHelper
								.updateStatisticsOnPause(context, contentValues,
										actionId);
						Log.i(tag, "更新了onPause 的数量：" + update);
						synchronized (activityMap) {
							activityMap.remove(id);
						}
						saveLastUsed(context, currentTimeMillis);
					}
				} catch (Exception e) {
				}

			}

		};
		t.start();
	}

	/**
	 * Sends one event with a label at once when the network is up; the date has minute precision
	 * here, while the label-less overload uses seconds.
	 */
	public static void onEvent(final Context context, final String event,
			final String label) {
		new Thread() {
			public void run() {
				boolean issendToServer = true;
				if (!AppUtil.isNetworkAvailable(context)) {
					issendToServer = false;
				}
				String sendUrl = URLUtil.getItem(context);
				JSONObject jsonObject = new JSONObject();
				JSONObject headerInfo = StatisticsInfoService
						.headerInfo(context);
				ArrayList<ActionModel> actionList = new ArrayList<ActionModel>();
				ActionModel actionModel = new ActionModel();
				actionModel.date = DateFormatUtils.format(
						System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
				actionModel.actionID = event;
				actionModel.label = label;
				actionList.add(actionModel);
				jsonObject.put("header", headerInfo);
				jsonObject.put("action", actionList);
				// The address from URLUtil is appended to the JSON text before encoding, so the
				// encoded payload covers both.
				String logContent = jsonObject.toJSONString() + sendUrl;
				String appSecret = URLUtil.getItem(context, "app_key");
				L.d(tag, "appSecret");
				// strCode encodes the content with the app_key value; the server reply is parsed
				// as JSON with a boolean "status".
				String strCode = EncryptUtils.strCode(appSecret, logContent);
				if (issendToServer) {
					try
					{
						String sentPostRequestWithSessionID = HttpRequestUtil
								.getInstace().sentPostRequestWithSessionID(
										"http://app.stats.example/index.php?action=session", URLUtil.URL_LOG, strCode,
										context);
						JSONObject olist = JSONObject
								.parseObject(sentPostRequestWithSessionID);
						// getBooleanValue treats a missing status as false, so such replies are
						// also stored for a later send.
						if (!olist.getBooleanValue("status"))
						{
							SQLiteDatabase database = StatisticsDBOpenHelper
									.getInstance(context).getWritableDatabase();
							// 添加到数据库
							ContentValues contentValues = new ContentValues();
							contentValues.put("action_date", actionModel.date);
							contentValues.put("action_name", actionModel.actionID);
							contentValues.put("action_label", actionModel.label);

							long insert = ActivityVisitLogDbHelper
									.insertAction(context, contentValues, database);
							L.d("行为数据未发送成功到服务端：", "添加到数据库" + insert);
						}
					} catch (Exception e)
					{
						// Not sent: stored below, as when offline.
						issendToServer = false;
					}

				}

				// Covers both having no network at the start and an exception during sending; a
				// reply with a false status was already stored above and does not reach here.
				if (!issendToServer) {
					SQLiteDatabase database = StatisticsDBOpenHelper
							.getInstance(context).getWritableDatabase();
					// 添加到数据库
					ContentValues contentValues = new ContentValues();
					contentValues.put("action_date", actionModel.date);
					contentValues.put("action_name", actionModel.actionID);
					contentValues.put("action_label", actionModel.label);

					long insert = ActivityVisitLogDbHelper.insertAction(
							context, contentValues, database);
					L.d("行为数据未发送成功到服务端：", "添加到数据库" + insert);
				}
			};
		}.start();
	}

	/**
	 * Event without a label, so the stored row carries a null action_label. The app key is read
	 * here from application meta-data rather than from URLUtil, and stays an empty string if that
	 * read fails.
	 */
	public static void onEvent(final Context context, final String event) {
		new Thread() {
			public void run() {
				boolean issendToServer = true;
				if (!AppUtil.isNetworkAvailable(context)) {
					issendToServer = false;
				}
				String logContent = "";
				String sendUrl = URLUtil.getItem(context);

				JSONObject jsonObject = new JSONObject();
				JSONObject headerInfo = StatisticsInfoService
						.headerInfo(context);
				ArrayList<ActionModel> actionList = new ArrayList<ActionModel>();
				ActionModel actionModel = new ActionModel();
				actionModel.date = DateFormatUtils.format(
						System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
				actionModel.actionID = event;
				actionList.add(actionModel);
				jsonObject.put("header", headerInfo);
				jsonObject.put("action", actionList);
				logContent = jsonObject.toJSONString() + sendUrl;
				String appSecret = "";
				try {
					appSecret = AppUtil.getApplicationMetaData(context,
							"app_key");
				} catch (Exception e) {
				}
				String strCode = EncryptUtils.strCode(appSecret, logContent);
				if (issendToServer) {
					try
					{
						String sentPostRequestWithSessionID = HttpRequestUtil
								.getInstace().sentPostRequestWithSessionID(
										"http://app.stats.example/index.php?action=session", URLUtil.URL_LOG, strCode,
										context);
						JSONObject olist = JSONObject
								.parseObject(sentPostRequestWithSessionID);
						if (!olist.getBoolean("status"))
						{
							SQLiteDatabase database = StatisticsDBOpenHelper
									.getInstance(context).getWritableDatabase();
							// 添加到数据库
							ContentValues contentValues = new ContentValues();
							contentValues.put("action_date", actionModel.date);
							contentValues.put("action_name", actionModel.actionID);
							contentValues.put("action_label", actionModel.label);

							long insert = ActivityVisitLogDbHelper
									.insertAction(context, contentValues, database);
							L.d("行为数据未发送成功到服务端：", "添加到数据库" + insert);
						}
					} catch (Exception e)
					{
						// Not sent: stored below, as when offline.
						issendToServer = false;
					}

				}

				if (!issendToServer) {
					SQLiteDatabase database = StatisticsDBOpenHelper
							.getInstance(context).getWritableDatabase();
					// 添加到数据库
					ContentValues contentValues = new ContentValues();
					contentValues.put("action_date", actionModel.date);
					contentValues.put("action_name", actionModel.actionID);
					contentValues.put("action_label", actionModel.label);

					ActivityVisitLogDbHelper.insertAction(
							context, contentValues, database);
				}
			};
		}.start();
	}

	/**
	 * 保存最后使用的时间
	 *
	 * @param context
	 */
	private static void saveLastUsed(Context context, long time) {
		// commit() writes synchronously on whichever worker thread calls this.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		sharedPreferences.edit().putLong(PARAM_KEY_LAST_USED, time).commit();
	}

	/**
	 * 获取上次使用的时间 return 0 没有使用入口
	 *
	 * @param context
	 * @return
	 */
	private static long getLastUsed(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 0 when nothing was saved, which makes any current time count as more than a minute
		// later.
		return sharedPreferences.getLong(PARAM_KEY_LAST_USED, 0);
	}

}
