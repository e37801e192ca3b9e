/*
 * Immutable, serializable update step. Every field is fixed in the constructor and read back
 * through getters.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;

/**
 * 更新操作：1 执行内容，3 更新程序，4 导入数据，6 替换文件
 */
public class UpdateAction implements Serializable {

	private static final long serialVersionUID = 1L;
	private int type;
	private String fileName;// 以 .zip 结尾为数据更新
	private String targetPath;
	private String description;
	private String content;

	/**
	 * Arguments are stored as given without checks, so a type outside the listed codes or a null
	 * file name is passed on unchanged.
	 */
	public UpdateAction(int type, String fileName, String targetPath, String description, String content) {
		this.type = type;
		this.fileName = fileName;
		this.targetPath = targetPath;
		this.description = description;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}
}
