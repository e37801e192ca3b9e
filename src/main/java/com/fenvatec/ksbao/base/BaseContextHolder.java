/*
 * Abstract base that stores the Context given to setContext and hands it back cast to AppContext;
 * release does nothing here, so subclasses override it when they hold resources.
 */
package com.fenvatec.ksbao.base;

import android.content.Context;

import com.fenvatec.ksbao.AppContext;

/**
 *设置全局变量的基类
 */
public abstract class BaseContextHolder implements ContextLifecycle {
	private static final long serialVersionUID = 6075518424327048078L;
	protected Context context;

	public AppContext getAppContext() {
		return (AppContext) context;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void release(Context context) {

	}

}
