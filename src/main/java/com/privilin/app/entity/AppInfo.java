/*
 * Immutable name and package-name pair for a share target, both fixed by the constructor.
 */
package com.privilin.app.entity;

/**
 * 分享目标：名称与包名
 */
public class AppInfo {

	private String appName;
	private String appPkgName;

	public AppInfo(String appName, String appPkgName) {
		this.appName = appName;
		this.appPkgName = appPkgName;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppPkgName() {
		return appPkgName;
	}
}
