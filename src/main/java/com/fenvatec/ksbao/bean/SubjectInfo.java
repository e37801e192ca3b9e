/*
 * Recharge order node that keeps order data in fields whose names do not match their contents. The
 * comment on each field gives its real meaning, so go by those comments, not the names, when
 * mapping data in or out.
 */
package com.fenvatec.ksbao.bean;

/**
 * 充值记录（订单）节点
 */
public class SubjectInfo extends BaseNode {

	private static final long serialVersionUID = 1L;
	private String imageUrl;// 科目英文名
	/**
	 * Can be set but has no getter in this class.
	 */
	private int count;
	private String description;// 订单号
	private String subject;// "1" 为已激活
	private String group;// 激活码
	/**
	 * The amount is an int, so a fractional amount cannot be stored exactly.
	 */
	private int level;// 金额
	private String subtitle;// 开始日期
	private String iconUrl;// 结束日期

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getGroup() {
		return group;
	}

	public int getLevel() {
		return level;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
