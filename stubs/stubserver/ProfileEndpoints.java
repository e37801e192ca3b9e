/*
 * Part of the stand-in backend (see StubServer): profile, bindings and avatar of the logged-in user.
 */
package stubserver;

import org.json.JSONObject;

/**
 * The profile the app's api/NoticeService and request/AvatarRepository read and change. Every call
 * needs the login cookie.
 */
class ProfileEndpoints {

	static void register() {
		StubServer.routeUser("get_user_info", ProfileEndpoints::profile);
		StubServer.routeUser("post_user_info", ProfileEndpoints::update);
		StubServer.routeUser("get_unbind_phone", (req, user) -> {
			if (!Store.verifiedPhones.remove(user.tel)) {
				return Reply.error("验证码错误");
			}
			user.tel = "";
			return Reply.ok("解除绑定成功", true);
		});
		StubServer.routeUser("get_bind_type", (req, user) -> Reply.ok(user.tel.isEmpty() ? "email" : "tel"));
		StubServer.routeUser("post_avatar", (req, user) -> {
			user.avatar = req.data;
			return Reply.ok("上传成功", true);
		});
		StubServer.routeUser("get_avatar", (req, user) -> avatar(user));
		StubServer.route("get_user_avatar", req -> avatar(Store.findUser(req.arg(0))));
	}

	/** Body {"UserName", "NickName", "Address", "Sex", "Email", "Tel", "Birthday"}; an unset item is null. */
	static Reply profile(Request request, Store.User user) throws Exception {
		JSONObject body = new JSONObject();
		body.put("UserName", orNull(user.accountName()));
		body.put("NickName", orNull(user.nickname));
		body.put("Address", orNull(user.address));
		body.put("Sex", user.male);
		body.put("Email", orNull(user.email));
		body.put("Tel", orNull(user.tel));
		body.put("Birthday", user.birthday);
		return Reply.ok(body);
	}

	/** The items the body holds (not null) are changed. */
	static Reply update(Request request, Store.User user) throws Exception {
		JSONObject json = request.json();
		user.nickname = json.isNull("NickName") ? user.nickname : json.getString("NickName");
		user.address = json.isNull("Address") ? user.address : json.getString("Address");
		user.email = json.isNull("Email") ? user.email : json.getString("Email");
		user.tel = json.isNull("Tel") ? user.tel : json.getString("Tel");
		user.male = json.optBoolean("Sex", user.male);
		return Reply.ok("修改个人信息成功", true);
	}

	static Reply avatar(Store.User user) {
		return user == null || user.avatar == null ? Reply.notFound() : Reply.bytes(user.avatar, "image/jpeg");
	}

	private static Object orNull(String value) {
		return value == null || value.isEmpty() ? JSONObject.NULL : value;
	}
}
