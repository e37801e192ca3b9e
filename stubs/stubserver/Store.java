/*
 * Part of the stand-in backend (see StubServer): the server's state, kept in memory.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Users, login sessions and what users have sent. Cleared on each start.
 */
public class Store {

	public static class User {
		public final int id;
		public String userName;
		public String password;
		public String email = "";
		public String tel = "";
		/** Token of the current login; an older one is logged out. */
		String token;
		/** Question ids this user has answered. */
		public final Set<Integer> answered = new HashSet<Integer>();

		User(int id) {
			this.id = id;
		}
	}

	private static final List<User> users = new ArrayList<User>();
	private static final Map<String, User> sessions = new HashMap<String, User>();
	/** Crash reports received by post_log. */
	public static final List<JSONObject> logs = new ArrayList<JSONObject>();

	static synchronized void reset() {
		users.clear();
		sessions.clear();
		logs.clear();
	}

	public static synchronized User addUser(String userName, String password, String email, String tel) {
		User user = new User(users.size() + 1);
		user.userName = userName;
		user.password = password;
		user.email = email;
		user.tel = tel;
		users.add(user);
		return user;
	}

	/** The user whose name, e-mail or phone is account. */
	public static synchronized User findUser(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (User user : users) {
			if (account.equals(user.userName) || account.equals(user.email) || account.equals(user.tel)) {
				return user;
			}
		}
		return null;
	}

	/** Starts a new login for user; the previous one stops being valid. */
	static synchronized String login(User user) {
		user.token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(user.token, user);
		return user.token;
	}

	/** The user logged in with token, or null if none or replaced by a newer login. */
	static synchronized User session(String token) {
		User user = token == null ? null : sessions.get(token);
		return user != null && token.equals(user.token) ? user : null;
	}

	/** Whether token was a login that a newer login of the same user replaced. */
	static synchronized boolean wasReplaced(String token) {
		return token != null && sessions.containsKey(token) && session(token) == null;
	}
}
