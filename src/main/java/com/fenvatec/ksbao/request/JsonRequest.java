/*
 * Empty abstract subclass of ApiRequest that adds no fields or behavior.
 */
package com.fenvatec.ksbao.request;

/**
 * 以 JSON 内容提交的请求的基类
 */
public abstract class JsonRequest extends ApiRequest {
	private static final long serialVersionUID = -1786474046283217594L;
}
