/*
 * Receives avatar bytes for AvatarPresenter.loadAvatar and writes them to the target cache file.
 * On success the Handler gets what 1 with the File. Write problems and network failures reach the
 * Handler as the owner's error or exception messages.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.BytesCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户下载头像返回监听器
 */
class AvatarDownloadCallback extends BytesCallback {

    private final File file;
    private final Handler handler;
    final AvatarPresenter owner;

    AvatarDownloadCallback(AvatarPresenter owner, File file, Handler handler) {
        this.owner = owner;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public void onSuccess(byte[] data) {
        Message msg = new Message();
        FileOutputStream fout = null;

        try {
            // A null body or a null target is reported as an error message without writing, so no
            // file is created.
            if (data != null && file != null) {
                fout = new FileOutputStream(file);
                fout.write(data);
                fout.flush();

                // The data is flushed before the handler is told. The file's modified time is then
                // set a fixed offset after the current time.
                msg.what = 1;
                msg.obj = file;
                handler.sendMessage(msg);
                file.setLastModified(System.currentTimeMillis() + 1080 * 100000);
                Log.d(AvatarPresenter.TAG, "下载用户头像：" + file.getAbsolutePath());
            } else {
                handler.sendMessage(owner.makeErrorMessage("IO流错误"));
            }
        } catch (IOException e) {
            handler.sendMessage(owner.makeExceptionMessage(ResultCallback.io(e)));
        } finally {
            // fout stays null when the stream could not be opened, so only an opened stream is
            // closed. A close failure is printed but not reported.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        handler.sendMessage(owner.makeExceptionMessage(ResultCallback.networkError(error)));
    }
}
