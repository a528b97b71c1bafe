// The replacement of the app's server for this repo: state seeded from seed.json and the /api/NAME paths.
package ccserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Api {

	/** keys of a user that the app sees (LoginDataBean) */
	private static final String[] USER_KEYS = { "Username", "NickName", "UserImg", "CcCoin", "Voucher", "FrzVoucher",
			"InviteCode", "Email" };
	private static final String[] INFO_KEYS = { "Age", "Physique", "Height", "Weight", "CtTypeName", "Bust", "Waist",
			"Hip", "Sleeve", "Pants" };
	private static final String[] ADDRESS_KEYS = { "Contact", "Mobile", "Province", "City", "Address" };
	/** keys holding a picture or page path, made absolute in replies */
	private static final String[] LINK_KEYS = { "UserImg", "MainImg", "ImgUrl", "LinkUrl", "ProductImg" };
	private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/** an SMS or email code and what it is for */
	private static class SentCode {
		String code, type, target, account;
	}

	private final File dir;
	private final JsonObject seed;
	private final JsonArray users, products;
	private final Map<String, SentCode> codes = new HashMap<String, SentCode>();
	/** third-party identities not yet bound to an account, by OauthId */
	private final Map<String, JsonObject> pendingOauth = new HashMap<String, JsonObject>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 100;

	Api(File dir) throws IOException {
		this.dir = dir;
		seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		users = seed.getAsJsonArray("Users");
		products = seed.getAsJsonArray("Products");
		// 上架时间相对启动时刻: 上架 StartedDaysAgo 天前, 众筹 CfDays 天
		long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
		for (JsonElement e : products) {
			JsonObject p = e.getAsJsonObject();
			long on = now - p.remove("StartedDaysAgo").getAsInt() * day;
			p.addProperty("OnShelfTime", TIME.format(new Date(on)));
			p.addProperty("PublishTime", TIME.format(new Date(on)));
			p.addProperty("OffShelfTime", TIME.format(new Date(on + p.get("CfDays").getAsInt() * day)));
			p.addProperty("AgeRange", p.get("MinAge").getAsInt() + "-" + p.get("MaxAge").getAsInt() + "岁");
			p.addProperty("HeightRange", p.get("MinHeight").getAsInt() + "-" + p.get("MaxHeight").getAsInt() + "cm");
		}
	}

	JsonObject call(String name, Map<String, String> p, Server.Session s, String base) {
		JsonObject user = s.user == null ? null : find(users, "Username", s.user);
		switch (name) {
		case "APP_START":
			// Nothing is stored here, though the reply says the start log was recorded.
			return ok("启动日志已记录", null);
		case "APP_ACCESS":
			return appAccess(p);
		case "APP_CHECK_UPDATA": {
			JsonObject d = new JsonObject(), urls = new JsonObject();
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("Urls").entrySet())
				urls.addProperty(e.getKey(), base + e.getValue().getAsString());
			d.addProperty("DataVersion", seed.get("DataVersion").getAsString());
			d.add("Urls", urls);
			return ok("检测完成", d);
		}
		case "GET_GETREWARD":
			return ok("获取成功", seed.getAsJsonObject("Rewards").get(p.get("Tag")));
		case "GET_HOME_DATA":
			return homeData(user, base);
		case "GET_PASSKEY": {
			StringBuilder key = new StringBuilder();
			for (int i = 0; i < 16; i++)
				key.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
			s.passKey = key.toString();
			JsonObject d = new JsonObject();
			d.addProperty("PassKey", s.passKey);
			return ok("获取成功", d);
		}
		case "LOGIN":
			return login(p, s, base);
		case "OAUTH_LOGIN":
			return oauthLogin(p, s, base);
		case "GET_CODE":
			if (find(users, "Username", p.get("Phone")) != null)
				return fail(0, "该手机号已注册");
			return sendCode("1", p.get("Phone"), null);
		case "SMS_CODE": {
			JsonObject u = find(users, "Username", p.get("Phone"));
			return u == null ? fail(0, "该手机号未注册") : sendCode("2", str(u, "Username"), str(u, "Username"));
		}
		case "EMAIL_CODE": {
			String email = p.get("Email");
			JsonObject u = email.isEmpty() ? find(users, "Username", p.get("Phone")) : find(users, "Email", email);
			if (u == null)
				return fail(0, "该邮箱未绑定穿穿账号");
			return sendCode("2", str(u, "Email"), str(u, "Username"));
		}
		case "TEST_CODE": {
			SentCode c = codes.get(p.get("Token"));
			if (c == null || !c.type.equals(p.get("Type")))
				return fail(0, "验证码已失效,请重新获取");
			if (!c.code.equals(p.get("Code")))
				return fail(0, "验证码错误");
			codes.remove(p.get("Token"));
			s.checked.put(c.type, c.type.equals("3") ? c.target : c.account);
			return ok("验证成功", null);
		}
		case "GET_USERNAME": {
			JsonObject u = find(users, "Email", p.get("Email"));
			return u == null ? fail(0, "该邮箱未绑定穿穿账号") : ok("获取成功", u.get("Username"));
		}
		case "REGIST":
			return regist(p, s, base);
		case "RESET_PASS": {
			String[] v = decrypt(p, s, 2);
			if (v == null)
				return fail(0, "数据解密失败,请重新提交");
			if (!v[0].equals(s.checked.remove("2")))
				return fail(0, "请先验证验证码");
			find(users, "Username", v[0]).addProperty("Pass", v[1]);
			return ok("密码已重置", null);
		}
		case "FEEDBACK":
			// Feedback is only printed to the console and then dropped.
			System.out.println("Feedback from " + (s.user == null ? "guest" : s.user) + ": " + p.get("Content"));
			return ok("感谢您的反馈", null);
		case "UPLOAD_IMAGE": {
			byte[] img = Base64.getDecoder().decode(p.get("Image"));
			if (img.length == 0)
				return fail(0, "图片为空");
			String file = "up" + (nextId++) + (img[0] == (byte) 0xFF ? ".jpg" : ".png");
			uploads.put(file, img);
			JsonObject d = new JsonObject();
			d.addProperty("Url", base + "img/" + file);
			return ok("上传成功", d);
		}
		default:
			return user == null ? fail(-2, "请先登录") : userCall(name, p, s, user, base);
		}
	}

	/** paths of the logged-in user */
	private JsonObject userCall(String name, Map<String, String> p, Server.Session s, JsonObject user, String base) {
		JsonArray addresses = user.getAsJsonArray("Addresses");
		switch (name) {
		case "MODIFY_NICKNAME":
			user.addProperty("NickName", p.get("NickName"));
			user.addProperty("UserImg", p.get("UserImg"));
			return ok("修改成功", userData(user, base));
		case "GET_CCINFO":
			return ok("获取成功", user.get("CcInfo"));
		case "MODIFY_CCINFO": {
			JsonObject info = user.getAsJsonObject("CcInfo");
			for (String k : INFO_KEYS)
				if (k.equals("Physique") || k.equals("CtTypeName"))
					info.addProperty(k, p.get(k));
				else
					info.addProperty(k, Integer.parseInt(p.get(k)));
			return ok("修改成功", info);
		}
		case "MODIFY_PASS": {
			String[] v = decrypt(p, s, 3);
			if (v == null)
				return fail(0, "数据解密失败,请重新提交");
			if (!v[0].equals(str(user, "Username")))
				return fail(0, "账号不符");
			if (!v[1].equals(str(user, "Pass")))
				return fail(0, "原密码错误");
			user.addProperty("Pass", v[2]);
			return ok("密码修改成功", null);
		}
		case "GET_ACCOUNT":
			return ok("获取成功", userData(user, base));
		case "ACCOUNT_CONTACT": {
			JsonArray list = new JsonArray();
			for (JsonElement e : user.getAsJsonArray("Oauth")) {
				JsonObject o = new JsonObject();
				o.addProperty("OauthName", linkName(str(e.getAsJsonObject(), "OauthName")));
				o.addProperty("NickName", str(e.getAsJsonObject(), "NickName"));
				list.add(o);
			}
			if (!str(user, "Email").isEmpty()) {
				JsonObject o = new JsonObject();
				o.addProperty("OauthName", "Email");
				o.addProperty("NickName", str(user, "Email"));
				list.add(o);
			}
			return ok("获取成功", list);
		}
		case "EMAILTEST_GET_CODE": {
			String email = p.get("Email");
			JsonObject other = find(users, "Email", email);
			if (other != null && other != user)
				return fail(0, "该邮箱已被其他账号绑定");
			return sendCode("3", email, str(user, "Username"));
		}
		case "EMAILTEST_BIND": {
			String email = p.get("Email");
			if (!email.equals(s.checked.remove("3")))
				return fail(0, "请先验证邮箱验证码");
			user.addProperty("Email", email);
			return ok("邮箱绑定成功", userData(user, base));
		}
		case "GET_ADDRESS_LIST":
			return ok("获取成功", addresses);
		case "ADD_ADDRESS": {
			JsonObject a = new JsonObject();
			a.addProperty("Id", nextId++);
			for (String k : ADDRESS_KEYS)
				a.addProperty(k, p.get(k));
			a.addProperty("IsDefault", 0);
			addresses.add(a);
			if ("1".equals(p.get("IsDefault")) || addresses.size() == 1)
				setDefault(addresses, a);
			return ok("添加成功", a);
		}
		case "EDIT_ADDRESS": {
			JsonObject a = find(addresses, "Id", p.get("Id"));
			if (a == null)
				return fail(0, "该地址不存在");
			for (String k : ADDRESS_KEYS)
				a.addProperty(k, p.get(k));
			return ok("修改成功", a);
		}
		case "REMOVE_ADDRESS": {
			JsonObject a = find(addresses, "Id", p.get("Id"));
			if (a == null)
				return fail(0, "该地址不存在");
			addresses.remove(a);
			if (a.get("IsDefault").getAsInt() == 1 && addresses.size() > 0)
				setDefault(addresses, addresses.get(0).getAsJsonObject());
			return ok("删除成功", addresses);
		}
		case "SET_DEFAULT_ADDRESS": {
			JsonObject a = find(addresses, "Id", p.get("Id"));
			if (a == null)
				return fail(0, "该地址不存在");
			setDefault(addresses, a);
			return ok("设置成功", addresses);
		}
		case "GET_TRADE_DETAIL": {
			int inEx = Integer.parseInt(p.get("InExType")), type = Integer.parseInt(p.get("TradeType"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : user.getAsJsonArray("Trades")) {
				JsonObject t = e.getAsJsonObject();
				if ((inEx == 0 || t.get("InExType").getAsInt() == inEx) && (type == 0 || t.get("TradeType").getAsInt() == type))
					list.add(t);
			}
			return ok("获取成功", page(list, p, base));
		}
		case "GET_CASHROLL_DETAIL": {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : user.getAsJsonArray("CashRolls"))
				list.add(e.getAsJsonObject());
			return ok("获取成功", page(list, p, base));
		}
		}
		return fail(0, "没有该接口: " + name);
	}

	private JsonObject appAccess(Map<String, String> p) {
		int n = 0;
		for (String k : new String[] { "Data", "Exs" })
			if (p.containsKey(k))
				n += JsonParser.parseString(p.get(k)).getAsJsonArray().size();
		// The entries are counted for the reply but not kept.
		return ok("已记录" + n + "条", null);
	}

	private JsonObject homeData(JsonObject user, String base) {
		JsonArray news = new JsonArray(), olds = new JsonArray(), mine = new JsonArray();
		String now = TIME.format(new Date());
		for (JsonElement e : products) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			boolean isNew = str(p, "OffShelfTime").compareTo(now) > 0;
			p.addProperty("IsNew", isNew);
			p.addProperty("Status", isNew ? 1 : 2);
			p.addProperty("StatusName", isNew ? "众筹中" : "众筹结束");
			p.addProperty("Url", base + "h5/product/" + p.get("Id").getAsInt());
			JsonObject out = links(p, base);
			(isNew ? news : olds).add(out);
			if (user != null && user.getAsJsonArray("Supports").contains(p.get("Id")))
				mine.add(out);
		}
		JsonArray banners = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("Banners"))
			banners.add(links(e.getAsJsonObject(), base));
		JsonObject d = new JsonObject();
		d.add("Banners", banners);
		d.add("NewProducts", news);
		d.add("OldProducts", olds);
		d.add("MyProducts", mine);
		return ok("获取成功", d);
	}

	private JsonObject login(Map<String, String> p, Server.Session s, String base) {
		String[] v = decrypt(p, s, 2);
		if (v == null)
			return fail(0, "数据解密失败,请重新登录");
		JsonObject u = find(users, "Username", v[0]);
		if (u == null)
			return fail(0, "账号不存在");
		if (!v[1].equals(str(u, "Pass")))
			return fail(0, "密码错误");
		bindOauth(u, p.get("OauthId"));
		s.user = str(u, "Username");
		return ok("登录成功", userData(u, base));
	}

	private JsonObject oauthLogin(Map<String, String> p, Server.Session s, String base) {
		for (JsonElement e : users)
			for (JsonElement o : e.getAsJsonObject().getAsJsonArray("Oauth"))
				if (str(o.getAsJsonObject(), "OauthName").equals(p.get("OauthName"))
						&& str(o.getAsJsonObject(), "OauthOpenId").equals(p.get("OauthOpenId"))) {
					s.user = str(e.getAsJsonObject(), "Username");
					return ok("登录成功", userData(e.getAsJsonObject(), base));
				}
		// 未绑定的第三方账号: 给出 OauthId, 注册或登录时绑定
		JsonObject d = new JsonObject();
		d.addProperty("OauthId", "OA" + (nextId++));
		for (String k : new String[] { "OauthName", "OauthOpenId", "OauthToken", "UserImg", "NickName" })
			d.addProperty(k, p.get(k));
		pendingOauth.put(str(d, "OauthId"), d);
		return fail(0, "该第三方账号尚未注册,请绑定手机号", d);
	}

	private JsonObject regist(Map<String, String> p, Server.Session s, String base) {
		String[] v = decrypt(p, s, 2);
		if (v == null)
			return fail(0, "数据解密失败,请重新注册");
		if (find(users, "Username", v[0]) != null)
			return fail(0, "该手机号已注册");
		SentCode c = codes.get(p.get("Token"));
		if (c == null || !c.type.equals("1") || !c.target.equals(v[0]))
			return fail(0, "验证码已失效,请重新获取");
		if (!c.code.equals(p.get("Code")))
			return fail(0, "验证码错误");
		codes.remove(p.get("Token"));
		JsonObject third = pendingOauth.get(p.get("OauthId"));
		int par = seed.getAsJsonObject("Rewards").getAsJsonObject("register").getAsJsonArray("ActCpModels").get(0)
				.getAsJsonObject().get("ParValue").getAsInt();
		JsonObject u = new JsonObject();
		u.addProperty("Username", v[0]);
		u.addProperty("Pass", v[1]);
		u.addProperty("NickName", third != null && !str(third, "NickName").isEmpty() ? str(third, "NickName")
				: "穿穿" + v[0].substring(Math.max(0, v[0].length() - 4)));
		u.addProperty("UserImg", third == null ? "img/head.png" : str(third, "UserImg"));
		u.addProperty("CcCoin", 0);
		u.addProperty("Voucher", (double) par);
		u.addProperty("FrzVoucher", 0.0);
		u.addProperty("InviteCode", "CC" + (1000 + random.nextInt(9000)));
		u.addProperty("Email", "");
		u.add("CcInfo", JsonParser.parseString("{\"Age\":0,\"Physique\":\"\",\"Height\":0,\"Weight\":0,\"CtTypeName\":\"\","
				+ "\"Bust\":0,\"Waist\":0,\"Hip\":0,\"Sleeve\":0,\"Pants\":0}"));
		u.add("Oauth", new JsonArray());
		u.add("Supports", new JsonArray());
		u.add("Addresses", new JsonArray());
		u.add("Trades", new JsonArray());
		JsonObject roll = new JsonObject();
		roll.addProperty("Summary", "注册奖励现金券");
		roll.addProperty("TradeTime", TIME.format(new Date()));
		roll.addProperty("TradeVoucher", par);
		JsonArray rolls = new JsonArray();
		rolls.add(roll);
		u.add("CashRolls", rolls);
		users.add(u);
		bindOauth(u, p.get("OauthId"));
		s.user = v[0];
		return ok("注册成功", userData(u, base));
	}

	private void bindOauth(JsonObject user, String oauthId) {
		JsonObject third = oauthId == null ? null : pendingOauth.remove(oauthId);
		if (third == null)
			return;
		JsonObject o = new JsonObject();
		o.addProperty("OauthName", str(third, "OauthName"));
		o.addProperty("OauthOpenId", str(third, "OauthOpenId"));
		o.addProperty("NickName", str(third, "NickName"));
		user.getAsJsonArray("Oauth").add(o);
	}

	/** 账号关联页的名称: QQ / Wecart / Weibo */
	private static String linkName(String platform) {
		return platform.equals("Wechat") ? "Wecart" : platform.equals("SinaWeibo") ? "Weibo" : platform;
	}

	private JsonObject sendCode(String type, String target, String account) {
		SentCode c = new SentCode();
		c.code = String.format("%06d", random.nextInt(1000000));
		c.type = type;
		c.target = target;
		c.account = account;
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		codes.put(token, c);
		// Nothing is sent: the code only goes to the console. The reply still tells the app it
		// went out by SMS or email.
		System.out.println((target.contains("@") ? "Email" : "SMS") + " code for " + target + ": " + c.code);
		JsonObject d = new JsonObject();
		d.addProperty("Token", token);
		return ok(target.contains("@") ? "验证码已发送至邮箱" : "验证码已发送", d);
	}

	/** V decrypted with the session's passkey, split at the first n-1 commas; null when it fails */
	private static String[] decrypt(Map<String, String> p, Server.Session s, int n) {
		try {
			byte[] k = s.passKey.getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
			String plain = new String(cipher.doFinal(Base64.getDecoder().decode(p.get("V"))),
					StandardCharsets.UTF_8);
			String[] v = plain.split(",", n);
			return v.length == n ? v : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static void setDefault(JsonArray addresses, JsonObject a) {
		for (JsonElement e : addresses)
			e.getAsJsonObject().addProperty("IsDefault", e == a ? 1 : 0);
	}

	/** one page (PageIndex from 1), newest first */
	private JsonArray page(List<JsonObject> list, Map<String, String> p, String base) {
		list.sort((a, b) -> str(b, "TradeTime").compareTo(str(a, "TradeTime")));
		int size = Integer.parseInt(p.get("PageSize")), from = (Integer.parseInt(p.get("PageIndex")) - 1) * size;
		JsonArray out = new JsonArray();
		for (int i = from; i < Math.min(list.size(), from + size); i++)
			out.add(links(list.get(i), base));
		return out;
	}

	private JsonObject userData(JsonObject u, String base) {
		JsonObject d = new JsonObject();
		for (String k : USER_KEYS)
			d.add(k, u.get(k));
		return links(d, base);
	}

	/** a copy with relative picture and page paths made absolute */
	private static JsonObject links(JsonObject o, String base) {
		JsonObject c = o.deepCopy();
		for (String k : LINK_KEYS) {
			String v = str(c, k);
			if (!v.isEmpty() && !v.startsWith("http"))
				c.addProperty(k, base + v);
		}
		return c;
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list)
			if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject ok(String msg, JsonElement data) {
		JsonObject r = fail(1, msg);
		if (data != null)
			r.add("Data", data);
		return r;
	}

	private static JsonObject fail(int code, String msg, JsonElement data) {
		JsonObject r = fail(code, msg);
		r.add("Data", data);
		return r;
	}

	private static JsonObject fail(int code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("Code", code);
		r.addProperty("Msg", msg);
		return r;
	}

	// ---------------- pictures and pages ----------------

	/** an uploaded picture or a seed picture from img/ */
	synchronized byte[] image(String name) throws IOException {
		if (uploads.containsKey(name))
			return uploads.get(name);
		File f = new File(new File(dir, "img"), name);
		return name.contains("/") || name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
	}

	/** page title: the product's name for h5/product/ID, else the name the seed gives the path */
	synchronized String pageTitle(String path) {
		String[] parts = path.split("/");
		if (parts[0].equals("product") && parts.length > 1) {
			JsonObject p = find(products, "Id", parts[1]);
			if (p != null)
				return str(p, "GroupName");
		}
		JsonElement t = seed.getAsJsonObject("Pages").get(parts[0]);
		return t == null ? parts[0] : t.getAsString();
	}

	/** page body: a product's figures, or the product links on the list page */
	synchronized String pageText(String path, String base) {
		String[] parts = path.split("/");
		StringBuilder sb = new StringBuilder();
		if (parts[0].equals("product") && parts.length > 1 && find(products, "Id", parts[1]) != null) {
			JsonObject p = find(products, "Id", parts[1]);
			sb.append("<img src=\"").append(base).append(str(p, "MainImg")).append("\"><br>").append(str(p, "Inspiration"))
					.append("<br>众筹价 ").append(str(p, "GroupFee")).append(" 元, 已有 ").append(str(p, "CfNumber"))
					.append(" 人支持, ").append(str(p, "OffShelfTime").replace('T', ' ')).append(" 截止");
		} else if (parts[0].equals("ProductList")) {
			for (JsonElement e : products)
				sb.append("<a href=\"").append(base).append("h5/product/").append(e.getAsJsonObject().get("Id"))
						.append("\">").append(str(e.getAsJsonObject(), "GroupName")).append("</a><br>");
		}
		return sb.append("<br><a href=\"cc://back\">返回</a>").toString();
	}
}
