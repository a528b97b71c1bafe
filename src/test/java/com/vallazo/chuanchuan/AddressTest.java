/*
 * Drives the address list and its add/edit form against the server after a login, checking names,
 * default labels and the add row's visibility. Each test starts from a list of two addresses. add
 * and save go through the form the list starts and hand the form's result back to the list with
 * receiveResult.
 */
package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.vallazo.chuanchuan.activity.AddAddressActivity;
import com.vallazo.chuanchuan.activity.AddressActivity;
import com.vallazo.chuanchuan.activity.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** J22 addresses, and the 5-address limit. */
public class AddressTest extends T3Base {
	private AddressActivity a;
	private ListView lv;

	@Before
	public void openList() {
		login();
		a = open(AddressActivity.class);
		lv = (ListView) a.findViewById(R.id.sl_lisyview);
		// The account starts with two addresses, so added ones land at index 2 and on.
		waitFor(() -> names().size() == 2);
	}

	private List<String> names() {
		return texts(lv, R.id.tv_address_name);
	}

	/** The row of the list item at pos, as drawn. */
	private View row(int pos) {
		// Turns an adapter position into a child index: headers shift it up and scrolled-off rows
		// shift it down; with one header and nothing scrolled, position 1 is child 2.
		return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** Saves the form the list opened and hands its result back to the list. */
	private int save(Intent i, AddAddressActivity f, String contact) {
		type(f, R.id.et_address_contact, contact);
		click(f, R.id.bt_address_save);
		waitFor(f::isFinishing);
		shadowOf(a).receiveResult(i, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		// Returns the form's result code: 30 after adding, 40 after editing.
		return shadowOf(f).getResultCode();
	}

	private void add(String contact) {
		int n = names().size();
		click(a, R.id.rl_address_bottom);
		Intent i = nextFor(AddAddressActivity.class);
		AddAddressActivity f = open(AddAddressActivity.class, i);
		type(f, R.id.et_address_mobile, "13900000000");
		type(f, R.id.et_address_province, "江苏省");
		type(f, R.id.et_address_city, "南京市");
		type(f, R.id.et_address_detail, "鼓楼区中山路1号");
		assertEquals(30, save(i, f, contact));
		// The new row must show before the next step reads positions.
		waitFor(() -> names().size() == n + 1);
	}

	@Test
	public void j22_addEditDeleteDefault() {
		add("李小衣");
		assertEquals("李小衣", names().get(2));
		row(0).findViewById(R.id.tv_address_edi).performClick();
		Intent i = nextFor(AddAddressActivity.class);
		assertEquals(40, save(i, open(AddAddressActivity.class, i), "王小穿"));
		assertEquals("王小穿", ((android.widget.TextView) row(0).findViewById(R.id.tv_address_name)).getText().toString());

		// Deleting the second of the two starting addresses leaves the edited one first and the
		// added one second.
		row(1).findViewById(R.id.tv_address_delete).performClick();
		toastIs("删除地址成功");
		assertEquals(Arrays.asList("王小穿", "李小衣"), names());
		row(1).findViewById(R.id.tv_address_left).performClick();
		waitFor(() -> texts(lv, R.id.tv_address_left).equals(Arrays.asList("设为默认地址", "默认地址")));

		// A fresh list reloads from the server, so the edit, the delete and the new default must
		// have been saved there.
		a = open(AddressActivity.class);
		lv = (ListView) a.findViewById(R.id.sl_lisyview);
		waitFor(() -> names().equals(Arrays.asList("王小穿", "李小衣")));
		assertEquals(Arrays.asList("设为默认地址", "默认地址"), texts(lv, R.id.tv_address_left));
	}

	// deleting the default: the list shows the server's new default; another can then be set
	@Test
	public void deleteDefaultThenSetAnother() {
		add("李小衣");
		// Makes the added third address the default before deleting it.
		row(2).findViewById(R.id.tv_address_left).performClick();
		waitFor(() -> texts(lv, R.id.tv_address_left).equals(Arrays.asList("设为默认地址", "设为默认地址", "默认地址")));
		row(2).findViewById(R.id.tv_address_delete).performClick();
		toastIs("删除地址成功");
		// The server moved the default to the first address.
		waitFor(() -> texts(lv, R.id.tv_address_left).equals(Arrays.asList("默认地址", "设为默认地址")));
		row(1).findViewById(R.id.tv_address_left).performClick();
		waitFor(() -> texts(lv, R.id.tv_address_left).equals(Arrays.asList("设为默认地址", "默认地址")));
		row(1).findViewById(R.id.tv_address_left).performClick();
		// Tapping the current default again only gives the already-default toast.
		toastIs("已是默认地址");
	}

	@Test
	public void fiveAddressLimit() {
		View addRow = a.findViewById(R.id.rl_address_bottom);
		add("甲");
		add("乙");
		assertEquals(View.VISIBLE, addRow.getVisibility());
		add("丙");
		// Two starting addresses plus three added make five, and the add row hides; one delete
		// brings it back.
		assertEquals(View.GONE, addRow.getVisibility());
		row(0).findViewById(R.id.tv_address_delete).performClick();
		waitFor(() -> names().size() == 4);
		assertEquals(View.VISIBLE, addRow.getVisibility());
	}
}
