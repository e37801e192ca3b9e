/*
 * Serializable holder for one notice row, made of three strings with plain accessors; the time is
 * kept as a string in value, not as a Date.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;

/**
 * 通知列表的一行：标题、内容、时间
 */
public class AnswerItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String label;// 标题
	private String text;// 内容
	private String value;// 时间

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
