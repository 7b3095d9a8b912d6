/*
 * Holds app-wide mutable state in public static fields that any code may read or overwrite.
 * Nothing here synchronizes access, so every value is shared by the whole process.
 */
package com.privilin.app.utils;

/**
 * 全局配置与运行时状态
 */
public class Configuration {

	/**
	 * 当前城市（默认北京，见 CnrfmApplication.logMsg）
	 */
	public static String DefLocata = "北京";

	/**
	 * 当前专辑的计费点，"0" 为免费
	 */
	public static String GLOBAL_PRICE_INDEX_ID = "0";

	/**
	 * 当前专辑是否已订购
	 */
	public static boolean GLOBAL_IS_PAY_ORDER = false;

	/**
	 * 最近一次显示在前台的界面名
	 */
	public static String TOP_ACTVITY_CLASS_NAME = "";

	/**
	 * 播放进度：当前位置、总时长、进度条位置
	 */
	public static int position = 0;
	public static int playDuration = 0;
	public static int dest = 0;
}
