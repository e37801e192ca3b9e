/*
 * Runs a list of DownloadTasks one at a time. next starts the task at index through UpdateManager,
 * and that task's completion message advances index and calls next again, until 130 reports the
 * whole list. Progress messages add bytes both to the current file's count and to a one-second
 * speed window. Speed is reported as 110 in KB/s, and each finished file's byte count as 120.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.DownloadTask;

import java.util.List;

/**
 * 依次下载更新包，把DownloadManager的消息（2 开始，3 进度，1 完成，-4 失败）转成更新界面的消息
 */
class PackageDownloadHandler extends Handler {
	private final UpdateManager manager;
	private final List<DownloadTask> tasks;
	private final Handler handler;
	/**
	 * Position of the task in progress. It only advances when a task completes.
	 */
	private int index;
	private int fileBytes;// 本次下载的当前文件字节数
	private int speedBytes;
	private long speedTime;

	PackageDownloadHandler(UpdateManager manager, List<DownloadTask> tasks, Handler handler) {
		// The main looper makes handleMessage run on the main thread, whichever thread the
		// download reports from.
		super(Looper.getMainLooper());
		this.manager = manager;
		this.tasks = tasks;
		this.handler = handler;
	}

	/**
	 * 开始下一个，全部完成时发出130
	 */
	void next() {
		// An empty list sends 130 at once.
		if (index < tasks.size()) {
			fileBytes = 0;
			speedBytes = 0;
			speedTime = SystemClock.uptimeMillis();
			manager.startDownload(tasks.get(index), this);
		} else {
			handler.sendMessage(Message.obtain(handler, 130, tasks));
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			fileBytes += msg.arg1;
			speedBytes += msg.arg1;
			long elapsed = SystemClock.uptimeMillis() - speedTime;
			if (elapsed >= 1000) {
				// 每秒报告一次速度（k/s）
				handler.sendMessage(Message.obtain(handler, 110, (int) (speedBytes * 1000L / 1024 / elapsed), 0));
				speedBytes = 0;
				speedTime = SystemClock.uptimeMillis();
			}
			break;
		case 1:
			// fileBytes counts only the bytes received in this run, not those already on disk from
			// an earlier interrupted download.
			handler.sendMessage(Message.obtain(handler, 120, fileBytes, 0));
			index++;
			next();
			break;
		case -4:
			// The failure is reported, but index is not advanced and next is not called, so the
			// remaining tasks are not started.
			handler.sendMessage(manager.makeExceptionMessage(ResultCallback.networkError((Throwable) msg.obj)));
			break;
		}
	}
}
