/*
 * Holds the statistics endpoints and lazily reads the project name from application meta-data. It
 * caches that name in the static item field for later calls.
 */
package com.pelvivia.url;

import android.content.Context;

import com.pelvivia.util.AppUtil;
import com.pelvivia.util.L;

public class URLUtil {

    public static  String URL_LOG = "http://app.stats.example/index.php?action=sendData";
    
    public static final String URL_SESSION = "http://app.stats.example/index.php?action=session";
    public static  String item ="";

    public static String getItem(Context context) {
        if(item==null||item.equals("")){
	        try {
				item = AppUtil.getApplicationMetaData(context, "project_name");
				// A successful read returns here without logging. On an exception, item keeps its
				// previous value and is returned below.
				return item;
			} catch (Exception e) {
				
			}
		}
        L.e("project_name"+item);
		return item;
	}
    /**
     * Once item is non-empty, this overload returns the cached value without reading meta-data, so
     * a later call with a different key still gets the first value.
     */
    public static String getItem(Context context,String item_apk) {
        if(item==null||item.equals("")){
	        try {
				item = AppUtil.getApplicationMetaData(context, item_apk);
				return item;
			} catch (Exception e) {
				
			}
		}
        L.e("project_name"+item);
		return item;
	}
	
	
}
