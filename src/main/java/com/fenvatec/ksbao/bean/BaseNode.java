/*
 * Base node of a tree used for categories, chapters and papers. Each node keeps a parent link and
 * its own child list, plus display data such as a name, a practice summary, done and total counts,
 * and a rank. Subclasses reuse the tree links and add their own fields.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树节点（分类、章节、试卷的共同父类）
 */
public class BaseNode implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String nodeType;
	private String summary;// 练习结果摘要，如"共20题（已答：15题，正确率：80%）"
	private boolean enabled;
	private int testNum;// 已做题数
	private int total;// 题目总数
	private int order;// 图标资源id
	private int rank = -1;// 列表位置，-1表示不显示数量
	private BaseNode parent;
	/**
	 * Starts empty rather than null, so addChild works on a new node. getChildren returns this
	 * same list, so changes made through it change the node, and setChildren must not be given
	 * null.
	 */
	private List<BaseNode> children = new ArrayList<BaseNode>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getOrder() {
		return order;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public BaseNode getParent() {
		return parent;
	}

	public void setParent(BaseNode parent) {
		this.parent = parent;
	}

	public List<BaseNode> getChildren() {
		return children;
	}

	public void setChildren(List<BaseNode> children) {
		this.children = children;
	}

	/**
	 * Only appends the child; its parent link is not touched, so callers set it with setParent.
	 */
	public void addChild(BaseNode child) {
		children.add(child);
	}
}
