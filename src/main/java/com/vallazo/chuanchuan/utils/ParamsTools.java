/*
 * Builds xUtils RequestParams for each server call from plain strings and bean getters. Two
 * private helpers take alternating name/value arguments: get puts them in the query string and
 * post puts them in the form body. Most public methods are a single call to one of these helpers.
 * The exceptions are editAddress, which extends the addAddress params with Id, and uploadImage,
 * which reads a file and sends it Base64-encoded. Values passed as V arrive already encrypted;
 * nothing here encrypts.
 */
package com.vallazo.chuanchuan.utils;

import android.util.Base64;

import com.lidroid.xutils.http.RequestParams;
import com.vallazo.chuanchuan.bean.AddressBean;
import com.vallazo.chuanchuan.bean.AppStartBean;
import com.vallazo.chuanchuan.bean.PersonInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 各接口的请求参数. GET 请求(action 1)的参数放在地址里, POST 请求的放在表单里.
 */
public class ParamsTools {

	/** POST 参数, 名值成对 */
	private static RequestParams post(String... nv) {
		// Arguments go name, value, name, value; an odd count makes nv[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		RequestParams params = new RequestParams();
		for (int i = 0; i < nv.length; i += 2) {
			params.addBodyParameter(nv[i], nv[i + 1]);
		}
		return params;
	}

	/** GET 参数, 名值成对 */
	private static RequestParams get(String... nv) {
		// Same pairing as post, but each pair goes into the query string, so get("Id", "7") adds
		// Id=7 to the request address.
		RequestParams params = new RequestParams();
		for (int i = 0; i < nv.length; i += 2) {
			params.addQueryStringParameter(nv[i], nv[i + 1]);
		}
		return params;
	}

	/** 启动日志 */
	public static RequestParams appStart(AppStartBean bean) {
		return post("StartTime", bean.getStartTime(), "Resolution", bean.getResolution(),
				"DeviceLanguage", bean.getDeviceLanguage(), "NetworkType", bean.getNetworkType(),
				"NetworkProvider", bean.getNetworkProvider(), "LocalTime", bean.getLocalTime(),
				"LocalTimeArea", bean.getLocalTimeArea(), "SysNo", bean.getSysNo());
	}

	/** 访问记录, JSON 数组 */
	public static RequestParams appAccess(String json) {
		return post("Data", json);
	}

	/** 异常记录, JSON 数组, 与访问记录同发 APP_ACCESS */
	public static RequestParams appEx(String json) {
		return post("Exs", json);
	}

	/** 奖励信息: register / cttest / invite */
	public static RequestParams getAward(String tag) {
		return get("Tag", tag);
	}

	public static RequestParams getAddressList() {
		// No pairs are given, so the request carries no parameters of its own.
		return get();
	}

	public static RequestParams removeAddress(String id) {
		return get("Id", id);
	}

	public static RequestParams setDefaultAddress(String id) {
		return post("Id", id);
	}

	public static RequestParams addAddress(AddressBean bean) {
		// Non-string fields go through String.valueOf and are sent as their text form.
		return post("Contact", bean.getContact(), "Mobile", bean.getMobile(),
				"Province", bean.getProvince(), "City", bean.getCity(),
				"Address", bean.getAddress(), "IsDefault", String.valueOf(bean.getIsDefault()));
	}

	public static RequestParams editAddress(AddressBean bean) {
		// Reuses every addAddress field and appends Id, so an edit sends the same form plus the
		// record's id.
		RequestParams params = addAddress(bean);
		params.addBodyParameter("Id", String.valueOf(bean.getId()));
		return params;
	}

	/** 验证码: 发到手机, 或发到该账号(Phone)/邮箱(Email)的邮箱 */
	public static RequestParams getCode(String phone, String email) {
		return post("Phone", phone, "Email", email);
	}

	public static RequestParams getCodeForEmail(String email) {
		return post("Email", email);
	}

	/** 校验验证码, type 2 重置密码, 3 邮箱验证 */
	public static RequestParams testCode(String code, String type, String token) {
		return post("Code", code, "Type", type, "Token", token);
	}

	/** 由邮箱查用户名 */
	public static RequestParams getUsername(String email) {
		return get("Email", email);
	}

	/** v: 加密的 "账号,新密码" */
	public static RequestParams resetPass(String v) {
		return post("V", v);
	}

	/** v: 加密的 "账号,密码" */
	public static RequestParams regist(String v, String code, String inviteCode, String oauthId, String token) {
		return post("V", v, "Code", code, "InviteCode", inviteCode, "OauthId", oauthId, "Token", token);
	}

	/** v: 加密的 "账号,密码"; oauthId 不为空时绑定该第三方账号 */
	public static RequestParams login(String v, String oauthId) {
		return post("V", v, "OauthId", oauthId);
	}

	public static RequestParams third_login(String oauthName, String openId, String token, String userImg,
			String nickName) {
		return post("OauthName", oauthName, "OauthOpenId", openId, "OauthToken", token,
				"UserImg", userImg, "NickName", nickName);
	}

	/** 修改头像和昵称 */
	public static RequestParams modify(String userImg, String nickName) {
		return post("UserImg", userImg, "NickName", nickName);
	}

	public static RequestParams modifyCcinfo(PersonInfoBean b) {
		return post("Age", String.valueOf(b.getAge()), "Physique", b.getPhysique(),
				"Height", String.valueOf(b.getHeight()), "Weight", String.valueOf(b.getWeight()),
				"CtTypeName", b.getCtTypeName(), "Bust", String.valueOf(b.getBust()),
				"Waist", String.valueOf(b.getWaist()), "Hip", String.valueOf(b.getHip()),
				"Sleeve", String.valueOf(b.getSleeve()), "Pants", String.valueOf(b.getPants()));
	}

	/** v: 加密的 "账号,旧密码,新密码" */
	public static RequestParams modifyPass(String v) {
		return post("V", v);
	}

	/**
	 * The paging values are strings chosen by the caller; nothing here checks their range.
	 */
	public static RequestParams getTradeDetail(String pageIndex, String pageSize, String inExType, String tradeType) {
		return get("PageIndex", pageIndex, "PageSize", pageSize, "InExType", inExType, "TradeType", tradeType);
	}

	public static RequestParams getCashDetail(String pageIndex, String pageSize) {
		return get("PageIndex", pageIndex, "PageSize", pageSize);
	}

	public static RequestParams feedback(String content, String contact) {
		return post("Content", content, "Contact", contact);
	}

	/** 图片以 Base64 上传 */
	public static RequestParams uploadImage(File file) {
		// The whole file is buffered in memory before encoding, so a large image costs its size
		// plus about a third more for the Base64 text.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at end of file.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			// A FileNotFoundException is also caught here, so an unopenable file yields an empty
			// Image value; a later read failure still encodes the bytes read so far.
			e.printStackTrace();
		}
		// NO_WRAP keeps the Base64 text on one line with no inserted line breaks.
		return post("Image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
	}
}
