/*
 * Tests activation codes, the price list, placing and paying orders and the order records against
 * the stub server, which answers every order as unpaid unless PayEndpoints.markPaid is called.
 * setUp logs in the e-mail-only account through UILogin and then puts a CET4 subject on the
 * session for the billing screens. placeOrder selects a price row and returns the PaymentOrder
 * handed on to UIPayInfo, and latestDialogMessage lets tests poll for server answers shown in
 * dialogs.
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
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.siliuji.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayEndpoints;
import stubserver.Store;
import stubserver.StubServer;

/** Activation codes, the price list and orders, paying, order records; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest
{
	/**
	 * Twenty characters, the length the recharge screen demands, yet the server accepts no code.
	 */
	private static final String CODE = "ABCD1234EFGH5678IJKL";

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		// registered in the app, by e-mail: no user name
		Store.addUser("", "secret1", "tom@example.com", "");
		// A new session drops any earlier login, so the wait below ends only on this login.
		AppContext.getInstance().setSessionState(new SessionState());
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		login.usernameEdit.setText("tom@example.com");
		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.login).performClick();
		idleUntil(() -> AppContext.getInstance().getSessionState().isLoggedIn());
		// The subject is set on the session the login produced.
		PracticeRecord subject = new PracticeRecord();
		subject.setSubjectEnglishName("CET4");
		subject.setSeriesEnglishName("CET");
		subject.setName("CET4级英语");
		AppContext.getInstance().getSessionState().setSubjectInfo(subject);
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	private static String latestDialogMessage()
	{
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Gives null while no dialog has been shown, so idleUntil can poll before one appears.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Chooses the row of the price list and places the order; returns the order handed to UIPayInfo. */
	private static PaymentOrder placeOrder(int row)
	{
		UISelectPayMoney ui = Robolectric.buildActivity(UISelectPayMoney.class).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.selectPay_lvSelectPay);
		// The price list arrives from the server with three rows.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Clicking the row view built by the adapter selects that price.
		list.getAdapter().getView(row, null, list).performClick();
		ui.findViewById(R.id.btTopUp).performClick();
		idleUntil(() -> shadowOf(ui).peekNextStartedActivity() != null);
		Intent next = shadowOf(ui).getNextStartedActivity();
		assertEquals(UIPayInfo.class.getName(), next.getComponent().getClassName());
		// the host also lists it among the starts for a result; the tests below wait for the pay page there
		while (shadowOf(ui).getNextStartedActivityForResult() != null);
		return (PaymentOrder) next.getSerializableExtra("orderInfo");
	}

	@Test
	public void activationCodesAreRefused()
	{
		UIActivation ui = Robolectric.buildActivity(UIActivation.class).setup().get();
		EditText input = (EditText) ui.findViewById(R.id.uiActivation_edtCDcode);
		ui.findViewById(R.id.uiActivation_btnActivation).performClick();
		// Clicking with no code gives a toast at once, with no request.
		assertEquals("请您输入充值码", ShadowToast.getTextOfLatestToast());
		input.setText("ABCD1234");
		ui.findViewById(R.id.uiActivation_btnActivation).performClick();
		// A code of the wrong form is refused locally by toast.
		assertEquals("充值码有误", ShadowToast.getTextOfLatestToast());
		input.setText(CODE);
		ui.findViewById(R.id.uiActivation_btnActivation).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "充值码无效或已被使用".equals(latestDialogMessage()));

		UIInputRechargeCode recharge = Robolectric.buildActivity(UIInputRechargeCode.class).setup().get();
		EditText code = (EditText) recharge.findViewById(R.id.pay_code_edt);
		code.setText("ABCD");
		recharge.findViewById(R.id.pay_code_submit).performClick();
		// This screen checks the length first and refuses "ABCD" by toast.
		assertEquals("请输入20位长度的充值码", ShadowToast.getTextOfLatestToast());
		code.setText(CODE);
		recharge.findViewById(R.id.pay_code_submit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "充值码无效或已被使用".equals(latestDialogMessage()));
	}

	@Test
	public void theChosenPeriodIsOrderedAndListedAsNotActivated()
	{
		PaymentOrder order = placeOrder(2);
		// The first order on a fresh stub server gets number 10001; row 2 carries duration 372 and
		// the price asserted next.
		assertEquals("10001", order.getOrderNo());
		assertEquals("372", order.getDuration());
		assertEquals("￥60", order.getPrice());

		UIMyAccount account = Robolectric.buildActivity(UIMyAccount.class).setup().get();
		ListView list = (ListView) account.findViewById(R.id.listview_my_account);
		idleUntil(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		// An order never paid is listed with the not-activated state and its order number.
		assertEquals("未激活", ((TextView) row.findViewById(R.id.account_tvState)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.account_tvOrder)).getText().toString().startsWith("订单号：10001"));
	}

	@Test
	public void noOrdersShowTheEmptyMessage()
	{
		UIMyAccount account = Robolectric.buildActivity(UIMyAccount.class).setup().get();
		// With no orders the empty message view becomes visible.
		idleUntil(() -> account.findViewById(R.id.textView).getVisibility() == View.VISIBLE);
	}

	@Test
	public void thePayPageOpensWithTheCookieAndTheOrderStaysUnpaid() throws Exception
	{
		PaymentOrder order = placeOrder(0);
		UIPayInfo info = Robolectric.buildActivity(UIPayInfo.class, new Intent().putExtra("orderInfo", order)).setup().get();
		info.findViewById(R.id.payInfo_btnPayNow).performClick();
		idleUntil(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
		// The pay page is started for a result, so its return can be handed back below.
		Intent wap = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(UIWapPay.class.getName(), wap.getComponent().getClassName());

		UIWapPay page = Robolectric.buildActivity(UIWapPay.class, wap).setup().get();
		String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/wappay/Trade.aspx?orderid=10001";
		// The WebView loads the trade page for this order on the stub server.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wapPay_webView)).getLastLoadedUrl());
		String cookie = CookieManager.getInstance().getCookie(url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Sending the cookie the app set for that URL, the page names the logged-in account, so
		// the cookie carries the session.
		connection.setRequestProperty("Cookie", cookie);
		try (InputStream in = connection.getInputStream())
		{
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("通行证：tom@example.com") && html.contains("未支付"));
		}

		// back from the pay page, the order state query answers unpaid
		shadowOf(info).receiveResult(wap, Activity.RESULT_CANCELED, null);
		idleUntil(() -> "此订单没有支付".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOrderTheTestMarksPaidLeadsToPaySuccessAndThePurchase()
	{
		PaymentOrder order = placeOrder(0);
		UIPayInfo info = Robolectric.buildActivity(UIPayInfo.class, new Intent().putExtra("orderInfo", order)).setup().get();
		info.findViewById(R.id.payInfo_btnPayNow).performClick();
		idleUntil(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
		Intent wap = shadowOf(info).getNextStartedActivityForResult().intent;
		// The same start is recorded in both lists; popping the plain one leaves
		// peekNextStartedActivity free for the success screen.
		assertEquals(wap, shadowOf(info).getNextStartedActivity());
		// Marking the order paid before the return makes the state query succeed.
		PayEndpoints.markPaid(order.getOrderNo());
		shadowOf(info).receiveResult(wap, Activity.RESULT_CANCELED, null);
		idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(UIPaySuccess.class.getName(), next.getComponent().getClassName());
		// the logged-in user sees when the purchase ends
		UIPaySuccess success = Robolectric.buildActivity(UIPaySuccess.class, next).setup().get();
		// The success screen fills its expiry text once the server answers.
		idleUntil(() -> success.expirationText.length() > 0);

		Calendar expiry = Calendar.getInstance();
		expiry.add(Calendar.DAY_OF_MONTH, 31);
		// The stub server records the purchase as ending 31 days from today, in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()), Store.findUser("tom@example.com").purchases.get("CET4"));
	}

	@Test
	public void aTrialUserOpeningAChapterMeetsTheTrialDialogThatLeadsToThePriceList() throws Exception
	{
		TestSupport.installBank();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UINavigation nav = Robolectric.buildActivity(UINavigation.class).setup().get();
		ListView list = nav.chapterListView;
		idleUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		// Two clicks on position 0 bring up the trial dialog for a user who has bought nothing.
		list.performItemClick(null, 0, 0);
		idleUntil(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("试用版只能显示少量试题"));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> shadowOf(nav).peekNextStartedActivity() != null);
		assertEquals(UISelectPayMoney.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
	}
}
