/*
 * Wraps the account requests of a UserRequest service: each request method starts an asynchronous
 * call and hands it a callback that turns the reply into an android.os.Message for the caller's
 * Handler. The login and notice callbacks also update the shared session state and app properties.
 * The service is looked up in setContext, so that must run before any request; until then the
 * field is null, and only logout checks for that. logout undoes locally what a login set up and
 * then tells the server.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.request.UserRequest;
import com.fenvatec.ksbao.util.CacheUtils;

public class AccountApi extends BaseApiController {

    private static final long serialVersionUID = 4854317074281846306L;
    public final static String TAG = AccountApi.class.getName();
    
    /**
     * Codes that CheckFieldCallback puts in what for the field names "email", "tel" and
     * "username".
     */
    public final static int CHECK_EMAIL = 100;
    public final static int CHECK_TEL = 200;
    public final static int CHECK_USERNAME = 300;
    public final static int CHECK_OTHER = 400;
    
    private UserRequest service;
    
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        service = (UserRequest) getAppContext().getService(UserRequest.class);
    }
    
    /**
     * On success LoginCallback fills this same LoginInfo and stores it as the session user, so the
     * caller's object is changed in place.
     */
    public void login(final LoginInfo user,final Handler handler) {
        service.loginAsync(user,new LoginCallback(this,user,handler));
    }
    
    /**
     * PasswordCallback clears the logged-in flag and the saved password when the reply is marked
     * STATE_ERROR.
     */
    public void sendPasswordEmail(final String userName,final Handler handler) {
        service.sendEmail(userName,new PasswordCallback(this,handler));
    }
    
    /**
     * Always returns true. It needs a session user, because the remember-password check
     * dereferences it first; the user is nulled only at the end, after that check has read it.
     */
    public boolean logout() {
        // 判断用户是否不想保存密码
        if( !getAppContext().getSessionState().getUserInfo().isRememberPassword() ) {
            getAppContext().setProperty("remb_pwd", String.valueOf(false));
            getAppContext().setProperty("password", "");
        }

        // 删除Session文件
        CacheUtils.deleteObject(getAppContext(),"session", true);
        // 退出程序设置
        getAppContext().getSessionState().setLoggedIn(false);
        getAppContext().setPending(false);
        // 清理保存的Cookie
        getAppContext().removeProperties(new String[]{"cookie_store"});
        
        // 到服务器登出
        if (service != null) {
            // Skipped when setContext never ran; the local state above is cleared either way.
            service.logout();
        }
        getAppContext().getSessionState().setUserInfo(null);
        return true;
    }
    
    public void loadNoticeList(AppContext context,Handler handler) {
    	// substring(1) drops the first character of the base URL, so it must not be empty: a base
    	// of "/api" gives "api/" followed by the subject path.
    	String baseUrl = context.getBaseUrl().substring(1);
        // A null subject path skips the request, and the handler gets no message.
        String subjectPath = getAppContext().getSessionState().getUserInfo().getSubjectPath();
        if (subjectPath != null) {
            String url = baseUrl + "/" + subjectPath;
            // SubjectListCallback2 replaces the session user's notice list with the parsed reply.
            service.getNotice(url,new SubjectListCallback2(this,handler));
        }
    }
    
    public void loadNotice(AppContext context) {
    	String baseUrl = context.getBaseUrl().substring(1);
    	// A null notice path sends nothing.
    	String noticePath = getAppContext().getSessionState().getUserInfo().getNoticePath();
    	if (noticePath != null) {
    		String url = baseUrl + "/" + noticePath;
    		// NoticeCallback has no handler; it only records a new notice in app properties.
    		service.getNotice(url, new NoticeCallback(this));
    	}
    }
    
    public void register(String userName, String password, String passwordConfirm, String email,String checkCode,Handler handler) {
        // ResultCallback posts what 1 for any reply not marked STATE_ERROR.
        service.register(userName,password,passwordConfirm,email,checkCode,new ResultCallback(this,handler));
    }

    public void checkVerificationCode(String code,Handler handler){
        service.checkVerificationCode(code,new StatusCallback2(this,handler));
    }

    public void requestVerificationCode(String phone,Handler handler) {
        service.getVerificationCode(phone,new ActionCallback(this,handler));
    }

    public void fetchGuid(Handler handler){
        service.getVerificationGuid(new GuidCallback(this,handler));
    }

    public void checkCaptcha(String guid,String captcha,String phone,int function,Handler handler){
        service.getValidationGuid(guid,captcha,phone,function,new SuccessCallback(this,handler));
    }

    /**
     * 检查字段值是否可用
     * @param value      要检查的值
     * @param field      字段类型(email、tel、username)
     * @param handler    接收结果的Handler对象
     */
    public void checkAvailability(String value,String field,final Handler handler) {
        // The field name goes both to the server and to CheckFieldCallback, which picks the result
        // code from it, so it must be "email", "tel" or "username" for the handler to get one of
        // the CHECK_ codes.
        service.getPhone(value, field, new CheckFieldCallback(this,handler,field));
    }
}
