package com.tools.zhgjm.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds the app's dialogs.
 */
public class DialogUtil {

	/**
	 * A plain dialog; the caller decides when to show it.
	 */
	public static Dialog getCustomDialog(Context context) {
		return new Dialog(context);
	}
}
