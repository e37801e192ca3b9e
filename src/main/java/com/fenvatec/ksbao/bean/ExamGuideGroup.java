/*
 * Exam guide node that adds a string info ID. hasContent is true exactly when the node's child
 * list is empty.
 */
package com.fenvatec.ksbao.bean;

/**
 * 考试指南目录，InfoID 每级3位
 */
public class ExamGuideGroup extends BaseNode {

	private static final long serialVersionUID = 1L;
	private String infoId;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	/** 没有下级的目录直接显示内容 */
	public boolean hasContent() {
		return getChildren().isEmpty();
	}
}
