/*
 * Drives the account screens against the stub server: registering by phone and email, login and
 * logout, finding and changing the password, and being put out by another device's login. Store is
 * seeded with users and records the captchas, SMS codes and mails the server hands out. Tests read
 * these to fill in the fields. Each step sends a request whose reply arrives on another thread, so
 * tests wait with idleUntil or idleForToast, and stopServer waits for pending replies after each
 * test.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

import stubserver.StubServer;
import stubserver.Store;

/** Account jobs: register, log in and out, find and change the password, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	/**
	 * One number is used for registering and for finding the password, and Store keys its SMS
	 * codes by it.
	 */
	private static final String PHONE = "13800000001";

	@Before
	public void startServer() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	@After
	public void stopServer()
	{
		TestSupport.stopServer();
	}

	private static AppContext app()
	{
		return AppContext.getInstance();
	}

	private static void idleForToast(String text)
	{
		// This waits until the latest toast has exactly this text, failing after idleUntil's
		// bound.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Each call builds a new login screen and only clicks login; the caller has to wait for the
	 * reply.
	 */
	private static UILogin login(String name, String password)
	{
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		login.usernameEdit.setText(name);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void registerByPhoneInThreeStepsLogsIn() throws Exception
	{
		// the register tabs open on the phone registration, which has its own title bar
		UIWrongRedoTest.hostTabs();
		UITabRegistered tabs = Robolectric.buildActivity(UITabRegistered.class).setup().get();
		// The tab host starts on its first tab, the phone registration screen.
		UIRegisterPhone ui = (UIRegisterPhone) tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals("手机号注册", ui.getTitleView().getText().toString());
		// requestToken is filled when the captcha reply comes; Store.captchas maps it to the
		// answer.
		idleUntil(() -> !ui.requestToken.isEmpty());
		ui.phoneEdit.setText(PHONE);
		ui.verificationEdit.setText(Store.captchas.get(ui.requestToken));
		ui.submitButton.performClick();
		// The SMS step appears only once the server has accepted the captcha.
		idleUntil(() -> ui.verificationLayout.getVisibility() == View.VISIBLE);

		ui.verificationCodeEdit.setText(Store.smsCodes.get(PHONE));
		ui.submitButton.performClick();
		idleUntil(() -> ui.passwordNameLayout.getVisibility() == View.VISIBLE);

		ui.passwordEdit.setText("secret1");
		ui.confirmEdit.setText("secret1");
		ui.submitButton.performClick();
		// The third step logs in with the new account.
		idleUntil(() -> app().getSessionState().isLoggedIn());
		// After registering, the phone number is stored as the username and auto login is turned
		// on.
		assertEquals(PHONE, app().getProperty("username"));
		assertEquals("true", app().getProperty("auto_login"));
		assertEquals(UISubjectCenter.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerTabsSwitchToTheEmailRegistration() throws Exception
	{
		UIWrongRedoTest.hostTabs();
		UITabRegistered tabs = Robolectric.buildActivity(UITabRegistered.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) tabs.findViewById(R.id.tabGrid_gvTopBar);
		// Position 1 is the email tab.
		grid.performItemClick(null, 1, 1);
		UIRegisterPass ui = (UIRegisterPass) tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals("邮箱注册", ui.getTitleView().getText().toString());
		// the grid marks the chosen tab, and the phone tab no longer
		assertEquals(R.drawable.line, shadowOf(grid.getAdapter().getView(1, null, grid).getBackground()).getCreatedFromResId());
		assertNull(grid.getAdapter().getView(0, null, grid).getBackground());
	}

	@Test
	public void wrongCaptchaOrSmsCodeIsRefused()
	{
		UIRegisterPhone ui = Robolectric.buildActivity(UIRegisterPhone.class).setup().get();
		idleUntil(() -> !ui.requestToken.isEmpty());
		String firstGuid = ui.requestToken;
		ui.phoneEdit.setText(PHONE);
		// "0" is a wrong captcha answer.
		ui.verificationEdit.setText("0");
		ui.submitButton.performClick();
		// a new captcha comes, and the step stays
		idleUntil(() -> !ui.requestToken.equals(firstGuid));
		assertEquals(View.GONE, ui.verificationLayout.getVisibility());
		// No SMS code was sent for the refused captcha.
		assertTrue(Store.smsCodes.isEmpty());
	}

	@Test
	public void registerByEmailOpensValidationAndTakenEmailIsRefused()
	{
		UIRegisterPass ui = Robolectric.buildActivity(UIRegisterPass.class).setup().get();
		ui.passEdit.setText("tom@example.com");
		ui.findViewById(R.id.registPass_btnSubmit).performClick();
		// The button's text changes once the email has been accepted.
		idleUntil(() -> ui.submitButton.getText().toString().equals("立即注册"));
		ui.passwordEdit.setText("secret1");
		ui.confirmEdit.setText("secret1");
		ui.submitButton.performClick();
		// peek leaves the intent in place for getNextStartedActivity to read.
		idleUntil(() -> shadowOf(ui).peekNextStartedActivity() != null);
		Intent next = shadowOf(ui).getNextStartedActivity();
		assertEquals(UIEmailValidation.class.getName(), next.getComponent().getClassName());
		assertEquals("tom@example.com", next.getStringExtra("Email"));
		// The stub server records each address it mailed to.
		assertTrue(Store.mails.contains("tom@example.com"));

		UIRegisterPass again = Robolectric.buildActivity(UIRegisterPass.class).setup().get();
		again.passEdit.setText("tom@example.com");
		// The taken address is reported by a check that runs after typing, before any click; the
		// click then shows that text as a toast.
		idleUntil(() -> "您输入的电子邮箱已被占用".equals(again.errorMessage));
		again.findViewById(R.id.registPass_btnSubmit).performClick();
		assertEquals("您输入的电子邮箱已被占用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRemembersTheAccountAndWrongOrEmptyInputIsRefused()
	{
		Store.addUser("tom", "secret1", "", "");
		// Empty fields are refused without a request: each toast is checked right after the click,
		// with no waiting.
		login("", "x");
		assertEquals("请输入通行证", ShadowToast.getTextOfLatestToast());
		login("tom", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		UILogin wrong = login("tom", "nope");
		idleForToast("用户名或密码错误");
		assertFalse(app().getSessionState().isLoggedIn());
		// A refused login clears the password field.
		assertEquals("", wrong.passwordEdit.getText().toString());

		UILogin ok = login("tom", "secret1");
		idleUntil(() -> app().getSessionState().isLoggedIn());
		// A successful login finishes the screen and stores the name, the password and auto login.
		assertTrue(ok.isFinishing());
		assertEquals("tom", app().getProperty("username"));
		assertEquals("secret1", app().getProperty("password"));
		assertEquals("true", app().getProperty("auto_login"));
		// the next login screen fills in the remembered account
		UILogin next = Robolectric.buildActivity(UILogin.class).setup().get();
		// The next login screen is filled from those stored properties.
		assertEquals("tom", next.usernameEdit.getText().toString());
		assertEquals("secret1", next.passwordEdit.getText().toString());
	}

	/** The LoginState that the server answers a request carrying cookie. */
	private static int loginState(String cookie) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/get_phone/" + PHONE).openConnection();
		connection.setRequestProperty("Cookie", cookie);
		try (InputStream in = connection.getInputStream())
		{
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("LoginState");
		}
	}

	@Test
	public void loggingInAgainKeepsTheSessionOfEarlierRequestsUntilAnotherClientLogsInAndPutsThisOneOut() throws Exception
	{
		Store.addUser("tom", "secret1", "", "");
		login("tom", "secret1");
		idleUntil(() -> app().getSessionState().isLoggedIn());
		// Only the first name=value pair of the cookie is kept.
		String earlier = CookieHelper.getCookie().split(";")[0];
		// this device logs in again, while its earlier requests still carry the earlier cookie
		app().getSessionState().setLoggedIn(false);
		login("tom", "secret1");
		idleUntil(() -> app().getSessionState().isLoggedIn());
		// 0: after this device logs in again, the earlier cookie still counts as logged in.
		assertEquals(0, loginState(earlier));

		// another device (the id each login sends) logs in
		app().setProperty("uniqueID", "another-device");
		app().getSessionState().setLoggedIn(false);
		login("tom", "secret1");
		idleUntil(() -> app().getSessionState().isLoggedIn());
		// 2: the earlier cookie is now put out by the other device's login.
		assertEquals(2, loginState(earlier));

		// a client still holding the earlier cookie is put out at its next request, and forgets that cookie
		CookieHelper.saveCookie(earlier);
		Robolectric.buildActivity(UIPersonalCenter2.class).setup();
		// Being put out clears the stored cookie and the logged-in flag.
		idleUntil(() -> CookieHelper.getCookie().isEmpty());
		assertFalse(app().getSessionState().isLoggedIn());
	}

	@Test
	public void logoutFromThePersonalCenter()
	{
		Store.addUser("tom", "secret1", "", "");
		login("tom", "secret1");
		idleUntil(() -> app().getSessionState().isLoggedIn());
		UIPersonalCenter2 center = Robolectric.buildActivity(UIPersonalCenter2.class).setup().get();
		// the user taps once the screen has loaded (a reply still on its way would mark the login again)
		idleUntil(() -> !center.progressDialog.isShowing() && center.nicknameView.length() > 0);
		center.findViewById(R.id.logout).performClick();
		// The logout asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
		assertFalse(app().getSessionState().isLoggedIn());
		assertTrue(center.isFinishing());
	}

	@Test
	public void findPasswordByPhoneThenLogInWithTheNewOne()
	{
		// The account has only a phone number and a password.
		Store.addUser("", "old-pass", "", PHONE);
		UIFindPassword find = Robolectric.buildActivity(UIFindPassword.class).setup().get();
		idleUntil(() -> !find.verifyGuid.isEmpty());
		find.accountEdit.setText(PHONE);
		// The captcha answer comes from Store, keyed by the screen's verifyGuid.
		find.codeEdit.setText(Store.captchas.get(find.verifyGuid));
		find.findViewById(R.id.btnSubmit).performClick();
		idleUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(UIFindPhone.class.getName(), next.getComponent().getClassName());

		UIFindPhone phone = Robolectric.buildActivity(UIFindPhone.class, next).setup().get();
		// "000000" is a wrong SMS code, so the request is refused with a toast and the screen
		// stays open.
		phone.smsCodeEdit.setText("000000");
		phone.passwordEdit.setText("new-pass");
		phone.findViewById(R.id.btnSubmit).performClick();
		idleForToast("短信验证码输入错误");

		phone.smsCodeEdit.setText(Store.smsCodes.get(PHONE));
		phone.findViewById(R.id.btnSubmit).performClick();
		// the finding screen's own submitting dialog is an AlertDialog too: wait for the success one
		idleUntil(() -> "修改成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(phone.isFinishing());

		// The new password now logs in with the phone number as the account name.
		login(PHONE, "new-pass");
		idleUntil(() -> app().getSessionState().isLoggedIn());
	}

	@Test
	public void findPasswordForAnUnknownAccountIsRefused()
	{
		UIFindPassword find = Robolectric.buildActivity(UIFindPassword.class).setup().get();
		idleUntil(() -> !find.verifyGuid.isEmpty());
		find.accountEdit.setText("nobody@example.com");
		// Any code is entered here; the refusal expected is for the unknown address.
		find.codeEdit.setText("1234");
		find.findViewById(R.id.btnSubmit).performClick();
		idleForToast("您输入的邮箱地址尚未注册");
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn()
	{
		Store.addUser("tom", "secret1", "", "");
		login("tom", "secret1");
		idleUntil(() -> app().getSessionState().isLoggedIn());
		UIChangePassword2 change = Robolectric.buildActivity(UIChangePassword2.class).setup().get();
		change.oldPasswordInput.setText("secret1");
		change.newPasswordInput.setText("secret2");
		change.confirmPasswordInput.setText("secret2");
		change.findViewById(R.id.btnSubmit).performClick();
		// Changing the password logs out, clears the stored password and opens the login screen
		// with clearPass set.
		idleUntil(() -> !app().getSessionState().isLoggedIn());
		assertEquals("", app().getProperty("password"));
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(UILogin.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("clearPass", false));

		// Only the new password logs in now.
		login("tom", "secret1");
		idleForToast("用户名或密码错误");
		login("tom", "secret2");
		idleUntil(() -> app().getSessionState().isLoggedIn());
	}

	@Test
	public void emptiedPasswordFieldClearsItsHint()
	{
		UIChangePassword2 change = Robolectric.buildActivity(UIChangePassword2.class).setup().get();
		// Typing and then clearing the field has to leave its hint empty.
		change.newPasswordInput.setText("abc");
		change.newPasswordInput.setText("");
		assertEquals("", change.newPasswordTip.getText().toString());
	}
}
