package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng social share service, a hosted service that is not rebuilt here:
 * openShare hands the text it was given to Android's own share sheet.
 */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareImage(UMImage image) {
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
