/*
 * Handles the about-us page by taking the request object from the app context in setContext and
 * passing page loads to it, with results reported through the caller's Handler.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.request.AboutUsRequest;

/**
 * 关于软件页面的服务
 */
public class UserService extends BaseApiController {

	private static final long serialVersionUID = -3016846386302157745L;

	private AboutUsRequest aboutUsRequest;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		aboutUsRequest = (AboutUsRequest) getAppContext().getService(AboutUsRequest.class);
	}

	/**
	 * 获取关于我们页面：what 1，obj为页面的HTML
	 */
	public void loadAboutUs(Handler handler) {
		// The aboutUsRequest field is filled only in setContext, so setContext must run before
		// this method.
		aboutUsRequest.requestAboutUs(new TextCallback(this, handler));
	}
}
