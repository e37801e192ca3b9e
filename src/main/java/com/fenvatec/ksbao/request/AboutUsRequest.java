/*
 * Builds the about-us page URL from a string resource through NetworkState, logs it, and passes it
 * to the inherited request method, which sends it through the request manager.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

public class AboutUsRequest extends ApiRequest {
	private static final long serialVersionUID5 = 986855455667633L;
	private static final String TAG = AboutUsRequest.class.getName();
	/**
	 * 请求关于我们页面
	 * 
	 * @param callback
	 */	
	public  void requestAboutUs(ResponseCallback callback) {

		String url = NetworkState.buildUrl(getAppContext(),
				R.string.get_about_us);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}


}
