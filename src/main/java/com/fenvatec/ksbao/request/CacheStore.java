/*
 * Looks up the sound path of one question by its AID in the CET6 question database. It reuses
 * TextStore.readSound to parse the content JSON and close the cursor.
 */
package com.fenvatec.ksbao.request;

import com.fenvatec.ksbao.base.BaseContextHolder;
import com.fenvatec.ksbao.common.Cet6DatabaseHelper;

/**
 * 六级听力：CET6.db 即该科目的题库（Test 表），试题内容 TestContent 中的 "Sound" 为音频的路径或地址
 */
public class CacheStore extends BaseContextHolder {

	private static final long serialVersionUID = 1L;

	/**
	 * 没有该题的音频时返回 null
	 */
	public String findSoundPath(int id) {
		return TextStore.readSound(Cet6DatabaseHelper.getInstance(getAppContext()).rawQuery(
				"select TestContent from Test where AID = ?", new String[] { String.valueOf(id) }));
	}
}
