/*
 * Wraps android.util.Log and drops every message unless Statistics.isDebug is true. The
 * one-argument forms log under the fixed tag statlog, and the two-argument forms under the
 * caller's tag.
 */
package com.pelvivia.util;

import android.util.Log;

import com.pelvivia.log.Statistics;

public class L {

	private static final String TAG = "statlog";
	
	public static void i(String info) {
		if(Statistics.isDebug){
			Log.i(TAG, info);
		}
	}
	public static void d(String info) {
		if(Statistics.isDebug){
			Log.d(TAG, info);
		}
	}
	public static void e(String info) {
		if(Statistics.isDebug){
			Log.e(TAG, info);
		}
	}
	public static void v(String info) {
		if(Statistics.isDebug){
			Log.v(TAG, info);
		}
	}
	
	public static void i(String tag,String info) {
		if(Statistics.isDebug){
			Log.i(tag, info);
		}
	}
	public static void d(String tag,String info) {
		if(Statistics.isDebug){
			Log.d(tag, info);
		}
	}
	public static void e(String tag,String info) {
		if(Statistics.isDebug){
			Log.e(tag, info);
		}
	}
	public static void v(String tag,String info) {
		if(Statistics.isDebug){
			Log.v(tag, info);
		}
	}
}
