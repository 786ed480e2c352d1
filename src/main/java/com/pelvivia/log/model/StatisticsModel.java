package com.pelvivia.log.model;

/**
 * One page-visit record, keyed by _id, with entry and exit times.
 */
public class StatisticsModel {

	public int _id; // 数据库id
	public long onResumeTime; // 进入页面time
	public long onPauseTime; // 离开页面time
	public long pageTotalTime; // 当前页面时长
	public String sessionId; // 这次页面开启id
	public int isLaunchSended = 0; // 是否发送 默认为未发送（0）
	public String actionId; // 行为id


}
