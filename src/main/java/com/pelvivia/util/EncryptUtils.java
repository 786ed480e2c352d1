package com.pelvivia.util;

import android.util.Base64;

/**
 * The encoding in which every statistics payload travels: the text's UTF-8 bytes XOR the MD5 hex
 * of the key, repeated, in Base64. The server, knowing the key, reverses it.
 */
public class EncryptUtils {

	public static String strCode(String key, String text) {
		try {
			byte[] keyBytes = GetMD5.Md5(key).getBytes("US-ASCII");
			byte[] bytes = text.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] ^= keyBytes[i % keyBytes.length];
			}
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			// US-ASCII and UTF-8 are on every phone.
			throw new IllegalStateException(e);
		}
	}
}
