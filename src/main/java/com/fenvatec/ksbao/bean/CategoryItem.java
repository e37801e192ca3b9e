/*
 * Category tree node that adds nothing to BaseNode except its own serialVersionUID.
 */
package com.fenvatec.ksbao.bean;

/**
 * 科目分类树中的一项
 */
public class CategoryItem extends BaseNode {

	private static final long serialVersionUID = 1L;
}
