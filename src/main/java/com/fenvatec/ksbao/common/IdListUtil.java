/*
 * Tells whether an int id is in a string array by exact text, so 7 matches "7" but not "07".
 */
package com.fenvatec.ksbao.common;

/**
 * id列表的帮助类
 */
public class IdListUtil {

	/**
	 * ids中是否有id
	 */
	public static boolean containsId(String[] ids, int id) {
		String s = String.valueOf(id);
		for (String item : ids) {
			if (s.equals(item)) {
				return true;
			}
		}
		return false;
	}
}
