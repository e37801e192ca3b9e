package com.fenvatec.ksbao.util;

/**
 * The callers' name for {@link CommonUtils}' string and date helpers.
 */
public class StringUtil extends CommonUtils {
}
