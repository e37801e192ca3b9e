/*
 * Category node with no extra fields; it differs from CategoryItem only by its class.
 */
package com.fenvatec.ksbao.bean;

/**
 * 子项需从服务器加载的分类
 */
public class TutorialNode extends CategoryItem {

	private static final long serialVersionUID = 1L;
}
