/*
 * Tracks a batch of URL downloads that share one callback: each positive size adds to a byte total
 * and a completion count. When the count equals the number of URLs, it posts what=1 with the URLs
 * and the total. A size of zero or less goes to onFailure, which posts what=-1 with the bytes and
 * count so far.
 */
package com.fenvatec.ksbao.request;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.request.http.CountCallback;

class MultiDownloadListener extends CountCallback {
	final DownloadManager manager;
	private final String[] urls;
	private final Handler handler;
	int finishedCount;
	int totalBytes;
	
	MultiDownloadListener(DownloadManager manager, String[] paths, Handler handler) {
		this.manager = manager;
		this.urls = paths;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int size) {
		if (size <= 0) {
			// The cast selects the Throwable overload, and a null throwable is passed along.
			onFailure((Throwable)null);
		} else {
			totalBytes += size;
			finishedCount++;

			// 全部地址都下载完成后通知
			if (finishedCount == urls.length) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = urls;
				msg.arg1 = totalBytes;
				handler.sendMessage(msg);
			}
		}
	}


	@Override
	public void onFailure(Throwable e) {
		Message msg = Message.obtain();
		msg.what = -1;
		msg.obj = urls;
		msg.arg1 = totalBytes;
		msg.arg2 = finishedCount;
		handler.sendMessage(msg);
	}

}
