package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.request.NoticeApi;

/**
 * The logged-in user's profile and phone binding. Thin wrapper: each call passes the request to
 * NoticeApi with a callback that posts its result to the given handler.
 */
public class NoticeService extends BaseApiController {

	private static final long serialVersionUID = -6518567585495187794L;

	private NoticeApi api;

	/**
	 * api is set only here. Calling any fetch or submit before setContext dereferences null.
	 */
	@Override
	public void setContext(Context appContext) {
		super.setContext(appContext);
		this.api = ((NoticeApi) getAppContext().getService(NoticeApi.class));
	}

	public void fetchProfile(Handler handler) {
		this.api.fetchProfile(new NoticeListCallback(this, handler));
	}

	public void submit(UserProfile data, Handler handler) {
		this.api.submit(data, new NoticeSubmitCallback(this, handler));
	}

	public void unbindPhone(Handler handler) {
		this.api.unbindPhone(new NoticeSubmitCallback(this, handler));
	}

	public void fetchBindType(Handler handler) {
		this.api.fetchBindType(new NoticeStatusCallback(this, handler));
	}

}
