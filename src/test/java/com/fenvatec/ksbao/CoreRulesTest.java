/*
 * Checks that a subject choice and a login survive a restart. The test chooses CET6, logs in
 * against the stub server, swaps in a fresh AppContext on the same storage and opens the start
 * screen. It then checks that the start screen moves to the subject center and that the session
 * still holds the subject and the user. TestSupport.stopServer waits for pending replies before
 * the next test.
 */
package com.fenvatec.ksbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UIChooseSubject;
import com.fenvatec.ksbao.ui.UILogin;
import com.fenvatec.ksbao.ui.UIStart;
import com.fenvatec.ksbao.ui.UISubjectCenter;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServer;

/** Rules of the core the start jobs rest on: what the app keeps across a restart. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest
{
	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	@Test
	public void restartKeepsTheChosenSubjectAndTheLoggedInSession() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		Store.addUser("tom", "secret1", "", "");
		// This property is stored before the chooser and the login run, so the restarted app finds
		// it on the device.
		AppContext.getInstance().setProperty("firsk_start", "false");
		// Tapping this item picks CET6, which is checked again after the restart.
		Robolectric.buildActivity(UIChooseSubject.class).setup().get().findViewById(R.id.lineayCET6).performClick();
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		((EditText) login.findViewById(R.id.autoCompleteTVName)).setText("tom");
		((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		// The login reply comes from another thread, so the main looper is run until the session
		// shows the login.
		TestSupport.idleUntil(() -> AppContext.getInstance().getSessionState().isLoggedIn());

		// From here only what was written to storage is left; the old context's memory is gone.
		AppContext app = TestSupport.restart();
		Activity start = Robolectric.buildActivity(UIStart.class).setup().get();
		// Three seconds of main-looper time let the start screen's delayed steps run before its
		// next screen is read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(UISubjectCenter.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// the property store steers the start past guide and chooser; the saved session brings back the login
		assertEquals("CET6", app.getSessionState().getSubjectInfo().getSubjectEnglishName());
		assertTrue(app.getSessionState().isLoggedIn());
		assertEquals("tom", app.getSessionState().getUserInfo().getUserName());
	}
}
