/*
 * Chapter navigation node whose id and counts are kept as strings. childsJson holds the children's
 * raw JSON, while the children list is filled only through addChild, so the list can be empty even
 * when JSON is present.
 */
package com.fenvatec.ksbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节导航节点，子节点的 JSON 在展开时才解析
 */
public class MenuNode {

	private String id;
	private String name;
	/**
	 * Counts are strings, so any arithmetic needs the caller to parse them first.
	 */
	private String testNum;// 已做题数
	private String total;// 题目总数
	private String path;// 上一级标题，返回时显示
	private String childsJson;// 未解析的子节点，null 表示没有子节点
	private boolean hasChildren;
	private MenuNode parent;
	/**
	 * getChildren returns this live list. Nothing here keeps it in step with childsJson or
	 * hasChildren.
	 */
	private List<MenuNode> children = new ArrayList<MenuNode>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTestNum() {
		return testNum;
	}

	public void setTestNum(String testNum) {
		this.testNum = testNum;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getChildsJson() {
		return childsJson;
	}

	public void setChildsJson(String childsJson) {
		this.childsJson = childsJson;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public MenuNode getParent() {
		return parent;
	}

	public void setParent(MenuNode parent) {
		this.parent = parent;
	}

	public List<MenuNode> getChildren() {
		return children;
	}

	/**
	 * Only appends the child; its parent is set separately with setParent.
	 */
	public void addChild(MenuNode child) {
		children.add(child);
	}
}
