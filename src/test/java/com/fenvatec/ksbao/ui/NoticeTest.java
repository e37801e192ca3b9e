/*
 * Tests the notices the stub server holds for a user: the popup after login, the notice list
 * screen and the local notice store, plus how the home screen behaves on relaunch. setUp mounts
 * shadow external storage with registered space, writes app properties for the CET4 subject, and
 * creates the question bank file with a DBVersion row so the home screen's update check finds it.
 * loginFromHome opens UISubjectCenter, passes the tutorial, logs in and resumes home; tests then
 * drain the starts Robolectric recorded on home to see whether UINoticePemt, UIUpdate or UIMessage
 * were launched. Recorded activities are never run by Robolectric, so each popup or list is built
 * by hand.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.api.NoticeStore;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import stubserver.Store;

/** Notices the server holds for the user: the popup after login, the notice list, the local notice store. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest
{
	/**
	 * Set in setUp and shared by the tests and helpers.
	 */
	private AppContext app;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		// Code that reads the external storage state and its free space sees mounted storage with
		// room.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		app = AppContext.getInstance();
		// Property keys are used as they stand.
		app.setProperty("firsk_start", "false");
		app.setProperty("subject_name", "CET4级英语");
		app.setProperty("subject_ename", "CET4");
		app.setProperty("cate_ename", "CET");
		app.setProperty("tutorial_prompt_update", "true");
		// the question bank is there, so the home screen's update check finds it current
		File db = new File(app.getDataPath() + "CET/CET4.db");
		db.getParentFile().mkdirs();
		SQLiteDatabase bank = SQLiteDatabase.openOrCreateDatabase(db, null);
		// One DBVersion row is what the update check reads;
		// userWithoutNoticesGetsNoPopupAnEmptyListAndOneUpdateCheck deletes this file to make the
		// check fail.
		bank.execSQL("create table DBVersion(id integer, version text, Time text, BatchID text)");
		bank.execSQL("insert into DBVersion values(1, '1', '2024-01-01', '1')");
		bank.close();
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/** Opens the home screen as a guest on a first start, goes through the tutorial, logs in and comes back. */
	private UISubjectCenter loginFromHome(String name, ActivityController<?>[] home)
	{
		Intent next = UIStartTest.launch();
		// The controller goes back through home[0] so callers can pause and resume home later.
		home[0] = Robolectric.buildActivity(UISubjectCenter.class, next).setup();
		UISubjectCenter center = (UISubjectCenter) home[0].get();
		// The starts are drained only after the update check ends, so the list is complete.
		idleUntil(() -> !center.isUpdating);
		// the latest first: the tutorial over the login screen
		assertEquals(List.of(UITutorial.class.getName(), UILogin.class.getName()), drainStarted(center));
		// The tutorial was started for a result, which Robolectric keeps in a separate list from
		// the plain starts drained above.
		Intent tutorial = shadowOf(center).getNextStartedActivityForResult().intent;
		UITutorial shown = Robolectric.buildActivity(UITutorial.class, tutorial).setup().get();
		shown.findViewById(R.id.ivTutorial).performClick();
		// Clicking the tutorial image sets its result code, which is handed back to home as if the
		// tutorial had closed.
		shadowOf(center).receiveResult(tutorial, shadowOf(shown).getResultCode(), null);

		// A separate login screen is built; the one home started is only recorded.
		login(name);
		// Pausing and resuming home lets it see the new session.
		home[0].pause().resume();
		return center;
	}

	private static void login(String name)
	{
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		login.usernameEdit.setText(name);
		login.passwordEdit.setText("secret");
		login.findViewById(R.id.login).performClick();
		// Waits for the login screen to finish, not on the session, so the caller runs only after
		// the login reply is handled.
		idleUntil(login::isFinishing);
	}

	/**
	 * Pops recorded starts until none remain, so each call sees only starts made since the
	 * previous one.
	 */
	private static List<String> drainStarted(android.app.Activity a)
	{
		List<String> names = new ArrayList<String>();
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;)
			names.add(i.getComponent().getClassName());
		return names;
	}

	private static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void serverNoticeShowsAsPopupOnceAfterLoginAndInTheList()
	{
		// addUser returns the user record; each notice is a title, content and time array.
		Store.addUser("alice", "secret", "a@example.com", "13900000000").notices
				.add(new String[] { "报名通知", "六月考试报名已开始", "2024-05-20 09:00" });
		ActivityController<?>[] home = new ActivityController<?>[1];
		UISubjectCenter center = loginFromHome("alice", home);

		List<String> started = new ArrayList<String>();
		// addAll is true only when a poll drained something new, so the wait ends on a poll that
		// brought in a start, with earlier starts kept in started.
		idleUntil(() -> started.addAll(drainStarted(center)) && started.contains(UINoticePemt.class.getName()));
		UINoticePemt popup = Robolectric.buildActivity(UINoticePemt.class).setup().get();
		// The title goes into the serial view and the content is indented by four spaces; with a
		// single notice the next button stays hidden.
		assertEquals("报名通知", text(popup.getWindow().getDecorView(), R.id.notice_tvSerial));
		assertEquals("    六月考试报名已开始", text(popup.getWindow().getDecorView(), R.id.notice_tvContent));
		assertEquals(View.GONE, popup.findViewById(R.id.btnNext).getVisibility());
		popup.findViewById(R.id.btnClose).performClick();
		assertTrue(popup.isFinishing());

		// back on the home screen the notices are there already: no second popup, and the tutorial was once
		home[0].pause().resume();
		idleUntil(() -> !center.isUpdating);
		List<String> again = drainStarted(center);
		assertFalse(again.contains(UINoticePemt.class.getName()));
		assertFalse(again.contains(UITutorial.class.getName()));

		UINotice list = Robolectric.buildActivity(UINotice.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.notice_listView1);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		// The serial column shows a fixed ordinal label; title and time come from the stored
		// array.
		assertEquals("信息通知一", text(row, R.id.notice_serial));
		assertEquals("报名通知", text(row, R.id.notice_title));
		assertEquals("2024-05-20 09:00", text(row, R.id.notice_time));
		// The empty-list text stays hidden when there are notices.
		assertEquals(View.GONE, list.findViewById(R.id.notice_textView).getVisibility());
	}

	@Test
	public void relaunchWithAutoLoginShowsTheNoticesAsTheLoginScreenDoes()
	{
		Store.addUser("alice", "secret", "a@example.com", "13900000000").notices
				.add(new String[] { "报名通知", "六月考试报名已开始", "2024-05-20 09:00" });
		UISubjectCenter first = loginFromHome("alice", new ActivityController<?>[1]);
		// The first run must have shown the popup before the restart.
		idleUntil(() -> drainStarted(first).contains(UINoticePemt.class.getName()));

		// a new start with the saved session: the home's loads at start run before the auto login answers
		TestSupport.restart();
		UISubjectCenter center = relaunchShowingTheNotices();

		// leaving by the exit dialog (确定) drops the saved session; the next start logs in again
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog click before checking that home is finishing.
		ShadowLooper.idleMainLooper();
		assertTrue(center.isFinishing());
		// After the exit, the second relaunch still ends with the popup and one listed notice.
		relaunchShowingTheNotices();
	}

	private static UISubjectCenter relaunchShowingTheNotices()
	{
		// Builds a fresh home from the launch intent and returns it once the popup is started and
		// the list shows one notice.
		UISubjectCenter center = Robolectric.buildActivity(UISubjectCenter.class, UIStartTest.launch()).setup().get();
		List<String> started = new ArrayList<String>();
		idleUntil(() -> started.addAll(drainStarted(center)) && started.contains(UINoticePemt.class.getName()));
		UINotice list = Robolectric.buildActivity(UINotice.class).setup().get();
		assertEquals(1, ((ListView) list.findViewById(R.id.notice_listView1)).getAdapter().getCount());
		return center;
	}

	@Test
	public void relaunchAfterALoginOnAnotherDeviceIsNotPutOutAndAnswersForTheUser() throws Exception
	{
		Store.addUser("dave", "secret", "d@example.com", "13900000003").nickname = "小戴";
		UISubjectCenter first = loginFromHome("dave", new ActivityController<?>[1]);
		// awaitReplies lets the login's pending replies settle before the recorded starts are
		// dropped.
		TestSupport.awaitReplies();
		drainStarted(first);
		// while the app is not running, the account logs in on another device
		HttpURLConnection other = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/post_login").openConnection();
		// setDoOutput turns the request into a POST; getResponseCode sends the JSON body and reads
		// the answer.
		other.setDoOutput(true);
		other.getOutputStream().write("{\"UserName\":\"dave\",\"Pwd\":\"secret\",\"LoginCheckCode\":\"another-device\"}"
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, other.getResponseCode());

		TestSupport.restart();
		UISubjectCenter center = Robolectric.buildActivity(UISubjectCenter.class, UIStartTest.launch()).setup().get();
		// Waits for both the update check and the auto login to finish.
		idleUntil(() -> !center.isUpdating && AppContext.getInstance().getSessionState().isLoggedIn());
		UIPersonalCenter2 personal = Robolectric.buildActivity(UIPersonalCenter2.class).setup().get();
		// The personal center shows the nickname set on the server record, so the relaunched
		// session answers for dave.
		idleUntil(() -> "小戴".equals(personal.nicknameView.getText().toString()));
		TestSupport.awaitReplies();
		// Despite the login on another device, no UIMessage screen is started and the session
		// stays logged in.
		assertFalse(drainStarted(center).contains(UIMessage.class.getName()));
		assertTrue(AppContext.getInstance().getSessionState().isLoggedIn());
	}

	@Test
	public void userWithoutNoticesGetsNoPopupAnEmptyListAndOneUpdateCheck()
	{
		// bob has no notices queued on the server.
		Store.addUser("bob", "secret", "b@example.com", "13900000001");
		ActivityController<?>[] home = new ActivityController<?>[1];
		UISubjectCenter center = loginFromHome("bob", home);
		// the reply (an empty Body) runs the update check, which now finds no question bank
		new File(app.getDataPath() + "CET/CET4.db").delete();
		TestSupport.homeOnTop();
		List<String> started = new ArrayList<String>();
		idleUntil(() -> started.addAll(drainStarted(center)) && started.contains(UIUpdate.class.getName()));
		assertFalse(started.contains(UINoticePemt.class.getName()));
		// back from the update screen (暂不更新) the home checks no second time
		home[0].pause().resume();
		idleUntil(() -> !center.isUpdating);
		// The resume after the update screen must not start UIUpdate a second time.
		assertFalse(drainStarted(center).contains(UIUpdate.class.getName()));

		UINotice list = Robolectric.buildActivity(UINotice.class).setup().get();
		// With no notices the list is hidden and the empty text is shown instead.
		assertEquals(View.GONE, list.findViewById(R.id.notice_listView1).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.notice_textView).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newestServerNoticeIsKeptLocallyOnceAndCanBeRemoved() throws Exception
	{
		Store.addUser("carol", "secret", "c@example.com", "13900000002").notices
				.add(new String[] { "通知", "周末停机维护", "2024-05-21" });
		login("carol");
		AccountApi account = (AccountApi) app.getService(AccountApi.class);

		account.loadNotice(app);
		// The first load of a new notice sets isNotice to "true".
		idleUntil(() -> "true".equals(app.getProperty("isNotice")));
		// the same notice again is not new
		app.setProperty("isNotice", "false");
		account.loadNotice(app);
		// Nothing changes to wait for here, so the loop idles about 300 ms in total to let a reply
		// arrive before asserting isNotice stayed "false".
		for (int i = 0; i < 15; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals("false", app.getProperty("isNotice"));

		NoticeStore store = (NoticeStore) app.getService(NoticeStore.class);
		// The handler writes into an array, since the anonymous class can only capture effectively
		// final variables.
		Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Message.obtain(msg) copies the message, because the looper recycles the original
				// after handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		};
		store.loadNotices(handler);
		idleUntil(() -> got[0] != null);
		// loadNotices answers with what == 1 and a list of maps in obj, the stored notice under
		// "noticeContent".
		assertEquals(1, got[0].what);
		List<Map<String, String>> notices = (List<Map<String, String>>) got[0].obj;
		assertEquals(1, notices.size());
		assertEquals("周末停机维护", notices.get(0).get("noticeContent"));

		got[0] = null;
		store.removeNotice(0, handler);
		idleUntil(() -> got[0] != null);
		// Removing position 0 answers with what == -1.
		assertEquals(-1, got[0].what);
	}
}
