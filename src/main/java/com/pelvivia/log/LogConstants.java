package com.pelvivia.log;

/**
 * Values the statistics keep for the whole process.
 */
public class LogConstants {

	/**
	 * The channel put in the header; empty until headerInfo has read it.
	 */
	public static String self_channel = "";
}
