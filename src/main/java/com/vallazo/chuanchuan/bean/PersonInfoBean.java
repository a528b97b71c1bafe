/*
 * Ten body and fit values that Gson parses from keys of the same names, each with a getter and a
 * setter, so each can also be changed after parsing.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

/** 穿衣数据 */
public class PersonInfoBean extends DataPacket {

	@SerializedName("Age")
	private int Age;
	/**
	 * Physique and CtTypeName are text; the other eight values are whole numbers.
	 */
	@SerializedName("Physique")
	private String Physique;
	/**
	 * As an int, Height takes 170 or 170.0 from JSON, but Gson rejects 170.5; the same holds for
	 * the other int fields.
	 */
	@SerializedName("Height")
	private int Height;
	@SerializedName("Weight")
	private int Weight;
	@SerializedName("CtTypeName")
	private String CtTypeName;
	@SerializedName("Bust")
	private int Bust;
	@SerializedName("Waist")
	private int Waist;
	@SerializedName("Hip")
	private int Hip;
	@SerializedName("Sleeve")
	private int Sleeve;
	@SerializedName("Pants")
	private int Pants;

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

	public String getPhysique() {
		return Physique;
	}

	public void setPhysique(String physique) {
		Physique = physique;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}

	public String getCtTypeName() {
		return CtTypeName;
	}

	public void setCtTypeName(String ctTypeName) {
		CtTypeName = ctTypeName;
	}

	public int getBust() {
		return Bust;
	}

	public void setBust(int bust) {
		Bust = bust;
	}

	public int getWaist() {
		return Waist;
	}

	public void setWaist(int waist) {
		Waist = waist;
	}

	public int getHip() {
		return Hip;
	}

	public void setHip(int hip) {
		Hip = hip;
	}

	public int getSleeve() {
		return Sleeve;
	}

	public void setSleeve(int sleeve) {
		Sleeve = sleeve;
	}

	public int getPants() {
		return Pants;
	}

	public void setPants(int pants) {
		Pants = pants;
	}

}
