/*
 * Second-level chapter node that adds nothing to StudyRecord except its own serialVersionUID.
 */
package com.fenvatec.ksbao.bean;

/**
 * 小章（章节树第二层）
 */
public class QuestionChapter extends StudyRecord {

	private static final long serialVersionUID = 1L;
}
