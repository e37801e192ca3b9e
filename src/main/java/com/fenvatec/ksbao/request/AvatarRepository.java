/*
 * Sends and fetches avatar images through the request layer inherited from ApiRequest. The upload
 * posts the locally saved headImage.jpg as a raw JPEG body. The two downloads fetch bytes through
 * the request manager and hand them to a BytesCallback.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.request.http.BytesCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

import org.apache.http.entity.FileEntity;

/**
 * 用户头像的上传与下载
 */
public class AvatarRepository extends ApiRequest {
	private static final long serialVersionUID = 6027153984320667541L;
	private static final String TAG = AvatarRepository.class.getName();
	/** 裁剪后保存的头像（应用私有文件） */
	private static final String HEAD_IMAGE_FILE = "headImage.jpg";

	/**
	 * 上传当前用户的头像
	 */
	public void refreshAvatar(ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_avatar);
		Log.i(TAG, "request url: " + url);
		// getFileStreamPath resolves the name inside the app's private files directory, so the
		// cropped image must already be saved there when this runs.
		FileEntity entity = new FileEntity(getAppContext().getFileStreamPath(HEAD_IMAGE_FILE), "image/jpeg");
		request(url, entity, "image/jpeg", callback);
	}

	/**
	 * 下载当前用户的头像
	 */
	public void requestAvatar(BytesCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_avatar);
		Log.i(TAG, "request: " + url);
		getManager().fetchBytes(url, callback);
	}

	/**
	 * 下载其他用户的头像
	 */
	public void requestUserAvatar(String image, BytesCallback callback) {
		// The image value is passed to buildUrl as the extra argument for the get_user_avatar
		// template.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_user_avatar, image);
		Log.i(TAG, "request: " + url);
		getManager().fetchBytes(url, callback);
	}
}
