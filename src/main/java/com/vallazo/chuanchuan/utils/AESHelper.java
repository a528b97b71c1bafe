package com.vallazo.chuanchuan.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding 加密, 密钥与向量均为 key 的 UTF-8 字节, 结果 Base64 */
public class AESHelper {

	public static String getAesString(String plain, String key)
			throws InvalidAlgorithmParameterException, UnsupportedEncodingException {
		byte[] k = key.getBytes("UTF-8");
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new InvalidAlgorithmParameterException(e);
		}
	}
}
