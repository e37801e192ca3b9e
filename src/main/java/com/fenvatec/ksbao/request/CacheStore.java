package com.fenvatec.ksbao.request;

import android.database.Cursor;

import com.fenvatec.ksbao.base.BaseContextHolder;
import com.fenvatec.ksbao.common.Cet6DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 六级听力：CET6.db 即该科目的题库（Test 表），试题内容 TestContent 中的 "Sound" 为音频的路径或地址
 */
public class CacheStore extends BaseContextHolder {

	private static final long serialVersionUID = 1L;

	/**
	 * 没有该题的音频时返回 null
	 */
	public String findTypeName(int id) {
		Cursor c = Cet6DatabaseHelper.getInstance(getAppContext()).rawQuery4(
				"select TestContent from Test where AID = ?", new String[] { String.valueOf(id) });
		try {
			return c.moveToFirst() ? new JSONObject(c.getString(0)).optString("Sound", null) : null;
		} catch (JSONException e) {
			return null;
		} finally {
			c.close();
		}
	}
}
