/*
 * Reports an order's state to a Handler. A "success" of "true", in any case, gives what 1;
 * otherwise what is -1 and obj is a fixed text chosen by the numeric "statecode". Codes 800 to 810
 * each have their own text. A reply that is not JSON or lacks the fields is posted as an exception
 * message, and a network failure is only shown through the app context.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderStateCallback extends ResponseCallback {

	final PaymentManager outer;

	private final Handler handler;

	OrderStateCallback(PaymentManager paymentManager, Handler handler) {
		super();
		this.outer = paymentManager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		Message msg = outer.makeMessage(responseStr);
		try {
			JSONObject jo = new JSONObject(responseStr);
			if(jo.getString("success").equalsIgnoreCase("true")) {
				msg.what = 1;
			} else {
				msg.what = -1;
				// statecode must be a decimal integer string, such as "802", for parseInt.
				int code = Integer.parseInt(jo.getString("statecode"));
				switch (code) {
				case 800:
					msg.obj = "缺少订单编号";
					break;
				case 801:
					msg.obj = "根据订单号未找到匹配的订单数据";
					break;
				case 802:
					msg.obj = "此订单没有支付";
					break;
				case 803:
					msg.obj = "订单支付成功，但是提码失败，原因缺货。";
					break;
				case 804:
					msg.obj = "订单支付成功，提码成功，但是自动激活失败。";
					break;
				case 805:
					msg.obj = "未知异常。";
					break;
				case 806:
					msg.obj = "服务器发生异常，一般是参数不合法，转换异常或者未实例化对象。";
					break;
				case 807:
					msg.obj = "缺少客户端类型参数clienttype。";
					break;
				case 808:
					msg.obj = "缺少系列参数quoteename。";
					break;
				case 809:
					msg.obj = "缺少购买时间参数charge。";
					break;
				case 810:
					msg.obj = "充值码目前暂时缺货。请立即联系客服，客服热线：4001234567，客服QQ：4001234567";
					break;
				// Any code outside 800 to 810 gets this generic text.
				default:
					msg.obj = "不能识别的状态";
					break;
				}
			}
		} catch (JSONException e) {
			handler.sendMessage(outer.makeExceptionMessage(ResultCallback.jsonError(e)));
			return;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		ResultCallback.networkError(error).showError(outer.getAppContext());
	}
}
