/*
 * Integer status codes for the result of a favourite (collect) request, plus a display limit for
 * listing items.
 */
package com.privilin.app.constants;

public class CommonConstant {
	/**
	 * 收藏提示状态
	 * */
	public static final int COLLECT_SUCCESS = 0;// 成功
	public static final int COLLECT_FAILURE= 1;// 失败
	public static final int COLLECT_ALREADY_COLLECT = 2;// 已经收藏
	/**
	 * The codes are not contiguous: GID-null is 6 and SN-null is 5, so always compare against
	 * these constants rather than relying on their order.
	 */
	public static final int COLLECT_GID_NULL= 6;// GID为空
	public static final int COLLECT_SN_NULL= 5;// SN为空
	public static final int COLLECT_SN_NOT_EXIST= 8;// SN不存在
	
	/**
	 * FM TV图标切换最大显示直播，点播,图文，活动个数
	 * */
	public static final int COMMON_TVLISTING_SHOW_MAX =3;
}
