/*
 * Handles a downloaded image. It writes the bytes to the target file unless that file already
 * exists. It then renders the held text again into the TextView, with the UITestPager activity as
 * context, so the image can now load from disk. Write and download failures are only logged or
 * printed.
 */
package com.fenvatec.ksbao.common;

import android.util.Log;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.request.http.BytesCallback;
import com.fenvatec.ksbao.ui.UITestPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback extends BytesCallback {
	private final File file;
	private final TextView view;
	private final String sourceText;
	private final boolean linkable;
	
	ImageDownloadCallback(File file, TextView view, String sourceText,
			boolean linkable) {
		this.file = file;
		this.view = view;
		this.sourceText = sourceText;
		this.linkable = linkable;
	}

	@Override
	public void onResponse(byte[] bytes) {
		if (file.exists()){
			RichTextHelper.renderHtmlText(ServiceLocator.getInstance().getActivity(UITestPager.class), view, sourceText, linkable);
		} else {
			BufferedOutputStream bos = null;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				bos.write(bytes);
			} catch (FileNotFoundException e) {
				Log.e(RichTextHelper.TAG, "文件没有找到关闭流", e);
			} catch (IOException e) {
				Log.e(RichTextHelper.TAG, "", e);
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Log.e(RichTextHelper.TAG, "图片下载，关闭流", e);
				}
			}
			// Rendering runs even if the write failed. The getter then shows the fallback again,
			// and loadOnlineImage will not request an already requested URL a second time.
			RichTextHelper.renderHtmlText(ServiceLocator.getInstance().getActivity(UITestPager.class), view, sourceText, linkable);
		}
	}

	@Override
	public void onFailure(Throwable th) {
		th.printStackTrace();
	}
	
}
