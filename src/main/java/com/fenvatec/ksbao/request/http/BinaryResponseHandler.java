/*
 * Reads a response body in 4096-byte chunks on the request thread, reports each chunk to
 * onProgress through posted runnables, and delivers the whole body as a byte array on success.
 * cancel sets a volatile flag that is checked before each read, so a cancelled download stops
 * after its current chunk and sends no success message.
 */
package com.fenvatec.ksbao.request.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 文件下载监听器：边读边回调 onProgress，可用 cancel() 中止
 */
public class BinaryResponseHandler extends BytesCallback {
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	/**
	 * 每读到一块数据回调一次：buffer 为已读到的全部内容，data 中前 byteSize 个字节为本块
	 */
	public void onProgress(ByteArrayBuffer buffer, long totalSize, byte[] data, int byteSize) {
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		// Any status of 300 or more is reported as a failure, and the body is not read.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
			return;
		}
		HttpEntity entity = response.getEntity();
		// getContentLength is negative when the length is unknown, and totalSize is 0 here when
		// there is no entity.
		final long totalSize = entity == null ? 0 : entity.getContentLength();
		final ByteArrayBuffer buffer = new ByteArrayBuffer(4096);
		if (entity != null) {
			InputStream in = entity.getContent();
			try {
				byte[] tmp = new byte[4096];
				int n;
				while (!cancelled && (n = in.read(tmp)) != -1) {
					buffer.append(tmp, 0, n);
					// A fresh copy is needed because the next read overwrites tmp, possibly before
					// the posted runnable runs.
					final byte[] data = new byte[n];
					System.arraycopy(tmp, 0, data, 0, n);
					// 交给主线程，保证在 onStart 之后、onSuccess 之前依次执行
					postRunnable(new Runnable() {
						@Override
						public void run() {
							onProgress(buffer, totalSize, data, data.length);
						}
					});
				}
			} finally {
				in.close();
			}
		}
		if (!cancelled) {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), buffer.toByteArray());
		}
	}
}
