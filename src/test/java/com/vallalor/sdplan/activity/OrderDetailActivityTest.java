/*
 * Opens the order detail screen for one purchase and for its withdrawal, both built from orders in
 * the stub server. It compares the seven shown fields in screen order.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.vallalor.common.Utils;
import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;

import stubserver.Store;

public class OrderDetailActivityTest extends PlanTestSupport {

	/** A purchase's and a withdrawal's detail: type, product, amount, date, bank with the card's last four digits, state. */
	@Test
	public void showsSaleAndReturnOrders() {
		loginNewUser();
		bindCard("招商银行", "6225880112345678");
		Store.Order bought = paidOrder("P20160007", "2000.00", 3);
		String withdrawal = withdraw(bought, "6225880112345678");

		// Order type 0 is the purchase. It shows the order's create time and the bound card's last
		// four digits.
		assertEquals(Arrays.asList("申购", "神灯宝 活期", "2000.00", Utils.changeDate1(bought.createTm), "招商银行(尾号5678)", "购买成功", bought.ordNo),
				detail(bought.ordNo, "0"));
		// Type 1 is the withdrawal, dated Store.now() since it was just made, and still in
		// progress.
		assertEquals(Arrays.asList("提现", "神灯宝 活期", "2000.00", Utils.changeDate1(Store.now()), "招商银行(尾号5678)", "提现中", withdrawal),
				detail(withdrawal, "1"));
	}

	/** The seven fields the detail shows for the intent a records row builds. */
	private List<String> detail(String orderNo, String orderType) {
		Intent intent = new Intent(app, OrderDetailActivity.class);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("orderType", orderType);
		OrderDetailActivity screen = open(OrderDetailActivity.class, intent).get();
		TextView number = (TextView) screen.findViewById(R.id.textViewOrderNo);
		// The order-number field stays empty until the detail reply is shown, so non-empty text
		// marks the load as done.
		waitFor("the detail", () -> number.getText().length() > 0);
		List<String> shown = new ArrayList<String>();
		for (int id : new int[] { R.id.textViewType, R.id.textViewProdName, R.id.textViewAmount, R.id.textViewData, R.id.textViewCard, R.id.textViewStatus, R.id.textViewOrderNo }) {
			shown.add(((TextView) screen.findViewById(id)).getText().toString());
		}
		return shown;
	}
}
