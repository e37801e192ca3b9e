/*
 * Builds practice content for the app and forwards practice requests. Chapter trees are parsed
 * from the chapter-list JSON read from TrafficDb and cached in the app context. Question lists are
 * assembled by looking up each test id of a session in the same store. Network-style operations
 * return nothing and hand the caller's Handler to a callback object passed to ExamRequest or
 * RankingRequest. Local practice records are read and written through LocalRecordStore. setContext
 * must run first, because it is the only place the service fields are assigned.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.MenuNode;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionChapter;
import com.fenvatec.ksbao.bean.StudyRecord;
import com.fenvatec.ksbao.common.IdListUtil;
import com.fenvatec.ksbao.request.CacheStore;
import com.fenvatec.ksbao.request.ExamRequest;
import com.fenvatec.ksbao.request.LocalRecordStore;
import com.fenvatec.ksbao.request.RankingRequest;
import com.fenvatec.ksbao.request.TextStore;
import com.fenvatec.ksbao.request.TrafficDb;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes synchronous builders that return beans with asynchronous loaders whose results arrive only
 * through the callback objects they create.
 */
public class PracticeModel extends BaseApiController {
    private static final long serialVersionUID2 = 8323880814575749295L;
    static final String TAG = PracticeModel.class.getName();
	/**
	 * Service handles, all fetched from the app context in setContext; they stay null before that
	 * call, and nearly every method below dereferences one of them.
	 */
	private ExamRequest testRepo;
	private CacheStore cacheRepo;
	private TrafficDb chapterRepo;
	private TextStore textRepo;
	private LocalRecordStore sessionRepo;
	private RankingRequest questionRepo;
	public static final int ERROR_CODE = -200;
	public static final int SUCCESS_CODE = 200;

	@Override
	public void setContext(Context context) {
		// The superclass call comes first so that getAppContext already returns the new context
		// when the services are looked up.
		super.setContext(context);
		testRepo = (ExamRequest) getAppContext().getService(ExamRequest.class);
		chapterRepo = (TrafficDb) getAppContext().getService(
		        TrafficDb.class);
		sessionRepo = (LocalRecordStore) getAppContext()
		        .getService(LocalRecordStore.class);
		questionRepo = (RankingRequest) getAppContext()
		        .getService(RankingRequest.class);
		textRepo = (TextStore) getAppContext().getService(TextStore.class);
		cacheRepo = (CacheStore) getAppContext().getService(
		        CacheStore.class);
	}

	/**
	 * Builds a fixed five-question sample paper from the sample tests numbered 1 to 5; any
	 * exception, including a missing JSON key, discards the partial list and returns null.
	 */
	public ExamPaper loadSampleQuestions() {
		try {
			List<Question> qlist = new ArrayList<Question>();
			ExamPaper result = new ExamPaper();
			int idx = 1;
			// The loop tests only the list size, and each pass adds exactly one question, so it
			// runs five times with idx going 1, 2, 3, 4, 5 and index going 0 to 4.
			for (qlist.size(); qlist.size() < 5; qlist.size()) {
				JSONObject json = chapterRepo.loadSampleTest(Integer.valueOf(idx));
				Question q1 = new Question();
				q1.setIndex(qlist.size());
				// Only the first sample question starts a group, because idx equals 1 only on the
				// first pass.
				q1.setFirstInGroup(idx == 1);

				// Type, style, description and score are the same constants for every sample
				// question; only the content fields come from the stored JSON.
				q1.setType("ATEST");
				q1.setStyle("A1型题");
				q1.setDescription("A1型题：每一道试题下面有A、B、C、D、E五个备选答案。请从中选择一个最佳答案。");
				q1.setTestId(idx);
				q1.setScore(1.0D);
				q1.setId(json.getInt("ID"));
				q1.setTitle(json.getString("Title"));
				q1.setAnswer(json.getString("Answer"));
				q1.setExplain(json.getString("Explain"));
				JSONArray items = json.getJSONArray("Items");
				// Each option's Text has its CRLF pairs removed before it is stored under the
				// option Name, so "A" with "foo\r\nbar" becomes "foobar".
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					q1.getOptions().put(item.getString("Name"),
							item.getString("Text").replaceAll("\r\n", ""));
				}
				qlist.add(q1);
				idx++;
			}
			result.setQuestions(qlist);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds one MenuNode per element of nodes to parent, keeping its counts and id as strings; a
	 * JSONException stops the loop, but the children added before it stay attached.
	 */
	public void fillChapterChildren(MenuNode parent, JSONArray nodes,
			boolean nested) {
		try {
			for (int k = 0; k < nodes.length(); k++) {// 初始化大章的信息
				MenuNode chapter = new MenuNode();
				chapter.setParent(parent);
				chapter.setName(nodes.getJSONObject(k).getString("Name"));
				chapter.setTestNum(nodes.getJSONObject(k).getString("TestNum"));
				chapter.setTotal(nodes.getJSONObject(k).getString("Total"));
				chapter.setId(nodes.getJSONObject(k).getString("ID"));
				chapter.setName(nodes.getJSONObject(k).getString("Name"));
				// A node with a null or absent Childs entry is a leaf; otherwise the raw Childs
				// JSON text is stored on the node so its children can be built later by the
				// one-argument fillChapterChildren.
				if (nodes.getJSONObject(k).isNull("Childs")) {// 小章没有小节
					chapter.setHasChildren(false);
					parent.addChild(chapter);
				} else {
					chapter.setChildsJson(nodes.getJSONObject(k).getString("Childs"));
					chapter.setHasChildren(true);
					parent.addChild(chapter);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the sections of every chapter as direct children of one root, read from the chapter
	 * list on a cache miss and then cached, so later calls skip parsing until the cache entry goes
	 * away.
	 */
	public StudyRecord getChapterTree() {
		// Cached per login id and subject.
		String cacheKey = "ChapterList_" + getAppContext().getSessionState().getUserInfo().getUserId()
				+ "_" + getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
		StudyRecord paper = (StudyRecord) getAppContext()
		        .getCacheObject(cacheKey);
		// A cache hit returns the stored tree as is; counts such as Done and Correctrate are not
		// re-read until that entry is gone.
		if (paper == null) {
			paper = new StudyRecord();
			String result = chapterRepo.readChapterList();
			try {
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("Body");// 获得最上层的所有的大结构
				// Three levels are walked (Body, then each entry's Childs, then their Childs); the
				// first two levels are only read here, and only the third level ends up in the
				// result.
				for (int k = 0; k < array.length(); k++) {// 初始化大章的信息
					StudyRecord record = new StudyRecord();
					record.setTestNum(array.getJSONObject(k).getInt("TestNum"));
					record.setSortId(array.getJSONObject(k).getInt("Sortid"));
					record.setEnabled(array.getJSONObject(k).getBoolean("Enabled"));
					record.setTotal(array.getJSONObject(k).getInt("Total"));
					record.setDone(array.getJSONObject(k).getInt("Done"));
					record.setCorrectRate(array.getJSONObject(k).getInt("Correctrate"));
					record.setId(array.getJSONObject(k).getInt("ID"));
					record.setParentId(array.getJSONObject(k).getInt("ParentID"));
					record.setNodeType(array.getJSONObject(k).getString("NodeType"));
					record.setName(array.getJSONObject(k).getString("Name"));
					// getJSONArray throws when Childs is missing or null, which ends parsing for
					// the whole tree, unlike the MenuNode path, which treats a null Childs as a
					// leaf.
					JSONArray chapterArray = array.getJSONObject(k).getJSONArray(
					        "Childs");
					for (int i = 0; i < chapterArray.length(); i++) {// 初始化小章的信息
						QuestionChapter child = new QuestionChapter();
						child.setTestNum(chapterArray.getJSONObject(i).getInt("TestNum"));
						child.setSortId(chapterArray.getJSONObject(i).getInt("Sortid"));
						child.setEnabled(chapterArray.getJSONObject(i)
						        .getBoolean("Enabled"));
						child.setTotal(chapterArray.getJSONObject(i).getInt("Total"));
						child.setDone(chapterArray.getJSONObject(i).getInt("Done"));
						child.setCorrectRate(chapterArray.getJSONObject(i).getInt("Correctrate"));
						child.setId(chapterArray.getJSONObject(i).getInt("ID"));
						child.setParentId(chapterArray.getJSONObject(i).getInt("ParentID"));
						child.setNodeType(chapterArray.getJSONObject(i).getString("NodeType"));
						child.setName(chapterArray.getJSONObject(i).getString("Name"));
						JSONArray sesArray = chapterArray.getJSONObject(i)
						        .getJSONArray("Childs");
						for (int j = 0; j < sesArray.length(); j++) {// 初始化小节的信息
							ExamPaper exam = new ExamPaper();
							exam.setId(sesArray.getJSONObject(j).getInt("ID"));
							exam.setTestNum(sesArray.getJSONObject(j).getInt("TestNum"));
							exam.setEnabled(sesArray.getJSONObject(j)
							        .getBoolean("Enabled"));
							exam.setTotal(sesArray.getJSONObject(j).getInt("Total"));
							exam.setNodeType(sesArray.getJSONObject(j)
							        .getString("NodeType"));
							exam.setName(sesArray.getJSONObject(j)
							        .getString("Name"));

							// setParent runs up to three times; the last call wins, so each
							// section's parent is the root paper in this method.
							exam.setParent(child);
							if(getAppContext().getSessionState().isLoggedIn())
							{
								exam.setParent(
										sessionRepo.findRecord(exam.getId())
								);
							}
							exam.setParent(paper);
							paper.addChild(exam);
						}
					}
				}
			} catch (JSONException e) {
			     // A parse error is shown through ResultCallback instead of being thrown, and the
			     // method still goes on to cache and return whatever was built before the error.
			     ResultCallback cb = ResultCallback.jsonError(e);
			     cb.showError(getAppContext());
			}
			// The cache write follows the try block, so it also runs after a JSONException, and
			// the stored tree then stays as it is for later calls.
			getAppContext().putCacheObject(
					cacheKey, paper, false);
		}
		return paper;
	}

	/**
	 * The tree of sources, their chapters and the chapters' sections, cached per login id and
	 * subject under a key of its own.
	 */
	public StudyRecord getFlatChapterTree() {
		// Reads the same chapter list as getChapterTree, but the ChapterTree_ prefix keeps the
		// nested result from colliding with the flat ChapterList_ entry.
		String cacheKey = "ChapterTree_" + getAppContext().getSessionState().getUserInfo().getUserId()
				+ "_" + getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
		StudyRecord paper = (StudyRecord) getAppContext()
		        .getCacheObject(cacheKey);
		if (paper == null) {
			paper = new StudyRecord();
			String result = chapterRepo.readChapterList();
			try {
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("Body");// 获得最上层的所有的大结构
				for (int k = 0; k < array.length(); k++) {// 初始化大章的信息
					StudyRecord record = new StudyRecord();
					record.setTestNum(array.getJSONObject(k).getInt("TestNum"));
					record.setSortId(array.getJSONObject(k).getInt("Sortid"));
					record.setEnabled(array.getJSONObject(k).getBoolean("Enabled"));
					record.setTotal(array.getJSONObject(k).getInt("Total"));
					record.setDone(array.getJSONObject(k).getInt("Done"));
					record.setCorrectRate(array.getJSONObject(k).getInt("Correctrate"));
					record.setId(array.getJSONObject(k).getInt("ID"));
					record.setParentId(array.getJSONObject(k).getInt("ParentID"));
					record.setNodeType(array.getJSONObject(k).getString("NodeType"));
					record.setName(array.getJSONObject(k).getString("Name"));
					
					// Unlike getChapterTree, every level is attached here: top entries under the
					// root, chapters under their entry, sections under their chapter.
					record.setParent(paper);
					paper.addChild(record);
										
					JSONArray chapterArray = array.getJSONObject(k).getJSONArray(
					        "Childs");
					for (int i = 0; i < chapterArray.length(); i++) {// 初始化小章的信息
						QuestionChapter child = new QuestionChapter();
						child.setTestNum(chapterArray.getJSONObject(i).getInt("TestNum"));
						child.setSortId(chapterArray.getJSONObject(i).getInt("Sortid"));
						child.setEnabled(chapterArray.getJSONObject(i)
						        .getBoolean("Enabled"));
						child.setTotal(chapterArray.getJSONObject(i).getInt("Total"));
						child.setDone(chapterArray.getJSONObject(i).getInt("Done"));
						child.setCorrectRate(chapterArray.getJSONObject(i).getInt("Correctrate"));
						child.setId(chapterArray.getJSONObject(i).getInt("ID"));
						child.setParentId(chapterArray.getJSONObject(i).getInt("ParentID"));
						child.setNodeType(chapterArray.getJSONObject(i).getString("NodeType"));
						child.setName(chapterArray.getJSONObject(i).getString("Name"));
						
						child.setParent(record);
						record.addChild(child);
						
						JSONArray sesArray = chapterArray.getJSONObject(i)
						        .getJSONArray("Childs");
						for (int j = 0; j < sesArray.length(); j++) {// 初始化小节的信息
							ExamPaper exam = new ExamPaper();
							exam.setId(sesArray.getJSONObject(j).getInt("ID"));
							exam.setTestNum(sesArray.getJSONObject(j).getInt("TestNum"));
							exam.setEnabled(sesArray.getJSONObject(j)
							        .getBoolean("Enabled"));
							exam.setTotal(sesArray.getJSONObject(j).getInt("Total"));
							exam.setNodeType(sesArray.getJSONObject(j)
							        .getString("NodeType"));
							exam.setName(sesArray.getJSONObject(j)
							        .getString("Name"));
	
							// As in getChapterTree, the last setParent decides, and here it
							// restores the chapter as the section's parent after the optional
							// findRecord call.
							exam.setParent(child);
							if(getAppContext().getSessionState().isLoggedIn())
							{
								exam.setParent(
										sessionRepo.findRecord(exam.getId())
								);
							}
							exam.setParent(child);
							child.addChild(exam);
						}
					}
				}
			} catch (JSONException e) {
			     ResultCallback cb = ResultCallback.jsonError(e);
			     cb.showError(getAppContext());
			}
			// As above, a tree cut short by a JSONException is still cached under this key.
			getAppContext().putCacheObject(
					cacheKey, paper, false);
		}
		return paper;
	}

	/**
	 * Expands a node whose Childs JSON was kept by the three-argument overload; a null or
	 * malformed string only prints the trace, and the node comes back with no new children.
	 */
	public MenuNode fillChapterChildren(MenuNode record) {
		JSONArray childs;
		try {
			childs = new JSONArray(record.getChildsJson());
			fillChapterChildren(record, childs, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return record;
	}

	/**
	 * The user id is sent as the token; the navigation result reaches the Handler only through the
	 * callback.
	 */
	public void loadTestList(final Handler handler) {
		String token = this.getAppContext().getSessionState().getUserInfo().getUserId();
		testRepo.requestNavigation(token, new ResultListCallback(
				this, handler));
	}

	/**
	 * Passes the same exam object to the callback together with its id, so whatever the callback
	 * sets on it is visible to a caller that still holds that exam.
	 */
	public void loadSectionDetail(
			ExamPaper exam, Handler handler) {
		String token = this.getAppContext().getSessionState().getUserInfo().getUserId();
		testRepo.requestChapterTests(token, exam.getId(),
				new ExamBeanLoadCallback(this,
						exam, handler));
	}

	/**
	 * Both ranking loaders send the user id and use the same callback type; they differ only in
	 * which RankingRequest method they call.
	 */
	public void loadFavoriteRanking(final Handler handler) {
		String token = this.getAppContext().getSessionState().getUserInfo().getUserId();
		questionRepo.requestRankingCollection(
		        token, new ExamSingleCallback(this, handler));
	}

	public void loadWrongRanking(final Handler handler) {
		String token = this.getAppContext().getSessionState().getUserInfo().getUserId();
		questionRepo.requestRankingWrong(token,
		        new ExamSingleCallback(this, handler));
	}

	/**
	 * Turns a response's Body.Sessions into one ordered question list set on paper, replacing any
	 * questions paper held before; malformed JSON or ids propagate to the caller.
	 */
	public ExamPaper parseSessions(String result, ExamPaper paper) throws Exception {
		JSONObject object = new JSONObject(result);
		List<Question> list = new ArrayList<Question>();
		JSONArray sessions = object.getJSONObject("Body").getJSONArray(
		        "Sessions");
		// All parsers append to one shared list and set index to list.size(), so indices run on
		// across sessions: a first session adding 3 questions uses 0 to 2, and a next one adding 2
		// uses 3 and 4.
		for (int i = 0; i < sessions.length(); i++) {
			JSONObject session = sessions.getJSONObject(i);
			// Types are matched ignoring case, and a session whose Type matches none of the seven
			// branches adds nothing and is skipped.
			if (session.getString("Type").equalsIgnoreCase("ATEST")) {
				parseATest(session, list);
			} else if (session.getString("Type").equalsIgnoreCase("BTEST")) {
				parseBTest(session, list);
			} else if (session.getString("Type").equalsIgnoreCase("A3TEST")) {
				parseA3Test(session, list);
			} else if (session.getString("Type").equalsIgnoreCase("JDTest")) {
				parseJDTest(session,list);
			} else if (session.getString("Type").equalsIgnoreCase("XTest")) {
				parseXTest(session, list);
			}else if (session.getString("Type").equalsIgnoreCase("TKTest")) {
				parseTKTest(session,  list);
			}else if (session.getString("Type").equalsIgnoreCase("PDTest")) {
				parsePDTest(session,  list);
			}
		}
		paper.setQuestions(list);
		return paper;
	}

	protected void parsePDTest(JSONObject session, List<Question> list) throws Exception {
		// Ids come from "<Type>id" and the user's favourites come from "<Type>". An empty id string
		// splits into one empty element, and parseInt then throws NumberFormatException.
		String[] qids = session.getString("PDTestid").split(",");
		String[] achieve = session.getString("PDTest").split(",");
		// firstInGroup is true only for the first question actually added in this session; ids
		// skipped because findTest returned null do not use it up.
		boolean validate = true;
		for (int i = 0; i < qids.length; i++) {
			int id = Integer.parseInt(qids[i]);
			JSONObject json = chapterRepo.findTest(Integer.valueOf(id));
			// A test id missing from the local store is skipped silently, so the list can be
			// shorter than the id string.
			if (json == null)
				continue;
			Question q1 = new Question();
			q1.setIndex(list.size());
			q1.setFirstInGroup(validate);
			q1.setScore(session.getDouble("Score"));
			q1.setType(session.getString("Type"));
			q1.setStyle(session.getString("Style"));
			q1.setDescription(session.getString("Description"));
			q1.setTestId(id);
			q1.setId(json.getInt("ID"));
			q1.setSubType(session.getString("SubType"));
			q1.setTitle(json.getString("Title"));
			q1.setAnswer(json.getString("Answer"));
			q1.setExplain(json.getString("Explain"));
			
			JSONArray items = json.getJSONArray("Items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.getJSONObject(j);
				q1.getOptions().put(
						item.getString("Name"),
						item.getString("Text")
								.replaceAll("\r\n", ""));
			}
			// A question gets favState 3 when its test id appears in the session's favourites list.
			if (IdListUtil.containsId(achieve, id))
				q1.setFavState(3);
			list.add(q1);
			validate = false;
		}
	}

	protected void parseXTest(JSONObject session, List<Question> list) throws Exception {
		System.out.println(session);
		String[] qids = session.getString("XTestid").split(",");
		String[] achieve = session.getString("XTest").split(",");
		boolean validate = true;
		// Same shape as parsePDTest: session-wide fields from the session object, content from the
		// stored test, options from its Items array.
		for (int i = 0; i < qids.length; i++) {
			int id = Integer.parseInt(qids[i]);
			JSONObject testJson = chapterRepo.findTest(Integer.valueOf(id));
			if (testJson == null)
				continue;
			System.out.println("testJson:"+testJson);
			Question q1 = new Question();
			q1.setIndex(list.size());
			q1.setTestId(id);
			q1.setFirstInGroup(validate);
			q1.setScore(session.getDouble("Score"));
			q1.setType(session.getString("Type"));
			q1.setStyle(session.getString("Style"));
			q1.setSubType(session.getString("SubType"));
			q1.setDescription(session.getString("Description"));	
			q1.setTitle(testJson.getString("Title"));	
			
			q1.setId(testJson.getInt("ID"));
			
			q1.setAnswer(testJson.getString("Answer"));
			q1.setExplain(testJson.getString("Explain"));
			
			if (IdListUtil.containsId(achieve, id))
				q1.setFavState(3);
			JSONArray items = testJson.getJSONArray("Items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.getJSONObject(j);
				q1.getOptions().put(
						item.getString("Name"),
						item.getString("Text")
								.replaceAll("\r\n", ""));
			}
			list.add(q1);			
			validate = false;
		}
	}

	/**
	 * Stored tests of this type are read without an Items array, so these questions carry no
	 * options; a test lacking Title, ID, Answer or Explain throws out of parseSessions.
	 */
	protected void parseTKTest(JSONObject session, List<Question> list) throws Exception {
		String[] qids = session.getString("TKTestid").split(",");
		String[] achieve = session.getString("TKTest").split(",");
		boolean validate = true;
		for (int i = 0; i < qids.length; i++) {
			int id = Integer.parseInt(qids[i]);
			JSONObject itemJson = chapterRepo.findTest(Integer.valueOf(id));
			if (itemJson == null)
				continue;
			Question q1 = new Question();
			q1.setIndex(list.size());
			q1.setTestId(id);
			q1.setFirstInGroup(validate);
			q1.setScore(session.getDouble("Score"));
			q1.setType(session.getString("Type"));
			q1.setStyle(session.getString("Style"));
			q1.setSubType(session.getString("SubType"));
			q1.setDescription(session.getString("Description"));

			q1.setTitle(itemJson.getString("Title"));	
			q1.setId(itemJson.getInt("ID"));
			q1.setAnswer(itemJson.getString("Answer"));
			q1.setExplain(itemJson.getString("Explain"));
			
			if (IdListUtil.containsId(achieve, id))
				q1.setFavState(3);
			list.add(q1);
			validate = false;
		}
	}

	/**
	 * Same as parseTKTest apart from the id keys: no options are read, only title, id, answer and
	 * explanation.
	 */
	protected void parseJDTest(JSONObject session, List<Question> list) throws Exception {
		String[] qids = session.getString("JDTestid").split(",");
		String[] achieve = session.getString("JDTest").split(",");
		boolean validate = true;
		for (int i = 0; i < qids.length; i++) {
			int id = Integer.parseInt(qids[i]);
			JSONObject itemJson = chapterRepo.findTest(Integer.valueOf(id));
			if (itemJson == null)
				continue;
			Question q1 = new Question();
			q1.setIndex(list.size());
			q1.setTestId(id);
			q1.setFirstInGroup(validate);
			q1.setScore(session.getDouble("Score"));
			q1.setType(session.getString("Type"));
			q1.setStyle(session.getString("Style"));
			q1.setSubType(session.getString("SubType"));
			q1.setDescription(session.getString("Description"));	
			q1.setTitle(itemJson.getString("Title"));	
			
			q1.setId(itemJson.getInt("ID"));
			
			q1.setAnswer(itemJson.getString("Answer"));
			q1.setExplain(itemJson.getString("Explain"));
			
			if (IdListUtil.containsId(achieve, id))
				q1.setFavState(3);
			list.add(q1);
			validate = false;
		}
	}

	/**
	 * Each stored test here is a group: one FrontTitle shared by several sub-questions, each with
	 * its own ID, answer and options.
	 */
	protected void parseA3Test(JSONObject session, List<Question> list) throws Exception {
		String[] qids = session.getString("A3Testid").split(",");
		String[] achieve = session.getString("A3Test").split(",");
		boolean validate = true;
		for (int i = 0; i < qids.length; i++) {
			int id = Integer.parseInt(qids[i]);
			JSONObject itemJson = chapterRepo.findTest(Integer.valueOf(id));
			if (itemJson == null)
				continue;
			// One Question is made per entry of Items, so a group with 3 sub-items adds 3
			// questions that share testId and FrontTitle.
			JSONArray subitems = itemJson.getJSONArray("Items");
			for (int j = 0; j < subitems.length(); j++) {
				JSONObject subitem = subitems.getJSONObject(j);
				Question q1 = new Question();
				q1.setIndex(list.size());
				q1.setTestId(id);
				// validate is cleared after the first sub-question, so across the whole session
				// only the very first sub-question of the first group found starts a group.
				q1.setFirstInGroup(validate);
				q1.setScore(session.getDouble("Score"));
				q1.setType(session.getString("Type"));
				q1.setStyle(session.getString("Style"));
				q1.setSubType(session.getString("SubType"));
				q1.setDescription(session.getString("Description"));
				q1.setFrontTitle(itemJson.getString("FrontTitle"));
				validate = false;	
				q1.setTitle(subitem.getString("Title"));	
				q1.setId(subitem.getInt("ID"));		
				q1.setAnswer(subitem.getString("Answer"));
				q1.setExplain(subitem.getString("Explain"));	
				// The favourite check uses the group's test id, so all sub-questions of a group
				// share one favourite state.
				if (IdListUtil.containsId(achieve, id))
					q1.setFavState(3);
				JSONArray items = subitem.getJSONArray("Items");
				for (int k = 0; k < items.length(); k++) {
					JSONObject item = items.getJSONObject(k);
					q1.getOptions().put(
							item.getString("Name"),
							item.getString("Text").replaceAll("\r\n", ""));
				}
				list.add(q1);
			}
		}
	}

	/**
	 * Each stored test here holds several questions in Items that share one option set in
	 * ChoiseItems.
	 */
	protected void parseBTest(JSONObject session, List<Question> list) throws Exception {
		String[] qids = session.getString("BTestid").split(",");
		String[] achieve = session.getString("BTest").split(",");
		boolean validate = true;
		for (int i = 0; i < qids.length; i++) {
			int id = Integer.parseInt(qids[i]);
			JSONObject json = chapterRepo.findTest(Integer.valueOf(id));
			if (json == null)
				continue;
			JSONArray items = json.getJSONArray("Items");
			for (int j = 0; j < items.length(); j++) {
				Question q1 = new Question();
				q1.setIndex(list.size());
				q1.setTestId(id);
				q1.setFirstInGroup(validate);
				q1.setType(session.getString("Type"));
				q1.setStyle(session.getString("Style"));
				q1.setScore(session.getDouble("Score"));
				q1.setDescription(session.getString("Description"));
				// As in parseA3Test, only the first question of the first group found in this
				// session is marked firstInGroup.
				validate = false;
				JSONObject jitem = items.getJSONObject(j);
				q1.setId(jitem.getInt("ID"));
				q1.setTitle(jitem.getString("Title"));
				q1.setAnswer(jitem.getString("Answer"));
				q1.setExplain(jitem.getString("Explain"));
				q1.setSubType(session.getString("SubType"));				
				// The shared options are re-read for every item, so each question gets its own
				// filled option map with the same entries.
				JSONArray qitems = json.getJSONArray("ChoiseItems");
				for (int k = 0; k < qitems.length(); k++) {
					JSONObject qitem = qitems.getJSONObject(k);
					q1.getOptions().put(
							qitem.getString("Name"),
							qitem.getString("Text").replaceAll("\r\n", ""));
				}
				if (IdListUtil.containsId(achieve, id))
					q1.setFavState(3);
				list.add(q1);
			}
		}
	}

	protected void parseATest(JSONObject session, List<Question> list) throws Exception {
		String[] qids = session.getString("ATestid").split(",");
		String[] achieve = session.getString("ATest").split(",");
		boolean validate = true;
		// Each id gives at most one question; an id that is not a number throws
		// NumberFormatException out of parseSessions.
		for (int i = 0; i < qids.length; i++) {
			int id = Integer.parseInt(qids[i]);
			JSONObject json = chapterRepo.findTest(Integer.valueOf(id));
			if (json == null)
				continue;
			Question q1 = new Question();
			q1.setIndex(list.size());
			q1.setFirstInGroup(validate);
			q1.setType(session.getString("Type"));
			q1.setStyle(session.getString("Style"));
			q1.setDescription(session.getString("Description"));

			q1.setTestId(id);
			q1.setScore(session.getDouble("Score"));
			q1.setId(json.getInt("ID"));
			q1.setSubType(session.getString("SubType"));
			q1.setTitle(json.getString("Title"));
			q1.setAnswer(json.getString("Answer"));
			q1.setExplain(json.getString("Explain"));
			JSONArray items = json.getJSONArray("Items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.getJSONObject(j);
				q1.getOptions().put(
						item.getString("Name"),
						item.getString("Text")
								.replaceAll("\r\n", ""));
			}
			if (IdListUtil.containsId(achieve, id))
				q1.setFavState(3);
			list.add(q1);
			validate = false;
		}
	}

	/**
	 * true adds the question id to the favourites and false cancels it; no result comes back.
	 */
	public void setFavorite(boolean favorit, int qid) {
		if (favorit)
			testRepo.addFavour(qid);
		else
			testRepo.cancelFavour(qid);
	}

	/**
	 * The whole exam object goes to submitTest, and an encoding or JSON failure while building the
	 * request is thrown to the caller rather than sent to the Handler.
	 */
	public void submitSection(ExamPaper exam, Handler handler)
	        throws UnsupportedEncodingException, JSONException {
		testRepo.submitTest(exam,
		        new BodyObjectCallback(this, handler));
	}

	/**
	 * These three list loaders share one callback type and differ only in the ExamRequest method
	 * they call.
	 */
	public void loadRecords(final Handler handler) {
		testRepo.requestWrongRedoChapter(new SubjectListCallback3(this,
				handler));
	}

	public void loadWrongRecords(final Handler handler) {
		testRepo.requestWrongRedoFreqList(new SubjectListCallback3(
				this, handler));
	}

	public void loadFavorites(final Handler handler) {
		testRepo.requestWrongRedoCurveList(new SubjectListCallback3(
				this, handler));
	}

	/**
	 * The three by-type loaders pass paperType and paperId unchanged; the last one uses a
	 * different callback type than the first two.
	 */
	public void loadRecordsByType(int paperType, String paperId, Handler handler) {
		testRepo.requestWrongRedoChapterTests(paperType, paperId,
				new ExamBodyCallback(this, handler));
	}

	public void loadWrongByType(int paperType, String paperId,
			Handler handler) {
		testRepo.requestWrongRedoCurveTests(paperType, paperId,
				new ExamBodyCallback(this, handler));
	}

	public void loadFavoritesByType(int paperType, String paperId,
			Handler handler) {
		testRepo.requestWrongRedoFreqTests(paperType, paperId,
				new ExamPaperCallback(this, handler));
	}

	public void removeWrongRedoTest(String id, Handler handler) {
		testRepo.removeWrongRedoTest(id, new BodyObjectCallback(this, handler));
	}

	/**
	 * Removes every 共 and 题 before parsing, so "共25题" gives 25; any other leftover text makes
	 * parseInt throw NumberFormatException.
	 */
	public int parseNumber(String v) {
		v = v.replaceAll("共", "");
		v = v.replaceAll("题", "");
		return Integer.parseInt(v);
	}

	/**
	 * The paper ep is handed to the callback along with the id.
	 */
	public void loadQuestionById(ExamPaper ep, int id, Handler handler) {
		testRepo.requestRandomTest(id, new ExamBeanCallback(
				this, ep, handler));
	}

	public void loadTopicTypes(String token, Handler handler) {
		testRepo.requestTopicTypes(token, new StyleListCallback(this,
				handler));
	}

	/**
	 * Each map in typeCounts is sent as given; the exam comes back only through the callback.
	 */
	public void startExam(List<Map<String, Object>> typeCounts, String subjectIds,
			Handler handler) {
		testRepo.postVirtualExam(typeCounts, subjectIds,
				new ExamFetchCallback(this, handler));
	}

	public void loadAnswerSheet(Handler handler) {
		testRepo.postVirtualExamPlain(new ExamFetchStateCallback(this,
				handler));
	}

	/**
	 * 保存做题内容到本地
	 */
	public long saveLocalRecord(ExamPaper paper) throws IOException {
		// Papers of types 4, 7, 10, 11 and 12 are not stored and give -1; every other type is
		// saved and the store's result is returned.
		switch (paper.getPaperType()) {
		case 4:
		case 7:
		case 10:
		case 11:
		case 12:
			return -1L;
		default:
		}
		return sessionRepo.saveRecord(paper);
	}

	/**
	 * Only type 1 papers are saved as wrong answers; all other types give -1 without touching the
	 * store.
	 */
	public long saveLocalWrong(ExamPaper paper) throws IOException {
		switch (paper.getPaperType()) {
		case 1:
			return sessionRepo.saveWrong(paper);
		default:
		}
		return -1L;
	}

	/**
	 * 读取本地做题内容总数
	 */
	public long countLocalRecords() {
		return sessionRepo.countRecords();
	}

	/**
	 * 读取本地做题记录
	 */
	public List<ExamPaper> listLocalRecords() {
		return sessionRepo.listRecords();
	}

	/**
	 * Looks a record up by its store id, which is a different key from the start time used by
	 * getPaperByTime and deleteRecord.
	 */
	public ExamPaper findLocalRecord(long id) {
		return sessionRepo.findRecord(id);
	}

	/**
	 * The local practice record with this start time, or null when there is none.
	 */
	public ExamPaper getPaperByTime(long time) {
		// Scans every stored record in list order and returns the first whose start time in
		// milliseconds equals time; records with no start time are never matched.
		for (ExamPaper paper : sessionRepo.listRecords()) {
			if (paper.getStartTime() != null && paper.getStartTime().getTime() == time) {
				return paper;
			}
		}
		return null;
	}

	/**
	 * Deletes a local practice record; time is the paper's start time (learn_record's create_time).
	 */
	public void deleteRecord(long time) {
		sessionRepo.deleteRecord(time);
	}

	/**
	 * The count is delegated to the store by chapter id.
	 */
	public long countLocalByChapter(long id) {
		return sessionRepo.countByChapter(id);
	}

	public void loadPagedList(String url,
			String cardId, int pageId,
			Handler handler) {
		// AppEName is the bank's English name, not the login name.
		String bankName = getAppContext().getSessionState().getSubjectInfo()
				.getSubjectEnglishName();
		// Results of the question lookup arrive only through the callback.
		testRepo.lookForQuestion(bankName, url, cardId, pageId,
				new ExamLoadCallback(this, handler));
	}

	public void loadUserInfo(final Handler handler) {
		String token = this.getAppContext().getSessionState().getUserInfo().getUserId();
		testRepo.requestMyCollection(token, new SubjectListCallback3(
				this, handler));
	}

	public void loadPageUrl(String token, int pageid,
			final Handler handler) {
		// Builds the path userId/token/20/pageid/0, so user "u1", token "abc" and page 2 give
		// "u1/abc/20/2/0".
		StringBuilder b = new StringBuilder(String.valueOf(getAppContext().getSessionState()
				.getUserInfo().getUserId())).append("/");
		b.append(token).append("/20/").append(pageid).append("/0");
		// A fresh empty ExamPaper goes to the callback on every call, so results from earlier
		// pages are not carried over.
		testRepo.requestMyCollectionContent(b.toString(),
				new ExamBeanFetchCallback(this, new ExamPaper(), handler));
	}

	/**
	 * The id is passed to deleteMyCollection, and the outcome reaches the Handler through the
	 * callback.
	 */
	public void loadRemoteResource(String id, final Handler handler) {
		testRepo.deleteMyCollection(id, new BodyObjectLoadCallback(this,
				handler));
	}

	/**
	 * testid goes to requestTopicsByIds as one string, and the caller's paper object is handed to
	 * the callback.
	 */
	public void loadNoteList(ExamPaper paper, String testid, Handler handler) {
		testRepo.requestTopicsByIds(testid,
				new ExamBeanFetchCallback(this, paper, handler));
	}

	/**
	 * The two sound-path lookups read from different stores, TextStore here and CacheStore below,
	 * using the same id.
	 */
	public String getCet4SoundPath(int id) {
		return textRepo.findSoundPath(id);
	}

	public String getCet6SoundPath(int id) {
		return cacheRepo.findSoundPath(id);
	}
}
