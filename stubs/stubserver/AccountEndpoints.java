/*
 * Part of the stand-in backend (see StubServer): account endpoints.
 */
package stubserver;

import org.json.JSONObject;

/**
 * Login. A successful post_login sets the .ASPXAUTH cookie that request/LoginTask saves and
 * request.http.CookieHelper sends back with later requests.
 */
class AccountEndpoints {
	static final String AUTH_COOKIE = ".ASPXAUTH";

	static void register() {
		StubServer.route("post_login", AccountEndpoints::login);
	}

	/** Body {"UserName", "Pwd", "LoginCheckCode"}; replies Body {"ID", "UserName"}. */
	static Reply login(Request request) throws Exception {
		JSONObject json = request.json();
		Store.User user = Store.findUser(json.optString("UserName"));
		if (user == null || !user.password.equals(json.optString("Pwd"))) {
			return Reply.error("用户名或密码错误");
		}
		JSONObject body = new JSONObject();
		body.put("ID", String.valueOf(user.id));
		body.put("UserName", user.userName);
		return Reply.ok("登录成功", body).cookie(AUTH_COOKIE, Store.login(user));
	}
}
