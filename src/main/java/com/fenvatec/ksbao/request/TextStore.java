/*
 * Looks up a question's sound path by AID in the CET4 question database. readSound is also used by
 * the CET6 store, and it takes ownership of the cursor it is given.
 */
package com.fenvatec.ksbao.request;

import android.database.Cursor;

import com.fenvatec.ksbao.base.BaseContextHolder;
import com.fenvatec.ksbao.common.Cet4DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 四级听力：CET4.db 即该科目的题库（Test 表），试题内容 TestContent 中的 "Sound" 为音频的路径或地址
 */
public class TextStore extends BaseContextHolder {

	private static final long serialVersionUID = 1L;

	/**
	 * 没有该题的音频时返回 null
	 */
	public String findSoundPath(int id) {
		return readSound(Cet4DatabaseHelper.getInstance(getAppContext()).rawQuery(
				"select TestContent from Test where AID = ?", new String[] { String.valueOf(id) }));
	}

	/**
	 * 第一行试题内容中的 "Sound"，没有时返回 null；读完关闭 c
	 */
	static String readSound(Cursor c) {
		try {
			// optString with a null fallback returns null when the key is absent, and content that
			// is not valid JSON also yields null.
			return c.moveToFirst() ? new JSONObject(c.getString(0)).optString("Sound", null) : null;
		} catch (JSONException e) {
			return null;
		} finally {
			c.close();
		}
	}
}
