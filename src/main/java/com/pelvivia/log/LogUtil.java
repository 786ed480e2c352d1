package com.pelvivia.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The ids that the statistics send with each log.
 */
public class LogUtil {
	private static final String PARAM_UID = "PARAM_UID";

	/**
	 * A new session's id: the install's id and the last four digits of the time.
	 */
	public static String getSessionId(Context context) {
		String time = String.valueOf(System.currentTimeMillis());
		return getUID(context) + time.substring(time.length() - 4);
	}

	/**
	 * The phone's IMEI; "" where the phone does not give it.
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The Wi-Fi MAC address; "" where the phone does not give it.
	 */
	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * One id for the install, made on first use and kept.
	 */
	public static synchronized String getUID(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String uid = preferences.getString(PARAM_UID, "");
		if (uid.length() == 0) {
			uid = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(PARAM_UID, uid).commit();
		}
		return uid;
	}
}
