/*
 * One account transaction with twelve fields, parsed by Gson from keys of the same names, with
 * getters only.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 资金明细 */
public class TradeBean extends DataPacket {

	@SerializedName("Summary")
	private String Summary;
	/**
	 * TradeTime is left as the server's text.
	 */
	@SerializedName("TradeTime")
	private String TradeTime;
	@SerializedName("PayTypeName")
	private String PayTypeName;
	/**
	 * TradeMoney, TradeVoucher and TradeCoin are doubles, so amounts such as 9.9 keep their
	 * fraction.
	 */
	@SerializedName("TradeMoney")
	private double TradeMoney;
	@SerializedName("TradeVoucher")
	private double TradeVoucher;
	@SerializedName("TradeCoin")
	private double TradeCoin;
	@SerializedName("ProductName")
	private String ProductName;
	/**
	 * ProductNo and OrderNo are Strings: text such as 0012 keeps its leading zeros, and Gson also
	 * accepts a bare JSON number here.
	 */
	@SerializedName("ProductNo")
	private String ProductNo;
	@SerializedName("TradeTypeName")
	private String TradeTypeName;
	@SerializedName("Description")
	private String Description;
	@SerializedName("OrderNo")
	private String OrderNo;
	@SerializedName("ProductImg")
	private String ProductImg;

	public String getSummary() {
		return Summary;
	}

	public String getTradeTime() {
		return TradeTime;
	}

	public String getPayTypeName() {
		return PayTypeName;
	}

	public double getTradeMoney() {
		return TradeMoney;
	}

	public double getTradeVoucher() {
		return TradeVoucher;
	}

	public double getTradeCoin() {
		return TradeCoin;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getProductNo() {
		return ProductNo;
	}

	public String getTradeTypeName() {
		return TradeTypeName;
	}

	public String getDescription() {
		return Description;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getProductImg() {
		return ProductImg;
	}

}
