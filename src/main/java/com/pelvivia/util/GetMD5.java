package com.pelvivia.util;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class GetMD5 {

	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are on every phone.
			throw new IllegalStateException(e);
		}
	}
}
