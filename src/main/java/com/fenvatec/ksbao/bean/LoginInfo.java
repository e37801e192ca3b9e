/*
 * Serializable session record for the logged-in user. It holds credentials and a display name,
 * login preference flags, subject state, two notice addresses, and a list of AnswerItem notice
 * rows.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户信息
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String userName;
	private String password;
	private String nickName;
	private boolean rememberPassword;
	private boolean autoLogin;
	private boolean gender;// true 为男
	private boolean validated;
	/**
	 * softId, subject and overdueSubject have getters but no setters, so nothing in this class
	 * assigns them, and on a newly built object they read null.
	 */
	private String softId;
	private String subject;// 当前科目
	private String overdueSubject;// 已过期的科目
	private String subjectPath;// 科目通知地址
	private String noticePath;// 公告地址
	/**
	 * Starts as an empty list, so getNotices returns a list unless setNotices was given null. The
	 * getter returns the live list, so changes made through it are kept.
	 */
	private List<AnswerItem> notices = new ArrayList<AnswerItem>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getSubjectPath() {
		return subjectPath;
	}

	public String getNoticePath() {
		return noticePath;
	}

	public void setSubjectPath(String subjectPath) {
		this.subjectPath = subjectPath;
	}

	public void setNoticePath(String noticePath) {
		this.noticePath = noticePath;
	}

	public List<AnswerItem> getNotices() {
		return notices;
	}

	public void setNotices(List<AnswerItem> notices) {
		this.notices = notices;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setGender(boolean gender) {
		this.gender = gender;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	public String getSoftId() {
		return softId;
	}

	public String getSubject() {
		return subject;
	}

	public String getOverdueSubject() {
		return overdueSubject;
	}
}
