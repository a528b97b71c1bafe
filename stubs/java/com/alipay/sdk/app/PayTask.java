// Stand-in for the Alipay SDK's PayTask, written for this app: no payment is made; pay answers the cancelled result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
	private static String testResult;

	public PayTask(Activity activity) {
	}

	/** Only for tests: the result string pay answers (null: cancelled). */
	public static void setTestResult(String result) {
		testResult = result;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return testResult != null ? testResult : CANCELLED;
	}
}
