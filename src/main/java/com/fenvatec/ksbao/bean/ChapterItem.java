/*
 * Plain mutable pair of a series name and a series code. Unlike the tree node classes, it does not
 * implement Serializable.
 */
package com.fenvatec.ksbao.bean;

/**
 * 按系列加载科目分类时的请求参数
 */
public class ChapterItem {

	private String seriesName;
	private String seriesCode;

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesCode() {
		return seriesCode;
	}

	public void setSeriesCode(String seriesCode) {
		this.seriesCode = seriesCode;
	}
}
