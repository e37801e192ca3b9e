/*
 * Serializable profile whose accessors read and write fields with unrelated names. Code that
 * reaches the fields directly, or data keyed by field name, sees the stored names. Callers of the
 * accessors see the real meaning.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;

/**
 * 用户资料。字段沿用保存的会话里的旧名：昵称存于 grade，地址存于 nickname，性别存于 vip，邮箱存于 phone，
 * 手机存于 sessionId，生日存于 email；访问方法按内容命名。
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
	/**
	 * Can be set but has no getter in this class.
	 */
	private String provinceName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return grade;
	}

	public void setNickName(String nickName) {
		this.grade = nickName;
	}

	public String getAddress() {
		return nickname;
	}

	public void setAddress(String address) {
		this.nickname = address;
	}

	/**
	 * Returns a Boolean, so it reads null when gender was never set, and callers must check for
	 * that before unboxing.
	 */
	public Boolean isMale() {
		return vip;
	}

	/**
	 * Takes a primitive, so after any call the stored value is never null again. Only an object
	 * that was never set reads null.
	 */
	public void setMale(boolean male) {
		this.vip = male;
	}

	public String getEmail() {
		return phone;
	}

	public void setEmail(String email) {
		this.phone = email;
	}

	public String getPhone() {
		return sessionId;
	}

	public void setPhone(String phone) {
		this.sessionId = phone;
	}

	public String getBirthday() {
		return email;
	}

	public void setBirthday(String birthday) {
		this.email = birthday;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
