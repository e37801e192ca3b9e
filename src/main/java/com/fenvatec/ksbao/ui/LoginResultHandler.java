/*
 * Handles the reply to a login request, using the credentials it was built with. Success stores
 * the returned user info in the session, marks the user logged in, reloads the subject center if
 * one is registered, closes the login screen and saves the username, password, auto-login and
 * remember-password properties. Error and unknown codes show a message, save only the username and
 * clear the password field. Every path then cancels the progress dialog if one exists.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.common.CommonUtils;

class LoginResultHandler extends Handler {
    /**
     * Holds the values the user typed, not the server reply; these are what get saved as
     * properties.
     */
    private final LoginInfo credentials;
    final UILogin login;

    LoginResultHandler(UILogin login, LoginInfo info) {
        this.login = login;
        this.credentials = info;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // In the exception case the payload must be a ResultCallback, and it is left to show
            // the error itself.
            case BaseApiController.STATE_EXCEPTION:
                ResultCallback callback = (ResultCallback) msg.obj;
                callback.showError(this.login.getAppContext());
                break;
            case BaseApiController.STATE_ERROR:
                CommonUtils.showToast(this.login.getAppContext(), msg.obj.toString());
                this.login.getAppContext().setProperty("username", this.credentials.getUserName());
                this.login.passwordEdit.setText("");
                break;
            case BaseApiController.STATE_OK:
                onLoginSuccess(msg);
                break;
            default:
                CommonUtils.showToast(this.login.getAppContext(), "登录失败，请重新登录！");
                this.login.getAppContext().setProperty("username", this.credentials.getUserName());
                this.login.passwordEdit.setText("");
                break;
        }
        // Runs for every code; the null check covers a dialog that was never created.
        if (this.login.progressDialog != null) {
            this.login.progressDialog.cancel();
        }
    }

    private void onLoginSuccess(Message msg) {
        this.login.getAppContext().getSessionState().setUserInfo((LoginInfo) msg.obj);
        this.login.getAppContext().getSessionState().setLoggedIn(true);
        CommonUtils.showToast(this.login, "登录成功");
        // Reloads only if the locator returns a live subject center instance; a null result skips
        // the reload.
        UISubjectCenter uISubjectCenter = (UISubjectCenter) ServiceLocator.getInstance().getActivity(UISubjectCenter.class);
        if (uISubjectCenter != null) {
            uISubjectCenter.loadData();
        }
        // finish() only requests the close, so the property writes below still run.
        this.login.finish();
        this.login.getAppContext().setProperty("username", this.credentials.getUserName());
        this.login.getAppContext().setProperty("password", this.credentials.getPassword());
        this.login.getAppContext().setProperty("auto_login", "true");
        this.login.getAppContext().setProperty("remb_pwd", "true");
    }
}
