/*
 * A SQLiteOpenHelper for the zhgjm.sqlite database at version 1, with a shared instance created
 * lazily. onCreate only logs and onUpgrade is empty, so this helper creates and migrates no schema
 * of its own.
 */
package com.tools.zhgjm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelvivia.util.L;

public class DBHelper extends SQLiteOpenHelper {

	private static String TAG = "DBHelper";
	private static String DB_NAME = "zhgjm.sqlite";
	private static int VERSION = 1;
	private Context context;
	
	private static DBHelper instance = null;
	
	
	/**
	 * This constructor leaves the context field null, and it uses whatever name and version the
	 * caller passes.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	
	}
	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public static DBHelper getDBHelper(Context context){
		// The first caller's context is kept as long as the process lives; later calls get that
		// instance whatever context they pass.
		if(instance == null){
			instance = new DBHelper(context);
			L.d("DBHelper init=====");
		}
		 L.d("DBHelper init");
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, "DBHelper oncrete");

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
