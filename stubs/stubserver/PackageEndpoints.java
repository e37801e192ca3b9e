/*
 * Part of the stand-in backend (see StubServer): the update check and the question-bank packages.
 * A package is a zip holding one SQLite database, written with sqlite-jdbc (loaded by name through
 * java.sql) from the questions and chapters in bank.json and the words, exam guide and version in
 * packages.json.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageEndpoints {
	static final String FILE = "stubs/stubserver/packages.json";
	/** Built packages by file name (CET4_1.zip). */
	private static final Map<String, byte[]> PACKAGES = new HashMap<String, byte[]>();

	static void register() {
		StubServer.route("post_check_update", PackageEndpoints::checkUpdate);
		StubServer.route("get_package", PackageEndpoints::download);
	}

	static JSONObject info(String bank) throws Exception {
		JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8));
		return all.optJSONObject(bank);
	}

	/**
	 * Body {AppEName, AppVersion, DBVersion}: the package of the bank when the app's database is
	 * older than it (Type 3, a zip the app imports); no actions when it is up to date.
	 */
	static Reply checkUpdate(Request request) throws Exception {
		JSONObject body = request.json();
		String bank = body.optString("AppEName");
		JSONObject info = info(bank);
		JSONArray actions = new JSONArray();
		if (info != null && body.optInt("DBVersion") < info.getInt("Version")) {
			String name = bank + "_" + info.getInt("Version") + ".zip";
			JSONObject action = new JSONObject();
			action.put("Type", 3);
			action.put("FileName", "http://" + request.header("Host") + "/get_package/" + name);
			action.put("TargetPath", name);
			action.put("Description", info.getString("Description") + "（第" + info.getInt("Version") + "版）");
			action.put("Content", "");
			action.put("Size", build(name, request.header("Host")).length);
			actions.put(action);
		}
		return Reply.ok(new JSONObject().put("Actions", actions));
	}

	/** get_package/{name}: the package, from the offset a "Range: bytes=N-" header names. */
	public static Reply download(Request request) throws Exception {
		String name = request.arg(0);
		byte[] data = build(name, request.header("Host"));
		if (data == null) {
			return Reply.notFound();
		}
		return Reply.range(data, "application/zip", request.header("Range"));
	}

	/** The package name (bank_version.zip), built once; null when no such bank or version. */
	static synchronized byte[] build(String name, String host) throws Exception {
		if (PACKAGES.containsKey(name)) {
			return PACKAGES.get(name);
		}
		int split = name.lastIndexOf('_');
		if (split < 0 || !name.endsWith(".zip")) {
			return null;
		}
		String bank = name.substring(0, split);
		JSONObject info = info(bank);
		if (info == null || !name.equals(bank + "_" + info.getInt("Version") + ".zip")) {
			return null;
		}
		File db = File.createTempFile(bank, ".db");
		try {
			writeDatabase(db, Bank.chapters(bank), info, "http://" + host + "/sound/");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry(bank + ".db"));
			zip.write(Files.readAllBytes(db.toPath()));
			zip.closeEntry();
			zip.close();
			PACKAGES.put(name, out.toByteArray());
		} finally {
			db.delete();
		}
		return PACKAGES.get(name);
	}

	private static void writeDatabase(File file, JSONArray chapters, JSONObject info, String soundUrl) throws Exception {
		// Loaded by name so the driver registers from the caller's class loader.
		Class.forName("org.sqlite.JDBC");
		Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
		try {
			Statement st = db.createStatement();
			st.execute("create table Test(AID integer, ID integer, Type text, TestContent text)");
			st.execute("create table test_delete(aid integer)");
			st.execute("create table OtherContent(ID integer, Type text, TID integer, KeyWord text, Content text)");
			st.execute("create table DBVersion(id integer primary key, version integer, Time text, BatchID integer)");
			st.execute("create table word(wordid integer, word text, phonetic text, explain text, sound text, IsRemember integer)");
			PreparedStatement test = db.prepareStatement("insert into Test values(?, ?, ?, ?)");
			PreparedStatement other = db.prepareStatement("insert into OtherContent values(?, ?, ?, ?, ?)");
			// the chapter list first, then the exam guide's rows; the app reads the list in three levels
			// (top, chapter, section), so the bank itself is its one top node
			JSONArray top = new JSONArray().put(new JSONObject().put("ID", 0).put("Name", info.getString("Description")).put("Childs", chapters));
			JSONArray rows = new JSONArray().put(new JSONObject().put("ID", 0).put("Type", "ChapterList").put("TID", 0)
					.put("KeyWord", "").put("Content", new JSONObject().put("Body", chapterList(top, 0, test)).toString()));
			JSONArray guide = info.getJSONArray("Guide");
			for (int i = 0; i < guide.length(); i++) {
				rows.put(guide.getJSONObject(i));
			}
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				other.setInt(1, row.getInt("ID"));
				other.setString(2, row.getString("Type"));
				other.setInt(3, row.getInt("TID"));
				other.setString(4, row.getString("KeyWord"));
				other.setString(5, row.getString("Content"));
				other.executeUpdate();
			}
			PreparedStatement word = db.prepareStatement("insert into word values(?, ?, ?, ?, ?, 0)");
			JSONArray words = info.getJSONArray("Words");
			for (int i = 0; i < words.length(); i++) {
				JSONObject row = words.getJSONObject(i);
				word.setInt(1, row.getInt("wordid"));
				word.setString(2, row.getString("word"));
				word.setString(3, row.getString("phonetic"));
				word.setString(4, row.getString("explain"));
				word.setString(5, soundUrl + row.getString("sound"));
				word.executeUpdate();
			}
			PreparedStatement version = db.prepareStatement("insert into DBVersion(version, Time, BatchID) values(?, ?, ?)");
			version.setInt(1, info.getInt("Version"));
			version.setString(2, info.getString("Time"));
			version.setInt(3, info.getInt("BatchID"));
			version.executeUpdate();
		} finally {
			db.close();
		}
	}

	/**
	 * Writes each question of the chapters into Test (its bank.json object is the TestContent) and
	 * returns the chapter list the app reads: every node with ID, Name, counts and Childs.
	 */
	private static JSONArray chapterList(JSONArray chapters, int parentId, PreparedStatement test) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < chapters.length(); i++) {
			JSONObject chapter = chapters.getJSONObject(i);
			int count = Bank.count(chapter);
			JSONObject node = new JSONObject();
			node.put("ID", chapter.getInt("ID"));
			node.put("Name", chapter.getString("Name"));
			node.put("ParentID", parentId);
			node.put("Sortid", i + 1);
			node.put("TestNum", count);
			node.put("Total", count);
			node.put("Done", 0);
			node.put("Correctrate", 0);
			node.put("Enabled", true);
			if (chapter.has("Tests")) {
				node.put("NodeType", "Section");
				node.put("Childs", new JSONArray());
				JSONArray tests = chapter.getJSONArray("Tests");
				for (int j = 0; j < tests.length(); j++) {
					JSONObject item = tests.getJSONObject(j);
					test.setInt(1, item.getInt("ID"));
					test.setInt(2, item.optInt("ID"));
					test.setString(3, item.getString("Type"));
					test.setString(4, item.toString());
					test.executeUpdate();
				}
			} else {
				node.put("NodeType", "Chapter");
				node.put("Childs", chapterList(chapter.getJSONArray("Childs"), chapter.getInt("ID"), test));
			}
			list.put(node);
		}
		return list;
	}
}
