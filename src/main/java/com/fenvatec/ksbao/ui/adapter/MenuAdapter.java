/*
 * Holds the code of the current subject, as set through setCurrentCode.
 */
package com.fenvatec.ksbao.ui.adapter;

/**
 * 科目列表：记住当前科目的英文名
 */
public class MenuAdapter {

	private String currentCode;

	public void setCurrentCode(String code) {
		this.currentCode = code;
	}
}
