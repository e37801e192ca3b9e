/*
 * Checks the exam guide screens (article list, expandable tree, top-level list), the exam
 * information web page, and feedback sending, listing and deletion against the stub server with
 * the package installed. content opens the article screen from the intent another screen started,
 * waits for its text to load, checks that the title extra is shown, and returns the trimmed text.
 * Feedback needs login, which logs in on the server, saves the returned cookie through
 * CookieHelper and mirrors that user in the app's session before any feedback screen opens.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

/** The exam guide, exam information, and feedback with its records. */
@RunWith(RobolectricTestRunner.class)
public class ExamGuideTest
{
	/**
	 * Set in setUp; login and the information test read strings and the session through it.
	 */
	AppContext app;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		app = AppContext.getInstance();
		TestSupport.installPackage();
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	private static String content(Intent intent)
	{
		UIExamGuideContent screen = Robolectric.buildActivity(UIExamGuideContent.class, intent).setup().get();
		// The article text loads asynchronously; an empty view means it has not arrived yet.
		idleUntil(() -> ((TextView) screen.findViewById(R.id.tvExamGuideContent)).length() > 0);
		assertEquals(intent.getStringExtra("title"), screen.getTitleView().getText().toString());
		return ((TextView) screen.findViewById(R.id.tvExamGuideContent)).getText().toString().trim();
	}

	@Test
	public void guideListOpensAnArticle()
	{
		UIExamGuideListView list = Robolectric.buildActivity(UIExamGuideListView.class).setup().get();
		ListView articles = (ListView) list.findViewById(R.id.lvExamGuide);
		idleUntil(() -> articles.getAdapter() != null);
		// Three articles are listed, and clicking position 1 starts the content screen with that
		// article's id.
		assertEquals(3, articles.getAdapter().getCount());
		articles.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("101002", intent.getStringExtra("id"));
		assertEquals("在校生由学校统一报名。", content(intent));
	}

	@Test
	public void guideTreeExpandsGroupsAndOpensContent()
	{
		UIExamGuide guide = Robolectric.buildActivity(UIExamGuide.class).setup().get();
		ExpandableListView tree = (ExpandableListView) guide.findViewById(R.id.elvExamGuide);
		idleUntil(() -> tree.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = tree.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());

		// 有下级的分类展开，不打开正文
		tree.performItemClick(groups.getGroupView(0, false, null, tree), 0, 0);
		// The click only expands the group, so no activity has been started.
		assertTrue(tree.isGroupExpanded(0));
		assertNull(shadowOf(guide).getNextStartedActivity());
		// Flat position 1 is the first child of expanded group 0, and clicking it opens that
		// child's article.
		tree.performItemClick(groups.getChildView(0, 0, false, null, tree), 1, 0);
		assertEquals("每年六月和十二月各举行一次。", content(shadowOf(guide).getNextStartedActivity()));

		// 没有下级的分类直接打开正文
		tree.performItemClick(groups.getGroupView(1, false, null, tree), 3, 1);
		assertEquals("听力和阅读各占35%，写作和翻译共占30%。", content(shadowOf(guide).getNextStartedActivity()));
	}

	@Test
	public void guideTopLevelListOpensContent()
	{
		UIExamGuideFour four = Robolectric.buildActivity(UIExamGuideFour.class).setup().get();
		ListView list = (ListView) four.findViewById(R.id.lvExamGuideFour);
		// The list is filled during setup, so its count is read without waiting.
		assertEquals(2, list.getAdapter().getCount());
		// A real item view is passed, built by the adapter for position 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("听力和阅读各占35%，写作和翻译共占30%。", content(shadowOf(four).getNextStartedActivity()));
	}

	@Test
	public void examInformationOpensItsPageAndReloadsOnPull()
	{
		UIInformationChoose choose = Robolectric.buildActivity(UIInformationChoose.class).setup().get();
		choose.findViewById(R.id.imageView_information).performClick();
		Intent intent = shadowOf(choose).getNextStartedActivity();
		// The page URL is the server_host string followed by /info_station, and the web view loads
		// it as given.
		assertEquals(app.getString(R.string.server_host) + "/info_station", intent.getStringExtra("url"));

		UITestInformation page = Robolectric.buildActivity(UITestInformation.class, intent).setup().get();
		WebView web = page.pullRefreshWebView.getRefreshableView();
		assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		long now = SystemClock.uptimeMillis();
		// Touch-down at y 500 and touch-up at y 100 a moment later form a drag that should cause
		// exactly one reload of the web view.
		page.pullRefreshWebView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
		page.pullRefreshWebView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	/** A user logged in on the server and in the app. */
	private void login() throws Exception
	{
		// registered in the app, by phone: no user name
		Store.addUser("", "pwd", "", "13900000000");
		// The login JSON is posted straight to the server; the Set-Cookie answer is saved so the
		// app's own later requests carry that login.
		HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.post_login)).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream())
		{
			out.write("{\"UserName\":\"13900000000\",\"Pwd\":\"pwd\"}".getBytes(StandardCharsets.UTF_8));
		}
		CookieHelper.saveCookie(c.getHeaderField("Set-Cookie"));
		LoginInfo info = new LoginInfo();
		info.setUserName("13900000000");
		// The app's session mirrors the server login; the subject name is set on the session's
		// existing subject info.
		app.getSessionState().setUserInfo(info);
		app.getSessionState().getSubjectInfo().setName("大学英语四级");
		app.getSessionState().setLoggedIn(true);
	}

	private static UIFeedback send(String text)
	{
		// Each call builds a fresh feedback screen, types the text and submits it.
		UIFeedback feedback = Robolectric.buildActivity(UIFeedback.class).setup().get();
		((EditText) feedback.findViewById(R.id.edtFeedbackContent)).setText(text);
		feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
		return feedback;
	}

	@Test
	public void feedbackIsSentListedAndDeleted() throws Exception
	{
		login();
		UIFeedback empty = send("");
		idleUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// Empty content is refused with a toast, and the screen stays open.
		assertTrue(!empty.isFinishing());

		UIFeedback feedback = send("希望增加六级听力");
		idleUntil(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		UIFeedbackRecord records = Robolectric.buildActivity(UIFeedbackRecord.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lvFeedbackRecord);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// The adapter's row maps keep the text under the key "conent".
		assertEquals("希望增加六级听力", ((java.util.Map) list.getAdapter().getItem(0)).get("conent"));

		// The long-click listener is called directly; after the deletion the list is empty and a
		// toast says there are no records.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals("暂无反馈记录", ShadowToast.getTextOfLatestToast());
	}
}
