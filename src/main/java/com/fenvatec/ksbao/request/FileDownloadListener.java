/*
 * Writes one resumable download into its file and reports each stage to a Handler. onStart opens
 * the file, seeks to the resume offset and posts what=2. Each onProgress appends a chunk, records
 * the new byte count in the task and the download table, and posts what=3. onSuccess and onFailure
 * close the file and post what=1 or what=-4; success also deletes the table row.
 */
package com.fenvatec.ksbao.request;

import android.os.Handler;
import android.os.Message;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.util.ByteArrayBuffer;

class FileDownloadListener extends com.fenvatec.ksbao.request.http.BinaryResponseHandler {
	private final com.fenvatec.ksbao.bean.DownloadTask info;
	private final Handler handler;
	RandomAccessFile file;
	int downloadedBytes;
	private final int startOffset;
	final DownloadManager manager;

	FileDownloadListener(DownloadManager manager, com.fenvatec.ksbao.bean.DownloadTask info, int startOffset, Handler handler) {
		this.manager = manager;
		this.info = info;
		this.startOffset = startOffset;
		this.handler = handler;
	}

	@Override
	public void onStart() {
		try {
			// Mode "rwd" creates the file if it is absent and writes content to the device
			// synchronously.
			file = new RandomAccessFile(info.getFilePath(), "rwd");
			file.seek(startOffset);
			downloadedBytes = startOffset;
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = info;
			handler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			// Any open or seek error is routed to onFailure, which posts what=-4 and leaves file
			// null.
			onFailure(e);
		} catch (IOException e) {
			onFailure(e);
		}
	}

	@Override
	public void onProgress(ByteArrayBuffer buffer, long totalSize, byte[] data, int byteSize) {
		try {
			// When onStart failed, file is null and the chunk is dropped.
			if (file == null) {
				return;
			}
			file.write(data, 0, byteSize);
			downloadedBytes += byteSize;

			info.setCompleteSize(downloadedBytes);
			// arg1 is this chunk's size and arg2 the running total; for example, offset 4096 plus
			// a 1024-byte chunk gives arg1 1024 and arg2 5120.
			Message msg = Message.obtain(handler, 3, byteSize, downloadedBytes, info);
			handler.sendMessage(msg);
			
			// 更新下载信息
			manager.updateDownload(info);
		} catch (IOException e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable e) {
		closeFile();
		Message msg = Message.obtain();
		msg.what = -4;
		msg.obj = e;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onSuccess(byte[] data) {
		closeFile();
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = info;
		handler.sendMessage(msg);
		
		// 删除下载信息
		manager.deleteDownload(info.getUrl());
	}

	private void closeFile() {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
			}
			file = null;
		}
	}

}
