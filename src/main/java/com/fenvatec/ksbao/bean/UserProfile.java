package com.fenvatec.ksbao.bean;

import java.io.Serializable;

/**
 * 用户资料（昵称存于 grade，生日存于 nickname，性别存于 vip，邮箱存于 phone，手机存于 sessionId）
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userName;
	private String grade;
	private String nickname;
	private Boolean vip;// true 为男，null 为没有设置（不提交）
	private String phone;
	private String sessionId;
	private String email;// 生日，格式 yyyy/M/d hh:mm:ss
	private String provinceName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
