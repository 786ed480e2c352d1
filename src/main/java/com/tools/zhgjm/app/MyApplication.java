/*
 * An Application subclass that, when the process starts, stores itself as a static instance,
 * starts statistics and builds the asset database manager, so that the bundled database is copied
 * before any screen queries it. It also holds static hot-search and search-result lists. It
 * creates one shared Gson and one AssetsDataBaseManager lazily, on first request.
 */
package com.tools.zhgjm.app;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.pelvivia.log.Statistics;
import com.tools.zhgjm.db.AssetsDataBaseManager;
import com.tools.zhgjm.entity.Item;

import java.util.ArrayList;

public class MyApplication extends Application {

	private static MyApplication mApplicatioin;
	public static int mNetWorkState;
	public static ArrayList<Item> hotSearch = new ArrayList<Item>();
	public static ArrayList<Item> searchResult = new ArrayList<Item>();

	/**
	 * 获取数据库操作实例
	 */
	public static AssetsDataBaseManager asManager = null;

	public static MyApplication getInstance() {
		return mApplicatioin;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mApplicatioin = this;
		Statistics.init(this);
		// Copies the bundled database out of assets before the first screen opens it.
		getAssetsDataBaseManager(this);

	}

	public static AssetsDataBaseManager getAssetsDataBaseManager(Context context) {
		// Created only on the first call; every later call ignores the context passed in and
		// returns that first instance.
		if (asManager == null)
			asManager = new AssetsDataBaseManager(context);

		return asManager;
	}

	public static ArrayList<Item> getHotSearch() {
		return hotSearch;
	}

	public static void setHotSearch(ArrayList<Item> hotSearch) {
		MyApplication.hotSearch = hotSearch;
	}

	public static ArrayList<Item> getSearchResult() {
		return searchResult;
	}

	public static void setSearchResult(ArrayList<Item> searchResult) {
		MyApplication.searchResult = searchResult;
	}
	
	public static Gson gson;
	
	public static Gson getGson(){
		// The same lazy pattern: one Gson is built on first use, unless setGson has already
		// supplied another or put null back.
		if(gson == null){
			gson = new Gson();
		}
		
		return gson;
	}

	public static void setGson(Gson gson) {
		MyApplication.gson = gson;
	}

	
}
