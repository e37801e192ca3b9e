/*
 * Runs on every request the login client sends, dropping one named header and forcing the
 * user-agent just before the request goes out.
 */
package com.fenvatec.ksbao.request;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class HeaderInterceptor implements HttpRequestInterceptor {

	final LoginTask task;

	HeaderInterceptor(LoginTask task) {
		this.task = task;
	}

	@Override
	public void process(final HttpRequest request, final HttpContext context) {

		request.removeHeaders("gyoarazujo");
		request.setHeader("user-agent", "android-ksbao_fenvatec");
	}
}
