/*
 * Exercises the question pager under Robolectric against a local stub HTTP server whose Store
 * keeps each user's favourites, answered and wrong questions, so assertions can check both the
 * screens and what reached the server. setUp starts the server, registers a user, logs in over raw
 * HTTP to keep the session cookie, installs a session with a CET4 subject and then the question
 * bank. Each test loads a section through PracticeModel, opens UITestPager on it and follows
 * clicks into the answer card, the result screen, redo, the chapter list, feedback or settings.
 * Section 21's three questions have the ids 3, 4 and 5 on the server.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.request.TrafficDb;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

/** The question pager: answering, favourites, the answer card, submitting, review and resuming. */
@RunWith(RobolectricTestRunner.class)
public class TestPagerTest
{
	/**
	 * Application singleton the pager reads its session, current paper and properties from.
	 */
	private AppContext app;
	/**
	 * Subject of the session; tests call setVip(true) on it to leave the trial path, and it stays
	 * a trial subject otherwise.
	 */
	private PracticeRecord subject;
	/**
	 * Server-side record of the logged-in user, read back to see which favourites, answers and
	 * wrong counts arrived.
	 */
	private Store.User user;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		// The SessionState singleton outlives a test, so an examPaper attribute cached by an
		// earlier test would otherwise still be there.
		SessionState.getInstance().clearAttributes();
		user = Store.addUser("paper", "pwd", "p@example.com", "13900000000");
		// Logs in by posting JSON straight to the stub server, so the session cookie exists before
		// any app request is made.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/post_login").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream())
		{
			out.write("{\"UserName\":\"paper\",\"Pwd\":\"pwd\"}".getBytes(StandardCharsets.UTF_8));
		}
		// The stored cookie lets the app's own later requests run as this user.
		CookieHelper.saveCookie(c.getHeaderField("Set-Cookie"));
		app = AppContext.getInstance();
		// A fresh session whose user id is the Store user's id, so server records made through the
		// app land on the user field.
		SessionState session = new SessionState();
		LoginInfo info = new LoginInfo();
		info.setUserId(String.valueOf(user.id));
		info.setUserName("paper");
		session.setUserInfo(info);
		session.setLoggedIn(true);
		subject = new PracticeRecord();
		subject.setSeriesEnglishName("CET");
		subject.setSubjectEnglishName("CET4");
		session.setSubjectInfo(subject);
		app.setSessionState(session);
		TestSupport.installBank();
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/** Section 21 (a single choice, a multiple choice, a fill-in) loaded from the server and opened in the pager. */
	private UITestPager openSection()
	{
		return openSection(21, "仔细阅读");
	}

	/** The section (of three questions) loaded from the server and opened in the pager. */
	private UITestPager openSection(int id, String name)
	{
		ExamPaper paper = new ExamPaper();
		paper.setId(id);
		paper.setName(name);
		paper.setQuestionSet(ExamMode.Exercise);
		paper.setPaperType(TestType.ChapterTest.getCode());
		// One-slot array so the anonymous handler can hand its reply back to the polling lambda.
		final Message[] reply = new Message[1];
		((PracticeModel) app.getService(PracticeModel.class)).loadSectionDetail(paper, new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				reply[0] = Message.obtain(msg);
			}
		});
		// Loading is asynchronous; the main looper is idled until the handler has run.
		idleUntil(() -> reply[0] != null);
		// A what of 1 is the reply this helper accepts as a successful load.
		assertEquals(1, reply[0].what);
		assertEquals(3, paper.getQuestions().size());
		// The intent carries only mode, title, test kind and noPrompt, so the paper is handed over
		// through the application.
		app.setCurrentPaper(paper);
		Intent intent = new Intent().putExtra("examMode", ExamMode.Exercise).putExtra("title", name)
				.putExtra("testKind", TestType.ChapterTest.getCode()).putExtra("noPrompt", true);
		// setup() runs the activity through create, start and resume, so its pages exist when this
		// returns.
		return Robolectric.buildActivity(UITestPager.class, intent).setup().get();
	}

	private static View page(UITestPager pager, int index)
	{
		// The adapter builds a page only after the switch is processed on the main looper, hence
		// the idle before getPageView.
		pager.pager.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		return pager.pagerAdapter.getPageView(index);
	}

	private static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Answers the single choice right, the multiple choice wrong and the fill-in. */
	private UITestPager answerAll()
	{
		UITestPager pager = openSection();
		View single = page(pager, 0);
		// A is the correct answer of question 3; the tag of each option view is its letter.
		single.findViewWithTag("A").performClick();
		assertEquals("您答对了", text(single, R.id.itemTestPagerSub_tvYourChice));

		View multiple = page(pager, 1);
		// Multiple choice only counts after the submit button, and A plus B is wrong for question
		// 4.
		multiple.findViewWithTag("A").performClick();
		multiple.findViewWithTag("B").performClick();
		assertTrue(((CheckBox) multiple.findViewWithTag("B")).isChecked());
		multiple.findViewById(R.id.itemTestPagerSub_btnSubmit).performClick();
		assertEquals("您的选择：AB（答错了）", text(multiple, R.id.itemTestPagerSub_tvYourChice));

		View fill = page(pager, 2);
		// The fill-in's EditText sits inside the first child of the option layout; there is no
		// submit step, typing alone stores the answer.
		ViewGroup options = (ViewGroup) ((ViewGroup) fill.findViewById(R.id.itemTestPagerSub_lltOption)).getChildAt(0);
		EditText input = (EditText) options.getChildAt(0);
		input.setText("expensive");
		// The checked answer is read from the paper, showing the text change wrote through to
		// question 5.
		assertEquals("expensive", pager.examPaper.getQuestions().get(2).getUserAnswer());
		return pager;
	}

	/** Submits from the answer card; returns the result screen it opens. */
	private UITestCardResult submitFromCard(UITestPager pager)
	{
		// The second title button opens the answer card; its submited extra is the string "false",
		// not a boolean.
		pager.findViewById(R.id.custom_title_right_btn2).performClick();
		Intent card = shadowOf(pager).getNextStartedActivity();
		assertEquals(UITestCardTab.class.getName(), card.getComponent().getClassName());
		assertEquals("false", card.getStringExtra("submited"));
		UITestCardTab tab = Robolectric.buildActivity(UITestCardTab.class, card).setup().get();
		tab.findViewById(R.id.btn_result_do).performClick();
		// The result screen is started only after the card's submission completes, so the tab is
		// polled until an activity has been started.
		idleUntil(() -> shadowOf(tab).peekNextStartedActivity() != null);
		Intent result = shadowOf(tab).getNextStartedActivity();
		assertEquals(UITestCardResult.class.getName(), result.getComponent().getClassName());
		return Robolectric.buildActivity(UITestCardResult.class, result).setup().get();
	}

	@Test
	public void answerMarkFavouriteSubmitFromCardAndSeeTheResult()
	{
		subject.setVip(true);
		UITestPager pager = answerAll();
		// Favourites question 3, the single choice on page 0.
		page(pager, 0).findViewById(R.id.ibtn_fav).performClick();
		// Waits for the server, since the favourite request runs asynchronously.
		idleUntil(() -> user.favourites.contains(3));
		assertEquals(3, pager.examPaper.getQuestions().get(0).getFavState());

		UITestCardResult result = submitFromCard(pager);
		// Two of three correct: 2 × 100 / 3 is 66.67, shown as 66%, so the figure is cut off
		// rather than rounded.
		assertEquals("共3题，", text(result.getWindow().getDecorView(), R.id.textview03));
		assertEquals("答对2题，", text(result.getWindow().getDecorView(), R.id.textview04));
		assertEquals("正确率66%", text(result.getWindow().getDecorView(), R.id.textview05));
		// the server keeps the answers for the wrong-question redo, once
		long until = System.currentTimeMillis() + 300;
		idleUntil(() -> System.currentTimeMillis() > until);
		// Question 4, the wrong multiple choice, is counted wrong exactly once.
		assertEquals(Integer.valueOf(1), user.wrong.get(4));
		assertTrue(user.answered.contains(3) && user.answered.contains(5));
		// After submission the paper's answer set switches to Redo.
		assertEquals(ExamMode.Redo, pager.examPaper.getAnswerSet());
	}

	@Test
	public void aReopenedSectionShowsTheFavouritesAsFavouritesAndTheAnsweredQuestionsNot()
	{
		// All three questions are marked answered and question 4 favourited on the server before
		// the section opens.
		user.answered.addAll(List.of(3, 4, 5));
		user.favourites.add(4);
		UITestPager pager = openSection();
		// Page 0, question 3, shows the plain favourite label; page 1, question 4, shows the
		// cancel label.
		assertEquals(" 收  藏 ", text(page(pager, 0), R.id.btn_t_fav));
		assertEquals("取消收藏", text(page(pager, 1), R.id.btn_t_fav));
	}

	@Test
	public void passageGroupTakesOneAnswerAQuestionAndCountsOnTheChapterList()
	{
		subject.setVip(true);
		// Section 22 holds one passage whose three items, ids 31 to 33, each take a single answer.
		UITestPager pager = openSection(22, "篇章阅读");
		String[] answers = { "B", "A", "C" };
		for (int i = 0; i < 3; i++)
		{
			View item = page(pager, i);
			// Every item is answered with radio buttons, and B, A, C are the right answers in
			// turn.
			assertTrue(item.findViewWithTag("A") instanceof RadioButton);
			item.findViewWithTag(answers[i]).performClick();
			assertEquals("您答对了", text(item, R.id.itemTestPagerSub_tvYourChice));
		}
		submitFromCard(pager);
		// Submission reaches the server asynchronously, so the Store is polled for all three item
		// ids.
		idleUntil(() -> user.answered.containsAll(List.of(31, 32, 33)));

		// UINavigation is built only after external storage is reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UINavigation nav = Robolectric.buildActivity(UINavigation.class).setup().get();
		idleUntil(() -> nav.chapterListView.getAdapter() != null);
		// Row 1 of the chapter list is 篇章阅读; clicking it makes it the current category's second
		// child.
		nav.chapterListView.performItemClick(null, 1, 1);
		assertEquals("篇章阅读", nav.currentCategory.getChildren().get(1).getName());
		// The chapter now counts the three submitted items.
		assertEquals("3", nav.currentCategory.getChildren().get(1).getTestNum());
	}

	@Test
	public void wrongAnswersOpenInRedoModeWithoutSubmittingAgain()
	{
		// Question 4 is the only wrong answer of answerAll, so the redo paper holds just it.
		UITestCardResult result = submitFromCard(answerAll());
		result.findViewById(R.id.worngsolve).performClick();
		Intent redo = shadowOf(result).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), redo.getComponent().getClassName());
		UITestPager pager = Robolectric.buildActivity(UITestPager.class, redo).setup().get();
		assertEquals(1, pager.examPaper.getQuestions().size());
		assertEquals(4, pager.examPaper.getQuestions().get(0).getId());
		assertEquals(ExamMode.Redo, pager.examPaper.getAnswerSet());
		// a second submission would have reached the server by now
		long until = System.currentTimeMillis() + 300;
		idleUntil(() -> System.currentTimeMillis() > until);
		assertEquals(Integer.valueOf(1), user.wrong.get(4));
	}

	@Test
	public void trialSubmitOpensTheCardAsSubmitted()
	{
		UITestPager pager = answerAll();
		// The third title button is the trial submit; it opens the card already marked submitted
		// and sends nothing to the server.
		pager.findViewById(R.id.custom_title_right_btn3).performClick();
		Intent card = shadowOf(pager).getNextStartedActivity();
		assertEquals(UITestCardTab.class.getName(), card.getComponent().getClassName());
		assertEquals("true", card.getStringExtra("submited"));
		assertTrue(user.answered.isEmpty());
	}

	/** The result screen the trial submit opens, through the answer card it starts. */
	private static UITestCardResult trialResult(UITestPager pager)
	{
		// No click is needed here: the card opened as submitted has started the result screen by
		// the end of its setup.
		UITestCardTab tab = Robolectric.buildActivity(UITestCardTab.class, shadowOf(pager).getNextStartedActivity()).setup().get();
		return Robolectric.buildActivity(UITestCardResult.class, shadowOf(tab).getNextStartedActivity()).setup().get();
	}

	@Test
	public void afterTheTrialExitTheNextPapersResultShowsItsOwnFigures()
	{
		UITestPager first = answerAll();
		first.findViewById(R.id.custom_title_right_btn3).performClick();
		// The trial result of the first paper: two right, as answered by answerAll.
		assertEquals("答对2题，", text(trialResult(first).getWindow().getDecorView(), R.id.textview04));
		// Back asks before leaving; the positive button is 残忍离开 and finishes the pager.
		first.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 残忍离开
		shadowOf(Looper.getMainLooper()).idle();

		UITestPager second = openSection();
		// B is wrong for question 3, and the other two are left unanswered.
		page(second, 0).findViewWithTag("B").performClick();
		second.findViewById(R.id.custom_title_right_btn3).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // two unanswered
		shadowOf(Looper.getMainLooper()).idle();
		View result = trialResult(second).getWindow().getDecorView();
		// The second paper's result shows 0 right and 0%, not the first paper's 2 right.
		assertEquals("答对0题，", text(result, R.id.textview04));
		assertEquals("正确率0%", text(result, R.id.textview05));
	}

	@Test
	public void leavingFromTheLastQuestionOrUnansweredDropsThePapersCachedResults()
	{
		// the card caches the paper; 残忍离开 after the last question's 下一题 drops it
		UITestPager pager = openSection();
		// Opening the answer card stores the paper in the session attributes under examPaper.
		pager.findViewById(R.id.custom_title_right_btn2).performClick();
		assertTrue(SessionState.getInstance().getAttribute("examPaper") != null);
		page(pager, 2);
		// Next on the last page brings up the leave dialog; its positive button finishes and drops
		// the cached paper.
		pager.findViewById(R.id.iv_next).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pager.isFinishing());
		assertEquals(null, SessionState.getInstance().getAttribute("examPaper"));

		// so does the back key with nothing answered
		UITestPager second = openSection();
		second.findViewById(R.id.custom_title_right_btn2).performClick();
		// With nothing answered the back key finishes straight away, with no dialog clicked.
		second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		assertTrue(second.isFinishing());
		assertEquals(null, SessionState.getInstance().getAttribute("examPaper"));
	}

	@Test
	public void nextOnTheLastQuestionOffersTrialUsersThePriceList()
	{
		// The subject is still a trial here, so next on the last question asks to leave or buy.
		UITestPager pager = openSection();
		page(pager, 2);
		pager.findViewById(R.id.iv_next).performClick();
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您目前试用的是考试宝典部分题库，您确定要残忍离开或前往购买全部试题吗？", shadowOf(buy).getMessage().toString());
		// The negative button leads to the price list, UISelectPayMoney.
		buy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UISelectPayMoney.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

		// Once VIP, the same button only shows a toast that this is the last question.
		subject.setVip(true);
		pager.findViewById(R.id.iv_next).performClick();
		assertEquals("已经是最后一题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unfinishedPracticeIsOfferedForResuming()
	{
		subject.setVip(true);
		UITestPager pager = openSection();
		View multiple = page(pager, 1);
		// A plus C is submitted on the multiple choice, page 1, and the pager is left unfinished.
		multiple.findViewWithTag("A").performClick();
		multiple.findViewWithTag("C").performClick();
		multiple.findViewById(R.id.itemTestPagerSub_btnSubmit).performClick();
		pager.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pager.isFinishing());

		UISubjectCenter home = Robolectric.buildActivity(UISubjectCenter.class).setup().get();
		// showRestoreDialog returns true when an unfinished chapter-test practice is stored and
		// shows the question.
		assertTrue(RichTextHelper.showRestoreDialog(app, home, null, TestType.ChapterTest));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否恢复到您上次未完成的练习？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent resume = shadowOf(home).getNextStartedActivity();
		UITestPager again = Robolectric.buildActivity(UITestPager.class, resume).setup().get();
		// The resumed pager opens on the page left last, index 1, with the saved answer AC.
		assertEquals(1, again.pager.getCurrentItem());
		assertEquals("AC", again.examPaper.getQuestions().get(1).getUserAnswer());
	}

	/** Presses the menu key on the pager; returns the popup it shows. */
	private static PopupWindow pressMenu(UITestPager pager)
	{
		View decor = pager.getWindow().getDecorView();
		// Sends the menu key down and up through the decor view, as a real press would, and then
		// reads the popup the application last showed.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		return shadowOf(pager.getApplication()).getLatestPopupWindow();
	}

	/** Clicks a button of the pager's more popup; returns the screen it starts, set up. */
	private <T extends android.app.Activity> T openFromMorePopup(int button, Class<T> screen)
	{
		// Each call opens section 21 first, so the popup acts on question 3.
		UITestPager pager = openSection();
		pressMenu(pager).getContentView().findViewById(button).performClick();
		Intent next = shadowOf(pager).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void errorReportFromTheMorePopupReachesTheServer() throws Exception
	{
		// the report names the bank's batch, from the downloaded bank's DBVersion
		SQLiteDatabase bank = SQLiteDatabase.openDatabase(((TrafficDb) app.getService(TrafficDb.class)).getDatabasePath(), null, 0);
		bank.execSQL("create table DBVersion(id integer, version integer, BatchID integer)");
		bank.execSQL("insert into DBVersion values(1, 1, 7)");
		bank.close();
		UIWrongFeedback feedback = openFromMorePopup(R.id.btn_t_wrongreply, UIWrongFeedback.class);
		((EditText) feedback.findViewById(R.id.edtRevampPropose)).setText("选项C才对");
		feedback.findViewById(R.id.btnSubmit).performClick();
		idleUntil(feedback::isFinishing);
		JSONObject report = Store.feedbacks.get(0);
		assertEquals("paper", report.getString("UserName"));
		// The content starts with the question id 3, then BatchId 7, each followed by /R/N, then
		// the typed text.
		assertTrue(report.getString("Content").startsWith("AllTestId:3/R/NBatchId:7/R/N选项C才对"));
	}

	@Test
	public void feedbackRecordsFromTheErrorReportListTheUsersFeedback() throws Exception
	{
		// Two stored reports, one by another user; only the logged-in user's one must be listed.
		Store.feedbacks.add(new JSONObject().put("UserName", "paper").put("Content", "第3题答案有误"));
		Store.feedbacks.add(new JSONObject().put("UserName", "other").put("Content", "别人的反馈"));
		UIWrongFeedback feedback = openFromMorePopup(R.id.btn_t_wrongreply, UIWrongFeedback.class);
		feedback.findViewById(R.id.textView1).performClick();
		Intent next = shadowOf(feedback).getNextStartedActivity();
		UIFeedbackRecord records = Robolectric.buildActivity(UIFeedbackRecord.class, next).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lvFeedbackRecord);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// The row map's key is spelled conent, as the records screen builds it.
		assertEquals("第3题答案有误", ((Map<?, ?>) list.getAdapter().getItem(0)).get("conent"));
	}

	@Test
	public void settingButtonOpensTheSettingsWithoutClearingData()
	{
		UISoftwareSetup setup = openFromMorePopup(R.id.btn_t_setting, UISoftwareSetup.class);
		// Opened from the pager, the settings screen hides the clear-data row.
		assertEquals(View.GONE, setup.findViewById(R.id.lay_clearData).getVisibility());
	}

	@Test
	public void fontSizeAndNightModeApplyToThePages()
	{
		// Both properties are set before the section opens, so the pages are built with them.
		app.setProperty("font_size", "24");
		app.setProperty("night_mode", "true");
		View first = page(openSection(), 0);
		TextView title = (TextView) first.findViewById(R.id.itemTestPagerSub_tvTitle);
		// getTextSize is in pixels; dividing by scaledDensity gives back the 24 sp that was set.
		assertEquals(24f, title.getTextSize() / title.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(0xff366ba6, title.getCurrentTextColor());
		assertEquals(0xff1a2131, ((ColorDrawable) first.getBackground()).getColor());
	}

	@Test
	public void aQuestionsPictureIsDownloadedAndShownInItsTitle()
	{
		TextView title = (TextView) page(openSection(), 0).findViewById(R.id.itemTestPagerSub_tvTitle);
		// the picture of stubs/stubserver/images is 120 pixels wide, the failed2load placeholder 64
		idleUntil(() -> {
			ImageSpan[] pictures = SpannableString.valueOf(title.getText()).getSpans(0, title.length(), ImageSpan.class);
			return pictures.length == 1 && ((BitmapDrawable) pictures[0].getDrawable()).getBitmap().getWidth() == 120;
		});
	}

	@Test
	public void pictureTagsInQuestionTextKeepTheTextAround()
	{
		TextView view = new TextView(app);
		// A bracketed picture name inside plain text; only the text on both sides of it is
		// checked, not what replaces it.
		RichTextHelper.renderHtmlText(app, view, "Look at [map.png] then answer.", false);
		String shown = view.getText().toString();
		assertTrue(shown, shown.startsWith("Look at ") && shown.endsWith(" then answer."));
	}
}
