package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.request.NoticeApi;

/**
 * Thin wrapper: each call passes the request to NoticeApi with a callback that posts its result to
 * the given handler.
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

	public void fetchList(Handler handler) {
		this.api.fetchList(new NoticeListCallback(this, handler));
	}

	public void submit(UserProfile data, Handler handler) {
		this.api.submit(data, new NoticeSubmitCallback(this, handler));
	}

	public void fetchCount(Handler handler) {
		this.api.fetchCount(new NoticeSubmitCallback(this, handler));
	}

	public void fetchStatus(Handler handler) {
		this.api.fetchStatus(new NoticeStatusCallback(this, handler));
	}

}
