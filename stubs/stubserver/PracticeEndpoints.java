/*
 * Part of the stand-in backend (see StubServer): submitting answers, favourites and the pictures
 * of question texts.
 */
package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * post_submit_test keeps each answered question of the logged-in user in Store.User.answered and
 * each wrong one in Store.User.wrong until it is answered right (read by the wrong-question redo
 * and the rankings);
 * post_add_favour / get_cancel_favour keep Store.User.favourites; get_online_image serves the
 * files of stubs/stubserver/images.
 */
class PracticeEndpoints {
	/** Relative to the project folder, like Bank.FILE. */
	static final String IMAGES = "stubs/stubserver/images";

	static void register() {
		StubServer.routeUser("post_submit_test", PracticeEndpoints::submit);
		StubServer.routeUser("post_add_favour", PracticeEndpoints::addFavour);
		StubServer.routeUser("get_cancel_favour", PracticeEndpoints::cancelFavour);
		StubServer.route("get_online_image", PracticeEndpoints::image);
	}

	/** post_submit_test/{bank}: {UsersID, Caption, ..., ReplyLogArr: [{AllTestID, Answer, IsRight}]}. */
	static Reply submit(Request request, Store.User user) throws Exception {
		JSONArray replies = request.json().getJSONArray("ReplyLogArr");
		synchronized (user) {
			for (int i = 0; i < replies.length(); i++) {
				JSONObject reply = replies.getJSONObject(i);
				int id = reply.getInt("AllTestID");
				user.answered.add(id);
				if (!"True".equalsIgnoreCase(reply.getString("IsRight"))) {
					user.addWrong(id);
				} else {
					user.wrong.remove(id);
					user.wrongAt.remove(id);
				}
			}
		}
		return Reply.ok(true);
	}

	/** post_add_favour: {AppEName, StarNum, FavTypeID, AllTestID}. */
	static Reply addFavour(Request request, Store.User user) throws Exception {
		synchronized (user) {
			user.favourites.add(request.json().getInt("AllTestID"));
		}
		return Reply.ok(true);
	}

	/** get_cancel_favour/{bank}/{question id}. */
	static Reply cancelFavour(Request request, Store.User user) throws Exception {
		synchronized (user) {
			user.favourites.removeAll(ReviewEndpoints.known(request.arg(1)));
		}
		return Reply.ok(true);
	}

	/** get_online_image/{user id}/{file name}: the picture's bytes. */
	static Reply image(Request request) throws Exception {
		Path file = Paths.get(IMAGES, Paths.get(request.arg(1)).getFileName().toString());
		if (!Files.isRegularFile(file)) {
			return Reply.notFound();
		}
		String name = file.getFileName().toString().toLowerCase();
		String type = name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg");
		return Reply.bytes(Files.readAllBytes(file), "image/" + type);
	}
}
