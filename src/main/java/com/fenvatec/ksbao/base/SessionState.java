/*
 * Session-wide state: the logged-in user, the chosen subject, a few flags and counters, the
 * profile and a free-form attribute map, shared through one lazily created instance from
 * getInstance.
 */
package com.fenvatec.ksbao.base;

import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.UserProfile;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionState implements Serializable {

	private static final long serialVersionUID = -2496830977899799393L;
	private LoginInfo userInfo = new LoginInfo();//当前登录用户信息，游客和登出后为空用户
	/**
	 * Stays null until setSubjectInfo is called, so readers must expect no subject before one is
	 * chosen.
	 */
	private PracticeRecord subjectInfo;//当前选择的科目信息
	private int currentIndex;
	private boolean enabled;
	private boolean navigationMode;
	private int messageCount;
	private UserProfile profile = new UserProfile();//个人资料
	private Map attributes = new HashMap();
	private static SessionState instance;
	/**
	 * Static, so it is shared by every instance; setSubjectInfo resets it to 0 each time a subject
	 * is chosen.
	 */
	public static int switchCount = 0;

	public LoginInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LoginInfo userInfo) {

		// A null argument is replaced by an empty LoginInfo, so getUserInfo never returns null.
		this.userInfo = userInfo == null ? new LoginInfo() : userInfo;
	}

	public PracticeRecord getSubjectInfo() {
		return subjectInfo;
	}

	public void setSubjectInfo(PracticeRecord subjectInfo) {

		this.subjectInfo = subjectInfo;
		switchCount = 0;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Logged-in status and isEnabled read and write the same field.
	 */
	public boolean isLoggedIn() {
		return isEnabled();
	}

	public void setLoggedIn(boolean loggedIn) {
		setEnabled(loggedIn);
	}

	public boolean isNavigationMode() {
		return navigationMode;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public UserProfile getProfile() {
		return profile;
	}

	public static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}

	public void putAttribute(Object key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public void clearAttributes() {
		attributes.clear();
	}

	public void removeAttribute(Object key) {
		attributes.remove(key);
	}

	/**
	 * Returns the live map, so changes made through it are seen by getAttribute; setAttributes
	 * likewise adopts the caller's map itself.
	 */
	public Map getAttributes() {
		return this.attributes;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}
}
