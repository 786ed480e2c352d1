/*
 * Adds group-wide figures to the per-page record: latest pause, earliest resume and summed session
 * time. toString prints them with no separators.
 */
package com.pelvivia.log.model;

public class GroupStatisticsModel extends StatisticsModel{

	public long maxOnPauseTime; // 最大推出时间
	public long minOnResumeTime; // 最小进入时间
	public long totalSessionTime; // 总的session 时间
	
	
	@Override
	public String toString() {
		return "maxOnPauseTime:"+maxOnPauseTime+"minOnResumeTime:"+minOnResumeTime+"totalSessionTime:"+totalSessionTime;
	}
	
	
}
