/*
 * Requests the order list for the subject currently chosen in the session.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

/**
 * 购买记录请求
 */
public class DataRepository extends ApiRequest {
	private static final long serialVersionUID = -6171250236628340412L;
	public static final String TAG = DataRepository.class.getName();

	/**
	 * 当前用户的订单列表
	 */
	public void requestData(ResponseCallback callback) {
		// The URL is built on each call from the session's current subject English name, so
		// switching subject changes which orders are requested.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_order_list,
				getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName());
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
}
