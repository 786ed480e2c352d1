/*
 * Builds the JSON pieces of an analytics upload. headerInfo gathers device, app, channel, network
 * and identifier fields along with the start and activation flags; bodyInfo turns grouped session
 * rows from the database into parallel launch and terminate lists; errorInfoList and errorInfo
 * read error records. The start and activation flags and the cached screen resolution live in
 * default SharedPreferences, written by the save methods and read by Statistics to decide which
 * report to schedule.
 */
package com.pelvivia.log;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pelvivia.channel.ChannelUtil;
import com.pelvivia.log.db.ActivityVisitLogDbHelper;
import com.pelvivia.log.model.ErrorModel;
import com.pelvivia.log.model.GroupStatisticsModel;
import com.pelvivia.log.model.LaunchModel;
import com.pelvivia.log.model.TerminateMode;
import com.pelvivia.util.AppUtil;
import com.pelvivia.util.DateFormatUtils;
import com.pelvivia.util.L;

import java.util.ArrayList;
import java.util.Date;

/**
 * 日志模板 获取封装到body.head中的数据
 */
public class StatisticsInfoService {
	public static final String SDK_VERSION = "sdk_version";
	static final String tag = "LogConstanst";
	private static final String DEVICE_MODEL = "device_model";
	private static final String OS = "os";
	private static final String OS_VERSION = "os_version";
	private static final String RESOLUTION = "resolution";
	private static final String ACCESS = "access";
	private static final String _PACKAGE = "package";
	private static final String APP_VERSION = "app_version";
	public static final String ACTIVATE = "activate";
	private static final String PARAM_ACTIVATE = "PARAM_ACTIVATE";
	private static final String PARAM_RESPCODE = "PARAM_RESPCODE";
	private static final String LOCAL_ID = "local_id";
	private static final String CHANNEL = "channel";
	private static final String IDMD5 = "idmd5";
	private static final String UID = "uid";
	/**
	 * 对应的应用的唯一标识
	 */
	private static final String APPKEY = "appkey";
	/**
	 * 应用标示符
	 */
	private static final String PROJECT_NAME = "project_name";
	/**
	 * 版本（版本号）
	 */
	private static final String VERSION_CODE = "version_code";

	/**
	 * 获取所有要封装的数据保存到JsonObject中，舍弃异常和为空的属性
	 *
	 * @param context
	 * @return
	 */
	public static JSONObject bodyInfo(Context context, SQLiteDatabase db) {
		// Each group yields one launch entry at its earliest resume time and one terminate entry
		// at its latest pause time, both tagged with the session id, so the two lists keep the
		// same order and length.
		ArrayList<GroupStatisticsModel> allStatisticsModels = ActivityVisitLogDbHelper
				.getAllStatisticsModel(context);

		ArrayList<LaunchModel> launch = null;
		ArrayList<TerminateMode> terminatemodes = null;

		if (allStatisticsModels != null && allStatisticsModels.size() > 0) {
			launch = new ArrayList<LaunchModel>();
			terminatemodes = new ArrayList<TerminateMode>();
			for (int i = 0; i < allStatisticsModels.size(); i++) {
				GroupStatisticsModel launchBean = allStatisticsModels.get(i);
				LaunchModel launchModel = new LaunchModel();
				TerminateMode terminateModel = new TerminateMode();
				Date launchDate = new Date(launchBean.minOnResumeTime);
				launchModel.date = DateFormatUtils.format(launchDate,
						"yyyy-MM-dd");
				launchModel.time = DateFormatUtils.format(launchDate,
						"HH:mm:ss");
				launchModel.session_id = launchBean.sessionId;
				Date terminateDate = new Date(launchBean.maxOnPauseTime);
				terminateModel.session_id = launchBean.sessionId;
				terminateModel.date = DateFormatUtils
						.format(terminateDate, "yyyy-MM-dd");
				terminateModel.time = DateFormatUtils
						.format(terminateDate, "HH:mm:ss");
				// Total session time is in milliseconds; dividing by 1000 truncates to whole
				// seconds, e.g. 65,999 ms becomes 65.
				terminateModel.duration = (int) (launchBean.totalSessionTime / 1000);

				launch.add(launchModel);
				terminatemodes.add(terminateModel);
			}
		}
		JSONObject olist = new JSONObject();
		// With no groups, the result is an empty JSON object with neither key, not null.
		if (terminatemodes != null && terminatemodes.size() != 0)
			olist.put("terminate", terminatemodes);
		if (launch != null && launch.size() != 0)
			olist.put("launch", launch);
		return olist;

	}
	public static JSONObject errorInfoList(Context context, SQLiteDatabase db) {
		ArrayList<ErrorModel> allSenArrayList = ActivityVisitLogDbHelper
				.getAllNoneSendErrorRecord(context);
		// Returns null rather than an empty object when there are no unsent errors, so callers
		// must check for null.
		JSONObject olist = null;
		if (allSenArrayList != null && allSenArrayList.size() != 0) {
			olist = new JSONObject();
			olist.put("error", allSenArrayList);
		}
		return olist;
	}
	/**
	 * 根据md5值获取错误数据
	 *
	 * @param context
	 * @param db
	 * @return
	 */
	public static ErrorModel errorInfo(Context context, SQLiteDatabase db,
			String md5) {
		// Looks up a single error record by its md5 value through the database helper.
		return ActivityVisitLogDbHelper.getErrorMsg(context, md5);
	}

	/***
	 * 得到用户的基本信息
	 *
	 * @return
	 */
	public static JSONObject headerInfo(Context context) {
		String device_model = Build.MODEL;
		String os = "Android";
		String os_version = Build.VERSION.RELEASE;
		String resolution = getResolution(context);
		// "*" is the default returned when nothing is cached. The first call with an Activity
		// context measures and caches the screen; a non-Activity context fails the cast, and "*"
		// is sent for now.
		if (resolution.equals("*")) {
			try {
				Activity activity = (Activity) context;
				resolution = "" + AppUtil.getScreenWidth(activity) + "*"
						+ AppUtil.getScreenHight(activity);
				saveResolution(context, resolution);
			} catch (Exception e) {
			}
		}

		String access = AppUtil.getNetworkType(context);
		String _package = context.getPackageName();
		String app_version = "";
		String version_code = "";
		try {
			app_version = context.getPackageManager().getPackageInfo(_package,
					0).versionName;
			// The versionCode is turned into a String; if the package lookup fails, both values
			// stay empty.
			version_code = context.getPackageManager().getPackageInfo(_package,
					0).versionCode + "";
		} catch (Exception e) {
			app_version = "";
		}
		String channel = "";
		String project_name = null;
		try {
			// Channel lookup order: the cached self_channel, then ChannelUtil, then an application
			// meta-data value, which is cached in self_channel. A ChannelUtil result is not
			// cached. Any exception leaves the channel empty and project_name null.
			if (!TextUtils.isEmpty(LogConstants.self_channel)) {
				channel = LogConstants.self_channel;
			} else {
				channel = ChannelUtil.getChannelStr(context);
				if (TextUtils.isEmpty(channel)) {
					channel = AppUtil.getApplicationMetaData(context,
							"UMENG_CHANNEL");
					LogConstants.self_channel = channel;
				}
			}
			project_name = AppUtil.getApplicationMetaData(context,
					"app_key");
		} catch (Exception e) {
			channel = "";
		}

		JSONObject jsonObjectHeader = new JSONObject();
		jsonObjectHeader.put(DEVICE_MODEL, device_model);
		jsonObjectHeader.put(OS, os);
		jsonObjectHeader.put(OS_VERSION, os_version);
		jsonObjectHeader.put(RESOLUTION, resolution);
		jsonObjectHeader.put(ACCESS, access);
		jsonObjectHeader.put(_PACKAGE, _package);
		jsonObjectHeader.put(APP_VERSION, app_version);
		jsonObjectHeader.put(VERSION_CODE, version_code);
		jsonObjectHeader.put(CHANNEL, channel);
		jsonObjectHeader.put(SDK_VERSION, "2");
		jsonObjectHeader.put(PROJECT_NAME, project_name);

		// The current flag values go with every header, so the server sees whether start and
		// activation were already confirmed.
		int activate = getActivate(context);
		int start = getAppStart(context);
		jsonObjectHeader.put(ACTIVATE, activate);
		jsonObjectHeader.put("start", start);
		JSONObject localIdObj = new JSONObject();
		String imei = LogUtil.getIMEI(context);
		localIdObj.put("imei", imei);
		String wmac = LogUtil.getMac(context);
		localIdObj.put("wmac", wmac);
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String iccid = null;
		try {
			// A SecurityException leaves iccid null, and it is put into the object as null.
			iccid = tm.getSimSerialNumber();
		} catch (SecurityException e) {
			// Apps other than the carrier's may not read the SIM serial.
		}
		String imsi = AppUtil.getImsi(context);
		localIdObj.put("iccid", iccid);
		localIdObj.put("imsi", imsi);
		L.e("aa", "iccid:"+iccid);
		L.e("aa", "imsi:"+imsi);
		jsonObjectHeader.put("local_id", localIdObj);
		jsonObjectHeader.put("uid", LogUtil.getUID(context));
		return jsonObjectHeader;
	}

	/**
	 * 获取激活的返回值
	 * 
	 * @param context
	 * @return
	 */
	private static int getActivateLogRespose(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				ACTIVATE, 1);
	}

	/**
	 * 激活的时候是否已经发送
	 * 
	 * @param context
	 */
	public static int getActivate(Context context) {
		// 0 until saveActivate stores another value; Statistics treats 0 as activation not yet
		// sent.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				PARAM_ACTIVATE, 0);
	}

	public static void saveActivate(Context context, int activat) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		sharedPreferences.edit().putInt(PARAM_ACTIVATE, activat).commit();
	}

	/**
	 * 启动日志所发送后的返回值 0 默认 1 发送成功
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppStart(Context context) {
		// Read by Statistics on each new session: 0 schedules the start report, while 1 moves on
		// to the activation check.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				PARAM_RESPCODE, 0);
	}

	/**
	 * 保存启动日志的返回值
	 * 
	 * @param context
	 * @param respCode
	 */
	public static void saveAppStart(Context context, int respCode) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		sharedPreferences.edit().putInt(PARAM_RESPCODE, respCode).commit();
	}

	/**
	 * 获取分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getResolution(Context context) {
		// "*" means no resolution is cached yet; headerInfo checks for this exact value.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				RESOLUTION, "*");
	}

	/**
	 * 保存手机分辨率
	 * 
	 * @param context
	 * @param resolution
	 */
	public static void saveResolution(Context context, String resolution) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// headerInfo stores the value as width*height, and later headers reuse it without
		// measuring again.
		sharedPreferences.edit().putString(RESOLUTION, resolution).commit();
	}
}
