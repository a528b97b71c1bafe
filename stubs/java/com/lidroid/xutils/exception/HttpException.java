// Replacement of xUtils' HttpException, written for this app: a failed request (an HTTP error status, or no answer).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
