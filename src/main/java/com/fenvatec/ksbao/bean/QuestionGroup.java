/*
 * Note record with the replies kept in children. allTestId, caption, loaded and expanded can be
 * set, but this class has no getters for them.
 */
package com.fenvatec.ksbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条笔记，回复挂在 children 下
 */
public class QuestionGroup {

	private int id;// 笔记ID
	private int uid;// 作者ID
	private int allTestId;
	private String title;// 作者名，自己的为"我"
	private String caption;
	private String content;
	private String noteTime;
	private Question question;
	private boolean loaded;// 回复已加载
	private boolean expanded;
	/**
	 * There is no add method. Callers append through getChildren, which returns this live list,
	 * and set each reply's group themselves.
	 */
	private List<QuestionNode> children = new ArrayList<QuestionNode>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setAllTestId(int allTestId) {
		this.allTestId = allTestId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNoteTime() {
		return noteTime;
	}

	public void setNoteTime(String noteTime) {
		this.noteTime = noteTime;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public List<QuestionNode> getChildren() {
		return children;
	}
}
