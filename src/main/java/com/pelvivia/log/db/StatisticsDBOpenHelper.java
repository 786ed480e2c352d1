/*
 * Opens the statistic.db file at version 2 through one shared instance and hands table creation
 * and upgrades to ActivityVisitLogDbHelper.
 */
package com.pelvivia.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDBOpenHelper extends SQLiteOpenHelper{
	
	public static final String DB_NAME = "statistic.db";
	public static final int DB_VERSION = 2;
	private static StatisticsDBOpenHelper instance;
	private Context context;
	
	private StatisticsDBOpenHelper(Context context){
		super(context,DB_NAME,null,DB_VERSION);
		this.context = context;
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance; once it exists, the context
	 * of later calls is ignored.
	 */
	public synchronized static StatisticsDBOpenHelper getInstance(Context context){
		if(instance == null){
			instance = new StatisticsDBOpenHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ActivityVisitLogDbHelper.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from version 1 to 2 is handled; any other version pair changes nothing.
		if(oldVersion == 1 && newVersion == 2){
			ActivityVisitLogDbHelper.onUpgrade(db);
		}
	}

}
