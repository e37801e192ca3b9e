/*
 * Paper node that holds its questions, two modes, a type code, a resume index and times. Answer
 * statistics are computed again on every call from each question's user answer and are never
 * stored. Unanswered and wrong lists are built by removing one computed list from a copy of
 * another, and scores add up each question's score.
 */
package com.fenvatec.ksbao.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 试卷（章节树中的小节），已答、答对、答错的题由用户答案算出
 */
public class ExamPaper extends BaseNode {

	private static final long serialVersionUID = 1L;
	private List<Question> questions = new ArrayList<Question>();
	private ExamMode questionSet;// 做题模式
	private ExamMode answerSet;// 当前显示答案的模式
	private int paperType;// TestType 的 code
	private int chapterId;
	private int lastIndex;// 上次做到的题
	private Date startTime;
	private Date endTime;
	private Date submitTime;

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	/** 已作答的题 */
	public List<Question> getAnsweredQuestions() {
		List<Question> list = new ArrayList<Question>();
		for (Question q : questions) {
			// An empty string counts as unanswered, the same as null.
			if (q.getUserAnswer() != null && q.getUserAnswer().length() > 0) {
				list.add(q);
			}
		}
		return list;
	}

	/** 未作答的题 */
	public List<Question> getUnansweredQuestions() {
		List<Question> list = new ArrayList<Question>(questions);
		// Question does not override equals, so removeAll matches by identity and removes the same
		// objects that getAnsweredQuestions collected.
		list.removeAll(getAnsweredQuestions());
		return list;
	}

	/** 答对的题，不区分大小写 */
	public List<Question> getCorrectQuestions() {
		List<Question> list = new ArrayList<Question>();
		for (Question q : getAnsweredQuestions()) {
			// The user answer is not null here because only answered questions are looped. A null
			// correct answer never matches, and "ab" matches "AB".
			if (q.getUserAnswer().equalsIgnoreCase(q.getAnswer())) {
				list.add(q);
			}
		}
		return list;
	}

	/** 答错的题 */
	public List<Question> getWrongQuestions() {
		// getAnsweredQuestions builds a new list, so removing from it leaves the paper's own
		// question list unchanged.
		List<Question> list = getAnsweredQuestions();
		list.removeAll(getCorrectQuestions());
		return list;
	}

	/** 答对题的得分 */
	public double getCorrectScore() {
		// Example: three correct questions worth 1, 1 and 2 give 4.0.
		double score = 0;
		for (Question q : getCorrectQuestions()) {
			score += q.getScore();
		}
		return score;
	}

	/** 试卷总分 */
	public double getTotalScore() {
		double score = 0;
		for (Question q : questions) {
			score += q.getScore();
		}
		return score;
	}

	public ExamMode getQuestionSet() {
		return questionSet;
	}

	public void setQuestionSet(ExamMode questionSet) {
		this.questionSet = questionSet;
	}

	public ExamMode getAnswerSet() {
		return answerSet;
	}

	public void setAnswerSet(ExamMode answerSet) {
		this.answerSet = answerSet;
	}

	public int getPaperType() {
		return paperType;
	}

	public void setPaperType(int paperType) {
		this.paperType = paperType;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getLastIndex() {
		return lastIndex;
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}
}
