package com.pelvivia.log.model;

/**
 * Plain holder for one action event; callers set the public fields directly.
 */
public class ActionModel {

	public String actionID;// 行为id
	public String date; // 事件发生日期 例如 2012-02-03
	public String label;
	
}
