/*
 * One serializable test question. It holds ids that tie it to its group item and source table, its
 * position and type, its score and texts, the correct and user answers, an ordered option map,
 * display flags and favourite state. ExamPaper reads the answers and score to work out its totals.
 * equals is not overridden, so list removals match by identity.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一道试题
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;// 试题ID
	private int testId;// 所属大题ID（同一A3/B型题的小题相同）
	private int allTestId;
	private String childTableName;
	private int childTableId;
	private int index;// 在试卷中的序号，从0开始
	private String type;// ATEST、A3TEST、BTEST、XTEST、PDTEST、JDTest、TKTest
	private String style;// 题型名称，也是题卡的分组标题
	private String subType;
	private String description;// 题型说明
	private double score;
	private String title;
	private String frontTitle;// A3型题的共用题干
	private String answer;// 正确答案
	private String userAnswer;// 用户答案
	private String explain;// 解析
	/**
	 * LinkedHashMap keeps options in the order they were put in. There is no setter, so callers
	 * fill the live map returned by getOptions.
	 */
	private Map<String, String> options = new LinkedHashMap<String, String>();
	private boolean firstInGroup;// 题型的第一题，显示题型说明
	/**
	 * childTableName, childTableId and standalone have no setters, so nothing in this class
	 * assigns them.
	 */
	private boolean standalone;
	private boolean showPrompt;
	private int favState;// 0 未收藏，3 已收藏

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	/** 未单独设置时即试题ID（收藏、提交都以试题ID作 AllTestID） */
	public int getAllTestId() {
		// Zero means unset. For example, id 123 with allTestId 0 returns 123, while allTestId 456
		// returns 456. A stored allTestId of 0 cannot be told apart from unset.
		return allTestId != 0 ? allTestId : id;
	}

	public void setAllTestId(int allTestId) {
		this.allTestId = allTestId;
	}

	public String getChildTableName() {
		return childTableName;
	}

	public int getChildTableId() {
		return childTableId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFrontTitle() {
		return frontTitle;
	}

	public void setFrontTitle(String frontTitle) {
		this.frontTitle = frontTitle;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		// ExamPaper treats null and "" alike as unanswered and compares this value with answer
		// without regard to case.
		this.userAnswer = userAnswer;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public Map<String, String> getOptions() {
		return options;
	}

	public boolean isFirstInGroup() {
		return firstInGroup;
	}

	public void setFirstInGroup(boolean firstInGroup) {
		this.firstInGroup = firstInGroup;
	}

	public boolean isStandalone() {
		return standalone;
	}

	public boolean isShowPrompt() {
		return showPrompt;
	}

	public void setShowPrompt(boolean showPrompt) {
		this.showPrompt = showPrompt;
	}

	public int getFavState() {
		return favState;
	}

	public void setFavState(int favState) {
		this.favState = favState;
	}
}
