/*
 * Drives the note screens under Robolectric against a local stub server whose Store records every
 * note that reaches it. setUp starts the server, seeds two accounts (one with a user name, one
 * known only by e-mail) and installs a session with subject CET4. Each test logs in through the
 * real login screen, builds activities by hand from the intents Robolectric records, and waits
 * with idleUntil for the asynchronous server replies. Helpers chain: login switches the session
 * user, addNote opens the note screen for a question and submits text, and pull drags the
 * pull-to-refresh view upward by touch events.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.NoteManager;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;
import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshScrollView;
import com.fenvatec.ksbao.siliuji.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Notes on a question: my note, everyone's notes, replies, editing, deleting, all my notes. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest
{
	@Before
	public void setUp() throws Exception
	{
		// The server must be up before any login, since the login screen posts to it.
		StubServer.start(StubServer.DEFAULT_PORT);
		// Both accounts share the password login types below.
		Store.addUser("tom", "secret1", "tom@example.com", "");
		// registered in the app, by e-mail: no user name
		Store.addUser("", "secret1", "jane@example.com", "");
		// The session gets its subject before any screen is built.
		SessionState session = new SessionState();
		PracticeRecord subject = new PracticeRecord();
		subject.setSubjectEnglishName("CET4");
		session.setSubjectInfo(subject);
		AppContext.getInstance().setSessionState(session);
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/**
	 * Waits on the user name as well as the logged-in flag, so a second call does not end early on
	 * the previous user's session; for the e-mail account the name compared is the e-mail itself.
	 */
	private static void login(String name)
	{
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		login.usernameEdit.setText(name);
		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.login).performClick();
		idleUntil(() -> AppContext.getInstance().getSessionState().isLoggedIn()
				&& name.equals(AppContext.getInstance().getSessionState().getUserInfo().getUserName()));
	}

	/** The question the pager hands to the note screen (its all-test id is its id). */
	private static Question question(int id)
	{
		// Id and all-test id are set to the same number, so a note posted for question 5 is keyed
		// 5 either way.
		Question q = new Question();
		q.setId(id);
		q.setAllTestId(id);
		q.setTitle("Question " + id);
		return q;
	}

	/**
	 * Returns the still-live note screen so callers can go on to edit or delete the note it shows.
	 */
	private static UIMyNotes addNote(int questionId, String text)
	{
		UIMyNotes ui = Robolectric.buildActivity(UIMyNotes.class, new Intent().putExtra("topic", question(questionId))).setup().get();
		// Typing before the add block shows would race the screen's own load.
		idleUntil(() -> ui.addNoteBlock.getVisibility() == View.VISIBLE);
		ui.noteEditText.setText(text);
		ui.findViewById(R.id.btnAddNote).performClick();
		// Waits until the note block shows exactly the submitted text, so the server reply has
		// been handled before the caller asserts.
		idleUntil(() -> ui.noteBlock.getVisibility() == View.VISIBLE && ui.noteContentView.getText().toString().equals(text));
		return ui;
	}

	/** Scrolls to the end of the notes (their list shows every row), then pulls up. */
	private static void pull(PullToRefreshScrollView view)
	{
		// Idling 100 ms lets layout run, so the child's height is known before scrolling to its
		// end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the layout pass
		view.getRefreshableView().scrollTo(0, view.getRefreshableView().getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// DOWN at y=300 then UP at y=10, 50 ms later, is a 290-pixel upward drag from the bottom,
		// which the view takes as a pull-up.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void writeANoteOnTheQuestionAndSeeIt()
	{
		login("tom");
		UIMyNotes ui = addNote(5, "记住 abandon");
		// addNote has already waited, so the latest toast is the add reply's.
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, ui.addNoteBlock.getVisibility());
		assertEquals(1, Store.notes.size());
	}

	@Test
	public void anEmptyNoteIsRefused()
	{
		login("tom");
		UIMyNotes ui = Robolectric.buildActivity(UIMyNotes.class, new Intent().putExtra("topic", question(5))).setup().get();
		idleUntil(() -> ui.addNoteBlock.getVisibility() == View.VISIBLE);
		// Text of spaces only counts as empty; the toast is checked with no idling, so the refusal
		// comes before any request.
		ui.noteEditText.setText("  ");
		ui.findViewById(R.id.btnAddNote).performClick();
		assertEquals("您输入的笔记内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.notes.isEmpty());
	}

	@Test
	public void anotherUsersNoteShowsUnderEveryonesNotesAndGetsAReply()
	{
		login("jane@example.com");
		addNote(5, "jane's note");
		// Tom's session replaces jane's; the note screen below is his view of her note.
		login("tom");
		// the note screen shows the first page of everyone's notes
		UIMyNotes mine = Robolectric.buildActivity(UIMyNotes.class, new Intent().putExtra("topic", question(5))).setup().get();
		// everyoneAdapter is null until the first page arrives, hence the null check before the
		// count.
		idleUntil(() -> mine.everyoneAdapter != null && mine.everyoneAdapter.getCount() == 1);

		UIEveryoneNotes ui = Robolectric.buildActivity(UIEveryoneNotes.class, new Intent().putExtra("topic", question(5))).setup().get();
		idleUntil(() -> ui.adapter.getCount() == 1);
		// Building the row straight from the adapter needs no layout; jane has no user name, so
		// her row shows her e-mail.
		View row = ui.adapter.getView(0, null, null);
		assertEquals("jane@example.com", ((TextView) row.findViewById(R.id.note_tvName)).getText().toString());
		assertEquals("jane's note", ((TextView) row.findViewById(R.id.note_tvContent)).getText().toString());

		row.findViewById(R.id.note_btnReply).performClick();
		// The reply button in a row opens the activity's shared reply panel without any server
		// call.
		assertEquals(View.VISIBLE, ui.replyPanel.getVisibility());
		((EditText) ui.findViewById(R.id.et_replyContent)).setText("谢谢");
		ui.findViewById(R.id.btn_reply).performClick();
		// The reply shows up as a child of the first note once the server answers; it carries the
		// fixed name asserted next, not tom's name.
		idleUntil(() -> !ui.adapter.getItems().get(0).getChildren().isEmpty());
		QuestionNode reply = ui.adapter.getItems().get(0).getChildren().get(0);
		assertEquals("我", reply.getName());
		assertEquals("谢谢", reply.getText());
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		// jane sees the reply under her own note
		login("jane@example.com");
		UIMyNotes janes = Robolectric.buildActivity(UIMyNotes.class, new Intent().putExtra("topic", question(5))).setup().get();
		// The reply was stored on the server against jane's note, so her own note screen lists
		// exactly one reply.
		idleUntil(() -> janes.replyListView.getAdapter() != null && janes.replyListView.getAdapter().getCount() == 1);
	}

	@Test
	public void everyoneNotesListShowsEveryNote()
	{
		login("jane@example.com");
		addNote(5, "jane's note");
		login("tom");
		addNote(5, "tom's note");
		UIEveryoneNotes ui = Robolectric.buildActivity(UIEveryoneNotes.class, new Intent().putExtra("topic", question(5))).setup().get();
		idleUntil(() -> ui.adapter.getCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the layout pass
		// After a layout pass the ListView has one child view per note, so both rows are laid out,
		// not just counted.
		assertEquals(2, ((ListView) ui.findViewById(R.id.lv_note)).getChildCount());
	}

	@Test
	public void notesOfAnotherQuestionDoNotShow()
	{
		login("jane@example.com");
		addNote(5, "jane's note");
		UIEveryoneNotes ui = Robolectric.buildActivity(UIEveryoneNotes.class, new Intent().putExtra("topic", question(6))).setup().get();
		// The adapter count is already 0 before the load, so the wait is on the error logo
		// instead.
		idleUntil(() -> ui.findViewById(R.id.error_logo).getVisibility() == View.VISIBLE);
		assertEquals(0, ui.adapter.getCount());
	}

	@Test
	public void editAndDeleteMyNote()
	{
		login("tom");
		UIMyNotes ui = addNote(5, "v1");
		// The popup's edit button starts UIDialogNotes; Robolectric only records the start, so the
		// test builds that activity from the recorded intent.
		ui.findViewById(R.id.ib_showPop).performClick();
		ui.morePopup.getContentView().findViewById(R.id.btn_myAllNoteEdit).performClick();
		Intent edit = shadowOf(ui).getNextStartedActivity();
		assertEquals(UIDialogNotes.class.getName(), edit.getComponent().getClassName());
		UIDialogNotes dialog = Robolectric.buildActivity(UIDialogNotes.class, edit).setup().get();
		assertEquals("v1", dialog.noteEdit.getText().toString());
		dialog.noteEdit.setText("v2");
		dialog.findViewById(R.id.dialogNotes_btnSave).performClick();
		idleUntil(() -> dialog.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The saved text reaches the open note screen without rebuilding it.
		assertEquals("v2", ui.noteContentView.getText().toString());

		ui.findViewById(R.id.ib_showPop).performClick();
		ui.morePopup.getContentView().findViewById(R.id.btn_myAllNoteDel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// With the note gone the screen offers the add block again.
		assertEquals(View.VISIBLE, ui.addNoteBlock.getVisibility());
		assertTrue(Store.notes.isEmpty());
	}

	@Test
	public void allMyNotesListTheirQuestionsPageOnPullingAndOpenOneForPractice() throws Exception
	{
		TestSupport.installBank();
		login("tom");
		NoteManager notes = (NoteManager) AppContext.getInstance().getService(NoteManager.class);
		for (int i = 1; i <= 21; i++)
		{
			// Each note is awaited in Store before the next is sent, so notes 1 to 21 arrive in
			// order and newest-first ordering is well defined.
			notes.submitNote(i, "0", "note " + i, new Handler());
			// The lambda needs an effectively final copy of i.
			int count = i;
			idleUntil(() -> Store.notes.size() == count);
		}
		UIMyAllNote ui = Robolectric.buildActivity(UIMyAllNote.class).setup().get();
		// The first page holds 20 of the 21 notes: newest first, positions 0 to 19 are notes 21
		// down to 2, and note 1 waits for the next page.
		idleUntil(() -> ui.noteAdapter != null && ui.noteAdapter.getCount() == 20);
		// newest first; the bank holds questions 1-5, so the note on question 2 shows its question
		assertEquals("note 21", ((QuestionGroup) ui.noteAdapter.getItem(0)).getContent());
		View row = ui.noteAdapter.getView(19, null, null);
		assertEquals("note 2", ((TextView) row.findViewById(R.id.note_tvContent)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.note_tvQuestion)).getText().toString().startsWith("M: The library"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the layout pass
		assertEquals(20, ui.noteList.getChildCount());

		// The first pull loads page two (21 items); onRefreshComplete resets the view so the
		// second pull can start, and that one finds nothing more and toasts.
		pull(ui.refreshView);
		idleUntil(() -> ui.noteAdapter.getCount() == 21);
		ui.refreshView.onRefreshComplete();
		pull(ui.refreshView);
		idleUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));

		// row is the view built earlier for note 2; its practice button starts the pager only
		// after asynchronous work, hence the wait.
		row.findViewById(R.id.note_btnPractice).performClick();
		idleUntil(() -> shadowOf(ui).peekNextStartedActivity() != null);
		Intent practice = shadowOf(ui).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), practice.getComponent().getClassName());
		assertEquals("我的笔记", practice.getStringExtra("title"));
	}

	/** A reply to note 12 must not land under note 1. */
	@Test
	public void aReplyBelongsOnlyToTheNoteItNames()
	{
		// Only NoteManager is needed, no login or screen.
		NoteManager notes = (NoteManager) AppContext.getInstance().getService(NoteManager.class);
		// The id named in the reply text must match the note id exactly, so 12 does not match note
		// 1.
		assertFalse(notes.isReplyTo(1, "ReplyID:12|hi"));
		assertTrue(notes.isReplyTo(12, "ReplyID:12|hi"));
	}
}
