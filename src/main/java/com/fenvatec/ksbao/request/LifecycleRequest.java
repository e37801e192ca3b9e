/*
 * Wraps the context holder's setup and release so that the runtime request class logs its own name
 * when it is initialised and when it is released.
 */
package com.fenvatec.ksbao.request;

import android.content.Context;
import android.util.Log;

import com.fenvatec.ksbao.base.BaseContextHolder;

public abstract class LifecycleRequest extends BaseContextHolder {

	private static final long serialVersionUID = 3491750442826130877L;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		Log.i(getClass().getName(), "init " + getClass().getSimpleName());
	}

	@Override
	public void release(Context context) {
		super.release(context);
		Log.i(getClass().getName(), "destroy " + getClass().getSimpleName());
	}

}
