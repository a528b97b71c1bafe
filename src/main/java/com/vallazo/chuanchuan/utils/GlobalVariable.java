/*
 * Holds the current activity name and the current account in one process-wide instance.
 */
package com.vallazo.chuanchuan.utils;

import com.vallazo.chuanchuan.bean.DataPacket;

public class GlobalVariable extends DataPacket {

	private static final long serialVersionUID = 6683681950560865760L;
	private String strCurrentActivityName;
	private String strCurrentAccount;

	/**
	 * 静态内部类创建实例
	 */
	public static GlobalVariable getInstance() {
		return GlobalVariableHolder.instance;
	}

	public String getStrCurrentActivityName() {
		return strCurrentActivityName;
	}

	public void setStrCurrentActivityName(String strCurrentActivityName) {
		this.strCurrentActivityName = strCurrentActivityName;
	}

	public String getStrCurrentAccount() {
		return strCurrentAccount;
	}

	public void setStrCurrentAccount(String strCurrentAccount) {
		this.strCurrentAccount = strCurrentAccount;
	}

	/**
	 * The holder class is initialized on the first getInstance call, so the single instance is
	 * created lazily, and class initialization ensures it is created once.
	 */
	private static class GlobalVariableHolder {
		static GlobalVariable instance = new GlobalVariable();
	}

}
