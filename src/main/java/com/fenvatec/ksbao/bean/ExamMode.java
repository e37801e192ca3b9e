/*
 * Four answering modes. ExamPaper keeps one for answering questions and one for showing answers.
 */
package com.fenvatec.ksbao.bean;

/**
 * 做题模式：浏览、考试、练习、重做
 */
public enum ExamMode {
	Browse, Examination, Exercise, Redo
}
