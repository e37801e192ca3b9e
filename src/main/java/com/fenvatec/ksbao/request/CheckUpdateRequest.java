/*
 * Posts a caller-supplied JSON string as a UTF-8 text/json body to the update-check endpoint. The
 * URL is the resource URL, or NetworkState's custom URL when the default is turned off.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public class CheckUpdateRequest extends JsonRequest {
    public static final String TAG = CheckUpdateRequest.class.getName();

	private static final long serialVersionUID = 1343200110489112350L;

    public void postCheckUpdate(String json,ResponseCallback callback){
    	String url = getAppContext().getString(R.string.post_check_update);
        // When useDefaultUrl is false, the resource URL is discarded and customUrl is used exactly
        // as it stands.
        if(!NetworkState.useDefaultUrl) url =NetworkState.customUrl ;
    	Log.i(TAG, "request: "+url+" content:"+json);
    	StringEntity se = null;
		try {
			se = new StringEntity(json, HTTP.UTF_8);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			Log.e(TAG, "未支持编码：" + HTTP.UTF_8, e);
		}
    	
    	request(url,se, "text/json", callback);
    }

}
