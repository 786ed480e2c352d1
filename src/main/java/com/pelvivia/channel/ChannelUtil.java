package com.pelvivia.channel;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel that the app was packed for: an empty file META-INF/channel_NAME in the
 * installed package.
 */
public class ChannelUtil {
	private static final String CHANNEL_ENTRY = "META-INF/channel_";

	/**
	 * The packed channel's NAME; "" when the package holds none.
	 */
	public static String getChannelStr(Context context) {
		try {
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				Enumeration<? extends ZipEntry> entries = apk.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(CHANNEL_ENTRY)) {
						return name.substring(CHANNEL_ENTRY.length());
					}
				}
			} finally {
				apk.close();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
