/*
 * Part of the stand-in backend (see StubServer): the question notes of request.NoteApi.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notes per user and question. A reply is a note whose content is "ReplyID:<parentId>|<text>";
 * notes and replies share one id sequence. Lists are newest first and paged; a page past the end
 * gives the last page again (the app's "no more data" check compares the last id).
 */
class NoteEndpoints {
	static final int MY_PAGE_SIZE = 20;
	static final int QUESTION_PAGE_SIZE = 10;

	static class Note {
		int id;
		Store.User user;
		int allTestId;
		String caption;
		String content;
		String time;

		/** The id this reply answers, or -1 for a note. */
		int parentId() {
			if (!content.startsWith("ReplyID:") || content.indexOf('|') < 0) {
				return -1;
			}
			try {
				return Integer.parseInt(content.substring(8, content.indexOf('|')));
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		JSONObject row() throws Exception {
			return new JSONObject().put("ID", id).put("UID", user.id).put("AllTestID", allTestId)
					.put("UserName", user.accountName()).put("NoteTime", time).put("Caption", caption)
					.put("UserNoteContent", content);
		}
	}

	static void register() {
		StubServer.routeUser("get_notes", (r, user) -> myNotes(user, Integer.parseInt(r.arg(0)), MY_PAGE_SIZE));
		StubServer.route("get_question_notes", NoteEndpoints::questionNotes);
		StubServer.routeUser("get_test_notes", NoteEndpoints::testNotes);
		StubServer.route("get_delete_note", NoteEndpoints::delete);
		StubServer.routeUser("post_add_note", NoteEndpoints::add);
		StubServer.route("post_update_note", NoteEndpoints::update);
	}

	static Reply myNotes(Store.User user, int page, int size) throws Exception {
		List<Note> mine = new ArrayList<Note>();
		synchronized (Store.class) {
			for (Note note : Store.notes) {
				if (note.user == user && note.parentId() < 0) {
					mine.add(0, note);
				}
			}
			return Reply.ok(withReplies(page(mine, page, size)));
		}
	}

	/** Everyone's notes on question arg 0, page arg 1. */
	static Reply questionNotes(Request request) throws Exception {
		int allTestId = Integer.parseInt(request.arg(0));
		List<Note> list = new ArrayList<Note>();
		synchronized (Store.class) {
			for (Note note : Store.notes) {
				if (note.allTestId == allTestId && note.parentId() < 0) {
					list.add(0, note);
				}
			}
			return Reply.ok(withReplies(page(list, Integer.parseInt(request.arg(1)), QUESTION_PAGE_SIZE)));
		}
	}

	/** The user's own note on question arg 0 and every reply on that question. */
	static Reply testNotes(Request request, Store.User user) throws Exception {
		int allTestId = Integer.parseInt(request.arg(0));
		JSONArray rows = new JSONArray();
		synchronized (Store.class) {
			for (Note note : Store.notes) {
				if (note.allTestId == allTestId && (note.user == user || note.parentId() >= 0)) {
					rows.put(note.row());
				}
			}
		}
		return Reply.ok(rows);
	}

	/** Deletes the user's note or reply arg 0 with the replies under it; Body true or false. */
	static Reply delete(Request request) throws Exception {
		Store.User user = request.user();
		int id = Integer.parseInt(request.arg(0));
		synchronized (Store.class) {
			Note note = find(id);
			if (user == null || note == null || note.user != user) {
				return Reply.ok(false);
			}
			Set<Integer> gone = new HashSet<Integer>();
			gone.add(id);
			for (boolean more = true; more;) {
				more = false;
				for (Note n : Store.notes) {
					if (!gone.contains(n.id) && gone.contains(n.parentId())) {
						more = gone.add(n.id);
					}
				}
			}
			Store.notes.removeIf(n -> gone.contains(n.id));
		}
		return Reply.ok(true);
	}

	/**
	 * Adds a note or reply {AllTestID, Caption, UserNoteContent}: Body true, Message the id. A user
	 * has one note per question, so a second note on the same question replaces the first's text.
	 */
	static Reply add(Request request, Store.User user) throws Exception {
		JSONObject json = request.json();
		String content = json.optString("UserNoteContent").trim();
		if (content.isEmpty()) {
			return Reply.error("笔记内容不能为空");
		}
		synchronized (Store.class) {
			Note note = new Note();
			note.user = user;
			note.allTestId = json.getInt("AllTestID");
			note.caption = json.optString("Caption");
			note.content = content;
			if (note.parentId() < 0) {
				for (Note n : Store.notes) {
					if (n.user == user && n.allTestId == note.allTestId && n.parentId() < 0) {
						n.content = content;
						n.time = now();
						return Reply.ok(String.valueOf(n.id), "true");
					}
				}
			} else if (find(note.parentId()) == null) {
				return Reply.error("回复的笔记不存在");
			}
			note.id = Store.notes.isEmpty() ? 1 : Store.notes.get(Store.notes.size() - 1).id + 1;
			note.time = now();
			Store.notes.add(note);
			return Reply.ok(String.valueOf(note.id), "true");
		}
	}

	/** Changes the text of the user's note {ID, UserNoteContent}; Body true. */
	static Reply update(Request request) throws Exception {
		Store.User user = request.user();
		JSONObject json = request.json();
		String content = json.optString("UserNoteContent").trim();
		if (content.isEmpty()) {
			return Reply.error("笔记内容不能为空");
		}
		synchronized (Store.class) {
			Note note = find(json.getInt("ID"));
			if (user == null || note == null || note.user != user) {
				return Reply.error("笔记不存在");
			}
			note.content = content;
			note.time = now();
		}
		return Reply.ok(true);
	}

	private static Note find(int id) {
		for (Note note : Store.notes) {
			if (note.id == id) {
				return note;
			}
		}
		return null;
	}

	/** Page (from 1) of list; a page past the end is the last page. */
	private static List<Note> page(List<Note> list, int page, int size) {
		int pages = Math.max(1, (list.size() + size - 1) / size);
		int from = (Math.min(Math.max(page, 1), pages) - 1) * size;
		return list.subList(from, Math.min(from + size, list.size()));
	}

	/** Rows of the notes and of all replies under them, at any depth. */
	private static JSONArray withReplies(List<Note> notes) throws Exception {
		JSONArray rows = new JSONArray();
		Set<Integer> ids = new HashSet<Integer>();
		for (Note note : notes) {
			rows.put(note.row());
			ids.add(note.id);
		}
		for (Note reply : Store.notes) {
			if (ids.contains(reply.parentId())) {
				rows.put(reply.row());
				ids.add(reply.id);
			}
		}
		return rows;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}
}
