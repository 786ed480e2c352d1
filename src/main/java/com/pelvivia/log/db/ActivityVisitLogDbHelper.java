/*
 * Reads and writes the statistics database, which has three tables: page visits keyed by a unique
 * actionId and grouped by sessionId, error records keyed by message MD5 with an issended flag, and
 * action records. A visit row is inserted on resume and later updated on pause by the same
 * actionId. Grouped queries then total each session's time. Every method reaches the database
 * through the StatisticsDBOpenHelper singleton or through a db passed in by the caller. Several
 * methods close that db when done, while deleteOldStatistics, updateCurrentIsLaunchSended,
 * getLastUseTime, getAllAction and delectAction leave it open. The open helper calls onCreate and
 * onUpgrade to build the tables.
 */
package com.pelvivia.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvivia.log.model.ActionModel;
import com.pelvivia.log.model.ErrorModel;
import com.pelvivia.log.model.GroupStatisticsModel;
import com.pelvivia.util.L;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 操作数据库的类
 */
public class ActivityVisitLogDbHelper {
	
	/**
	 * Log tag used by getLastUseTime when it reports the two maxima.
	 */
	private static String tag = "ActivityVisitLogDbHelper";
	
	// ###########访问记录表############
	
	/**
	 * 在onResume的时候将统计记录插入数据库
	 * @param context
	 * @param contentValues
	 * @return
	 */
	public static long insertStatisticsOnResume(Context context,ContentValues contentValues){
		long rowID = -1;
		StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper.getInstance(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// actionId is NOT NULL UNIQUE in the visit table, so inserting a second row with an
		// actionId already stored fails and insert returns -1 instead of a row id.
		rowID = db.insert(TableActivityVisitLog.TABLE_NAME_VISIT, null, contentValues);
		
		// The helper's shared handle is closed here, so the next call gets a freshly opened
		// database from the helper.
		db.close();
		return rowID;
	}
	
	/**
	 * 在onPause的时候将其明细更新至数据库
	 * @param context
	 * @param contentValues
	 * @param actionID
	 * @return
	 */
	public static int updateStatisticsOnPause(Context context,ContentValues contentValues,long actionID){
		int updateResult;
		StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper.getInstance(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Matches the row that insertStatisticsOnResume created for the same actionId; the result
		// is the number of rows changed, so 0 means no row with that actionId was stored.
		String whereClause = TableActivityVisitLog.COLUMN_ACTIONID + " == ?";
		String[] whereArgs = new String[]{String.valueOf(actionID)};
		updateResult = db.update(TableActivityVisitLog.TABLE_NAME_VISIT, contentValues, whereClause, whereArgs);
		
		db.close();
		return updateResult;
	}
	
	/**
	 * Builds one model per sessionId from the visit table, or returns null rather than an empty
	 * list when the table has no rows.
	 */
	public static ArrayList<GroupStatisticsModel> getAllStatisticsModel(Context context){
		String sql = "";
		GroupStatisticsModel statisticsModel;
		ArrayList<GroupStatisticsModel> statistics = null;
		Cursor cusor;
		long onResumeTime = 0;
		long onPauseTime = 0;
		String columnName_onResumeTime = "MinOnResumeTime";
		String columnName_onPauseTime = "MaxOnPauseTime";
		int onResumeTimeColumnIndex,onPauseTimeColumnIndex;
		int columnIndex_is_launch_sended;
		int columnIndex_sessionId;
		int columnIndex_actionId;
 		
		StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper.getInstance(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		
		// Groups visit rows by sessionId; the bare sessionId and actionId columns come from one
		// row of each group, while the aliases hold the summed page time, the summed launch-sent
		// flags, the earliest resume time and the latest pause time.
		sql = "select *  , SUM(" + TableActivityVisitLog.COLUMN_PAGETOTALTIME + ") AS " + TableActivityVisitLog.COLUMN_SUM_PAGETOTALTIME + " , SUM(" + TableActivityVisitLog.COLUMN_IS_LAUNCH_SENDED + ") AS " + TableActivityVisitLog.COLUMN_SUM_IS_LAUNCH_SENDED + " , min(" + TableActivityVisitLog.COLUMN_ONRESUMETIME + ") AS " + TableActivityVisitLog.COLUMN_Min_OnResumeTime + " , max(" + TableActivityVisitLog.COLUMN_ONPAUSETIME + ") AS " + TableActivityVisitLog.COLUMN_Max_OnPauseTime + " from " + TableActivityVisitLog.TABLE_NAME_VISIT + " group by " + TableActivityVisitLog.COLUMN_SESSIONID;
		
		cusor = db.rawQuery(sql, null);
		if(cusor != null && cusor.getCount()>0){
			statistics = new ArrayList<GroupStatisticsModel>();
			columnIndex_is_launch_sended = cusor.getColumnIndex(TableActivityVisitLog.COLUMN_SUM_IS_LAUNCH_SENDED);
			columnIndex_sessionId = cusor.getColumnIndex(TableActivityVisitLog.COLUMN_SESSIONID);
			columnIndex_actionId = cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ACTIONID);
			// These local names equal the MinOnResumeTime and MaxOnPauseTime aliases used in the
			// query, so the lookups find the aggregate columns.
			onResumeTimeColumnIndex = cusor.getColumnIndex(columnName_onResumeTime);
			onPauseTimeColumnIndex = cusor.getColumnIndex(columnName_onPauseTime);
			
			while(cusor.moveToNext()){
				statisticsModel = new GroupStatisticsModel();

				statisticsModel.sessionId = cusor.getString(columnIndex_sessionId);
				statisticsModel.actionId = cusor.getString(columnIndex_actionId);
				
				onResumeTime = cusor.getLong(onResumeTimeColumnIndex);
				onPauseTime = cusor.getLong(onPauseTimeColumnIndex);
				statisticsModel.onResumeTime = onResumeTime;
				statisticsModel.onPauseTime = onPauseTime;
				statisticsModel.minOnResumeTime = onResumeTime;
				statisticsModel.maxOnPauseTime = onPauseTime;
				// Session length spans the first resume to the last pause: with a minimum resume
				// of 1000 and a maximum pause of 4000 it is 3000.
				statisticsModel.totalSessionTime = statisticsModel.maxOnPauseTime - statisticsModel.minOnResumeTime;
				// This is the group sum of the flags, so a session whose three rows hold 1, 0 and
				// 1 gives 2; any value above 0 means at least one row is marked.
				statisticsModel.isLaunchSended = cusor.getInt(columnIndex_is_launch_sended);
				
				statistics.add(statisticsModel);
			}
		}
		if(cusor != null)
			cusor.close();
		
		db.close();
		
		return statistics;
	}
	
	// ############错误记录表################
	
	public static ArrayList<ErrorModel> getAllNoneSendErrorRecord(Context context){
		String sql = "";
		// Starts empty, so the result is an empty list rather than null when nothing matches.
		ArrayList<ErrorModel> errorModels = new ArrayList<ErrorModel>();
		
		Cursor cusor;
 		
		SQLiteDatabase db = StatisticsDBOpenHelper.getInstance(context).getWritableDatabase();
		
		sql = "select * from " + TableActivityVisitLog.TABLE_NAME_ERROR + " where " + TableActivityVisitLog.COLUMN_ERROR_MSG_ISSENDED + " = ?";
		
		// A flag of 1 is what updateErrorIsSend writes for isSended false, so this selects errors
		// not yet reported.
		cusor = db.rawQuery(sql, new String[]{"1"});
		
		if(cusor != null && cusor.getCount()>0){
			errorModels = new ArrayList<ErrorModel>();
			while(cusor.moveToNext()){
				ErrorModel error = new ErrorModel();
				error.msg = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG));
				error.msgMD5 = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG_MD5));
				error.date = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG_DATE));
				error.time = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG_TIME));
				errorModels.add(error);
				L.d("none send error"+error.toString());
			}
		}
		if(cusor != null)
			cusor.close();
		db.close();
		return errorModels;
	}
	
	// #############公共方法##################
	/**
	 * 删除历史记录
	 * @param context
	 * @param db 可为空
	 * @param sessionId
	 * @return
	 */
	public static int deleteOldStatistics(Context context,SQLiteDatabase db,String sessionId){
		int deleteCount = 0;
		// Falls back to the helper's database when db is null or already closed, and leaves
		// whichever handle it used open for the caller.
		if(db==null || !db.isOpen()){
			StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper.getInstance(context);
			db = dbOpenHelper.getWritableDatabase();
		}
		// Removes every visit row whose sessionId differs from the given one, keeping only that
		// session; a null sessionId is bound as the text "null" by String.valueOf.
		deleteCount = db.delete(TableActivityVisitLog.TABLE_NAME_VISIT,TableActivityVisitLog.COLUMN_SESSIONID + " != ?",new String[]{String.valueOf(sessionId)});
		
		return deleteCount;
	}
	
	/**
	 * 更新统计模块数据是否已经被发送
	 * @param context
	 * @param db 可为空
	 * @param sessionId
	 * @param isLanched
	 * @return
	 */
	public static int updateCurrentIsLaunchSended(Context context,SQLiteDatabase db,String sessionId,boolean isLanched){
		int update = 0;
		
		ContentValues contentValues = new ContentValues();
		// The flag is written as 1 or 0 to every row of the session, which is what the grouped sum
		// in getAllStatisticsModel adds up.
		contentValues.put(TableActivityVisitLog.COLUMN_IS_LAUNCH_SENDED, isLanched?1:0);
		if(db==null || !db.isOpen()){
			StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper.getInstance(context);
			db = dbOpenHelper.getWritableDatabase();
		}
		update = db.update(TableActivityVisitLog.TABLE_NAME_VISIT, contentValues , TableActivityVisitLog.COLUMN_SESSIONID + " == ?", new String[]{String.valueOf(sessionId)});
		
		return update;
	}
	
	/**
	 * 获得最后一次使用时间
	 * @param context
	 * @return
	 */
	public static long getLastUseTime(Context context ,SQLiteDatabase db){
		// Stays 0 unless the cursor can move to a first row.
		long lastTime = 0;
		String columnName_onResumeTime = "onResumeTime";
		String columnName_onPauseTime = "onPauseTime";
		
		// db must be non-null and open, and this method does not close it; both aggregates come
		// back together in a single row.
		Cursor cusor = db.query(TableActivityVisitLog.TABLE_NAME_VISIT, new String[]{"max(" + TableActivityVisitLog.COLUMN_ONRESUMETIME +") as " + columnName_onResumeTime,"max(" + TableActivityVisitLog.COLUMN_ONPAUSETIME + ") as " + columnName_onPauseTime} , null, null, null, null, null);
		
		if(cusor != null && cusor.getCount()>0 && cusor.moveToFirst()){
			long maxOnResumeTime = cusor.getLong(0);
			long maxOnPauseTime = cusor.getLong(1);
			Log.i(tag, "maxOnResumeTime："+maxOnResumeTime+ "--maxOnPauseTime:"+maxOnPauseTime);
			
			// Takes the later of the two maxima: with a latest resume of 5000 and a latest pause
			// of 4800 the result is 5000.
			lastTime = Math.max(maxOnResumeTime, maxOnPauseTime);
		}
		
		if(cusor!=null)
		cusor.close();
		
		return lastTime;
	}

	// #################操作ErrorRecord表中的信息########################
	/**
	 * 查询 ErrorRecord 中是否已存在该md5的记录,存在返回true
	 * 
	 * @param context
	 * @param db
	 * @param msgMd5
	 * @return
	 */
	public static boolean queryErrorID(Context context, SQLiteDatabase db, String msgMd5) {
		// Stays empty when no row matches, which makes the result false.
		String returnValue = "";
		Cursor cursor = db.rawQuery("select * from " + TableActivityVisitLog.TABLE_NAME_ERROR
				+ "  where  " + TableActivityVisitLog.COLUMN_ERROR_MSG_MD5 + "  = ?",
				new String[] { msgMd5 });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				returnValue = cursor.getString(cursor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG_MD5));
			}
		}
		// True only when the first matching row has a non-empty md5 value.
		boolean flag = returnValue == null || returnValue.equals("") ? false : true;
		if (cursor != null) {
			cursor.close();
		}
		// The caller's db is closed here, so it cannot be reused after this call.
		if (db != null)
			db.close();
		return flag;
	}

	/**
	 * Reads only the first row with the given md5; when none exists the returned ErrorModel keeps
	 * its unset fields.
	 */
	public static ErrorModel getErrorMsg(Context context, String msgMD5){

		ErrorModel error = new ErrorModel();

		SQLiteDatabase db = StatisticsDBOpenHelper.getInstance(context).getReadableDatabase();
		String sql = "select * from "+ TableActivityVisitLog.TABLE_NAME_ERROR +
				" where " + TableActivityVisitLog.COLUMN_ERROR_MSG_MD5 +" =  ?";

		Cursor cusor = db.rawQuery(sql, new String[]{msgMD5});

		if(cusor !=  null && cusor.moveToFirst()){
			error.msg = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG));
			error.msgMD5 = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG_MD5));
			error.date = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG_DATE));
			error.time = cusor.getString(cusor.getColumnIndex(TableActivityVisitLog.COLUMN_ERROR_MSG_TIME));
		}
		if(cusor != null){
			cusor.close();
		}
		L.d("error:"+error.msg+"\n"+error.msgMD5);
		db.close();
		return  error;
	}

	/**
	 * 设置为不需要上传MSg
	 * @param context
	 * @param db
	 * @param msgMd5
	 * @param isSended  True:已上报,记为0；false记为1
	 * @return
	 */
	public static int updateErrorIsSend(Context context, SQLiteDatabase db, String msgMd5,
			boolean isSended) {
		ContentValues cv = new ContentValues();
		// Inverted encoding: isSended true stores 0 and false stores 1, the value
		// getAllNoneSendErrorRecord selects.
		cv.put("issended", isSended ? 0 : 1);
		int result = db.update(TableActivityVisitLog.TABLE_NAME_ERROR,cv,TableActivityVisitLog.COLUMN_ERROR_MSG_MD5 + " == ?", new String[]{String.valueOf(msgMd5)});
		// The handle passed in by the caller is closed after the update.
		if (db != null)db.close();
		return result;
	}
	/**
	 * 设置为不需要上报了
	 * @param context
	 * @param isSended True:已上报,记为0；false记为1
	 * @return
	 */
	public static int updateErrorIsSend(Context context,
			boolean isSended) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = StatisticsDBOpenHelper.getInstance(context).getReadableDatabase();
		cv.put("issended", isSended ? 0 : 1);
		// Changes every row whose flag is currently 1 in one statement; with isSended true all of
		// them become 0, while false rewrites them to the same 1.
		int result = db.update(TableActivityVisitLog.TABLE_NAME_ERROR,cv,TableActivityVisitLog.COLUMN_ERROR_MSG_ISSENDED + " == 1 ", null);
		if (db != null)db.close();
		return result;
	}

   /**
    * db must be non-null; when it is closed the helper's database is opened instead, and whichever
    * handle was used is closed afterwards. Returns the new row id, or -1 if the insert fails.
    */
   public static long insertErrorInfoContext(Context context , ContentValues contentValues,SQLiteDatabase db){
	  long count = 0;
	   if(db.isOpen()){
		   count = db.insert(TableActivityVisitLog.TABLE_NAME_ERROR, null, contentValues);
	   }else{
		   db = StatisticsDBOpenHelper.getInstance(context).getWritableDatabase();
			count = db.insert(TableActivityVisitLog.TABLE_NAME_ERROR, null, contentValues);
	   }
	   if(db!=null)
			db.close();
	 return count;
    }

	/**
	 * 动作记录表
	 */
	public static long insertAction(Context context , ContentValues values,SQLiteDatabase db){

		long count = 0;
		// Same open-or-reopen and close pattern as insertErrorInfoContext, writing to the action
		// table instead.
		if(db.isOpen()){
			count = db.insert(TableActivityVisitLog.TABLE_NAME_ACTION, null, values);
		}else{
			db = StatisticsDBOpenHelper.getInstance(context).getWritableDatabase();
			count = db.insert(TableActivityVisitLog.TABLE_NAME_ACTION, null, values);
		}
		if(db!=null)
			db.close();
		return count;

	}

	/**
	 * Reads every action row into a list, empty when there are none; the database is left open.
	 */
	public static ArrayList<ActionModel> getAllAction( Context context){
		String sql = "select * from " + TableActivityVisitLog.TABLE_NAME_ACTION;
		SQLiteDatabase db = StatisticsDBOpenHelper.getInstance(context).getReadableDatabase();
		ArrayList<ActionModel>  list = new ArrayList<ActionModel>();
		Cursor cursor = db.rawQuery(sql,null);
		if(cursor != null && cursor.getCount() > 0){
			while (cursor.moveToNext()){
				ActionModel model = new ActionModel();
				model.date = cursor.getString(cursor.getColumnIndex(TableActivityVisitLog.COLUMN_ACTION_DATE));
				// actionID is filled from the action_name column.
				model.actionID = cursor.getString(cursor.getColumnIndex(TableActivityVisitLog.COLUMN_ACTION_NAME));
				model.label = cursor.getString(cursor.getColumnIndex(TableActivityVisitLog.COLUMN_ACTION_LABEL));
				list.add(model);
			}
		}
		if(cursor != null)
			cursor.close();

		return list;
	}


	/**
	 * Deletes all action rows and returns how many were removed; the database is left open.
	 */
	public static long delectAction(Context context){
		long count = 0;
		SQLiteDatabase db = StatisticsDBOpenHelper.getInstance(context).getWritableDatabase();
		count = db.delete(TableActivityVisitLog.TABLE_NAME_ACTION,null,null);
		return count;
	}
	/**
	 *按照sessionid来进行汇总用时长
	 * 
	 */
	public static HashMap<String, Long> getUsedTime(Context context){
	
	  
	    	// Alias for the per-session sum of page time.
	    	String COLUMN_TotalTime = "TotalTime";
	    	HashMap<String, Long> returnResult = null;
			String sql = "";
			Cursor cusor;
			String sessionID;
			long usedTime;
			int columnIndex_sessionId;
			int columnIndex_TotalTime;
			StatisticsDBOpenHelper dbOpenHelper = StatisticsDBOpenHelper.getInstance(context);
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			
			sql = "select " + TableActivityVisitLog.COLUMN_SESSIONID + " , SUM(" + TableActivityVisitLog.COLUMN_PAGETOTALTIME + ") AS " + COLUMN_TotalTime + " from " + TableActivityVisitLog.TABLE_NAME_VISIT + " group by " + TableActivityVisitLog.COLUMN_SESSIONID;
			cusor = db.rawQuery(sql, null);
			// Returns null, not an empty map, when the visit table has no rows.
			if(cusor != null && cusor.getCount()>0){
				returnResult = new HashMap<String, Long>();
				columnIndex_sessionId = cusor.getColumnIndex(TableActivityVisitLog.COLUMN_SESSIONID);
				columnIndex_TotalTime = cusor.getColumnIndex(COLUMN_TotalTime);

				while(cusor.moveToNext()){
					
					sessionID = cusor.getString(columnIndex_sessionId);
					usedTime = cusor.getLong(columnIndex_TotalTime);
					// Sessions whose summed time is 0 or less are left out, so a session whose
					// rows all hold 0 gets no entry.
					if(usedTime>0)
					returnResult.put(sessionID,usedTime);
					
				}
			}
			if(cusor != null)
				cusor.close();
			
			db.close();
			
			
			
			return returnResult;
		
	    }

	/**
	 * Builds all three tables when a new database file is created.
	 */
	public static void onCreate(SQLiteDatabase db){
		createTable(db, TableActivityVisitLog.TABLE_NAME_VISIT);
		createTable(db, TableActivityVisitLog.TABLE_NAME_ERROR);
		createTable(db, TableActivityVisitLog.TABLE_NAME_ACTION);
	}
	
	
	/**
	 * StatisticsDBOpenHelper calls this only when moving from version 1 to 2; it adds the error
	 * and action tables, and IF NOT EXISTS leaves any table already present untouched.
	 */
	public static void onUpgrade(SQLiteDatabase db){
			createTable(db, TableActivityVisitLog.TABLE_NAME_ERROR);
			createTable(db, TableActivityVisitLog.TABLE_NAME_ACTION);
		
	}

	/**
	 * Builds the visit table with the same statement as the visit branch of createTable(db,
	 * table).
	 */
	private static void createTable(SQLiteDatabase db) {
		String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + TableActivityVisitLog.TABLE_NAME_VISIT + "("
				+ TableActivityVisitLog._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TableActivityVisitLog.COLUMN_SESSIONID + " text, " + TableActivityVisitLog.COLUMN_ACTIONID
				+ " text NOT NULL UNIQUE, " + TableActivityVisitLog.COLUMN_ONRESUMETIME + " text, "
				+ TableActivityVisitLog.COLUMN_ONPAUSETIME + " text, " + TableActivityVisitLog.COLUMN_PAGETOTALTIME
				+ " text default 0, " + TableActivityVisitLog.COLUMN_IS_LAUNCH_SENDED + " text default 0" + ")";
		db.execSQL(sqlCreateTable);
	}
	
	private static void createTable(SQLiteDatabase db , String table){
		// A null or empty table name creates nothing, and so does a name that matches none of the
		// three tables.
		if(table ==null || table.equals("")){
			return ;
		}
		if(table.equals(TableActivityVisitLog.TABLE_NAME_VISIT)){
			// Resume and pause times are declared as text, and the page-time and launch-sent
			// columns default to 0.
			String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + TableActivityVisitLog.TABLE_NAME_VISIT + "("
					+ TableActivityVisitLog._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TableActivityVisitLog.COLUMN_SESSIONID + " text, " + TableActivityVisitLog.COLUMN_ACTIONID
					+ " text NOT NULL UNIQUE, " + TableActivityVisitLog.COLUMN_ONRESUMETIME + " text, "
					+ TableActivityVisitLog.COLUMN_ONPAUSETIME + " text, " + TableActivityVisitLog.COLUMN_PAGETOTALTIME
					+ " text default 0, " + TableActivityVisitLog.COLUMN_IS_LAUNCH_SENDED + " text default 0" + ")";
			db.execSQL(sqlCreateTable);
		}else if(table.equals(TableActivityVisitLog.TABLE_NAME_ERROR)){
			String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + table + "("
					+ TableActivityVisitLog._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TableActivityVisitLog.COLUMN_SESSIONID + " text, " + TableActivityVisitLog.COLUMN_ERROR_MSG + " text, "
					+ TableActivityVisitLog.COLUMN_ERROR_MSG_MD5 + " text, " + TableActivityVisitLog.COLUMN_ERROR_MSG_ISSENDED + " text, "
					+ TableActivityVisitLog.COLUMN_ERROR_MSG_DATE + " text, " + TableActivityVisitLog.COLUMN_ERROR_MSG_TIME + " text"
					+ ")";
			db.execSQL(sqlCreateTable);
		}else if(table.equals(TableActivityVisitLog.TABLE_NAME_ACTION)){
			String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + table + "("
					+ TableActivityVisitLog._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TableActivityVisitLog.COLUMN_ACTION_DATE + " text, " + TableActivityVisitLog.COLUMN_ACTION_NAME + " text," + TableActivityVisitLog.COLUMN_ACTION_LABEL+" text"
					+ ")";
			db.execSQL(sqlCreateTable);
		}
		
	}
}
