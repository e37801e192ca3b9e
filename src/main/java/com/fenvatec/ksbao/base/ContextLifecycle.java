/*
 * Serializable contract for objects that are given a Context and are later told to release it.
 */
package com.fenvatec.ksbao.base;

import android.content.Context;

import java.io.Serializable;

/**
 * 全局变量的接口
 */
public interface ContextLifecycle extends Serializable {
	void setContext(Context context);

	void release(Context context);
}
