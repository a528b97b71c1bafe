/*
 * One voucher ledger entry; TradeVoucher is a double, so fractional amounts are kept, and
 * TradeTime stays the server's text.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 现金券明细 */
public class CashRollBean extends DataPacket {

	@SerializedName("Summary")
	private String Summary;
	@SerializedName("TradeTime")
	private String TradeTime;
	@SerializedName("TradeVoucher")
	private double TradeVoucher;

	public String getSummary() {
		return Summary;
	}

	public String getTradeTime() {
		return TradeTime;
	}

	public double getTradeVoucher() {
		return TradeVoucher;
	}

}
