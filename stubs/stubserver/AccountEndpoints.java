/*
 * Part of the stand-in backend (see StubServer): account endpoints.
 */
package stubserver;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;

/**
 * Login. A successful post_login sets the .ASPXAUTH cookie that request/LoginTask saves and
 * request.http.CookieHelper sends back with later requests.
 */
class AccountEndpoints {
	static final String AUTH_COOKIE = ".ASPXAUTH";
	/** Names the phone an SMS code was last sent to for this client. */
	static final String SMS_COOKIE = "SmsPhone";

	static void register() {
		StubServer.route("post_login", AccountEndpoints::login);
		StubServer.route("post_reg", AccountEndpoints::registerUser);
		StubServer.route("get_phone", AccountEndpoints::available);
		StubServer.route("get_verification_guid", AccountEndpoints::captchaGuid);
		StubServer.route("VerificationCode", AccountEndpoints::captchaPage);
		StubServer.route("get_validation_guid", AccountEndpoints::checkCaptcha);
		StubServer.route("get_verification_code", req -> sendSms(req.arg(0)));
		StubServer.route("get_find_password", AccountEndpoints::findPassword);
		StubServer.route("set_verification_code", AccountEndpoints::checkSms);
		StubServer.route("post_sendEmail", AccountEndpoints::sendMail);
		StubServer.route("post_modify_password", AccountEndpoints::modifyPassword);
	}

	/** Body {"UserName", "Password", "LoginCheckCode", "Tel", "Email"}: by phone the SMS code sent to Tel must match. */
	static Reply registerUser(Request request) throws Exception {
		JSONObject json = request.json();
		String tel = json.optString("Tel");
		String email = json.optString("Email");
		if (Store.findUser(tel) != null || Store.findUser(email) != null) {
			return Reply.error(tel.isEmpty() ? "您输入的电子邮箱已被占用" : "该手机号已被占用");
		}
		if (!tel.isEmpty() && !json.optString("LoginCheckCode").equals(Store.smsCodes.remove(tel))) {
			return Reply.error("验证码错误");
		}
		Store.addUser(json.optString("UserName"), json.optString("Password"), email, tel);
		if (!email.isEmpty()) {
			Store.mails.add(email);
		}
		return Reply.ok("注册成功", true);
	}

	/** /get_phone/value/field: Body true when no account uses value. */
	static Reply available(Request request) {
		boolean free = Store.findUser(request.arg(0)) == null;
		return Reply.ok(free ? "可以使用" : "该账号已被注册", free);
	}

	/** A new captcha; replies {"guid"} outside the envelope. */
	static Reply captchaGuid(Request request) throws Exception {
		String guid = UUID.randomUUID().toString();
		Store.captchas.put(guid, String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000)));
		return Reply.text(new JSONObject().put("guid", guid).toString(), "text/json");
	}

	/** /VerificationCode/CreateVerificationCode/?guid=: a page showing that guid's code; a tap on it asks for a new one. */
	static Reply captchaPage(Request request) {
		String code = Store.captchas.get(request.params.get("guid"));
		return Reply.text("<html><body><a href=\"refresh\">" + (code == null ? "----" : code) + "</a></body></html>", "text/html");
	}

	/** /get_validation_guid/guid/code/phone/function: checks the captcha (once), then sends an SMS code to phone. */
	static Reply checkCaptcha(Request request) throws Exception {
		String code = Store.captchas.remove(request.arg(0));
		JSONObject reply = new JSONObject();
		if (code != null && code.equalsIgnoreCase(request.arg(1))) {
			sendSms(request.arg(2));
			reply.put("isSuccess", "true").put("msg", "短信验证码已发送");
			return Reply.text(reply.toString(), "text/json").cookie(SMS_COOKIE, request.arg(2));
		} else {
			reply.put("isSuccess", "false").put("msg", "验证码输入错误");
		}
		return Reply.text(reply.toString(), "text/json");
	}

	static Reply sendSms(String phone) {
		Store.smsCodes.put(phone, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
		return Reply.ok("短信验证码已发送", true).cookie(SMS_COOKIE, phone);
	}

	/** /get_find_password/mobile/a: sends an SMS code to a registered phone. */
	static Reply findPassword(Request request) {
		if (Store.findUser(request.arg(0)) == null) {
			return Reply.error("该手机号尚未注册");
		}
		return sendSms(request.arg(0));
	}

	/** /set_verification_code/code: whether code is the SMS code sent to the SMS cookie's phone, which then counts as verified. */
	static Reply checkSms(Request request) {
		String phone = request.cookie(SMS_COOKIE);
		if (phone == null || !request.arg(0).equals(Store.smsCodes.get(phone))) {
			return Reply.error("验证码错误");
		}
		Store.verifiedPhones.add(phone);
		return Reply.ok("验证成功", true);
	}

	/** Body {"Email"}: the password (or validation) mail to a registered address. */
	static Reply sendMail(Request request) throws Exception {
		String email = request.json().optString("Email");
		Store.User user = Store.findUser(email);
		if (user == null || !email.equals(user.email)) {
			return Reply.error("该邮箱尚未注册");
		}
		Store.mails.add(email);
		return Reply.ok("邮件已发送，请登录邮箱查看", true);
	}

	/**
	 * Body {"Value", "Key"}: Value is an SMS code sent to a user's phone, or the logged-in user's
	 * password; Key is the new password.
	 */
	static Reply modifyPassword(Request request) throws Exception {
		JSONObject json = request.json();
		String value = json.optString("Value");
		Store.User user = null;
		for (java.util.Map.Entry<String, String> sms : Store.smsCodes.entrySet()) {
			if (sms.getValue().equals(value)) {
				user = Store.findUser(sms.getKey());
				Store.smsCodes.remove(sms.getKey());
				break;
			}
		}
		if (user == null) {
			user = request.user();
			if (user == null) {
				return Reply.error("验证码错误");
			}
			if (!user.password.equals(value)) {
				return Reply.error("原密码错误");
			}
		}
		user.password = json.optString("Key");
		return Reply.ok("修改成功", true);
	}

	/** Body {"UserName", "Pwd", "LoginCheckCode"} (the client's device id); replies Body {"ID", "UserName", "SubjectPath", "NoticePath"}. */
	static Reply login(Request request) throws Exception {
		JSONObject json = request.json();
		Store.User user = Store.findUser(json.optString("UserName"));
		if (user == null || !user.password.equals(json.optString("Pwd"))) {
			return Reply.error("用户名或密码错误");
		}
		JSONObject body = new JSONObject();
		body.put("ID", String.valueOf(user.id));
		body.put("UserName", user.accountName());
		// where the app fetches this user's notices (NoticeEndpoints)
		body.put("SubjectPath", NoticeEndpoints.LIST + "/" + user.id);
		body.put("NoticePath", NoticeEndpoints.LATEST + "/" + user.id);
		return Reply.ok("登录成功", body).cookie(AUTH_COOKIE, Store.login(user, json.optString("LoginCheckCode")));
	}
}
