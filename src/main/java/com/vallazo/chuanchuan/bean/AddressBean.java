/*
 * Gson maps each of the seven fields from the JSON key of the same name, and the setters let
 * callers build or edit an address field by field.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 收货地址, IsDefault 1 为默认 */
public class AddressBean extends DataPacket {

	/**
	 * Id is 0 when the reply has no Id key.
	 */
	@SerializedName("Id")
	private int Id;
	@SerializedName("Contact")
	private String Contact;
	@SerializedName("Mobile")
	private String Mobile;
	@SerializedName("Province")
	private String Province;
	@SerializedName("City")
	private String City;
	@SerializedName("Address")
	private String Address;
	/**
	 * An int, so the JSON must hold a number here; Gson rejects true or false for it.
	 */
	@SerializedName("IsDefault")
	private int IsDefault;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

}
