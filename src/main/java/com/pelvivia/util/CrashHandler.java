/*
 * Installs itself as the process-wide uncaught exception handler and turns each crash into a text
 * report. Reports are keyed by the report's MD5. On a background thread, the report is stored in
 * the error table through ActivityVisitLogDbHelper. When the network is available, an encrypted
 * JSON payload is also posted to the statistics server, and the matching rows are updated on a
 * true status. The worker then calls System.exit, so a handled crash always ends the process once
 * storing and sending are done. init must run first; without a context, crashes fall through to
 * the previously installed handler.
 */
package com.pelvivia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.pelvivia.http.HttpRequestUtil;
import com.pelvivia.log.StatisticsInfoService;
import com.pelvivia.log.db.ActivityVisitLogDbHelper;
import com.pelvivia.log.db.StatisticsDBOpenHelper;
import com.pelvivia.log.model.ErrorModel;
import com.pelvivia.url.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The default handler that was in place before init. A crash is passed to it only when
	 * handleException returns false.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private static CrashHandler INSTANCE;

	private Context mContext;

	private CrashHandler() {

	}

	/**
	 * Lazily creates the one shared instance on first call.
	 */
	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	/**
	 * Saves the context used later by the report thread. It captures the previous default handler
	 * before replacing it, so that handler can still be chained.
	 */
	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true whenever both the throwable and the context are non-null,
		// so in that case the previous handler is not called.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}

	}

	/**
	 * 
	 * @param ex
	 *            异常信息
	 * @return true 如果处理unCaughtException
	 */
	public boolean handleException(Throwable ex) {
		boolean isSuccess = false;
		if (ex == null || mContext == null) {
			return isSuccess;
		}
		String msg = getCrashReport(mContext, ex);
		handleError(msg);
		// Success is reported as soon as the worker thread has started, not when storing or
		// sending finishes.
		isSuccess = true;
		return isSuccess;
	}

	/**
	 * Writes the text to a timestamped file under the external storage crash directory and returns
	 * it. It returns null when storage is not mounted or the write throws, closing the stream if
	 * it was opened.
	 */
	public File save2File(String msg) {
		File file = null;
		FileOutputStream fos = null;
		String fileName = "strcode-" + System.currentTimeMillis() + ".txt";
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(new StringBuilder(Environment
						.getExternalStorageDirectory().getAbsolutePath())
						.append(File.separator).append("crash").toString());
				if (!dir.exists()) {
					dir.mkdir();
				}
				file = new File(dir, fileName);
				fos = new FileOutputStream(file);
				fos.write(msg.toString().getBytes());
				fos.close();
				return file;
			} catch (Exception e) {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e1) {
				}
			}
		}
		return null;

	}

	public String getCrashReport(Context context, Throwable ex) {
		StringBuffer exceptionStr = new StringBuffer();
		// Layout is "Exception: " plus the message, a newline, then the cause's toString, then
		// each stack frame followed by a newline. With no cause this gives "Exception:
		// boom\nnullcom.x.A.run(A.java:5)\n…".
		exceptionStr.append("Exception: " + ex.getMessage() + "\n"
				+ ex.getCause());
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

	public void handleError(final String msg) {
		// Empty reports are dropped here: no thread starts and the process is not exited.
		if (msg == null || msg.equals("")) {
			return;
		}
		// The MD5 of the whole report is the key that identifies a repeat of the same error in the
		// database.
		final String md5Error = GetMD5.Md5(msg);
		L.e("md5Error:" + md5Error + "\n" + msg);
		Thread t = new Thread() {
			@Override
			public void run() {
				StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper
						.getInstance(mContext);
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				// 数据库是否存在错误
				boolean isExist = ActivityVisitLogDbHelper.queryErrorID(
						mContext, db, md5Error);
				L.e("handle error ", "错误存在？："+isExist);
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				long timestamp = System.currentTimeMillis();

				ContentValues cv = new ContentValues();

				cv.put("error_msg_md5", md5Error);
				cv.put("error_date",
						DateFormatUtils.format(timestamp, "yyyy-MM-dd"));
				cv.put("error_time",
						DateFormatUtils.format(timestamp, "HH:mm:ss"));

				ErrorModel model = new ErrorModel();
				model.date = DateFormatUtils.format(timestamp, "yyyy-MM-dd");
				model.time = DateFormatUtils.format(timestamp, "HH:mm:ss");
				model.msgMD5 = md5Error;
				boolean isSend = false;
				// For a new error the full message is stored and sent. issended is put as 1 when
				// offline and 0 when online, and only the online case sets isSend.
				if (!isExist) {
					if (!AppUtil.isNetworkAvailable(mContext)) {
						isSend = false;
						cv.put("issended", 1);
					} else {
						isSend = true;
						cv.put("issended", 0);
					}

					cv.put("error_msg", msg);
					ActivityVisitLogDbHelper.insertErrorInfoContext(mContext,
							cv, db);
					model.msg = msg;
				} else {
					//本地无网络，本次错误记录为未发送
					if(!AppUtil.isNetworkAvailable(mContext)){
						isSend = false;
						cv.put("issended", 1);
						ActivityVisitLogDbHelper.insertErrorInfoContext(mContext,
								cv, db);
					} else {
						// For a repeat error a row is still inserted, but the message text is kept
						// only when online. model.msg stays unset, so the payload carries just the
						// hash, date and time.
						cv.put("issended", 0);
						cv.put("error_msg", msg);
						ActivityVisitLogDbHelper.insertErrorInfoContext(mContext,
								cv, db);
						isSend = true;
					}
				}

			    // The payload is the device header plus a one-element error array. The project
			    // name is then appended to the JSON text before encryption.
			    JSONObject headerJsonObject = StatisticsInfoService.headerInfo(mContext);
	            
	            ArrayList<ErrorModel> er = new ArrayList<ErrorModel>();
	            er.add(model);
	            JSONObject errorJsonObject = new JSONObject();
	            errorJsonObject.put("header", headerJsonObject);
	            errorJsonObject.put("error", er);
	            String item = URLUtil.getItem(mContext);
				String data = new StringBuilder(errorJsonObject.toJSONString())
						.append(item).toString();
				if (data != null&&isSend) {
					try {
						// Encrypted with the app_key meta-data value, then posted through the
						// session-aware request to URL_SESSION and URL_LOG.
						data = EncryptUtils.strCode(AppUtil.getApplicationMetaData(mContext,"app_key"), data);

						BasicNameValuePair bv = new BasicNameValuePair("data",
								data);
						params
								.add(new BasicNameValuePair(
										"project",item));
						params.add(bv);
						String result = HttpRequestUtil.getInstace()
								.sentPostRequestWithSessionID(URLUtil.URL_SESSION,
												URLUtil.URL_LOG, data,
												mContext);
						JSONObject obj = JSONObject.parseObject(result);
						// Only a response whose status is true updates the rows for this MD5. Any
						// exception from encryption, the request or parsing lands in the empty
						// catch.
						if (obj.getBoolean("status")) {
							int _id = ActivityVisitLogDbHelper
									.updateErrorIsSend(mContext, db, md5Error,
											false);
							L.d("更新错误日志状态条数", "crashHandler" + _id);
						}
					} catch (Exception e) {

					}
				}
				// Ends the process from this worker whether or not the send succeeded.
				System.exit(0);
			}
		};
		t.start();

	}

}
