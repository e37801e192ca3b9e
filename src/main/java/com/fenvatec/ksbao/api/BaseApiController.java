/*
 * Base class for the API controllers; it turns a raw server reply into an Android Message, where
 * what carries a status code and obj carries a payload or text for the user, and it acts on the
 * server's login state along the way. The response callbacks call makeMessage first and parse
 * further only when it did not return STATE_ERROR. They use makeExceptionMessage and
 * makeErrorMessage to build the failure messages they send instead.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.fenvatec.ksbao.base.BaseContextHolder;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.ui.UIMessage;
import com.fenvatec.ksbao.ui.UISubjectCenter;
import com.fenvatec.ksbao.util.CommonUtils;

import org.json.JSONObject;

public abstract class BaseApiController extends BaseContextHolder {

    private static final long serialVersionUID = 8470573307397072550L;

    /**
     * Codes written to Message.what for the handlers; the negative ones mark kinds of failure.
     */
    public static final int STATE_OK = 1;
    public static final int STATE_FAILED = -1;
    public static final int STATE_ERROR = -2;
    public static final int STATE_EXCEPTION = -4;

    public static final int STATE_PENDING = 2;
    public static final int STATE_RETRY = 3;

    public static final int STATE_EMPTY = 10;

    /**
     * Set in arg1 together with STATE_ERROR when the reply was blank or the text error, so a
     * handler can tell a missing response from an error the server reported.
     */
    public static final int CODE_NO_RESPONSE = -10000;



    public void startIntent(Intent intent) {
        // setFlags replaces any flags already on the intent; Android needs NEW_TASK to start an
        // activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }


    @Override
    public void setContext(Context context) {
        super.setContext(context);
        Log.i(this.getClass().getName(), "init "+this.getClass().getSimpleName());
    }

    @Override
    public void release(Context context) {
        super.release(context);
        Log.i(this.getClass().getName(), "destroy "+this.getClass().getSimpleName());
    }

    public Message makeExceptionMessage(Throwable t) {
        Message msg = Message.obtain();
        msg.what = STATE_EXCEPTION;
        msg.obj = t;
        return msg;
    }

    public Message makeErrorMessage(String toast) {
        Message r = Message.obtain();
        r.what = STATE_ERROR;
        r.obj = toast;
        return r;
    }


    /**
     * Message.obtain starts with what set to 0, so a reply with Body but no State, or text that is
     * not JSON, comes back as what 0. Parse exceptions are logged and swallowed.
     */
    public Message makeMessage(String content) {

        Message msg = Message.obtain();

        try {
            if (!CommonUtils.isBlank(content) && !content.equalsIgnoreCase("error")) {
                Log.i("makeMsg", content);
                JSONObject _json = new JSONObject(content);

                if (_json.has("State") || _json.has("Body")) {
                    if (_json.has("State")) msg.what = _json.getInt("State");
                    switch (msg.what){
                        // State 200 is reported as an error: {"State":200,"Message":"x"} yields
                        // what -2 and obj "x".
                        case 200: {
                            msg.what = STATE_ERROR;
                            msg.obj = _json.getString("Message");
                            break;
                        }
                    }

                    if (_json.has("LoginState")) {
                        switch (_json.getInt("LoginState")) {
                        // LoginState 0 marks the session logged in and falls through to case 1,
                        // which changes nothing.
                        case 0:
                            getAppContext().getSessionState().setLoggedIn(true);
                        case 1: {
                            break;
                        }
                        case 2: {// logged in elsewhere, the user has to log in again
                            msg.obj = "请重新登录后继续操作";
                            getAppContext().setLoggedIn(false);
                            getAppContext().getSessionState().setLoggedIn(false);
                            CookieHelper.clearCookies();
                            this.startIntent(new Intent(getAppContext(), UISubjectCenter.class));
                            Intent intent = new Intent(getAppContext(), UIMessage.class);
                            intent.putExtra("message", "您的账号在另一地点登录，您被迫下线。如果这不是您本人操作，请注意账号安全。");
                            intent.putExtra("action", "login");
                            this.startIntent(intent);
                            break;
                        }
                        // Any other LoginState value only shows a toast with the raw number and
                        // leaves the message unchanged.
                        default:
                            com.fenvatec.ksbao.common.CommonUtils.showToast(getAppContext(), "Controller makeMsg - LoginState: " + _json.getInt("LoginState"));
                        }
                    }
                }
            } else {
                msg.what = STATE_ERROR;
                msg.obj = "没有获取到请求内容";
                msg.arg1 = CODE_NO_RESPONSE;
            }
        } catch (Exception e) {
            Log.e("Controller", "检查状态码出错", e);

        }
        return msg;
    }




}
