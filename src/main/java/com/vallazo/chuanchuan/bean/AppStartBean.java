/*
 * Holds eight text values describing one app start, each with a getter and a setter. Without
 * @SerializedName, Gson's default naming uses the field names as written, such as StartTime, for
 * the JSON keys.
 */
package com.vallazo.chuanchuan.bean;

/** 启动日志 */
public class AppStartBean extends DataPacket {

	/**
	 * All values are Strings, so the caller must turn a resolution or a time into text before
	 * setting it.
	 */
	private String StartTime;
	private String Resolution;
	private String DeviceLanguage;
	private String NetworkType;
	private String NetworkProvider;
	private String LocalTime;
	private String LocalTimeArea;
	private String SysNo;

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getResolution() {
		return Resolution;
	}

	public void setResolution(String resolution) {
		Resolution = resolution;
	}

	public String getDeviceLanguage() {
		return DeviceLanguage;
	}

	public void setDeviceLanguage(String deviceLanguage) {
		DeviceLanguage = deviceLanguage;
	}

	public String getNetworkType() {
		return NetworkType;
	}

	public void setNetworkType(String networkType) {
		NetworkType = networkType;
	}

	public String getNetworkProvider() {
		return NetworkProvider;
	}

	public void setNetworkProvider(String networkProvider) {
		NetworkProvider = networkProvider;
	}

	public String getLocalTime() {
		return LocalTime;
	}

	public void setLocalTime(String localTime) {
		LocalTime = localTime;
	}

	public String getLocalTimeArea() {
		return LocalTimeArea;
	}

	public void setLocalTimeArea(String localTimeArea) {
		LocalTimeArea = localTimeArea;
	}

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

}
