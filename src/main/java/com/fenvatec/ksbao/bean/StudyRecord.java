/*
 * Chapter tree node that adds a sort id, a done count, a correct rate and a parent id to BaseNode.
 * These can be set, but this class has no getters for them.
 */
package com.fenvatec.ksbao.bean;

/**
 * 章节树的根与大章，带做题统计
 */
public class StudyRecord extends BaseNode {

	private static final long serialVersionUID = 1L;
	private int sortId;
	private int done;
	private int correctRate;
	private int parentId;

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public void setCorrectRate(int correctRate) {
		this.correctRate = correctRate;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
