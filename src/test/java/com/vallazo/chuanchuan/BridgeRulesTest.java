/*
 * Checks two parsers that sit between the app's web pages and its server replies.
 * StringUtil.isH5Msg picks a CC_ message out of a link. DataContoler's reply and message parsers
 * are fed replies with no Data or an empty Data, and each must give empty or default values
 * instead of throwing.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallazo.chuanchuan.base.MyApplication;
import com.vallazo.chuanchuan.bean.HomeDataBean;
import com.vallazo.chuanchuan.bean.User;
import com.vallazo.chuanchuan.bean.WebBackBean;
import com.vallazo.chuanchuan.bean.WebSimpleDialogBean;
import com.vallazo.chuanchuan.constant.Constant;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.StringUtil;

import java.lang.reflect.Field;

import org.junit.Test;

public class BridgeRulesTest extends AppTest {
	/**
	 * NO_DATA has no Data key at all; EMPTY_DATA has an empty Data object.
	 */
	private static final String NO_DATA = "{\"Code\":1,\"Msg\":\"ok\"}", EMPTY_DATA = "{\"Code\":1,\"Data\":{}}";

	// J7: each CC_ message is told apart, with or without parameters; page links are no message
	@Test
	public void isH5MsgOnEachMessage() throws Exception {
		int n = 0;
		// Reads every public CC_ field of Constant by reflection, so adding or removing a CC_
		// constant changes the count of 17 checked below.
		for (Field f : Constant.class.getFields()) {
			if (f.getName().startsWith("CC_")) {
				String cc = (String) f.get(null);
				assertEquals(cc, StringUtil.isH5Msg(cc));
				assertEquals(cc, StringUtil.isH5Msg(cc + "?msg=a%3Fb&url=" + "http%3A%2F%2Fx%2Fy"));
				n++;
			}
		}
		assertEquals(17, n);
		assertEquals("", StringUtil.isH5Msg("http://app.example/h5/Order?x=cc://back"));
		assertEquals("", StringUtil.isH5Msg(null));
	}

	// J3-J10: replies and page messages with a missing key parse to empty values, not to a crash
	@Test
	public void dataContolerOnMissingKeys() {
		HomeDataBean home = DataContoler.parseHomeData("{\"Code\":1,\"Data\":{\"Banners\":[{\"Title\":\"b\"}]}}");
		assertEquals(1, home.getBannerss().size());
		assertTrue(home.getNewProductss().isEmpty() && home.getOldProductss().isEmpty() && home.getMyProductss().isEmpty());
		// With no Data, home parsing gives null, while the list parsers give empty lists.
		assertNull(DataContoler.parseHomeData(NO_DATA));
		assertTrue(DataContoler.parseAddress(NO_DATA).isEmpty());
		assertTrue(DataContoler.parseTradeDetail(NO_DATA).isEmpty());
		assertTrue(DataContoler.parseCashDetail(NO_DATA).isEmpty());
		assertNull(DataContoler.parseToken(NO_DATA));
		assertNull(DataContoler.parsePasskey(EMPTY_DATA));
		assertTrue(DataContoler.parseInvideInfo(EMPTY_DATA).isEmpty());
		assertNotNull(DataContoler.getRegistAwInfo(DataContoler.parseInvideInfo(NO_DATA)));
		// parseAward with no data also clears MyApplication.award.
		MyApplication.award = "x";
		assertNotNull(DataContoler.parseAward(NO_DATA, null));
		assertEquals("", MyApplication.award);
		User u = new User();
		u.setNickName("昵称");
		// A reply without user fields keeps the nickname already on the User.
		assertEquals("昵称", DataContoler.upDb(NO_DATA, u).getNickName());
		assertEquals("昵称", DataContoler.upUser(EMPTY_DATA, u).getNickName());
		assertNull(DataContoler.getUpimgUrl(EMPTY_DATA));
		WebBackBean back = DataContoler.getWebBack("cc://backbtn");
		assertEquals("", back.getShow());
		assertEquals("", back.getUrl());
		assertEquals("", DataContoler.web_title("cc://modifytitle"));
		// Only Message is given: the title is empty and the buttons fall back to 确定 and 取消; text
		// that is not JSON becomes the message itself.
		WebSimpleDialogBean d = DataContoler.parseWebSimpleDialog("{\"Message\":\"m\"}");
		assertEquals("m|", d.getMessage() + "|" + d.getTitle());
		assertEquals("确定取消", d.getOk() + d.getCancle());
		assertEquals("纯文字", DataContoler.parseWebSimpleDialog("纯文字").getMessage());
	}
}
