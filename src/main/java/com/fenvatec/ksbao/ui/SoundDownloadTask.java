/*
 * Runnable that blocks its thread on join until memory.soundDownloader finishes, then logs
 * completion. If interrupted while waiting, it returns without logging.
 */
package com.fenvatec.ksbao.ui;

import android.util.Log;

import com.fenvatec.ksbao.util.VideoDownloader;

/**
 * 等待刚开始的发音下载结束，记录结果；下载本身由 VideoDownloader 完成
 */
class SoundDownloadTask implements Runnable
{
	final UIWordMemory	memory;

	SoundDownloadTask(UIWordMemory uiWordMemory)
	{
		memory = uiWordMemory;
	}

	@Override
	public void run()
	{
		VideoDownloader downloader = memory.soundDownloader;
		try
		{
			downloader.join();
		}
		catch (InterruptedException e)
		{
			return;
		}
		Log.i("SoundDownloadTask", "发音下载结束");
	}
}
