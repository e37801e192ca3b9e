/*
 * URL-encodes text as UTF-8 with URLEncoder, which turns spaces into "+".
 */
package com.fenvatec.ksbao.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把文字编码为可放入请求地址的形式（UTF-8 URL编码）
 */
public class TextCoder {

	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this only satisfies the checked exception.
			throw new RuntimeException(e);
		}
	}
}
