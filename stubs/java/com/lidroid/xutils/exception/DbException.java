// Replacement of xUtils' DbException, written for this app: a failed DbUtils operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
