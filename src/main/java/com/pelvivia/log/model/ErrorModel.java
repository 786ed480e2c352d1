/*
 * Holds one recorded error: its message, the MD5 of that message, and the logged date and time.
 */
package com.pelvivia.log.model;

public class ErrorModel {

	public String msgMD5;// 错误md5
	public String date; // 事件发生日期 例如 2012-02-03
	public String time; // 错时间 例如 12:09:08
	public String msg; // 错误信息

	@Override
	public String toString() {
		return "msd:" + msg + " date:" + date + " time:" + time + " msgMD5:"
				+ msgMD5;
	}
}
