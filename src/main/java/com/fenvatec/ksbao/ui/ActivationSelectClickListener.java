/*
 * Click handler on the pay screen that turns the selected price row into an order and submits it.
 * It reads the row at money.selectedIndex from money.payItems, copies its "day" and "money" values
 * into the shared money.order, submits that order, and then logs an analytics event with the
 * subject and the chosen duration and price. Nothing happens unless CommonUtils.checkLogin passes.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.Toast;

import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.StatisticsHelper;

import java.util.HashMap;

class ActivationSelectClickListener implements View.OnClickListener {
	final UISelectPayMoney money;

	ActivationSelectClickListener(UISelectPayMoney m) {
		this.money = m;
	}

	@Override
	public void onClick(View view) {
		// Check if you are logged in
		try {
			if (CommonUtils.checkLogin(money)) {

				// Concatenating with "" turns a null day into the text "null", so rows with no day
				// or an empty day are skipped silently; a day of 30 gives "30" and passes.
				if (!(""
						+ money.payItems.get(money.selectedIndex).get(
								"day")).equals("null")
						&& !(""
								+ money.payItems.get(money.selectedIndex)
										.get("day")).equals("")) {
					// Duration and price must be set on money.order before submitOrder, since that
					// is the object submitted.
					money.order.setDuration(money.payItems.get(
							money.selectedIndex).get("day").toString());
					money.order.setPrice(money.payItems
							.get(money.selectedIndex).get("money")
							.toString());
					money.submitOrder(money.order);

					// The event is logged only after submitOrder returns, so a failure in
					// submission skips the log.
					PracticeRecord user = money.getAppContext().getSessionState().getSubjectInfo();
					HashMap<String, String> selectEventMap = new HashMap<String, String>();
					selectEventMap.put("科目", user.getName());
					selectEventMap.put("科目英文", user.getSubjectEnglishName());
					// The day count gets a unit suffix, so 30 becomes "30天".
					selectEventMap.put("购买时长", money.payItems.get(
							money.selectedIndex).get("day").toString()
							+ "天");
					selectEventMap.put("价格", money.payItems.get(
							money.selectedIndex).get("money").toString());
					StatisticsHelper.logEventWithParams(money,
							"ActivationSelect", selectEventMap);
				}
			}
		} catch (Exception ex) {
			// Any exception in the block ends here, for example selectedIndex outside payItems or
			// a row with no "money" value, and a short toast is shown instead.
			Toast.makeText(money.getApplicationContext(), "没有选择价格",
					Toast.LENGTH_SHORT).show();
		}
	}
}
