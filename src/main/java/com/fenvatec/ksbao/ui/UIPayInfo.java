/*
 * Shows the order passed in the "orderInfo" extra and lets the user pick a payment method and pay.
 * onCreate first renders the order from its own duration and price, then requests the product
 * price list through PaymentManager. matchTime can re-render the time and amount from the matching
 * price entry. Paying starts with an order check in queryWxPayState. pay and startWeChatPay post
 * message 1 to a PayHandler. handlePayMessage, which also runs when the WAP page returns with
 * request code 10000, queries the outcome while a loading dialog is shown.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fenvatec.ksbao.api.PaymentManager;
import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 订单支付：选择支付方式（手机支付、WAP网页支付、微信支付）后立即支付，支付成功进入UIPaySuccess
 */
public class UIPayInfo extends BaseActivity {

	ProgressDialog progressDialog;

	PaymentOrder orderInfo;

	// 支付方式：true/false 手机支付，false/false WAP支付，false/true 微信支付
	boolean payEnabled;
	boolean payPending;

	View mobilePayIcon;
	View wapPayIcon;
	View wxPayIcon;

	private PaymentManager payService;

	private TextView orderText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_pay_info);
		getTitleView().setText("订单支付");
		payService = (PaymentManager) getAppContext().getService(PaymentManager.class);
		orderInfo = (PaymentOrder) getIntent().getSerializableExtra("orderInfo");

		orderText = (TextView) findViewById(R.id.payInfo_tvOrder);
		mobilePayIcon = findViewById(R.id.payInfo_ivMobilePay);
		wapPayIcon = findViewById(R.id.payInfo_ivWapPay);
		wxPayIcon = findViewById(R.id.payInfo_ivWxPay);
		// Both method flags start false, which is the WAP combination, so the WAP box is checked
		// to match.
		wapPayIcon.setBackgroundResource(R.drawable.checkbox_checked);
		PayMethodClickListener listener = new PayMethodClickListener(this);
		findViewById(R.id.payInfo_rltMobilePay).setOnClickListener(listener);
		findViewById(R.id.payInfo_rltWapPay).setOnClickListener(listener);
		findViewById(R.id.payInfo_rlWxPay).setOnClickListener(listener);
		findViewById(R.id.payInfo_btnPayNow).setOnClickListener(listener);

		// orderInfo must be present in the intent or this line throws. The duration gets a "天"
		// suffix, so 30 shows as "30天".
		showOrder(orderInfo.getDuration() + "天", orderInfo.getPrice());
		// 按价格列表显示购买时长
		payService.loadProducts(new PayListHandler(this, orderInfo.getPayType()));
	}

	private void showOrder(String time, String money) {
		orderText.setText("订单号：" + orderInfo.getOrderNo() + "\n科目：" + orderInfo.getProductName()
				+ "\n购买时长：" + time + "\n支付金额：" + money
				+ "\n购买方式：" + (orderInfo.getPayType() == 0 ? "在线充值" : "充值码购买"));
	}

	/**
	 * 价格列表中与订单天数相同的一项
	 */
	@SuppressWarnings("unchecked")
	void matchTime(int payType, List<?> orders) {
		for (Object o : orders) {
			Map<String, Object> item = (Map<String, Object>) o;
			// Entries are matched on the string form of "day". Every match re-renders the order,
			// so when days repeat the last matching entry wins.
			if (String.valueOf(item.get("day")).equals(orderInfo.getDuration())) {
				// A "time" of "12" shows as "1年"; any other value n shows as "n个月", so "6" becomes
				// "6个月".
				String time = item.get("time").toString().equals("12") ? "1年" : item.get("time") + "个月";
				showOrder(time, item.get("money").toString());
			}
		}
	}

	/**
	 * 支付前检查订单，结果由PayFlowHandler按支付方式继续
	 */
	void queryWxPayState() {
		// The field is overwritten on each call, so only the newest loading dialog stays reachable
		// through progressDialog.
		progressDialog = CommonUtils.showLoadingDataDialog(this, null);
		payService.checkOrder(orderInfo.getOrderNo(), new PayFlowHandler(this));
	}

	/**
	 * 手机支付：本机没有支付SDK，支付界面直接返回，随后向服务器查询订单是否已支付
	 */
	void pay() {
		Message msg = Message.obtain();
		msg.what = 1;
		// The message is queued on a new PayHandler instead of being handled inline, so the next
		// step runs on a later pass of this thread's message queue, not inside the click.
		new PayHandler(this).sendMessage(msg);
	}

	/**
	 * 微信支付：同手机支付
	 */
	void startWeChatPay() {
		pay();
	}

	/**
	 * 支付界面返回后查询支付结果：购买充值码时提取充值码，否则查询订单状态
	 */
	void handlePayMessage(Message msg) {
		progressDialog = CommonUtils.showLoadingDataDialog(this, null);
		// payType 1 is the code purchase, the same value showOrder labels "充值码购买", so the code is
		// fetched. Type 0, and any other value, queries the order status.
		if (orderInfo.getPayType() == 1) {
			payService.loadCdKey(orderInfo.getOrderNo(), new PayOrderHandler(this));
		} else {
			payService.queryOrderStatus(orderInfo.getOrderNo(), new PayStatusHandler(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// WAP支付页关闭后
		if (requestCode == 10000) {
			// handlePayMessage never reads its argument, so null is passed.
			handlePayMessage(null);
		}
	}
}
