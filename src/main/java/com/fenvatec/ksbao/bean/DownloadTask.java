/*
 * Mutable record of one download. It holds the source URL, the target path, the total and
 * completed sizes, and the UpdateAction it belongs to.
 */
package com.fenvatec.ksbao.bean;

/**
 * 下载任务，断点信息存于 download_file 表
 */
public class DownloadTask {

	private int id;
	private String url;
	private String filePath;
	/**
	 * Both sizes are int, so a value above Integer.MAX_VALUE cannot be held.
	 */
	private int size;
	private int completeSize;
	private UpdateAction action;

	/**
	 * Only the URL, path and action are given here. The id and both sizes start at 0 until they
	 * are set, and the action has no setter, so it cannot be replaced later.
	 */
	public DownloadTask(String url, String filePath, UpdateAction action) {
		this.url = url;
		this.filePath = filePath;
		this.action = action;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	public UpdateAction getAction() {
		return action;
	}
}
