/*
 * ResultStatus can be read back, while Memo and Result have setters but no getters, so their
 * values are written here and read out through the JSON that Gson produces.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 支付/分享结果, 以JSON交给页面 */
public class PayResultBean extends DataPacket {

	@SerializedName("ResultStatus")
	private String ResultStatus;
	@SerializedName("Memo")
	private String Memo;
	@SerializedName("Result")
	private String Result;

	public String getResultStatus() {
		return ResultStatus;
	}

	public void setResultStatus(String resultStatus) {
		ResultStatus = resultStatus;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public void setResult(String result) {
		Result = result;
	}

}
