package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

/**
 * Stand-in for the Umeng social share SDK's platform settings. The stand-in share sheet is
 * Android's own, so the platform choices change nothing and no platform signs in.
 */
public class SocializeConfig {

	public void supportWXPlatform(Context context, String appId, String url) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String url) {
	}

	public void supportQQPlatform(Activity activity, String url) {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
