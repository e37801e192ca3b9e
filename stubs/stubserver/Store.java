/*
 * Part of the stand-in backend (see StubServer): the server's state, kept in memory.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
		/** Profile: nickname, home region, gender (true male) and the uploaded avatar. */
		public String nickname = "";
		public String address = "";
		public boolean male;
		/** Birthday as the server writes dates (yyyy/M/d H:mm:ss); the app's saves don't change it. */
		public String birthday = "1990/1/1 0:00:00";
		public byte[] avatar;
		/** Token of the current login; an older one is logged out. */
		String token;
		/** The client (device id) that made the current login. */
		String client;
		/** Question ids this user has answered. */
		public final Set<Integer> answered = new HashSet<Integer>();
		/** Question ids answered wrong (post_submit_test) → how often, in the order first met. */
		public final Map<Integer, Integer> wrong = new LinkedHashMap<Integer, Integer>();
		/** Question id → when it was last answered wrong (ms). */
		public final Map<Integer, Long> wrongAt = new HashMap<Integer, Long>();
		/** Favourite question ids (post_add_favour), in the order added. */
		public final Set<Integer> favourites = new LinkedHashSet<Integer>();
		/** Billing stand-in: purchased subject code → expiry date (yyyy-MM-dd). Nothing in the server
		 *  fills it; only a test's own call does, so every subject stays unpaid (trial) otherwise. */
		public final Map<String, String> purchases = new HashMap<String, String>();
		/** The subject code the user has open (get_subject_label), whose bank get_navigation serves. */
		public String subject;
		/** Notices the server holds for this user, each {title, text, time} (get_notice). */
		public final List<String[]> notices = new ArrayList<String[]>();

		User(int id) {
			this.id = id;
		}

		/** The name the account is known by: an account made by phone or e-mail is known by that. */
		String accountName() {
			return !userName.isEmpty() ? userName : !tel.isEmpty() ? tel : email;
		}

		/** Records a wrong answer to question id. */
		public synchronized void addWrong(int id) {
			Integer times = wrong.get(id);
			wrong.put(id, times == null ? 1 : times + 1);
			wrongAt.put(id, System.currentTimeMillis());
		}
	}

	private static final List<User> users = new ArrayList<User>();
	private static final Map<String, User> sessions = new HashMap<String, User>();
	/** Captcha guid → the code its picture shows. */
	public static final Map<String, String> captchas = new HashMap<String, String>();
	/** Phone → the SMS code last sent to it (the stand-in sends none; tests read it here). */
	public static final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Phones whose SMS code set_verification_code accepted; unbinding a phone takes its entry. */
	public static final Set<String> verifiedPhones = new HashSet<String>();
	/** Addresses the stand-in "sent" a mail to (validation or password mail). */
	public static final List<String> mails = new ArrayList<String>();
	/** Crash reports received by post_log. */
	public static final List<JSONObject> logs = new ArrayList<JSONObject>();
	/** Error reports received by post_feedback, each with its "Client-Type" header added. */
	public static final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

	/** Notes and replies (NoteEndpoints), oldest first. */
	public static final List<NoteEndpoints.Note> notes = new ArrayList<NoteEndpoints.Note>();
	/** Orders of the billing stand-in (PayEndpoints), oldest first. */
	public static final List<PayEndpoints.Order> orders = new ArrayList<PayEndpoints.Order>();

	/** Every user, for the rankings over all users. */
	static synchronized List<User> users() {
		return new ArrayList<User>(users);
	}

	static synchronized void reset() {
		users.clear();
		sessions.clear();
		logs.clear();
		captchas.clear();
		smsCodes.clear();
		verifiedPhones.clear();
		mails.clear();
		feedbacks.clear();
		notes.clear();
		orders.clear();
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

	/** How many users have bought the subject code. */
	static synchronized int countPurchases(String code) {
		int n = 0;
		for (User user : users) {
			if (user.purchases.containsKey(code)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A login of user from client: the client of the current login keeps its session (its requests sent
	 * before the new login still carry the cookie); another client starts a new one, and the previous one
	 * stops being valid.
	 */
	static synchronized String login(User user, String client) {
		if (user.token == null || !client.equals(user.client)) {
			user.token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			user.client = client;
			sessions.put(user.token, user);
		}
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
