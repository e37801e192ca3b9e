/*
 * Builds course-specific ranking URLs from two string resources, one for collections and one for
 * wrong answers. Each passes the course id to NetworkState.buildUrl and sends the result as a
 * plain request through the inherited manager.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

public class RankingRequest extends ApiRequest {
	private static final long serialVersionUID6 = 986855455667633L;
	private static final String TAG = RankingRequest.class.getName();
	/**
	 * 获取收藏排行榜
	 * 
	 * @param callback
	 */	
	public  void requestRankingCollection(String courseId,ResponseCallback callback) {
		// Prints the course id to standard output in addition to the log line below.
		System.out.println(courseId);
		String url = NetworkState.buildUrl(getAppContext(),
				R.string.get_ranking_collection, courseId);
		Log.i(TAG, "request : " + url);
		request(url, callback);
	}
	/**
	 * 获取错题统计
	 * 
	 * @param callback
	 */	
	public  void requestRankingWrong(String courseId,ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(),
				R.string.get_ranking_wrong, courseId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}

}
