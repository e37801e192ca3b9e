/*
 * Runs requests end to end against the stub server. setUp starts the server and puts in a session
 * for user "tom" with subject CET4. Results reach a main-looper Handler that keeps the last what
 * and obj. One test raises an uncaught exception and follows the crash report dialog to the
 * server's log store. The others load chapters, a missing section, a reply without a guid, and a
 * request to a stopped server. tearDown waits for pending replies before stopping the server.
 */
package com.fenvatec.ksbao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.MenuNode;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.ui.UITutorial;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The request path end to end: the crash report of an uncaught exception, and ExamRequest through RequestManager to a screen's Handler. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest
{
	private final AppContext app = AppContext.getInstance();
	private PracticeModel model;
	/** what and obj of the message the screen's Handler received (the Message itself is recycled). */
	private Integer what;
	private Object obj;
	/**
	 * The Handler runs only while a test runs the main looper, so tests check what after idleUntil
	 * or idleMainLooper.
	 */
	private final Handler screen = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			what = msg.what;
			obj = msg.obj;
		}
	};

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		SessionState session = new SessionState();
		LoginInfo user = new LoginInfo();
		user.setUserId("1");
		user.setUserName("tom");
		session.setUserInfo(user);
		PracticeRecord subject = new PracticeRecord();
		// The crash log's AppEName is read from this subject.
		subject.setSubjectEnglishName("CET4");
		session.setSubjectInfo(subject);
		app.setSessionState(session);
		model = (PracticeModel) app.getService(PracticeModel.class);
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	@Test
	public void crashInAScreenOffersTheReportThatReachesTheServerAlsoForAGuest()
	{
		// A guest session: the log sent must then have no UserName.
		app.getSessionState().setUserInfo(null);
		final Thread[] poster = new Thread[1];
		// The interceptor records which thread sends the post_log request, so the test can check
		// that it is not the main thread.
		CookieHelper.getHttpClient().addRequestInterceptor((request, context) -> {
			if (request.getRequestLine().getUri().contains("post_log"))
				poster[0] = Thread.currentThread();
		});
		Activity screen = Robolectric.buildActivity(UITutorial.class, new Intent().putExtra("tutorial", "login")).setup().get();
		// as the runtime hands on an exception that nothing caught
		IllegalStateException crash = new IllegalStateException("boom");
		// The app's installed default handler is called directly, as the runtime would.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("java.lang.IllegalStateException: boom", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
		// The log is posted from another thread, so the test waits until the stub server has
		// stored it.
		TestSupport.idleUntil(() -> Store.logs.size() == 1);
		assertNotSame("the main thread may not use the network", Thread.currentThread(), poster[0]);
		JSONObject log = Store.logs.get(0);
		assertEquals("CET4", log.optString("AppEName"));
		assertEquals(app.getVersionName(), log.optString("AppVersion"));
		assertFalse(log.has("UserName"));
		assertTrue(log.optString("Content").startsWith("java.lang.IllegalStateException: boom"));
		// The report carries the stack trace, which runs through this test class.
		assertTrue(log.optString("Content").contains("at " + getClass().getName()));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void navigationReplyReachesTheHandlerAsChapterTree()
	{
		model.loadTestList(screen);
		TestSupport.idleUntil(() -> what != null);
		assertEquals(BaseApiController.STATE_OK, (int) what);
		MenuNode root = (MenuNode) obj;
		// The stub's chapter data has two top-level chapters.
		assertEquals(2, root.getChildren().size());
		assertEquals("听力理解", root.getChildren().get(0).getName());
	}

	@Test
	public void serverErrorAndConnectionFailureReachTheHandler()
	{
		ExamPaper missing = new ExamPaper();
		// No section has this id in the stub data, so the server's error text arrives as obj with
		// STATE_ERROR.
		missing.setId(987654);
		model.loadSectionDetail(missing, screen);
		TestSupport.idleUntil(() -> what != null);
		assertEquals(BaseApiController.STATE_ERROR, (int) what);
		assertEquals("该章节不存在", obj);

		// a captcha reply without its guid is no success, which the captcha screens would read
		what = null;
		// An empty JSON reply with status 200 must not give STATE_OK.
		new GuidCallback((AccountApi) app.getService(AccountApi.class), screen).onSuccess(200, "{}");
		ShadowLooper.idleMainLooper();
		assertNotEquals(BaseApiController.STATE_OK, (int) what);

		// With the server stopped, the next request fails to connect.
		StubServer.stop();
		what = null;
		model.loadTestList(screen);
		// Up to four waits of 15 s each, because the HTTP client retries a refused connection
		// before it reports failure.
		for (int i = 0; i < 4 && what == null; i++)
		{
			try
			{
				TestSupport.idleUntil(() -> what != null);
			} catch (AssertionError e)
			{
				// loopj retries a refused connection a few times first
			}
		}
		assertEquals(BaseApiController.STATE_EXCEPTION, (int) what);
		((ResultCallback) obj).showError(app);
		assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
	}
}
