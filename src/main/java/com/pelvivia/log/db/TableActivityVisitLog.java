/*
 * Holds the table and column names shared by the statistics database code for the visit, error and
 * action tables; _ID comes from BaseColumns.
 */
package com.pelvivia.log.db;

import android.provider.BaseColumns;

public class TableActivityVisitLog implements BaseColumns {
	
	public static final String TABLE_NAME_VISIT = "ActivityVisitLog";
	public static final String TABLE_NAME_ERROR = "ErrorRecord";
	public static final String TABLE_NAME_ACTION = "ActionRecord";
	public static final String COLUMN_SESSIONID = "sessionId";
	public static final String COLUMN_ACTIONID = "actionId";
	public static final String COLUMN_ONRESUMETIME = "onResumeTime";
	public static final String COLUMN_ONPAUSETIME = "onPauseTime";
	public static final String COLUMN_PAGETOTALTIME = "pageTotalTime";
	public static final String COLUMN_IS_LAUNCH_SENDED = "IS_LAUNCH_SENDED";
	
	/**
	 * The SUM, Min and Max names below are aliases given to aggregate results in queries, not
	 * columns of any table.
	 */
	public static final String COLUMN_SUM_PAGETOTALTIME = "sum_pagetotaltime";
	public static final String COLUMN_SUM_IS_LAUNCH_SENDED = "sum_is_launch_sended";
	
	public static final String COLUMN_Min_OnResumeTime = "MinOnResumeTime";
	public static final String COLUMN_Max_OnPauseTime = "MaxOnPauseTime";
	
	public static final String COLUMN_ERROR_MSG = "error_msg";
	public static final String COLUMN_ERROR_MSG_MD5 = "error_msg_md5";
	/**
	 * Holds 1 for an error still to be reported and 0 once it has been reported, as written by
	 * updateErrorIsSend.
	 */
	public static final String COLUMN_ERROR_MSG_ISSENDED = "issended";
	public static final String COLUMN_ERROR_MSG_DATE = "error_date";
	public static final String COLUMN_ERROR_MSG_TIME = "error_time";

	/**动作记录创建时间*/
	public static final String COLUMN_ACTION_DATE= "action_date";
	/**动作记录动作标签name*/
	public static final String COLUMN_ACTION_NAME = "action_name";
	/**动作记录动作label*/
	public static final String COLUMN_ACTION_LABEL = "action_label";
	
}
