/*
 * Integer codes 0 to 3 for the task event types login, comment, share and activity.
 */
package com.galvovex.shandongdianli2.common;

public class TaskEventConstants {
	
	//登陆
	public static final int TASK_ETYPE_LOGIN = 0;
	//评论
	public static final int TASK_ETYPE_COMMENT = 1;
	//分享
	public static final int TASK_ETYPE_SHARE= 2;
	// 活动
	public static final int TASK_ETYPE_ACTIVITY= 3;

}
