/*
 * Plain mutable holder for one home grid cell that pairs two Android resource ids with a display
 * name. It is not Serializable.
 */
package com.fenvatec.ksbao.bean;

/**
 * 首页功能格子
 */
public class Progress {

	private int titleRes;// 标题字符串资源id，也用来区分功能
	private String name;
	private int iconRes;// 图标资源id

	public int getTitleRes() {
		return titleRes;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
