/*
 * Reply record with a back link to its QuestionGroup.
 */
package com.fenvatec.ksbao.bean;

/**
 * 笔记下的一条回复
 */
public class QuestionNode {

	private int id;
	private int uid;// 作者ID
	private String name;// 作者名，自己的为"我"
	private String text;
	private String noteTime;
	private String code;// 被回复人的名字
	/**
	 * Null until setGroup is called. Setting it does not add the reply to the group's children, so
	 * both sides must be set to stay consistent.
	 */
	private QuestionGroup group;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getNoteTime() {
		return noteTime;
	}

	public void setNoteTime(String noteTime) {
		this.noteTime = noteTime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public QuestionGroup getGroup() {
		return group;
	}

	public void setGroup(QuestionGroup group) {
		this.group = group;
	}
}
