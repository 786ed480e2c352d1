/*
 * Makes sure the bundled SQLite file exists under the app's databases directory by copying it out
 * of assets once, then offers static queries over its category and dream tables. Each query takes
 * a database from getDataBase and builds plain Menu, Category or Item objects from the cursor. It
 * closes both the cursor and the database before returning, so every query needs a fresh
 * getDataBase result. Menus are category rows with parent 0, categories are rows whose parent is a
 * menu id, and items are paged by category1 or category2.
 */
package com.tools.zhgjm.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tools.zhgjm.entity.Category;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.entity.Menu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsDataBaseManager {

	private static String TAG = "AssetsDataBaseManager";

	/**
	 * The same path is used both by the copy in init and by the open in getDataBase, so both reach
	 * the same file.
	 */
	public static String DB_PATH = "data/data/com.tools.zhgjm/databases/";

	public static String DB_NAME = "zhgjm.sqlite";
	private static int BUFFER_SIZE = 1024;

	private Context context;

	public AssetsDataBaseManager(Context mContext) {
		context = mContext;
		init(context);
	}

	/**
	 * 数据库文件不存在时从assets复制
	 */
	private void init(Context mContext) {
		Log.e(TAG, "初始化数据库");
		File sfile = new File(DB_PATH + DB_NAME);
		// Copies only when the file is missing, so an existing database is never replaced by the
		// asset version.
		if (!sfile.exists()) {
			File sdFile = new File(DB_PATH);

			if (!sdFile.exists()) {
				// mkdir creates only the last path segment; if the directory still cannot be made,
				// opening the FileOutputStream below throws and the catch handles it.
				sdFile.mkdir();
			} 
			try {
				AssetManager as = mContext.getAssets();
				InputStream is = as.open(DB_NAME);
				OutputStream os = new FileOutputStream(DB_PATH + DB_NAME);
				byte[] buffer = new byte[BUFFER_SIZE];
				int length;
				// Copies in chunks of up to 1024 bytes until read stops returning a positive count
				// at the end of the stream.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
				os.close();
				is.close();
			} catch (IOException e) {
				// A partial copy is removed and the start fails, so that the next start copies the
				// file again rather than opening what is left.
				sfile.delete();
				throw new RuntimeException(e);
			}
		}
	}

	public static SQLiteDatabase getDataBase(Context mContext) {
		try {
			// Opens the copied file directly by its path, and creates an empty database if the
			// file is missing; any exception is printed and null is returned, so callers must be
			// ready for null.
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);
			if (database != null) {
				return database;
			} else {
				return null;
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		return null;

	}

	public static ArrayList<Menu> getMenu(SQLiteDatabase db) {
		ArrayList<Menu> list = new ArrayList<Menu>();
		String sql = "select id,name from zhgjm_category where parent = 0 order by sequence";
		Cursor cursor = db.rawQuery(sql, null);
		Log.e(sql, "cursor.count:" + cursor.getCount());
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				Menu menu = new Menu();
				menu.setMenuID("" + cursor.getInt(cursor.getColumnIndex("id")));

				String name = cursor.getString(cursor.getColumnIndex("name"));
				// Names longer than three characters are kept as they are; shorter ones get a
				// fixed one-character suffix, so a two-character name becomes three. A null name
				// becomes the text null followed by that suffix.
				if (name != null && name.length() > 3) {
					menu.setMenuName(name);
				} else {
					menu.setMenuName(name + "篇");
				}
				list.add(menu);
			}
		}

		// The database is closed here, so the db argument cannot serve a second query.
		cursor.close();
		db.close();
		Log.e(TAG, list.size() + "menu.size");
		return list;
	}

	public static List<Category> getCategory(SQLiteDatabase db, String MenuID) {
		List<Category> list = new ArrayList<Category>();
		String sql = "select id,name from zhgjm_category where parent = ? order by sequence";
		Cursor cursor = db.rawQuery(sql, new String[] { MenuID });
		if (cursor != null && cursor.getCount() > 0) {
			// When the menu has any child rows, an entry whose id is the menu id itself is put
			// first, ahead of the children; if there are no children the list stays empty.
			list.add(new Category(MenuID, "全部"));

			while (cursor.moveToNext()) {
				Category category = new Category();
				category.setCategoryID(""
						+ cursor.getInt(cursor.getColumnIndex("id")));
				category.setCategoryName(cursor.getString(cursor
						.getColumnIndex("name")));
				list.add(category);
			}
		}

		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 获取数据为一页，根据不同的CategoryID
	 */
	public static List<Item> getCategoryItem(SQLiteDatabase db,
			String CategoryID, int CategoryType, String limit, String offset) {
		List<Item> list = new ArrayList<Item>();
		String sql = "";
		// CategoryType chooses the filter column: 1 uses category1 and 2 uses category2. Paging
		// works on rows, so limit "20" with offset "40" returns rows 41 to 60 in sequence order.
		// Any other type leaves sql empty.
		if (CategoryType == 1) {
			sql = "select id, name from zhgjm_dream where category1 = "
					+ CategoryID + " order by sequence limit " + limit
					+ " offset " + offset;
		} else if (CategoryType == 2) {
			sql = "select id, name from zhgjm_dream where category2 = "
					+ CategoryID + " order by sequence limit " + limit
					+ " offset " + offset;
		}
		Log.e(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {

				do {
					Item item = new Item();
					item.setItemID(""
							+ cursor.getInt(cursor.getColumnIndex("id")));
					item.setItemName(cursor.getString(cursor
							.getColumnIndex("name")));

					list.add(item);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();
		db.close();
		Log.e(" category item", list.size() + "size");
		return list;
	}

	public static Item getItemDetail(SQLiteDatabase db, String ItemID) {
		Item item = new Item();
		// ItemID is placed straight into the SQL text, so it must be a numeric id string; if no
		// row matches, the Item returned has none of its fields set.
		String sql = "select id,name,content from zhgjm_dream where id = "
				+ ItemID;
		Log.e(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				item.setItemID("" + cursor.getInt(cursor.getColumnIndex("id")));
				item.setItemName(cursor.getString(cursor.getColumnIndex("name")));
				item.setItemContent(cursor.getString(cursor
						.getColumnIndex("content")));
			}
		}

		cursor.close();
		db.close();
		return item;
	}

	public static List<Item> getSimilarItem(SQLiteDatabase db, String itemId) {
		List<Item> list = new ArrayList<Item>();
		// Selects up to 20 rows whose name is three characters or fewer, and uses itemId as the
		// row offset: itemId "50" skips the first 50 such rows. There is no order by, so row order
		// is whatever SQLite returns.
		String sql = "select id,name,length(name) AS name_length from zhgjm_dream where name_length <= 3 limit 20 offset "
				+ itemId;
		Log.e(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {

				do{

					Item item = new Item();
					
					item.setItemID("" + cursor.getInt(cursor.getColumnIndex("id")));
					item.setItemName(cursor.getString(cursor
							.getColumnIndex("name")));

					list.add(item);

				} while (cursor.moveToNext());
			}
		}

		cursor.close();
		db.close();
		return list;
	}

	public static List<Item> getSearchAutoItem(SQLiteDatabase db, String keyword) {
		List<Item> list = new ArrayList<Item>();
		String sql = "select id,name from zhgjm_dream where name like ?";
		// Prefix match: keyword "ab" becomes the pattern "ab%". The keyword is bound as a
		// parameter, yet any % or _ inside it still act as LIKE wildcards.
		Cursor cursor = db.rawQuery(sql, new String[] { keyword + "%" });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				do {
					Item item = new Item();
					item.setItemID(""
							+ cursor.getInt(cursor.getColumnIndex("id")));
					item.setItemName(cursor.getString(cursor
							.getColumnIndex("name")));

					list.add(item);

				} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Log.e("assets", "autosearch" + list.size() + "size:");
		return list;
	}

	public static List<Item> getSearchResultItem(SQLiteDatabase db,
			String keyword) {
		List<Item> list = new ArrayList<Item>();
		String sql = "select id,name from zhgjm_dream where name like ?";
		Log.e("getSearchResultItem", sql);
		// Substring match: the keyword is wrapped as "%ab%", so a name containing it anywhere
		// matches.
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + keyword + "%" });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				do {

					Item item = new Item();
					item.setItemID(""
							+ cursor.getInt(cursor.getColumnIndex("id")));
					item.setItemName(cursor.getString(cursor
							.getColumnIndex("name")));

					list.add(item);

				} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Log.e("assets", "search key word" + list.size() + "size:");
		return list;
	}

	public static List<Item> getHotSearch(SQLiteDatabase db) {
		List<Item> list = new ArrayList<Item>();
		// Hot searches are the rows flagged is_long = 1, returned with no ordering or limit.
		String sql = "select id,name from zhgjm_dream where is_long = 1";
		Log.e("hot search ", sql);

		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				do {

					Item item = new Item();
					item.setItemID(""
							+ cursor.getInt(cursor.getColumnIndex("id")));
					item.setItemName(cursor.getString(cursor
							.getColumnIndex("name")));

					list.add(item);
				} while (cursor.moveToNext());
		}
		Log.e("hot search result", "search.size" + list.size());
		cursor.close();
		db.close();
		return list;
	}

}
