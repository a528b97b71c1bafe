/*
 * Home screen payload holding four lists, each bound by @SerializedName to a JSON key without the
 * doubled trailing s of the Java names.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeDataBean extends DataPacket {

	/**
	 * Gson leaves a list null when its key is missing from the reply, so callers should check
	 * before iterating or sizing any of these four.
	 */
	@SerializedName("Banners")
	private List<BannerBean> Bannerss;
	@SerializedName("NewProducts")
	private List<NewProductBean> NewProductss;
	@SerializedName("OldProducts")
	private List<OldProductBean> OldProductss;
	@SerializedName("MyProducts")
	private List<MyProductBean> MyProductss;
	
	public List<BannerBean> getBannerss() {
		return Bannerss;
	}

	public void setBannerss(List<BannerBean> bannerss) {
		Bannerss = bannerss;
	}

	public List<NewProductBean> getNewProductss() {
		return NewProductss;
	}

	public void setNewProductss(List<NewProductBean> newProductss) {
		NewProductss = newProductss;
	}

	public List<OldProductBean> getOldProductss() {
		return OldProductss;
	}

	public void setOldProductss(List<OldProductBean> oldProductss) {
		OldProductss = oldProductss;
	}

	public List<MyProductBean> getMyProductss() {
		return MyProductss;
	}

	public void setMyProductss(List<MyProductBean> myProductss) {
		MyProductss = myProductss;
	}
	

}
