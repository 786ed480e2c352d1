package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK, a hosted service that is not rebuilt here: it never finds
 * an update.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
