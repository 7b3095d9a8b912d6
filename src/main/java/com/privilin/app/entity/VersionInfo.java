/*
 * Serializable update description. JsonDataFactory.getVersionInfo reads version as an int (0 when
 * the reply is missing or unreadable) and reads versionName, optimization and downloadUrl as
 * strings that are empty when absent.
 */
package com.privilin.app.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int version;
	private String versionName;
	private String optimization;
	private String downloadUrl;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getOptimization() {
		return optimization;
	}

	public void setOptimization(String optimization) {
		this.optimization = optimization;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
