/*
 * Drives the profile screens of a logged-in user against a local stub server and checks both what
 * the screens show and what the server stored. Each test starts from logIn, which registers tom in
 * Store, types his credentials into UILogin, clicks login and waits until the session reports
 * logged in; stopServer ends the server after each test. Tests then build screens with
 * Robolectric, act on their views, and use idleUntil to wait for background calls to land. Tests
 * read and write the Store.User record tom directly: fields set before a screen opens are what
 * that screen later shows, and fields checked afterwards are what the screen sent.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.AppUtils;
import com.fenvatec.ksbao.util.CacheUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

/** Profile jobs: personal center, nickname, gender, region, avatar, phone and e-mail binding. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	/**
	 * Number used for both binding and unbinding; Store.smsCodes is keyed by it, so the tests read
	 * the code issued for it from there.
	 */
	private static final String PHONE = "13900000002";
	/**
	 * Server-side record of the logged-in user, created again in each logIn; tests seed its fields
	 * before opening a screen and assert on them after a submit.
	 */
	private Store.User tom;

	@Before
	public void logIn() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		// tom starts with an empty e-mail and phone, which the binding tests rely on, for example
		// the security screen showing 未绑定 for the e-mail.
		tom = Store.addUser("tom", "secret1", "", "");
		// Logging in through the real login screen, rather than filling the session by hand, puts
		// the cookies in place that the profile calls need; profileCallsNeedTheLogin clears them
		// to show the difference.
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		login.usernameEdit.setText("tom");
		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.login).performClick();
		// Login completes on a background call, so the wait on the session flag must finish before
		// any test body runs.
		idleUntil(() -> app().getSessionState().isLoggedIn());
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

	/**
	 * Client-side copy of the profile held by the session, as opposed to tom, which is the
	 * server's record.
	 */
	private static LoginInfo user()
	{
		return app().getSessionState().getUserInfo();
	}

	@Test
	public void personalCenterFromHomeShowsNameAndNickname()
	{
		// Set on the server record before the home screen opens, so the personal center can show
		// it only by fetching the profile.
		tom.nickname = "小汤";
		// the home screen as the app reaches it: UIStart restores the subject UIChooseSubject stored
		app().setProperty("firsk_start", "false");
		app().setProperty("subject_name", "CET4级英语");
		app().setProperty("subject_ename", "CET4");
		app().setProperty("cate_ename", "CET");
		// launch returns the intent the start screen forwards to, which SubjectCenterTest.home
		// checks is UISubjectCenter.
		UISubjectCenter home = Robolectric.buildActivity(UISubjectCenter.class, UIStartTest.launch()).setup().get();
		// Draining the started-activity queue first makes the next getNextStartedActivity return
		// the screen the head image opened, not a login or update screen started on arrival.
		while (shadowOf(home).getNextStartedActivity() != null)
			; // what the home screen opened on its own
		home.findViewById(R.id.imageView_head).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(UIPersonalCenter2.class.getName(), next.getComponent().getClassName());

		// The intent from the click is reused, so the center starts exactly as the home screen
		// launched it.
		UIPersonalCenter2 center = Robolectric.buildActivity(UIPersonalCenter2.class, next).setup().get();
		// The nickname arrives from a background fetch, hence the wait; the account text is
		// checked only after that, when the fetch has finished.
		idleUntil(() -> "小汤".equals(center.nicknameView.getText().toString()));
		assertEquals("tom", ((TextView) center.findViewById(R.id.user_account)).getText().toString());
	}

	@Test
	public void changeNicknameRefusesEmptyAndSpacesAndShowsAfterReopening()
	{
		// Set first so the later assertion shows that a nickname change leaves the gender alone on
		// the server.
		tom.male = true;
		UIChangeNickName ui = Robolectric.buildActivity(UIChangeNickName.class).setup().get();
		// Empty names and names with spaces are rejected locally with a toast and the screen stays
		// open, so the same activity takes the valid name afterwards.
		ui.nickNameInput.setText("");
		ui.findViewById(R.id.btnSubmit).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		ui.nickNameInput.setText("a b");
		ui.findViewById(R.id.btnSubmit).performClick();
		assertEquals("不能使用空格", ShadowToast.getTextOfLatestToast());

		ui.nickNameInput.setText("阿汤");
		ui.findViewById(R.id.btnSubmit).performClick();
		// The screen closes itself only once the server has accepted the change.
		idleUntil(ui::isFinishing);
		assertEquals("阿汤", tom.nickname);
		assertTrue("the gender set before stays", tom.male);
		// A fresh center built without an intent must show the saved nickname, read back from the
		// server.
		UIPersonalCenter2 center = Robolectric.buildActivity(UIPersonalCenter2.class).setup().get();
		assertEquals("阿汤", center.nicknameView.getText().toString());
	}

	@Test
	public void setGender()
	{
		UIGender ui = Robolectric.buildActivity(UIGender.class).setup().get();
		ui.findViewById(R.id.btn_man).performClick();
		// Clicking the male button saves at once; the wait returns only once the server record
		// reports male.
		idleUntil(() -> tom.male);
	}

	@Test
	public void pickProvinceAndCitySavesTheRegion()
	{
		UIRegion region = Robolectric.buildActivity(UIRegion.class).setup().get();
		ListView provinces = (ListView) region.findViewById(R.id.listview_province);
		// Position 2 of the province list is 江苏; the region screen starts the city list for a
		// result and stays open until that result comes back.
		provinces.performItemClick(null, 2, 0);
		Intent next = shadowOf(region).getNextStartedActivityForResult().intent;
		assertEquals("江苏", next.getStringExtra("provincename"));
		assertFalse(region.isFinishing());

		// Position 1 of 江苏's cities is 苏州; picking it sets the result and finishes the city list
		// at once.
		UICityList cities = Robolectric.buildActivity(UICityList.class, next).setup().get();
		((ListView) cities.findViewById(R.id.listview_city)).performItemClick(null, 1, 0);
		assertTrue(cities.isFinishing());
		Intent result = shadowOf(cities).getResultIntent();
		assertEquals("苏州", result.getStringExtra("cityname"));
		// The result is handed back by hand because these activities were built separately, and
		// the region screen finishes on receiving it.
		shadowOf(region).receiveResult(next, Activity.RESULT_OK, result);
		assertTrue(region.isFinishing());

		// The saved region is shown in birthText, and the wait covers the server's save finishing.
		UIPersonalDataAccording data = Robolectric.buildActivity(UIPersonalDataAccording.class).setup().get();
		idleUntil(() -> "苏州".equals(tom.address));
		assertEquals("苏州", data.birthText.getText().toString());
	}

	@Test
	public void personalDataShowsTheProfileAndSavesIt()
	{
		tom.nickname = "小汤";
		tom.address = "苏州";
		// The assertions after saving check that saving the edited fields leaves the e-mail in
		// place.
		tom.email = "tom@example.com"; // and no phone
		UIPersonalData ui = Robolectric.buildActivity(UIPersonalData.class).setup().get();
		idleUntil(() -> "小汤".equals(ui.nicknameEdit.getText().toString()));
		assertEquals("苏州", ui.birthEdit.getText().toString());
		ui.nicknameEdit.setText("阿汤");
		ui.birthEdit.setText("南京");
		// btnMan sets male, so the save must send the gender together with the nickname and
		// region.
		ui.findViewById(R.id.btnMan).performClick();
		ui.findViewById(R.id.textView_save).performClick();
		idleUntil(ui::isFinishing);
		assertEquals("阿汤", tom.nickname);
		assertEquals("南京", tom.address);
		assertTrue(tom.male);
		assertEquals("tom@example.com", tom.email);
		// Saving also updates the session's LoginInfo, not only the server.
		assertEquals("阿汤", user().getNickName());
	}

	@Test
	public void uploadAvatarShowsAfterRestart()
	{
		UIPersonalCenter2 center = Robolectric.buildActivity(UIPersonalCenter2.class).setup().get();
		// Walks the whole avatar path: the head image opens a chooser, item 0 starts a GET_CONTENT
		// picker, the picked URI leads to a crop request, and the cropped bitmap is uploaded.
		center.findViewById(R.id.my_imghead).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The screen reads the cropped picture as a Bitmap from the data extra of the crop result.
		Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
		shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		// The upload counts as done when the server record holds non-empty bytes.
		idleUntil(() -> tom.avatar != null && tom.avatar.length > 0);

		// the restarted screen fetches the picture from the server when it has no copy of its own
		File cached = AppUtils.resolveFile(CacheUtils.getCacheFile(app(), "1.jpg", "tom"), false);
		// The cache file, 1.jpg under tom, is written after the upload; deleting it forces the
		// next center to download the picture instead of reading it locally.
		idleUntil(cached::exists);
		assertTrue(cached.delete());
		Robolectric.buildActivity(UIPersonalCenter2.class).setup();
		// Matching the server's byte count shows the whole picture came back from the server.
		idleUntil(() -> cached.length() == tom.avatar.length);
	}

	@Test
	public void bindPhoneWithSmsCodeThenUnbindIt()
	{
		// the phone is bound by an account registered by e-mail (bind type "email")
		tom.email = "tom@example.com";
		// binding carries the current phone, or 未绑定 when there is none, and Email the account's
		// address; the screen binds or unbinds according to binding.
		Intent bind = new Intent().putExtra("binding", "未绑定").putExtra("Email", tom.email);
		UIPhoneBinding ui = Robolectric.buildActivity(UIPhoneBinding.class, bind).setup().get();
		idleUntil(() -> ui.profile != null); // the screen loads the profile it submits
		ui.phoneEdit.setText(PHONE);
		// The first submit, with only the phone, asks the server for an SMS code; the second, with
		// the code filled in, binds.
		ui.submitButton.performClick();
		// Store.smsCodes holds the code the server issued for each number, so the test reads it
		// there instead of receiving an SMS.
		idleUntil(() -> Store.smsCodes.containsKey(PHONE));
		ui.codeEdit.setText(Store.smsCodes.get(PHONE));
		ui.submitButton.performClick();
		idleUntil(ui::isFinishing);
		assertEquals(PHONE, tom.tel);

		// The security screen reads the bound phone back from the server.
		UISecuritySettings settings = Robolectric.buildActivity(UISecuritySettings.class).setup().get();
		idleUntil(() -> PHONE.equals(settings.phoneText.getText().toString()));

		// Cleared so the wait below sees the code issued for unbinding, not the one left from
		// binding.
		Store.smsCodes.clear();
		UIPhoneBinding unbind = Robolectric.buildActivity(UIPhoneBinding.class,
				new Intent().putExtra("binding", PHONE).putExtra("Email", tom.email)).setup().get();
		idleUntil(() -> unbind.profile != null);
		unbind.phoneEdit.setText(PHONE);
		unbind.submitButton.performClick();
		idleUntil(() -> Store.smsCodes.containsKey(PHONE));
		// With a phone already bound, the submit button reads 解除绑定.
		assertEquals("解除绑定", unbind.submitButton.getText().toString());
		unbind.codeEdit.setText(Store.smsCodes.get(PHONE));
		unbind.submitButton.performClick();
		idleUntil(unbind::isFinishing);
		// Unbinding leaves the phone as an empty string, not null.
		assertEquals("", tom.tel);
	}

	@Test
	public void bindEmailOnTheSecurityScreen()
	{
		UISecuritySettings settings = Robolectric.buildActivity(UISecuritySettings.class).setup().get();
		idleUntil(() -> "未绑定".equals(settings.emailText.getText().toString()));
		settings.findViewById(R.id.linelyEmail).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = findEditText(dialog);
		// An invalid address keeps the dialog open, so the same input field is reused for the
		// valid one.
		input.setText("bad");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(dialog.isShowing());
		input.setText("tom@example.com");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server is checked first, then the screen, which updates after the call returns.
		idleUntil(() -> "tom@example.com".equals(tom.email));
		idleUntil(() -> "tom@example.com".equals(settings.emailText.getText().toString()));
	}

	/**
	 * Expects the dialog's custom view to be a ViewGroup whose first child is the input.
	 */
	private static EditText findEditText(AlertDialog dialog)
	{
		android.view.ViewGroup layout = (android.view.ViewGroup) shadowOf(dialog).getView();
		return (EditText) layout.getChildAt(0);
	}

	@Test
	public void profileCallsNeedTheLogin()
	{
		// Clearing cookies drops the server session while the app's session still says logged in,
		// so the security screen's profile call is refused and it shows 请先登录.
		com.fenvatec.ksbao.request.http.CookieHelper.clearCookies();
		UISecuritySettings settings = Robolectric.buildActivity(UISecuritySettings.class).setup().get();
		idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(settings);
	}
}
