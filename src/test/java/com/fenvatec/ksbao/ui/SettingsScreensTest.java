/*
 * Checks the settings, traffic, about, help and countdown screens of the user menu against a stub
 * server on port 8090. setUp does not log in: it installs a new SessionState holding an empty
 * LoginInfo and a CET/CET4 subject, so screens that need a user or subject find one. Tests open a
 * screen, click its rows, answer any AlertDialog through ShadowAlertDialog, and then read back
 * either the stored app properties or what a second instance of the screen shows.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.UpdateManager;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.CalendarView;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import stubserver.StubServer;

/** The settings and information screens of the user menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest
{
	private AppContext app;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(8090);
		app = AppContext.getInstance();
		SessionState session = new SessionState();
		session.setUserInfo(new LoginInfo());
		PracticeRecord subject = new PracticeRecord();
		subject.setSeriesEnglishName("CET");
		subject.setSubjectEnglishName("CET4");
		session.setSubjectInfo(subject);
		app.setSessionState(session);
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the screen with no intent and runs it through to the resumed state.
	 */
	private static <T extends Activity> T open(Class<T> screen)
	{
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void fontSizeAndNightModeAreKept()
	{
		UISoftwareSetup setup = open(UISoftwareSetup.class);
		setup.findViewById(R.id.lay_font_size).performClick();
		// Item 3 of the font-size dialog is stored as 22 at once and shown as 特大 when the screen
		// is reopened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("22", app.getProperty("font_size"));
		setup.findViewById(R.id.lay_night_mode).performClick();
		// The back key is sent to onKeyUp, which finishes the screen; reopening then shows that
		// both the font size and night mode were stored.
		setup.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(setup.isFinishing());

		UISoftwareSetup again = open(UISoftwareSetup.class);
		assertEquals("当前字体大小为：特大", text(again, R.id.current_font_size));
		assertEquals("当前模式：夜晚", text(again, R.id.current_night_mode));

		// restore defaults, kept on leaving
		again.findViewById(R.id.lay_restore_the_default).performClick();
		// The defaults are checked only after back is pressed, where they end up stored as 18 and
		// false.
		again.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("18", app.getProperty("font_size"));
		assertEquals("false", app.getProperty("night_mode"));
	}

	@Test
	public void clearingTheBankRemovesItAndLeadsToTheDownload() throws Exception
	{
		// installPackage puts the CET4 bank in place, so the database is valid before clearing.
		TestSupport.installPackage();
		File db = new File(app.getDataPath() + "CET/CET4.db");
		UpdateManager updates = (UpdateManager) app.getService(UpdateManager.class);
		assertTrue(updates.isDatabaseValid());
		UISoftwareSetup setup = open(UISoftwareSetup.class);
		setup.findViewById(R.id.lay_clearData).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog's button handler runs its listener on the main looper
		assertFalse(db.exists());
		// the update check then asks for the whole bank again
		assertFalse(updates.isDatabaseValid());
		// After clearing, the screen starts UIUpdate to fetch the bank again.
		assertEquals(UIUpdate.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void trafficShowsTodaysBytes()
	{
		// 200 KB received plus 100 KB sent makes the 300KB shown as today's use.
		ShadowTrafficStats.setMobileRxBytes(200 * 1024);
		ShadowTrafficStats.setMobileTxBytes(100 * 1024);
		UISoftwareSetup setup = open(UISoftwareSetup.class);
		setup.findViewById(R.id.lay_flow_count).performClick();
		assertEquals(UINetworkStatistics.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		UINetworkStatistics traffic = open(UINetworkStatistics.class);
		assertEquals("已使用流量：300KB", text(traffic, R.id.trafficStatistics_tvToday));
		// The chart has one child view per day of the month so far, so on the 10th there are 10.
		int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		assertEquals(days, ((ViewGroup) traffic.findViewById(R.id.Layout2)).getChildCount());
	}

	@Test
	public void aboutShowsTheVersionAndTheServersPage()
	{
		UIAboutUs about = open(UIAboutUs.class);
		assertEquals(app.getVersionName(), text(about, R.id.myId));
		WebView page = (WebView) about.findViewById(R.id.wv_aboutUs);
		// The page body comes from the server and is loaded with loadDataWithBaseURL after a
		// fetch, hence the wait.
		idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("四六级考试宝典"));
	}

	@Test
	public void helpShowsItsTab()
	{
		UIHelp help = open(UIHelp.class);
		ViewGroup tabs = (ViewGroup) help.findViewById(R.id.help_tabs);
		assertEquals("购买提示", ((TextView) tabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void countdownKeepsTheChosenDate()
	{
		UITheCountdown countdown = open(UITheCountdown.class);
		// The right arrow moves the calendar one month ahead, shown as the year, 年, the two-digit
		// month and 月.
		countdown.findViewById(R.id.ivCalendarRight).performClick();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		assertEquals(next.get(Calendar.YEAR) + "年" + String.format("%02d", next.get(Calendar.MONTH) + 1) + "月",
				text(countdown, R.id.tvDate));
		// tap the cell of the 15th of the shown month
		CalendarView calendar = (CalendarView) countdown.findViewById(R.id.calendar);
		// A 700 by 600 layout gives 100 pixel cells, seven columns of days starting on Sunday.
		calendar.layout(0, 0, 700, 600);
		next.set(Calendar.DAY_OF_MONTH, 1);
		// Cell index of the 15th is the weekday of the 1st counted from Sunday (0 to 6) plus 14;
		// if the 1st is a Wednesday, DAY_OF_WEEK is 4, so the cell is 4 - 1 + 14 = 17, column 3
		// and row 2, touched at (350, 250).
		int cell = next.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 14;
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, and the calendar takes the day from that release.
		calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				(cell % 7) * 100 + 50, (cell / 7) * 100 + 50, 0));
		next.set(Calendar.DAY_OF_MONTH, 15);
		// The date is saved under the_countown as yyyy-MM-dd, and the screen sets result code 80.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()), app.getProperty("the_countown"));
		assertEquals(80, shadowOf(countdown).getResultCode());
	}
}
