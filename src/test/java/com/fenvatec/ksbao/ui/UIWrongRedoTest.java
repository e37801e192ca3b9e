/*
 * Exercises the wrong-question redo screens against StubServer, with helpers that
 * UIWrongFeedbackTest also uses. login registers a user on the server and posts a login to get a
 * session cookie. It also fills the app's session state and builds the local Test table from
 * stubs/stubserver/bank.json. submit sends a paper through PracticeModel, so wrong answers reach
 * the server. The tests then read the tabbed overview, the per-chapter list, batch removal and a
 * redo through the question pager, checking both the lists and the server-side user.wrong map.
 * hostTabs is called before the tabbed UIWrongRedo screen is built.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.request.TrafficDb;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UIWrongRedoTest
{
	/**
	 * Server-side record of the logged-in user; tests add wrong ids to it and watch its wrong map
	 * and answered collection change.
	 */
	Store.User user;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		user = login("CET4");
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/** A user logged in on the server and in the app (SD card in), on bank, whose question database is built from bank.json. */
	static Store.User login(String bank) throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Store.User user = Store.addUser("reviewer", "pwd", "r@example.com", "13800000000");
		// The port in this URL must match the one setUp passed to StubServer.start, or the
		// connection fails.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/post_login").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream())
		{
			out.write("{\"UserName\":\"reviewer\",\"Pwd\":\"pwd\"}".getBytes(StandardCharsets.UTF_8));
		}
		// Reading a header sends the request; the cookie from the reply is stored so the app's
		// later requests carry the server session.
		CookieHelper.saveCookie(c.getHeaderField("Set-Cookie"));
		AppContext app = AppContext.getInstance();
		// Reuses a session already on AppContext so other state on it survives; a new one is made
		// only when none is set.
		SessionState session = app.getSessionState() != null ? app.getSessionState() : new SessionState();
		LoginInfo info = new LoginInfo();
		info.setUserId(String.valueOf(user.id));
		info.setUserName("reviewer");
		session.setUserInfo(info);
		PracticeRecord subject = new PracticeRecord();
		subject.setSubjectEnglishName(bank);
		subject.setSeriesEnglishName("CET");
		subject.setVip(true);
		session.setSubjectInfo(subject);
		session.setLoggedIn(true);
		app.setSessionState(session);

		// The file lives at the path TrafficDb reports, so the app opens this same database;
		// parent folders are made first because opening a file in a missing folder fails.
		File db = new File(((TrafficDb) app.getService(TrafficDb.class)).getDatabasePath());
		db.getParentFile().mkdirs();
		SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
		// Tables are created only when absent, so a database file already on disk is reused
		// instead of failing.
		sql.execSQL("create table if not exists Test(AID integer, Type text, TestContent text)");
		sql.execSQL("create table if not exists DBVersion(id integer, version integer, BatchID integer)");
		// BatchId 7 is the value UIWrongFeedbackTest expects inside its report's Content.
		sql.execSQL("insert into DBVersion values (1, 1, 7)");
		JSONArray chapters = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stubserver/bank.json")),
				StandardCharsets.UTF_8)).getJSONArray(bank);
		for (int i = 0; i < chapters.length(); i++)
		{
			// Only the first child of each chapter is read; each of its Tests becomes one ATEST
			// row, keyed by its ID, with the whole JSON object as content.
			JSONArray tests = chapters.getJSONObject(i).getJSONArray("Childs").getJSONObject(0).getJSONArray("Tests");
			for (int j = 0; j < tests.length(); j++)
			{
				ContentValues row = new ContentValues();
				row.put("AID", tests.getJSONObject(j).getInt("ID"));
				row.put("Type", "ATEST");
				row.put("TestContent", tests.getJSONObject(j).toString());
				sql.insert("Test", null, row);
			}
		}
		sql.close();
		return user;
	}

	/** A paper of chapter name started at start: answers[i] given to question i + 1 (null = not answered), whose right answer is "A". */
	static ExamPaper paper(String name, long start, String... answers)
	{
		ExamPaper paper = new ExamPaper();
		paper.setName(name);
		paper.setPaperType(TestType.ChapterTest.getCode());
		// Start, end and submit share one instant, so each paper has zero duration and papers
		// differ only by start, e.g. 1000 and 2000 ms below.
		paper.setStartTime(new Date(start));
		paper.setEndTime(new Date(start));
		paper.setSubmitTime(new Date(start));
		for (int i = 0; i < answers.length; i++)
		{
			Question q = new Question();
			q.setId(i + 1);
			q.setTestId(i + 1);
			q.setType("ATEST");
			q.setTitle("Q" + (i + 1));
			q.setAnswer("A");
			// A null leaves the question unanswered; any other answer than A differs from the
			// right answer.
			q.setUserAnswer(answers[i]);
			paper.getQuestions().add(q);
		}
		return paper;
	}

	/** Submits paper through the app's practice service, as the question pager does. */
	static void submit(ExamPaper paper) throws Exception
	{
		// A one-element array lets the anonymous Handler set a flag that the lambda below can
		// read, since captured locals must be effectively final.
		final boolean[] replied = { false };
		((PracticeModel) AppContext.getInstance().getService(PracticeModel.class)).submitSection(paper, new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				replied[0] = true;
			}
		});
		// Holds the test until the service's reply is handled, so the server has the paper before
		// any screen is opened.
		idleUntil(() -> replied[0]);
	}

	/**
	 * Lets the host run ActivityGroup tabs: LocalActivityManager launches through ActivityThread, which asks the
	 * system context's package manager for the SDK sandbox package, a call the host's package manager lacks.
	 */
	static void hostTabs() throws Exception
	{
		// Takes the system context's package manager, keeps its binder mPM, and puts a proxy in
		// its place that answers getSdkSandboxPackageName itself and forwards every other call to
		// the kept binder.
		Object system = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getSystemContext");
		Object packages = ReflectionHelpers.callInstanceMethod(system, "getPackageManager");
		final Object host = ReflectionHelpers.getField(packages, "mPM");
		Class<?> pm = Class.forName("android.content.pm.IPackageManager");
		ReflectionHelpers.setField(packages, "mPM", Proxy.newProxyInstance(pm.getClassLoader(), new Class<?>[] { pm },
				(proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox"
						: method.invoke(host, args)));
	}

	static Intent nextStarted()
	{
		// Screens started through the application context are queued on its shadow, not the
		// calling activity's; each call takes one intent off that queue.
		return shadowOf(AppContext.getInstance()).getNextStartedActivity();
	}

	static int rows(ListView list)
	{
		// A list with no adapter yet counts as zero rows, so idleUntil can poll a list before its
		// data has loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The context menu's item id chosen on row position. */
	static RoboMenuItem menuItem(int id, final int position)
	{
		// The item reports its row as AdapterContextMenuInfo, which is how onContextItemSelected
		// learns the chosen row; position also serves as the row id, so menuItem(1, 0) means item
		// 1 on row 0.
		return new RoboMenuItem(id)
		{
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo()
			{
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	/**
	 * Presses the positive button of the latest dialog, the confirmation each removal below
	 * raises.
	 */
	static void confirm()
	{
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Removes the whole page of list through its batch removal screen, which it returns. */
	static UIWrongRedoRemoveTest removeAll(UIWrongRedoTestList list)
	{
		list.findViewById(R.id.allTitleTwoBtn_btnBatchRemov).performClick();
		// The batch removal screen is started through the application context, so its intent is
		// read with nextStarted.
		UIWrongRedoRemoveTest remove = Robolectric.buildActivity(UIWrongRedoRemoveTest.class, nextStarted()).setup().get();
		// Rows must be loaded before select all, or there would be nothing to check.
		idleUntil(() -> rows((ListView) remove.findViewById(R.id.removeTest_listView)) > 0);
		remove.selectAllButton.performClick();
		remove.removeButton.performClick();
		confirm();
		return remove;
	}

	@Test
	public void wrongQuestionsAppearInEachTabAndCanBeRedoneAndRemoved() throws Exception
	{
		// Two papers of one chapter: question 1 is wrong only in the first (B, then unanswered),
		// question 2 in both (C, then D).
		submit(paper("短对话", 1000L, "B", "C"));
		submit(paper("短对话", 2000L, null, "D"));
		hostTabs();
		UIWrongRedo redo = Robolectric.buildActivity(UIWrongRedo.class).setup().get();
		// Per tab, the first row's expected subject (null skips that check) and count; in the
		// third tab the first row is the wrong-once group, which holds only question 1, hence 1.
		String[] expected = { "听力理解", null, "错1次" };
		String[] counts = { "共2题", "共2题", "共1题" };
		for (int tab = 0; tab < 3; tab++)
		{
			((AdapterView<?>) redo.findViewById(R.id.tabGrid_gvTopBar)).performItemClick(null, tab, tab);
			// Each tab runs as a child activity of the ActivityGroup, so the list is looked up in
			// the current child.
			Activity child = redo.getLocalActivityManager().getCurrentActivity();
			final ListView list = (ListView) child.findViewById(R.id.uiWrongReDoSub_listView);
			idleUntil(() -> rows(list) > 0);
			Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
			if (expected[tab] != null)
			{
				assertEquals(expected[tab], first.get("Subject"));
			}
			assertEquals(counts[tab], first.get("TestNum"));
		}

		Activity frequency = redo.getLocalActivityManager().getCurrentActivity();
		((ListView) frequency.findViewById(R.id.uiWrongReDoSub_listView)).performItemClick(null, 1, 1);
		Intent open = nextStarted();
		assertEquals(UIWrongRedoTestList.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("redoKind", -1));

		((AdapterView<?>) redo.findViewById(R.id.tabGrid_gvTopBar)).performItemClick(null, 0, 0);
		ListView chapters = (ListView) redo.getLocalActivityManager().getCurrentActivity().findViewById(R.id.uiWrongReDoSub_listView);
		idleUntil(() -> rows(chapters) > 0);
		chapters.performItemClick(null, 0, 0);
		UIWrongRedoTestList testList = Robolectric.buildActivity(UIWrongRedoTestList.class, nextStarted()).setup().get();
		ListView tests = (ListView) testList.findViewById(R.id.testList_listView);
		// Both wrong questions of the chapter fit on one page, giving 1/1.
		idleUntil(() -> rows(tests) == 2);
		assertEquals("1/1页", testList.pageNumButton.getText().toString());

		tests.performItemClick(null, 1, 1);
		Intent pager = shadowOf(testList).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), pager.getComponent().getClassName());
		// The pager opens at the clicked row, index 1, with an ErrTest paper holding both
		// questions.
		assertEquals(1, pager.getIntExtra("index", -1));
		ExamPaper paper = (ExamPaper) pager.getSerializableExtra("examPaper");
		assertEquals(TestType.ErrTest.getCode(), paper.getPaperType());
		assertEquals(2, paper.getQuestions().size());

		// Item 1 on row 0, once confirmed, must take question 1 off the server and the list while
		// question 2 stays.
		testList.onContextItemSelected(menuItem(1, 0));
		confirm();
		idleUntil(() -> !user.wrong.containsKey(1) && rows(tests) == 1);
		assertTrue(user.wrong.containsKey(2));
	}

	@Test
	public void aWrongAnswerInAPassageGroupIsListedForRedoAndComesOffByRemovalOrARightRedo() throws Exception
	{
		TestSupport.installBank();
		user.addWrong(32);
		Intent intent = new Intent().putExtra("redoKind", 0).putExtra("sbjId", "2").putExtra("testNum", "1");
		UIWrongRedoTestList list = Robolectric.buildActivity(UIWrongRedoTestList.class, intent).setup().get();
		ListView tests = (ListView) list.findViewById(R.id.testList_listView);
		// The single wrong entry 32 lists as three rows, the same three the pager is answered on
		// below.
		idleUntil(() -> rows(tests) == 3);

		// the rows send the group's id 30, which takes out its item 32
		list.onContextItemSelected(menuItem(1, 1));
		confirm();
		// Removal from the context menu must empty both the server's wrong map and the list.
		idleUntil(() -> user.wrong.isEmpty() && rows(tests) == 0);
		user.addWrong(32);
		// The entry is put back so batch removal has a row to take out.
		UIWrongRedoRemoveTest remove = removeAll(list);
		idleUntil(() -> user.wrong.isEmpty());
		TestSupport.awaitReplies(); // the removal's answer marks the list to be refreshed at the way back

		// wrong again, the list back on it; redone right, it comes off the list
		user.addWrong(32);
		remove.goBack();
		idleUntil(() -> rows(tests) == 3);
		tests.performItemClick(null, 0, 0);
		UITestPager pager = Robolectric.buildActivity(UITestPager.class, nextStarted()).setup().get();
		// Tags A, B and C mark the answer choices; answers[i] is clicked on page i.
		String[] answers = { "B", "A", "C" };
		for (int i = 0; i < 3; i++)
		{
			pager.pager.setCurrentItem(i);
			// Idling after each page change lets the page's view be built before getPageView reads
			// it.
			ShadowLooper.idleMainLooper();
			pager.pagerAdapter.getPageView(i).findViewWithTag(answers[i]).performClick();
		}
		// The title's right button opens the answer card, whose result button submits the redo.
		pager.findViewById(R.id.custom_title_right_btn2).performClick();
		UITestCardTab card = Robolectric.buildActivity(UITestCardTab.class, nextStarted()).setup().get();
		card.findViewById(R.id.btn_result_do).performClick();
		// The server puts 33 into answered once the submit arrives.
		idleUntil(() -> user.answered.contains(33));
		TestSupport.awaitReplies(); // the submit's answer is in before the pager closes and refreshes the list
		pager.finish();
		// Closing the pager must refresh the list without the item that was redone right.
		idleUntil(() -> user.wrong.isEmpty() && rows(tests) == 0);
	}

	@Test
	public void batchRemovalTakesOutTheCheckedQuestions()
	{
		user.addWrong(1);
		user.addWrong(2);
		user.addWrong(3);
		Intent intent = new Intent().putExtra("redoKind", 0).putExtra("thisPageNum", 1).putExtra("sbjId", "1");
		UIWrongRedoRemoveTest remove = Robolectric.buildActivity(UIWrongRedoRemoveTest.class, intent).setup().get();
		ListView list = (ListView) remove.findViewById(R.id.removeTest_listView);
		// Of wrong ids 1, 2 and 3 only two rows show for sbjId 1 on page 1, so select all removes
		// 1 and 2 and leaves 3.
		idleUntil(() -> rows(list) == 2);

		remove.removeButton.performClick();
		// Removing with nothing checked only shows a toast.
		assertEquals("您还没有选择题目", ShadowToast.getTextOfLatestToast());

		remove.selectAllButton.performClick();
		// The button's label counts the checked rows, here 2.
		assertEquals("移除(2)", remove.removeButton.getText().toString());
		remove.removeButton.performClick();
		confirm();
		idleUntil(() -> user.wrong.size() == 1 && rows(list) == 0);
		assertTrue(user.wrong.containsKey(3));
		// dataChanged is set once the removal has gone through.
		assertTrue(remove.dataChanged);
	}
}
