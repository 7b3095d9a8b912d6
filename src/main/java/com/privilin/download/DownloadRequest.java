/*
 * Holds one download task's source, target path, sizes, status and display text; the fields
 * without setters are package-private, so code in com.privilin.download can fill in the target,
 * sizes and status directly.
 */
package com.privilin.download;

/**
 * 一个下载任务：源地址、目标文件、大小、状态及界面要显示的信息
 */
public class DownloadRequest {

	private String mUniquely_id;
	private String srcUri;
	String destUri;
	private String title;
	private String downloadEpisode;
	String extraValue;
	long totalSize;
	long downloadSize;
	String downloadStatus = DownloadManager.STATUS_IDLE;
	/**
	 * Stays 0 unless set through the three-argument constructor.
	 */
	int type;

	/** 目标文件由 DownloadManager 定：应用文件目录下，以 URL 最后一段命名 */
	public DownloadRequest(String srcUri) {
		this.srcUri = srcUri;
	}

	public DownloadRequest(String srcUri, String destUri) {
		this.srcUri = srcUri;
		this.destUri = destUri;
	}

	/** type 1：应用自身的升级包（UpdateActivity），不记入下载库 */
	public DownloadRequest(String srcUri, String destUri, int type) {
		this(srcUri, destUri);
		this.type = type;
	}

	public String getmUniquely_id() {
		return mUniquely_id;
	}

	public void setmUniquely_id(String mUniquely_id) {
		this.mUniquely_id = mUniquely_id;
	}

	public String getSrcUri() {
		return srcUri;
	}

	public String getDestUri() {
		return destUri;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDownloadEpisode() {
		return downloadEpisode;
	}

	public void setDownloadEpisode(String downloadEpisode) {
		this.downloadEpisode = downloadEpisode;
	}

	public void setExtraValue(String extraValue) {
		this.extraValue = extraValue;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	// 同一源地址、同一目标文件即同一任务（CnrDownloadManager 按此从列表删除）
	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadRequest && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		// The identity key for equals and hashCode; changing destUri after the request is put in a
		// hash-based collection changes its hash.
		return srcUri + " -> " + destUri;
	}
}
