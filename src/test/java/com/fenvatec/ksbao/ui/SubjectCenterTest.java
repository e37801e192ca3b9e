/*
 * Exercises the home screen, UISubjectCenter, and the screens reached from it against a stub
 * server on port 8090. setUp stores the subject properties UIStart reads and mounts external
 * storage with free space. home() runs the start screen, opens the home screen it forwards to,
 * waits for its update check to end, and drains the screens it opened on its own into opened.
 * Tests then click grid tiles and menu rows, read the next started activity, and compare the names
 * in b_2.RECORDS, filtered by events(), with the expected order; login comes from savedLogin's
 * auto-login properties and the bank from bankVersionOne or TestSupport's installers.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.siliuji.R;
import com.umeng.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SubjectCenterTest
{
	private AppContext app;
	/** The screens the home screen opened on its own (login, update). */
	private final List<String> opened = new ArrayList<String>();

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(8090);
		// RECORDS is static and collects across tests, so it is cleared here so that events() sees
		// only this test's records.
		b_2.RECORDS.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// All 100000 blocks are reported free, so the home screen's storage checks pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		app = AppContext.getInstance();
		// the subject UIChooseSubject stores and UIStart restores
		app.setProperty("firsk_start", "false");
		app.setProperty("subject_name", "CET4级英语");
		app.setProperty("subject_ename", "CET4");
		app.setProperty("cate_ename", "CET");
		TestSupport.homeOnTop();
	}

	/** Saves a user for auto login, as UILogin leaves it. */
	private void savedLogin()
	{
		Store.addUser("alice", "secret", "a@example.com", "13900000000");
		// auto_login with a stored username and password makes the home screen log alice in by
		// itself.
		app.setProperty("auto_login", "true");
		app.setProperty("username", "alice");
		app.setProperty("password", "secret");
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/** Starts the app and goes on to the home screen. */
	private UISubjectCenter home()
	{
		Intent next = UIStartTest.launch();
		assertEquals(UISubjectCenter.class.getName(), next.getComponent().getClassName());
		UISubjectCenter center = Robolectric.buildActivity(UISubjectCenter.class, next).setup().get();
		// isUpdating stays true while the update check runs; waiting for it means an update
		// screen, if any, has been started before the queue is drained.
		idleUntil(() -> !center.isUpdating);
		// Moves every start so far into opened, in order, so that later nextScreen calls see only
		// starts caused by the test.
		for (String screen; (screen = nextScreen(center)) != null;)
			opened.add(screen);
		return center;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String nextScreen(Activity a)
	{
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void click(Activity a, int listId, int position)
	{
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// Passes the position as the item id as well, with no view.
		list.performItemClick(null, position, position);
	}

	private static List<String> events()
	{
		List<String> names = new ArrayList<String>();
		// Only records of kind event are kept; other kinds are skipped.
		for (b_2.Record r : b_2.RECORDS)
			if (r.kind.equals("event"))
				names.add(r.name);
		return names;
	}

	@Test
	public void startsAsGuestWithTheTrialAndChecksForTheQuestionBank()
	{
		UISubjectCenter center = home();
		assertEquals(6, ((GridView) center.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("正在学习CET4(试用版)", text(center, R.id.userMenu_lvSubject));
		assertEquals("未登录", text(center, R.id.userMenu_tvUserName));
		// no question database yet: the update check found the bank's package and offers it
		assertTrue(center.getCurrentUser().getDatabasePath().endsWith("CET/CET4.db"));
		// On a guest's first start, three screens open by themselves: login, update and the
		// tutorial.
		assertEquals(3, opened.size());
		assertTrue(opened.contains(UILogin.class.getName()) && opened.contains(UIUpdate.class.getName()));
		// the first start's tutorial
		assertTrue(opened.contains(UITutorial.class.getName()));
	}

	@Test
	public void guestTilePromptsForLoginOnce()
	{
		UISubjectCenter center = home();
		click(center, R.id.gridview, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("试用版只能显示少量试题，如想显示全部试题，请立即登陆。", shadowOf(prompt).getMessage().toString());
		// The negative button leads to login, and tutorial_prompt_update becomes true; other tests
		// set that property up front to keep the prompt away.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's button listener runs on the main looper, so the looper is idled before the
		// next screen is read.
		ShadowLooper.idleMainLooper();
		assertEquals(UILogin.class.getName(), nextScreen(center));
		assertEquals("true", app.getProperty("tutorial_prompt_update"));
	}

	/** The bank's first version is installed, so the update check answers that there is none. */
	private void bankVersionOne()
	{
		// A DBVersion table with one row at version 1 is enough for the update check to find
		// nothing newer.
		File db = new File(app.getDataPath() + "CET/CET4.db");
		db.getParentFile().mkdirs();
		SQLiteDatabase bank = SQLiteDatabase.openOrCreateDatabase(db, null);
		bank.execSQL("create table DBVersion(id integer, version text, Time text, BatchID text)");
		bank.execSQL("insert into DBVersion values(1, '1', '2024-01-01', '1')");
		bank.close();
	}

	@Test
	public void tilesOpenTheirScreensOnceTheBankIsThere() throws Exception
	{
		savedLogin();
		bankVersionOne();
		UISubjectCenter center = home();
		idleUntil(() -> "alice".equals(text(center, R.id.userMenu_tvUserName)));
		TestSupport.installBank();

		// tile 2 (simulation exam): a trial user (not VIP) gets the answer sheet, the bank's questions in the pager
		Class<?>[] screens = { UINavigation.class, UIMyCollection.class, UITestPager.class, UIWordMemory.class,
				UIExamGuideListView.class, UIWrongRedo.class };
		for (int i = 0; i < screens.length; i++)
		{
			if (screens[i] == null)
				continue;
			click(center, R.id.gridview, i);
			// The one-element array lets the lambda keep the intent it found, since captured
			// locals must be effectively final.
			Intent[] next = new Intent[1];
			// A tile may start its screen after a background check, so the test polls instead of
			// reading at once.
			idleUntil(() -> (next[0] = shadowOf(center).getNextStartedActivity()) != null);
			assertEquals(screens[i].getName(), next[0].getComponent().getClassName());
			// Tile 2's ExamPaper extra carries paper type 2.
			if (i == 2)
				assertEquals(2, ((ExamPaper) next[0].getSerializableExtra("examPaper")).getPaperType());
		}
		// Each tile click records one event, in tile order.
		assertEquals(List.of("ChapterCategory", "MyFavorites", "SimulationExam", "HighFrequencyWordLibrary",
				"ExamGuide", "WrongRedo"), events());
	}

	@Test
	public void userMenuItemsOpenTheirScreensAndShare()
	{
		// Set first so the guest prompt does not appear over the menu.
		app.setProperty("tutorial_prompt_update", "true");
		UISubjectCenter center = home();
		center.findViewById(R.id.ivLateralSpreads).performClick();
		assertTrue(center.getSlidingMenu().isMenuShowing());

		Class<?>[] screens = { UISelectPayMoney.class, UIMyAccount.class, UISoftwareSetup.class, UINotice.class,
				UIHelp.class, null, UIAboutUs.class };
		// Position 5 is the share row, which starts no activity and opens a dialog instead, so its
		// expected screen is null.
		for (int i = 0; i < screens.length; i++)
		{
			click(center, R.id.userMenu_lvMore, i);
			assertEquals(screens[i] == null ? null : screens[i].getName(), nextScreen(center));
		}
		assertEquals(List.of("Activation", "PrepaidPhoneRecords", "Setting", "SystemMessagrn", "UseHelp", "Share",
				"Above"), events());

		// the share item opened the panel with the platforms in the order set, each with the app's text
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// Seven share items, each made of a platform name, a full-width colon and the app's share
		// text.
		assertEquals(7, items.length);
		assertTrue(items[0].toString().startsWith("QQ：考试必备攻略 仅需一步助您轻松拿高分 考试复习难"));
		assertTrue(items[6].toString().endsWith("：考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/"));
	}

	@Test
	public void changingTheSubjectComesBackWithItsLabel()
	{
		// a user without purchases
		savedLogin();
		UISubjectCenter center = home();
		idleUntil(() -> "alice".equals(text(center, R.id.userMenu_tvUserName)));
		center.findViewById(R.id.userMenu_tvChange).performClick();
		Intent choose = shadowOf(center).getNextStartedActivityForResult().intent;
		// The change link starts UIChooseSubject for a result, with home set to true.
		assertTrue(choose.getBooleanExtra("home", false));
		assertEquals(List.of("ChooseSubject"), events());

		UIChooseSubject chooser = Robolectric.buildActivity(UIChooseSubject.class, choose).setup().get();
		chooser.findViewById(R.id.lineayCET6).performClick();
		// the chooser goes back to the one home (singleTask), not to a second one
		Intent back = shadowOf(chooser).getNextStartedActivity();
		// The launch mode is read from the manifest through the package manager.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().resolveActivity(back, 0).activityInfo.launchMode);
		// The result is delivered by hand; the home screen then reloads and shows CET6 in both the
		// title and the menu label.
		shadowOf(center).receiveResult(choose, Activity.RESULT_OK, null);
		idleUntil(() -> "正在学习CET6(试用版)".equals(text(center, R.id.userMenu_lvSubject)));
		assertEquals("CET6", text(center, R.id.tvTitle));
	}

	@Test
	public void autoLoginShowsTheUserAndTheTrialUnlessPurchased()
	{
		savedLogin();
		UISubjectCenter center = home();
		idleUntil(() -> "alice".equals(text(center, R.id.userMenu_tvUserName)));
		assertEquals("正在学习CET4(试用版)", text(center, R.id.userMenu_lvSubject));

		// only the billing stand-in's own call (here the test's) sets a purchase
		Store.findUser("alice").purchases.put("CET4", "2099-12-31");
		// loadHistory fetches the purchases again, and with one for CET4 the label switches to 正式版
		// and the expiry is shown.
		center.loadHistory();
		idleUntil(() -> text(center, R.id.userMenu_lvSubject).equals("正在学习CET-4(正式版)"));
		assertEquals("有效期至：2099-12-31", text(center, R.id.use_time));

		// the home's subject sync marks the purchase; an update check that finds no update leaves it in force
		bankVersionOne();
		center.loadSubjects();
		idleUntil(() -> app.getSessionState().getSubjectInfo().isVip());
		center.checkUpdate(false);
		// Waiting for the check to end makes the VIP assertion below reflect its outcome.
		idleUntil(() -> !center.isUpdating);
		assertTrue(app.getSessionState().getSubjectInfo().isVip());
	}

	/** A guest taps 章节练习 on the home screen; returns the sections it lists. */
	private static ListAdapter chapterPractice(UISubjectCenter center)
	{
		// Expects tile 0 to open UIChapterExe straight away, as it does for a guest once
		// tutorial_prompt_update is set; the sections load in the background.
		click(center, R.id.gridview, 0);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(UIChapterExe.class.getName(), next.getComponent().getClassName());
		UIChapterExe chapters = Robolectric.buildActivity(UIChapterExe.class, next).setup().get();
		ListView list = (ListView) chapters.findViewById(R.id.chapterCategory_listView);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list.getAdapter();
	}

	@Test
	public void aGuestOpensChapterPracticeAndTheNoticesAndAfterAChangeOfSubjectItsSections() throws Exception
	{
		UISubjectCenter center = home();
		// Installed after home() so the bank exists when chapter practice opens.
		TestSupport.installPackage();
		app.setProperty("tutorial_prompt_update", "true");
		assertEquals(5, chapterPractice(center).getCount());

		UINotice notices = Robolectric.buildActivity(UINotice.class).setup().get();
		assertEquals(android.view.View.VISIBLE, notices.findViewById(R.id.notice_textView).getVisibility());

		center.findViewById(R.id.userMenu_tvChange).performClick();
		Intent choose = shadowOf(center).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(UIChooseSubject.class, choose).setup().get().findViewById(R.id.lineayCET6).performClick();
		shadowOf(center).receiveResult(choose, Activity.RESULT_OK, null);
		// Both conditions are needed: the update check for CET6 has ended and the title has
		// changed.
		idleUntil(() -> !center.isUpdating && "CET6".equals(text(center, R.id.tvTitle)));
		TestSupport.installPackage();
		// Drops starts left over from the subject change, so chapterPractice reads the start of
		// the tile.
		shadowOf(center).clearNextStartedActivities();
		// CET6's two sections, not CET4's five
		ListAdapter sections = chapterPractice(center);
		assertEquals(2, sections.getCount());
		assertEquals("长对话", ((ExamPaper) sections.getItem(0)).getName());
	}

	@Test
	public void categoryTreeAndSearchChooseASubject()
	{
		UISubjectCategory category = Robolectric.buildActivity(UISubjectCategory.class).setup().get();
		ListView list = (ListView) category.findViewById(R.id.subjectCatrgory_lvCatrgory);
		// Two categories are listed at first, and searching for CET6 narrows them to one.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		((EditText) category.findViewById(R.id.subjectCatrgory_etKeyword)).setText("CET6");
		category.findViewById(R.id.subjectCatrgory_btnSearch).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		click(category, R.id.subjectCatrgory_lvCatrgory, 0);
		// Confirming stores the chosen subject in the session and the properties, then opens the
		// home screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(UISubjectCenter.class.getName(), nextScreen(category));
		PracticeRecord chosen = app.getSessionState().getSubjectInfo();
		assertEquals("CET6级英语", chosen.getName());
		assertEquals("CET6", app.getProperty("subject_ename"));
		assertEquals("CET", app.getProperty("cate_ename"));
	}

	@Test
	public void hiddenTileLeavesTheOthers()
	{
		UISubjectCenter center = home();
		// Hiding the wrong-redo tile by its string resource brings the count from six down to
		// five.
		center.subjectAdapter.setSelected(R.string.home_wrong_redo, true);
		assertEquals(5, center.subjectAdapter.getCount());
	}
}
