package com.vallazo.chuanchuan.utils;

/**
 * 输入格式校验
 */
public class JudgmentLegal {

	/** 大陆11位手机号 */
	public static boolean validatePhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean validateEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 6-16位,只含字母和数字且两者都有 */
	public static boolean isPass(String pass) {
		return pass != null && pass.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}");
	}
}
