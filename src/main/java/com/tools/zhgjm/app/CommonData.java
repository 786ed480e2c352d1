/*
 * Holds app-wide constants and mutable static state shared between screens: two integer codes, the
 * action name strings, two shared Item lists and the menu currently selected.
 */
package com.tools.zhgjm.app;

import com.tools.zhgjm.entity.Item;

import java.util.ArrayList;

public class CommonData {
	public static final int AUTO_COMPLETE = 0;
	public static final int HOT_SEARCH_RESULT = 1;

	public static String ACTION_AUTO_COMPLETE = "GetAutoCompletedItem";
	public static String ACTION_GET_MENU = "GetMenu";
	public static String ACTION_GET_CATEGORY = "GetCategory";

	public static String ACTION_GET_DETAIL_CATEGORY = "GetCategoryDetail";
	public static String ACTION_GET_ITEM_DETAIL = "GetItemDetail";
	public static String ACTION_GET_SEARCH_RESULT = "GetSearchResult";
	public static String ACTION_GET_HOT_SEARCH = "GetHotSearch";

	/**
	 * Static fields live as long as the process, so these lists keep their contents across screens
	 * until some code replaces or changes them.
	 */
	public static ArrayList<Item> searchResult = new ArrayList<Item>();
	public static ArrayList<Item> autoComplete = new ArrayList<Item>();
	/**
	 * 记录当前点击的是哪个menu
	 */
	public static String selectedMenu = "";
}
