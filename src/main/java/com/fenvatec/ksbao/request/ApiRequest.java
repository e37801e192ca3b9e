/*
 * Adds HTTP sending on top of the lifecycle base class. setContext fetches a request manager from
 * CookieHelper for the app context, and every request overload goes through getManager. When a
 * session user exists, getManager first attaches that user's SoftID as a parameter. setContext
 * must run before any request, because manager stays null until then. Each overload only forwards
 * its arguments; most also pass the app context, but the two plain params variants do not.
 */
package com.fenvatec.ksbao.request;

import android.content.Context;

import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.request.http.RequestManager;
import com.fenvatec.ksbao.request.http.RequestParams;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract class ApiRequest extends LifecycleRequest {

	private static final long serialVersionUID4 = -4505417635533455212L;
	protected RequestManager manager;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		// The manager is replaced on every setContext call, and this one field serves all later
		// requests from this instance.
		manager = CookieHelper.getRequestManager(getAppContext());
	}

	public RequestManager getManager() {
		// Both checks guard the chained call: without a session or user info, the manager is
		// returned without a SoftID being added.
		if (getAppContext().getSessionState() != null
				&& getAppContext().getSessionState().getUserInfo() != null) {

			manager.putParam("SoftID", getAppContext().getSessionState()
					.getUserInfo().getSoftId());
		}
		return manager;
	}

	public void request(String url, ResponseCallback callback) {
		getManager().request(getAppContext(), url, callback);
	}

	public void request(String url, Header[] headers, ResponseCallback callback) {
		getManager().request(getAppContext(), url, headers, null, callback);
	}

	public void request(String url, Header[] headers, RequestParams params,
			ResponseCallback callback) {
		getManager().request(getAppContext(), url, headers, params, callback);
	}

	public void request(String url, RequestParams params,
			ResponseCallback callback) {
		// Unlike the neighbouring overloads, this one and requestWithParams pass no app context to
		// the manager.
		getManager().request(url, params, callback);
	}

	public void requestWithParams(String url, RequestParams params,
			ResponseCallback callback) {
		getManager().requestWithParams(url, params, callback);
	}

	public void request(String url, HttpEntity entity, String contentType,
			ResponseCallback callback) {
		getManager().request(getAppContext(), url, entity, contentType,
				callback);
	}

	public void request(String url, Header[] headers, HttpEntity entity, String contentType, ResponseCallback callback) {
		getManager().request(getAppContext(), url, headers, entity, contentType, callback);
	}

	public void request(String url, HttpEntity entity, ResponseCallback callback) {
		getManager().request(getAppContext(), url, entity, null, callback);
	}

	public void request(String url, Header[] headers, RequestParams params,
			String accept, ResponseCallback callback) {
		getManager().request(getAppContext(), url, headers, params, accept,
				callback);
	}

}
