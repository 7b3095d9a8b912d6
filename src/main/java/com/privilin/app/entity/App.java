/*
 * Static list of open activities. exit finishes each listed activity and then empties the list, so
 * none stay referenced.
 */
package com.privilin.app.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的界面，退出时逐一关闭
 */
public class App {

	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
