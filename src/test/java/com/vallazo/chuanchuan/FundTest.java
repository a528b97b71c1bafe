package com.vallazo.chuanchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.vallazo.chuanchuan.activity.FundActivity;
import com.vallazo.chuanchuan.activity.FundDetailActivity;
import com.vallazo.chuanchuan.activity.R;
import com.vallazo.chuanchuan.fragment.AllFundFragment;
import com.vallazo.chuanchuan.fragment.ClassifyFragment;
import com.vallazo.chuanchuan.fragment.ExpenseFragment;
import com.vallazo.chuanchuan.fragment.IncomeFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** J25 fund details, and the trade list's paging and filters. */
public class FundTest extends T3Base {
	private FundActivity a;
	private ListView all;

	@Before
	public void openFund() {
		login();
		a = open(FundActivity.class);
		all = list(a, AllFundFragment.class);
		waitFor(() -> names(all).size() == 10);
	}

	private static List<String> names(ListView lv) {
		return texts(lv, R.id.tv_name);
	}

	private int calls() {
		return log().split("/api/GET_TRADE_DETAIL ").length;
	}

	/** Every row's summary starts with the kind (支付 / 退款). */
	private static boolean allOf(ListView lv, String kind, int n) {
		List<String> t = names(lv);
		return t.size() == n && t.stream().allMatch(s -> s.startsWith(kind));
	}

	/** Picks 付款 or 退款 in the classify tab's popup. */
	private void classify(int button) {
		tab(a, 3);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	/** Opens each tab (classify on 退款) and waits for its first page: all, income, expense, classify. */
	private ListView[] firstPages() {
		tab(a, 1);
		ListView in = list(a, IncomeFragment.class);
		waitFor(() -> allOf(in, "退款", 10));
		tab(a, 2);
		ListView out = list(a, ExpenseFragment.class);
		waitFor(() -> allOf(out, "支付", 10));
		classify(R.id.btn_drawback);
		ListView cl = list(a, ClassifyFragment.class);
		waitFor(() -> allOf(cl, "退款", 10));
		return new ListView[] { all, in, out, cl };
	}

	@Test
	public void j25_tabsAndDetail() {
		assertEquals("支付 亚麻休闲衬衫", names(all).get(0));
		firstPages();

		all.performItemClick(null, all.getHeaderViewsCount(), 0);
		FundDetailActivity d = open(FundDetailActivity.class, nextFor(FundDetailActivity.class));
		assertEquals("O201506120001", text(d, R.id.tv_fund_item_detail_serialnumber));
		assertEquals("159.00", text(d, R.id.tv_fund_item_detail_money));
		assertEquals("亚麻休闲衬衫", text(d, R.id.tv_fund_item_detail_proname));
		assertEquals("付款", text(d, R.id.tv_fund_item_detail_type));
		assertEquals("支付宝", text(d, R.id.tv_fund_item_detail_way));
	}

	@Test
	public void tradeListPagingAndFilters() {
		scroll(all, true);
		waitFor(() -> names(all).size() == 20);
		assertEquals("支付 轻薄羽绒马甲", names(all).get(11));
		android.view.View foot = all.getAdapter().getView(all.getCount() - 1, null, all);
		scroll(all, true);
		waitFor(() -> names(all).size() == 22);
		assertEquals("无更多数据", ((android.widget.TextView) foot.findViewById(R.id.vw_foot_text)).getText().toString());
		int n = calls();
		scroll(all, false);
		scroll(all, true);
		run(300);
		assertEquals(n, calls());
		pull(all);
		waitFor(() -> names(all).size() == 10);

		classify(R.id.btn_pay);
		ListView cl = list(a, ClassifyFragment.class);
		waitFor(() -> allOf(cl, "支付", 10));
		int m = calls();
		pull(cl);
		waitFor(() -> calls() == m + 1);
		run(300);
		assertTrue(allOf(cl, "支付", 10));
	}

	/** A load-more that fails on the network can be tried again: the next page comes, not the one after. */
	@Test
	public void loadMoreAfterNetworkFailure() {
		ListView[] lists = firstPages();
		offline(() -> {
			for (int t = 0; t < 4; t++) {
				tab(a, t);
				scroll(lists[t], true);
			}
		});
		for (int t = 0; t < 4; t++) {
			tab(a, t);
			tapEnd(lists[t]);
		}
		waitFor(() -> names(all).size() == 20 && allOf(lists[1], "退款", 11) && allOf(lists[2], "支付", 11) && allOf(lists[3], "退款", 11));
	}

	/** After a filter's short last page, a full first page of the other filter can be paged. */
	@Test
	public void classifyPagesAfterShortFilter() {
		classify(R.id.btn_pay);
		ListView cl = list(a, ClassifyFragment.class);
		waitFor(() -> allOf(cl, "支付", 10));
		scroll(cl, true);
		waitFor(() -> allOf(cl, "支付", 11));
		classify(R.id.btn_drawback);
		scroll(cl, true);
		waitFor(() -> allOf(cl, "退款", 11));
	}
}
