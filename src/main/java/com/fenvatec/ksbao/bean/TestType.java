/*
 * Paper types with fixed codes and Chinese labels. The codes skip 8 and 9, so fromCode returns
 * null for those and for any other unknown code.
 */
package com.fenvatec.ksbao.bean;

/**
 * 试卷类型，code 即 intent 中的 "testKind"
 */
public enum TestType {
	ChapterTest(1, "章节练习"),
	ChapterCheck(2, "章节测试"),
	QuickTest(3, "快速练习"),
	ErrTest(4, "错题重做"),
	RandExam(5, "模拟考试"),
	SearchTest(6, "查找试题"),
	FavTest(7, "我的收藏"),
	ErrTop(10, "错题排行"),
	FavTop(11, "收藏排行"),
	RandTest(12, "随机练习");

	private final int code;
	private final String label;

	private TestType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/** 没有对应类型时返回 null */
	public static TestType fromCode(int code) {
		// Scans the ten constants in order. For example, fromCode(10) returns ErrTop.
		for (TestType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}
}
