/*
 * Part of the stand-in backend (see StubServer): the question bank, read from bank.json.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * bank.json maps each bank's English name (CET4, CET6) to its chapter tree. A chapter has
 * "ID", "Name" and either "Childs" (sub-chapters) or "Tests" (its questions, {"ID", "Type"} and
 * the content the app's question database holds: "Title", "Answer", "Explain", "Items"}).
 */
class Bank {
	/** Relative to the project folder, where the server and the tests are started. */
	static final String FILE = "stubs/stubserver/bank.json";
	private static JSONObject banks;

	static synchronized JSONObject banks() throws IOException, JSONException {
		if (banks == null) {
			banks = new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8));
		}
		return banks;
	}

	/** The chapter tree of bank name, or of the first bank when name is none of them. */
	static JSONArray chapters(String name) throws IOException, JSONException {
		JSONObject all = banks();
		if (!all.has(name)) {
			name = all.keys().next();
		}
		return all.getJSONArray(name);
	}

	/** Number of questions in a test: a reading group (A3TEST) or matching set (BTEST) has one per item. */
	static int size(JSONObject test) throws JSONException {
		String type = test.getString("Type").toUpperCase();
		return type.equals("A3TEST") || type.equals("BTEST") ? test.getJSONArray("Items").length() : 1;
	}

	/** Number of questions under chapter. */
	static int count(JSONObject chapter) throws JSONException {
		int total = 0;
		if (chapter.has("Tests")) {
			JSONArray tests = chapter.getJSONArray("Tests");
			for (int i = 0; i < tests.length(); i++) {
				total += size(tests.getJSONObject(i));
			}
			return total;
		}
		JSONArray childs = chapter.getJSONArray("Childs");
		for (int i = 0; i < childs.length(); i++) {
			total += count(childs.getJSONObject(i));
		}
		return total;
	}

	/** Number of questions under chapter that user has answered. */
	static int answered(JSONObject chapter, Store.User user) throws JSONException {
		int done = 0;
		if (user == null) {
			return done;
		}
		if (chapter.has("Tests")) {
			JSONArray tests = chapter.getJSONArray("Tests");
			for (int i = 0; i < tests.length(); i++) {
				if (user.answered.contains(tests.getJSONObject(i).getInt("ID"))) {
					done += size(tests.getJSONObject(i));
				}
			}
			return done;
		}
		JSONArray childs = chapter.getJSONArray("Childs");
		for (int i = 0; i < childs.length(); i++) {
			done += answered(childs.getJSONObject(i), user);
		}
		return done;
	}
}
