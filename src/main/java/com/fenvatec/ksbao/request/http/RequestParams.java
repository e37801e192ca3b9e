package com.fenvatec.ksbao.request.http;

/**
 * 请求参数，沿用 android-async-http 的 RequestParams
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
