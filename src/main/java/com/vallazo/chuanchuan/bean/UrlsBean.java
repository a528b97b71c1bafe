/*
 * Seven page addresses, each a String parsed by Gson from the key of the same name, with getters
 * and setters so the set can be replaced field by field.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 服务器给出的H5页面地址 */
public class UrlsBean extends DataPacket {

	/**
	 * A field is null when the reply leaves its key out.
	 */
	@SerializedName("Collocation")
	private String Collocation;
	@SerializedName("Invite")
	private String Invite;
	@SerializedName("Measure")
	private String Measure;
	@SerializedName("ProductList")
	private String ProductList;
	@SerializedName("Novice")
	private String Novice;
	@SerializedName("Order")
	private String Order;
	@SerializedName("CtTest")
	private String CtTest;

	public String getCollocation() {
		return Collocation;
	}

	public void setCollocation(String collocation) {
		Collocation = collocation;
	}

	public String getInvite() {
		return Invite;
	}

	public void setInvite(String invite) {
		Invite = invite;
	}

	public String getMeasure() {
		return Measure;
	}

	public void setMeasure(String measure) {
		Measure = measure;
	}

	public String getProductList() {
		return ProductList;
	}

	public void setProductList(String productList) {
		ProductList = productList;
	}

	public String getNovice() {
		return Novice;
	}

	public void setNovice(String novice) {
		Novice = novice;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String order) {
		Order = order;
	}

	public String getCtTest() {
		return CtTest;
	}

	public void setCtTest(String ctTest) {
		CtTest = ctTest;
	}

}
