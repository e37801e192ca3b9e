package com.fenvatec.ksbao.api;

import android.os.Handler;

/**
 * 注册方式返回监听器：成功时 obj 为 Body，即 "tel" 或 "email"
 */
class NoticeStatusCallback extends TextCallback {

	NoticeStatusCallback(NoticeService owner, Handler handler) {
		super(owner, handler);
	}
}
