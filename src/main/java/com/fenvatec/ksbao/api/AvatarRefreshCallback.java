/*
 * Turns the reply to AvatarPresenter.refreshAvatar into a Handler message. The message from
 * makeMessage gets what 1 unless it already carries STATE_ERROR, and network failures become
 * exception messages.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

/**
 * 用户头像刷新返回监听器
 */
class AvatarRefreshCallback extends ResponseCallback {

    private final Handler handler;
    final AvatarPresenter owner;

    AvatarRefreshCallback(AvatarPresenter owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        Message msg = owner.makeMessage(content);

        // Only the what code is overwritten; any other fields set by makeMessage are kept.
        if (msg.what != BaseApiController.STATE_ERROR) {
            msg.what = 1;
        }

        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        handler.sendMessage(owner.makeExceptionMessage(ResultCallback.networkError(error)));
    }
}
