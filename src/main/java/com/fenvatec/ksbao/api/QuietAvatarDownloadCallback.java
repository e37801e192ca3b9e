/*
 * Writes avatar bytes fetched by AvatarPresenter.downloadAvatar into the cache file and sends what
 * 1 with the File to the Handler. Write problems still produce error or exception messages, but a
 * network failure sends nothing.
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
 * 静默下载头像用回调
 */
class QuietAvatarDownloadCallback extends BytesCallback {

    private final File file;
    private final Handler handler;
    final AvatarPresenter owner;

    QuietAvatarDownloadCallback(AvatarPresenter owner, File file, Handler handler) {
        this.owner = owner;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public void onSuccess(byte[] data) {
        Message msg = new Message();
        FileOutputStream fout = null;

        try {
            // Null data or a null target is reported as an error without touching the disk.
            if (data != null && file != null) {
                fout = new FileOutputStream(file);
                fout.write(data);
                fout.flush();

                msg.what = 1;
                msg.obj = file;
                handler.sendMessage(msg);
                // Runs after the handler has been told, and pushes the modified time a fixed
                // offset past the current time.
                file.setLastModified(System.currentTimeMillis() + 1080 * 100000);
                Log.d(AvatarPresenter.TAG, "下载用户头像：" + file.getAbsolutePath());
            } else {
                handler.sendMessage(owner.makeErrorMessage("IO流错误"));
            }
        } catch (IOException e) {
            handler.sendMessage(owner.makeExceptionMessage(ResultCallback.io(e)));
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Left empty, so a failed download sends no message and its id stays in the owner's
     * pendingAvatars until release.
     */
    @Override
    public void onFailure(Throwable error, String content) {
    }
}
