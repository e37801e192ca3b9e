/*
 * Drives the chapter tree, random practice, the simulated exam, quick practice and the result
 * screen under Robolectric against a local stub server and an installed question bank. Each test
 * checks which activity a screen starts and what exam paper it leaves in AppContext or passes in
 * the intent. setUp gives every test a logged-in, non-VIP user on subject CET4 of series CET, and
 * tests for paid users call setVip on the subject field before opening a screen. Asynchronous
 * loads are awaited with TestSupport.idleUntil on something visible, such as an adapter being set,
 * an activity being started or a dialog being shown, instead of fixed waits.
 */
package com.fenvatec.ksbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Chapter tree, random practice, the simulated exam and quick practice. */
@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest
{
	/**
	 * The subject put into the session, kept as a field so a test can set VIP on it before it
	 * opens a screen.
	 */
	private PracticeRecord subject;

	@Before
	public void setUp() throws Exception
	{
		// The stub server answers the app's requests during the test, and tearDown stops it again.
		stubserver.StubServer.start(stubserver.StubServer.DEFAULT_PORT);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SessionState session = new SessionState();
		LoginInfo user = new LoginInfo();
		// The user has an id and is logged in but is not VIP, which is the trial case several
		// tests rely on.
		user.setUserId("1");
		session.setUserInfo(user);
		session.setLoggedIn(true);
		subject = new PracticeRecord();
		subject.setSeriesEnglishName("CET");
		subject.setSubjectEnglishName("CET4");
		session.setSubjectInfo(subject);
		AppContext.getInstance().setSessionState(session);
		// The bank is installed last, so each test starts with both the session and the bank in
		// place.
		TestSupport.installBank();
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/** Opens top chapter 0 and its section 0 in the chapter tree; returns the screen. */
	private UINavigation openSection(Intent intent)
	{
		// The chapter list fills asynchronously, so the first click has to wait until the adapter
		// exists.
		UINavigation nav = Robolectric.buildActivity(UINavigation.class, intent).setup().get();
		ListView list = nav.chapterListView;
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// The first click at position 0 descends into top chapter 0, and the title then shows that
		// category's name; the second click at position 0 opens its section 0.
		list.performItemClick(null, 0, 0);
		assertEquals(nav.currentCategory.getName(), nav.titleView.getText().toString());
		list.performItemClick(null, 0, 0);
		return nav;
	}

	/** The latest dialog unless it is the loading one. */
	private static AlertDialog prompt()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is a subclass of AlertDialog, so without this check the loading dialog
		// would count as a prompt; returning null lets idleUntil keep waiting for a real one.
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	@Test
	public void trialUserMeetsPromptThenChapterOpensInPager()
	{
		UINavigation nav = openSection(new Intent());
		// A trial user gets a prompt before the pager opens, and the pager starts only after its
		// positive button is pressed.
		TestSupport.idleUntil(() -> prompt() != null);
		AlertDialog dialog = prompt();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("试用版只能显示少量试题"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> shadowOf(nav).peekNextStartedActivity() != null);
		Intent next = shadowOf(nav).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), next.getComponent().getClassName());
		// The pager's title extra carries the section name shown in the tree.
		assertEquals(nav.titleView.getText().toString(), next.getCharSequenceExtra("title").toString());
		ExamPaper paper = AppContext.getInstance().getCurrentExamPaper();
		assertEquals(ExamMode.Exercise, paper.getQuestionSet());
		// getTotal returns text, so the paper's question count is turned into a String before the
		// two are compared.
		assertEquals(nav.currentCategory.getChildren().get(0).getTotal(), String.valueOf(paper.getQuestions().size()));
	}

	@Test
	public void paidUserOpensChapterWithoutPromptAndBackClimbsTheTree()
	{
		// The intent extras below are expected to carry into the paper as its paper type
		// (ChapterCheck) and its question set (Examination).
		subject.setVip(true);
		// a chapter test, as the chapter choice opens it in navigation mode
		UINavigation nav = openSection(new Intent().putExtra("examMode", ExamMode.Examination)
				.putExtra("testKind", TestType.ChapterCheck.getCode()));
		TestSupport.idleUntil(() -> shadowOf(nav).peekNextStartedActivity() != null);
		// For a paid user no prompt appears, although the loading dialog may still be the latest
		// dialog.
		assertNull(prompt());
		assertEquals(TestType.ChapterCheck.getCode(), AppContext.getInstance().getCurrentExamPaper().getPaperType());
		assertEquals(ExamMode.Examination, AppContext.getInstance().getCurrentExamPaper().getQuestionSet());

		// The first Back climbs from the section to the top level, where the category has no
		// parent; a second Back at the top finishes the screen.
		nav.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertNull(nav.currentCategory.getParent());
		nav.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(nav.isFinishing());
	}

	@Test
	public void randomPracticeOpensTwentyQuestions()
	{
		UISubjectCenter center = Robolectric.buildActivity(UISubjectCenter.class).setup().get();
		// Activities the home screen started during setup are dropped, so the next one peeked is
		// the exercise's pager.
		shadowOf(center).clearNextStartedActivities();
		center.requestExercise();
		TestSupport.idleUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), next.getComponent().getClassName());
		ExamPaper paper = (ExamPaper) next.getSerializableExtra("examPaper");
		assertEquals(20, paper.getQuestions().size());
		assertEquals(ExamMode.Exercise, paper.getQuestionSet());
		// A pager built from the same intent has one page per question, 20 in all.
		assertEquals(20, Robolectric.buildActivity(UITestPager.class, next).setup().get().pagerAdapter.getCount());
	}

	/** Sets up a simulated exam for the subjects ticked, giving each question type the count. */
	private UIExamination setUpExam()
	{
		Intent intent = new Intent().putExtra("testKind", TestType.ChapterCheck.getCode());
		UIExamination exam = Robolectric.buildActivity(UIExamination.class, intent).setup().get();
		// The subject list loads asynchronously; setUpExam returns only after its adapter exists.
		TestSupport.idleUntil(() -> exam.subjectAdapter != null);
		return exam;
	}

	@Test
	public void simulatedExamWithTwoSubjectsAndCountsOpensInExamMode()
	{
		UIExamination exam = setUpExam();
		// Two subjects are listed, and rightButton moves on to the question-type step.
		assertEquals(2, exam.subjectAdapter.getCount());
		exam.rightButton.performClick();
		TestSupport.idleUntil(() -> exam.typeAdapter != null);
		assertEquals("题型设置", exam.titleView.getText().toString());
		List<Map<String, Object>> types = exam.typeAdapter.getItems();
		// Only the first type gets a count of 2; the others are left empty, which counts as none,
		// so the paper holds exactly 2 questions and all of them are of the first type (compared
		// without regard to case).
		types.get(0).put("count", "2");
		for (int i = 1; i < types.size(); i++)
		{
			types.get(i).put("count", "");
		}
		exam.rightButton.performClick();
		TestSupport.idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);

		Intent next = shadowOf(exam).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), next.getComponent().getClassName());
		ExamPaper paper = (ExamPaper) next.getSerializableExtra("examPaper");
		assertEquals(ExamMode.Examination, paper.getQuestionSet());
		assertEquals(2, paper.getQuestions().size());
		for (Question q : paper.getQuestions())
		{
			assertEquals(types.get(0).get("type").toString().toUpperCase(), q.getType().toUpperCase());
		}
	}

	@Test
	public void simulatedExamLeftMidwayIsOfferedForResuming()
	{
		subject.setVip(true);
		UIExamination exam = setUpExam();
		// Both steps are accepted with their default counts.
		exam.rightButton.performClick();
		TestSupport.idleUntil(() -> exam.typeAdapter != null);
		exam.rightButton.performClick();
		TestSupport.idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);
		UITestPager pager = Robolectric.buildActivity(UITestPager.class, shadowOf(exam).getNextStartedActivity()).setup().get();
		// The tag "A" is set on page 0, the pager moves to page 1, and Back is confirmed, which
		// leaves the exam unfinished.
		pager.pagerAdapter.getPageView(0).findViewWithTag("A").performClick();
		pager.pager.setCurrentItem(1);
		pager.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// the check the home's 模拟考试 tile makes for a paid user
		assertTrue(RichTextHelper.showRestoreDialog(AppContext.getInstance(), exam, null, TestType.RandExam));
		AlertDialog ask = prompt();
		assertEquals("是否恢复到您上次未完成的练习？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		UITestPager again = Robolectric.buildActivity(UITestPager.class, shadowOf(exam).getNextStartedActivity()).setup().get();
		// Confirming restores the page the user left (1) and the answer given on question 0.
		assertEquals(1, again.pager.getCurrentItem());
		assertEquals("A", again.examPaper.getQuestions().get(0).getUserAnswer());
	}

	@Test
	public void simulatedExamNeedsASubjectAndSomeQuestions()
	{
		UIExamination exam = setUpExam();
		// On the subject step leftButton clears every tick, so rightButton refuses with a toast; a
		// second leftButton ticks them all again.
		exam.leftButton.performClick();
		exam.rightButton.performClick();
		assertEquals("您还没有选择科目，请您至少选择一项科目。", ShadowToast.getTextOfLatestToast());

		exam.leftButton.performClick();
		exam.rightButton.performClick();
		TestSupport.idleUntil(() -> exam.typeAdapter != null);
		for (Map<String, Object> type : exam.typeAdapter.getItems())
		{
			// Every count set to "0" is refused with a toast, and the screen stays on the type
			// step.
			type.put("count", "0");
		}
		exam.rightButton.performClick();
		assertEquals("您还没有设置考试的题数", ShadowToast.getTextOfLatestToast());

		// leftButton on the type step goes back to the subject step and puts the subject adapter
		// back on the list.
		exam.leftButton.performClick();
		assertEquals("科目设置", exam.titleView.getText().toString());
		assertTrue(exam.listView.getAdapter() == exam.subjectAdapter);
		// every subject is ticked again, so the button offers to clear them
		assertEquals("取消选择", exam.leftButton.getText().toString());
	}

	@Test
	public void quickPracticeOpensASectionFromTheChapterList() throws Exception
	{
		subject.setVip(true);
		AppContext.getInstance().getSessionState().getUserInfo().setUserName("tom");
		// The user name and the installed package are in place before the chapter screens load.
		TestSupport.installPackage();
		UISelectChapter select = Robolectric.buildActivity(UISelectChapter.class).setup().get();
		// The quick-practice button starts the chapter list, which is then built from that intent.
		select.findViewById(R.id.select_chapter_btnQuickPractice).performClick();
		UIChapterListView chapters = Robolectric.buildActivity(UIChapterListView.class,
				shadowOf(select).getNextStartedActivity()).setup().get();
		((ListView) chapters.findViewById(R.id.chapterCategory_listView)).performItemClick(null, 1, 1);
		TestSupport.idleUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null);
		assertEquals(UIChapterQuickExercises.class.getName(), shadowOf(chapters).getNextStartedActivity().getComponent().getClassName());
		// 长对话, the second section of the tree
		assertEquals(4, AppContext.getInstance().getCurrentExamPaper().getQuestions().size());
	}

	@Test
	public void chapterCategoryOpensASourcesChapterPaperInThePager() throws Exception
	{
		AppContext.getInstance().getSessionState().getUserInfo().setUserName("tom");
		TestSupport.installPackage();
		UIChapterCategory category = Robolectric.buildActivity(UIChapterCategory.class, new Intent()
				.putExtra("examMode", ExamMode.Exercise).putExtra("testKind", TestType.ChapterTest.getCode())).setup().get();
		ListView sources = (ListView) category.findViewById(R.id.chapterCategory_listView);
		sources.performItemClick(null, 0, 0);
		// Clicking source 0 sets currentChapter, and the expandable list shows one group per child
		// of it.
		assertEquals(category.currentChapter.getChildren().size(), category.expandableAdapter.getGroupCount());
		category.expandableListView.expandGroup(0);
		ExamPaper first = (ExamPaper) category.expandableAdapter.getChild(0, 0);
		// With group 0 expanded, flat position 1 is its first child, the paper kept in first.
		category.expandableListView.performItemClick(null, 1, 0);
		TestSupport.idleUntil(() -> prompt() != null);
		// A prompt comes before the pager for this non-VIP user; confirming it opens that paper as
		// a ChapterTest.
		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> shadowOf(category).peekNextStartedActivity() != null);
		Intent next = shadowOf(category).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getId(), AppContext.getInstance().getCurrentExamPaper().getId());
		assertEquals(TestType.ChapterTest.getCode(), AppContext.getInstance().getCurrentExamPaper().getPaperType());
	}

	@Test
	public void testResultCountsAllThePapersQuestions()
	{
		// the result screen as the pager opens it: 4 questions, 3 answered, 2 of them right
		ExamPaper paper = new ExamPaper();
		// Each question's right answer is A, so the answers A, A, B and empty give 3 answered and
		// 2 correct.
		for (String answer : new String[] { "A", "A", "B", "" })
		{
			Question q = new Question();
			q.setAnswer("A");
			q.setUserAnswer(answer);
			paper.getQuestions().add(q);
		}
		UITestResult result = Robolectric.buildActivity(UITestResult.class,
				new Intent().putExtra("examPaper", paper).putExtra("subjectsName", "章节练习")).setup().get();
		// 2 of 3 is 66.7%, and the summary shows 66%, so the rate is cut off, not rounded.
		assertEquals("共4题（已答：3题，正确率：66%）", result.examPaper.getSummary());
	}

	/** A paper of n questions as quick practice receives it from the chapter screen. */
	private UIChapterQuickExercises openQuickPractice(int n)
	{
		ExamPaper paper = new ExamPaper();
		for (int i = 0; i < n; i++)
		{
			Question q = new Question();
			q.setType("JDTest");
			q.setTitle("题目" + i);
			q.setAnswer("答案" + i);
			paper.getQuestions().add(q);
		}
		// The paper goes into AppContext rather than an intent, and the activity is built without
		// extras, so it reads the paper from there.
		paper.setPaperType(TestType.QuickTest.getCode());
		AppContext.getInstance().setCurrentPaper(paper);
		return Robolectric.buildActivity(UIChapterQuickExercises.class).setup().get();
	}

	@Test
	public void quickPracticePagesThroughAChapter()
	{
		subject.setVip(true);
		UIChapterQuickExercises quick = openQuickPractice(45);
		TextView label = (TextView) quick.findViewById(R.id.text_page);
		// 45 questions give 3 pages; the label has a leading space.
		assertEquals(" 1/3", label.getText().toString());
		quick.viewPager.setCurrentItem(2);
		assertEquals(" 3/3", label.getText().toString());
	}

	@Test
	public void quickPracticeKeepsTrialUserOnFirstPage()
	{
		UIChapterQuickExercises quick = openQuickPractice(45);
		// A trial user who moves to page 1 is sent back to page 0, the label stays " 1/3", and a
		// dialog is shown.
		quick.viewPager.setCurrentItem(1);
		assertEquals(0, quick.viewPager.getCurrentItem());
		assertEquals(" 1/3", ((TextView) quick.findViewById(R.id.text_page)).getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
