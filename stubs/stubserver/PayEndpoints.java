/*
 * Part of the stand-in backend (see StubServer): billing. Payment, orders and activation codes
 * are not rebuilt: this stand-in creates and lists orders, but every activation code is refused
 * and no order is ever paid unless a test calls markPaid; a paid order then becomes a purchase
 * (Store.User.purchases) with its expiry date.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The billing requests of request.ExamRequest (get_activation, get_money_list, get_pay_num,
 * get_judge_activation_success, get_activation_code, get_judge_activation_code,
 * get_code_already_use), the order list of request.DataRepository and the WAP pay page.
 */
public class PayEndpoints {
	/** Price list: price (yuan), days. */
	static final int[][] PRICES = { { 15, 31 }, { 40, 93 }, { 60, 372 } };

	static class Order {
		String id;
		Store.User user;
		String subject;
		String product;
		int days;
		String price;
		int payType;
		boolean paid;
		String cdkey = "";
		String start = "";
		String end = "";
	}

	static void register() {
		StubServer.route("get_activation", r -> Reply.ok("充值码无效或已被使用", false));
		StubServer.route("get_money_list", PayEndpoints::prices);
		StubServer.route("get_pay_num", PayEndpoints::submit);
		StubServer.route("get_order_list", PayEndpoints::orders);
		StubServer.route("get_judge_activation_code", PayEndpoints::state);
		StubServer.route("get_judge_activation_success", r -> {
			Order order = find(r.arg(0));
			return answer(order != null && order.paid, null);
		});
		StubServer.route("get_activation_code", r -> {
			Order order = find(r.arg(0));
			return order != null && order.paid && order.payType == 1
					? Reply.text(new JSONObject().put("success", "true").put("cdkey", order.cdkey).toString(), "text/json")
					: answer(false, "此订单没有支付");
		});
		StubServer.route("get_code_already_use", PayEndpoints::payable);
		StubServer.route("wappay", PayEndpoints::page);
	}

	/** Marks order id paid (a test's own call): the user then owns the subject until its expiry. */
	public static synchronized void markPaid(String id) {
		Order order = find(id);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		order.paid = true;
		order.start = format.format(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, order.days);
		order.end = format.format(calendar.getTime());
		if (order.payType == 1) {
			order.cdkey = String.format("%020d", Long.parseLong(id) * 7919L);
		}
		order.user.purchases.put(order.subject, order.end);
	}

	static Reply prices(Request request) throws Exception {
		JSONArray body = new JSONArray();
		for (int[] price : PRICES) {
			body.put(new JSONObject().put("Price", String.valueOf(price[0])).put("Charge", String.valueOf(price[1])));
		}
		return Reply.ok(body);
	}

	/** Places an order {username, softname, productname, charge, price, paytype}. */
	static synchronized Reply submit(Request request) throws Exception {
		Store.User user = request.user();
		JSONObject json = request.json();
		if (user == null || json.optString("charge").isEmpty()) {
			return answer(false, "下单失败");
		}
		Order order = new Order();
		order.id = String.valueOf(10001 + Store.orders.size());
		order.user = user;
		order.subject = json.optString("softname");
		order.product = json.optString("productname");
		order.days = Integer.parseInt(json.getString("charge"));
		order.price = json.optString("price");
		order.payType = json.optInt("paytype");
		Store.orders.add(order);
		return Reply.text(new JSONObject().put("success", "true").put("orderid", order.id).toString(), "text/json");
	}

	/** The logged-in user's orders. */
	static synchronized Reply orders(Request request) throws Exception {
		Store.User user = request.user();
		if (user == null) {
			return answer(false, "no logon");
		}
		JSONArray info = new JSONArray();
		for (Order order : Store.orders) {
			if (order.user == user) {
				info.put(new JSONObject().put("softNameEname", order.subject).put("orderid", order.id)
						.put("isactive", order.paid ? "1" : "0").put("cdkey", order.cdkey)
						.put("amount", Integer.parseInt(order.price.replaceAll("[^0-9]", "")))
						.put("startdate", order.start).put("enddate", order.end));
			}
		}
		if (info.length() == 0) {
			return answer(false, "noorderdata");
		}
		return Reply.text(new JSONObject().put("success", true).put("info", info).toString(), "text/json");
	}

	/** Order state {clienttype, quoteename, charge = order id}: success, or statecode 80x. */
	static synchronized Reply state(Request request) throws Exception {
		String code = null;
		Order order = find(request.params.get("charge"));
		if (request.params.get("clienttype") == null) {
			code = "807";
		} else if (request.params.get("quoteename") == null) {
			code = "808";
		} else if (request.params.get("charge") == null) {
			code = "809";
		} else if (order == null) {
			code = "801";
		} else if (!order.paid) {
			code = "802";
		}
		JSONObject reply = new JSONObject().put("success", code == null ? "true" : "false");
		if (code != null) {
			reply.put("statecode", code);
		}
		return Reply.text(reply.toString(), "text/json");
	}

	/** Whether order arg 0 of this user can still be paid. */
	static synchronized Reply payable(Request request) throws Exception {
		Order order = find(request.arg(0));
		if (order == null || order.user != request.user()) {
			return answer(false, "根据订单号未找到匹配的订单数据");
		}
		return order.paid ? answer(false, "此订单已支付") : answer(true, null);
	}

	/** The WAP pay page of order "orderid", for the user of the request's cookie. */
	static synchronized Reply page(Request request) throws Exception {
		Order order = find(request.params.get("orderid"));
		Store.User user = request.user();
		String body;
		if (order == null || order.user != user) {
			body = "<p>未找到订单</p>";
		} else {
			body = "<p>订单号：" + order.id + "</p><p>通行证：" + user.accountName() + "</p><p>" + order.product
					+ " " + order.days + "天 " + order.price + "</p><p>" + (order.paid ? "已支付" : "未支付") + "</p>";
		}
		return Reply.text("<html><body>" + body + "</body></html>", "text/html");
	}

	static synchronized Order find(String id) {
		for (Order order : Store.orders) {
			if (order.id.equals(id)) {
				return order;
			}
		}
		return null;
	}

	/** {"success", "message"}, outside the envelope. */
	private static Reply answer(boolean success, String message) throws Exception {
		JSONObject reply = new JSONObject().put("success", success ? "true" : "false");
		if (message != null) {
			reply.put("message", message);
		}
		return Reply.text(reply.toString(), "text/json");
	}
}
