package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 资金明细 */
public class TradeBean extends DataPacket {

	@SerializedName("Summary")
	private String Summary;
	@SerializedName("TradeTime")
	private String TradeTime;
	@SerializedName("PayTypeName")
	private String PayTypeName;
	@SerializedName("TradeMoney")
	private double TradeMoney;
	@SerializedName("TradeVoucher")
	private double TradeVoucher;
	@SerializedName("TradeCoin")
	private double TradeCoin;
	@SerializedName("ProductName")
	private String ProductName;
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

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getTradeTime() {
		return TradeTime;
	}

	public void setTradeTime(String tradeTime) {
		TradeTime = tradeTime;
	}

	public String getPayTypeName() {
		return PayTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}

	public double getTradeMoney() {
		return TradeMoney;
	}

	public void setTradeMoney(double tradeMoney) {
		TradeMoney = tradeMoney;
	}

	public double getTradeVoucher() {
		return TradeVoucher;
	}

	public void setTradeVoucher(double tradeVoucher) {
		TradeVoucher = tradeVoucher;
	}

	public double getTradeCoin() {
		return TradeCoin;
	}

	public void setTradeCoin(double tradeCoin) {
		TradeCoin = tradeCoin;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getProductNo() {
		return ProductNo;
	}

	public void setProductNo(String productNo) {
		ProductNo = productNo;
	}

	public String getTradeTypeName() {
		return TradeTypeName;
	}

	public void setTradeTypeName(String tradeTypeName) {
		TradeTypeName = tradeTypeName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getProductImg() {
		return ProductImg;
	}

	public void setProductImg(String productImg) {
		ProductImg = productImg;
	}

}
