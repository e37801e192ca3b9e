/*
 * Discards a saved practice session before a new one starts: a click deletes the cached object
 * under cacheKey, then forwards the same dialog and button to the optional start listener.
 */
package com.fenvatec.ksbao.common;

import android.content.DialogInterface;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.util.CacheUtils;

/**
 * 不恢复上次的练习：删掉保存的试卷，再照常开始新的练习
 */
class RestoreCancelListener implements DialogInterface.OnClickListener {
	private final AppContext context;
	private final String cacheKey;
	private final DialogInterface.OnClickListener startListener;

	RestoreCancelListener(AppContext context, String cacheKey,
			DialogInterface.OnClickListener startListener) {
		this.context = context;
		this.cacheKey = cacheKey;
		this.startListener = startListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CacheUtils.deleteObject(context, cacheKey, true);
		// With a null start listener, the click only deletes the saved session.
		if (startListener != null) {
			startListener.onClick(dialog, which);
		}
	}
}
