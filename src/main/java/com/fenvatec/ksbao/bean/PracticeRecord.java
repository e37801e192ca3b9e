/*
 * Subject entry in the category tree. It adds the English names that place its database file and
 * folder, the payment and activation state, a question count, an expiry holder and update data.
 * Validity checks expiry against the clock at each call.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 科目信息（中文名即节点名称）
 */
public class PracticeRecord extends CategoryItem {

	private static final long serialVersionUID = 1L;
	private String subjectEnglishName;// 科目英文名，也是数据库文件名
	private String seriesEnglishName;// 分类英文名，也是数据库目录名
	private String payName;
	private String label;
	private String databasePath;
	private boolean answered;
	private boolean vip;// 已激活（正式版）
	private boolean timeLimit;
	private int totalCount;
	/**
	 * payName, timeLimit and validity have no setters in this class. validity may be null, so
	 * check it before calling isExpired.
	 */
	private Validity validity;
	private UpdateInfo updateInfo;
	private boolean updateFlag;// 有更新

	public String getSubjectEnglishName() {
		return subjectEnglishName;
	}

	public void setSubjectEnglishName(String subjectEnglishName) {
		this.subjectEnglishName = subjectEnglishName;
	}

	public String getSeriesEnglishName() {
		return seriesEnglishName;
	}

	public void setSeriesEnglishName(String seriesEnglishName) {
		this.seriesEnglishName = seriesEnglishName;
	}

	public String getPayName() {
		return payName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDatabasePath() {
		return databasePath;
	}

	public void setDatabasePath(String databasePath) {
		this.databasePath = databasePath;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean hasTimeLimit() {
		return timeLimit;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public Validity getValidity() {
		return validity;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	/**
	 * Returns only the stored flag; it is not worked out from whether updateInfo is set or has
	 * actions.
	 */
	public boolean hasUpdate() {
		return updateFlag;
	}

	public void setUpdateFlag(boolean updateFlag) {
		this.updateFlag = updateFlag;
	}

	/**
	 * 有效期
	 */
	public static class Validity implements Serializable {

		private static final long serialVersionUID = 1L;
		private Date endDate;

		public boolean isExpired() {
			// A missing end date counts as expired. Otherwise the check uses the current time at
			// each call, so a held object can change from valid to expired.
			return endDate == null || endDate.before(new Date());
		}
	}
}
