// Replacement of xUtils' ResponseInfo, written for this app: the answer of a request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** 返回内容 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
