/*
 * Wraps the payment calls of the shared ExamRequest service. Each public method passes its
 * arguments along with a callback bound to the caller's Handler, so results arrive later as
 * Messages. submitOrder builds the order JSON from the session's user name, the current subject's
 * English name and the order fields, so both user and subject info must be present in the session.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.request.ExamRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付服务：充值码激活、价格列表、下订单、订单状态、提取充值码
 */
public class PaymentManager extends BaseApiController {

	private static final long serialVersionUID = -2418537790165003247L;

	/**
	 * Taken from the registry in setContext, before any request is made.
	 */
	private ExamRequest payApi;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		payApi = (ExamRequest) getAppContext().getService(ExamRequest.class);
	}

	/**
	 * 用充值码激活当前科目
	 */
	public void activate(String code, Handler handler) {
		payApi.requestActivation(code, new PayCheckCallback(this, handler));
	}

	/**
	 * 在线支付后确认激活
	 */
	public void activateOnline(String charge, Handler handler) {
		payApi.judgeActivationSuccess(charge, new SimpleCallback(this, handler));
	}

	/**
	 * 订单支付状态，未支付时为-1（802）
	 */
	public void queryOrderStatus(String orderNo, Handler handler) {
		payApi.judgeActivationCode(orderNo, new OrderStateCallback(this, handler));
	}

	/**
	 * 支付前检查订单能否支付
	 */
	public void checkOrder(String orderNo, Handler handler) {
		payApi.requestCodeAlreadyUsed(orderNo, new MessageCallback(this, handler));
	}

	/**
	 * 已支付订单的充值码
	 */
	public void loadCdKey(String orderNo, Handler handler) {
		payApi.requestActivationCode(orderNo, new CdKeyCallback(this, handler));
	}

	/**
	 * 当前科目的购买时长和价格
	 */
	public void loadProducts(Handler handler) {
		payApi.requestMoneyList(new ChargeListCallback(this, handler));
	}

	/**
	 * 下订单，成功时obj为订单号
	 */
	public void submitOrder(PaymentOrder order, Handler handler) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("username", getAppContext().getSessionState().getUserInfo().getUserName());
			jo.put("softname", getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName());
			jo.put("productname", order.getProductName());
			jo.put("charge", order.getDuration());
			jo.put("price", order.getPrice());
			jo.put("paytype", order.getPayType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The order goes out as a JSON string.
		payApi.requestPayNum(jo.toString(), new OrderCallback(this, handler));
	}
}
