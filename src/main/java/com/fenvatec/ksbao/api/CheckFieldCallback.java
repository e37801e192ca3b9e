/*
 * Reports whether a checked field value is available. arg1 is 1 when the reply's boolean "Body" is
 * true and -1 otherwise, including STATE_ERROR replies, and obj carries the reply's "Message". The
 * message code is then picked from the field name to match AccountApi's CHECK_EMAIL, CHECK_TEL and
 * CHECK_USERNAME.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CheckFieldCallback extends ResponseCallback {
    final AccountApi outer;

    private final Handler handler;
    private final String field;

    CheckFieldCallback(AccountApi accountApi, Handler handler, String field) {
        this.outer = accountApi;
        this.handler = handler;
        this.field = field;
    }

    @Override
    public void onSuccess(int statusCode, String responseStr) {
        Message message = this.outer.makeMessage(responseStr);
        if (message.what != BaseApiController.STATE_ERROR) {
            try {
                JSONObject jo = new JSONObject(responseStr);
                message.obj = jo.getString("Message");
                message.arg1 = (jo.getBoolean("Body") ? 1 : -1);
            } catch (JSONException e) {
                this.handler.sendMessage(this.outer.makeExceptionMessage(ResultCallback.jsonError(e)));
                return;
            }
        } else {
            message.arg1 = -1;
        }
        // field must be non-null, since equals is called on it; any other name keeps the what that
        // makeMessage set.
        if (this.field.equals("email")) {
            message.what = 100;
        } else if (this.field.equals("tel")) {
            message.what = 200;
        } else if (this.field.equals("username")) {
            message.what = 300;
        }
        this.handler.sendMessage(message);
    }

    /**
     * A network failure is posted without a field code, so the handler sees only
     * makeExceptionMessage's message.
     */
    @Override
    public void onFailure(Throwable error) {
        this.handler.sendMessage(this.outer.makeExceptionMessage(ResultCallback.networkError(error)));
    }
}
