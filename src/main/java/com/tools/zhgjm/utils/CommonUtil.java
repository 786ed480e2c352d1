package com.tools.zhgjm.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Helpers shared by the screens.
 */
public class CommonUtil {

	/**
	 * The typeface of a font file under assets, for example "fonts/STXINGKA.TTF".
	 */
	public static Typeface getTypeFace(Context context, String path) {
		return Typeface.createFromAsset(context.getAssets(), path);
	}

	/**
	 * The app's title font.
	 */
	public static Typeface getTypeFace(Context context) {
		return getTypeFace(context, "fonts/STXINGKA.TTF");
	}
}
