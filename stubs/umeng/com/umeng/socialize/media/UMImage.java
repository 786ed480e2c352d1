package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social share SDK's image; the stand-in share sheet sends text only.
 */
public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
