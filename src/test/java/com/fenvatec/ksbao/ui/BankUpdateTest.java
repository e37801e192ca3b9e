package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.widget.ProgressBar;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.ApiService;
import com.fenvatec.ksbao.api.UpdateManager;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.DownloadTask;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.request.DownloadManager;
import com.fenvatec.ksbao.request.TrafficDb;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.PackageEndpoints;
import stubserver.StubServer;

/** The question bank's update path: check, download (with resume) and install. */
@RunWith(RobolectricTestRunner.class)
public class BankUpdateTest
{
	private static final String PACKAGE = "http://127.0.0.1:8090/get_package/CET4_1.zip";
	private AppContext app;
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(8090);
		StubServer.route("get_package", r -> {
			ranges.add(r.header("Range"));
			return PackageEndpoints.download(r);
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		app = AppContext.getInstance();
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/** The subject CET4 chosen, as the home screen leaves the session. */
	private void chooseSubject()
	{
		SessionState session = new SessionState();
		session.setUserInfo(new LoginInfo());
		PracticeRecord subject = new PracticeRecord();
		subject.setSeriesEnglishName("CET");
		subject.setSubjectEnglishName("CET4");
		session.setSubjectInfo(subject);
		app.setSessionState(session);
	}

	private TrafficDb database()
	{
		return (TrafficDb) app.getService(TrafficDb.class);
	}

	private static byte[] fetch(String url) throws Exception
	{
		try (InputStream in = new URL(url).openStream())
		{
			return in.readAllBytes();
		}
	}

	/** Opens the update screen and waits for the dialog with the result of its check. */
	private UIUpdate openUpdate(Intent intent)
	{
		UIUpdate update = Robolectric.buildActivity(UIUpdate.class, intent).setup().get();
		// the home screen's own dialogs may still come in, and the update screen's first is its progress dialog
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
				&& ((android.content.ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext())
						.getBaseContext() == update);
		return update;
	}

	/** Starts the app on the home screen, which finds no database and opens the update screen. */
	private UIUpdate updateFromHome()
	{
		app.setProperty("firsk_start", "false");
		app.setProperty("subject_name", "CET4级英语");
		app.setProperty("subject_ename", "CET4");
		app.setProperty("cate_ename", "CET");
		// the home screen is the task's top activity (set before it starts: the check may answer during setup)
		TestSupport.homeOnTop();
		UISubjectCenter center = Robolectric.buildActivity(UISubjectCenter.class, UIStartTest.launch()).setup().get();
		idleUntil(() -> !center.isUpdating);
		Intent next;
		do
		{
			next = shadowOf(center).getNextStartedActivity();
		} while (!next.getComponent().getClassName().equals(UIUpdate.class.getName()));
		return openUpdate(next);
	}

	/** Confirms the update dialog, then (the home screen turned gprs_on off, the host is on mobile data) the no-WiFi prompt. */
	private static void confirm(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the button's listener runs on the main looper
		AlertDialog noWifi = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前不是WiFi网络，继续下载将消耗手机流量，是否继续？", shadowOf(noWifi).getMessage().toString());
		noWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void homeWithoutDatabaseDownloadsAndInstallsTheBank()
	{
		updateFromHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("题库更新", shadowOf(dialog).getTitle().toString());
		assertEquals("更新内容：\n  1.大学英语四级题库（第1版）", shadowOf(dialog).getMessage().toString());
		confirm(dialog);

		idleUntil(() -> database().findTest(1) != null);
		assertEquals("B", database().findTest(1).optString("Answer"));
		assertTrue(((ApiService) app.getService(ApiService.class)).isDatabaseValid());
		// the installed bank is no longer marked as having an update
		idleUntil(() -> !app.getSessionState().getSubjectInfo().hasUpdate());
	}

	@Test
	public void interruptedDownloadResumesWhereItStopped() throws Exception
	{
		byte[] zip = fetch(PACKAGE);
		ranges.clear();
		// what an interrupted download leaves: the first half on disk and its progress row
		String path = app.getDataPath() + "CET/CET4_1.zip";
		new File(path).getParentFile().mkdirs();
		int half = zip.length / 2;
		try (FileOutputStream out = new FileOutputStream(path))
		{
			out.write(zip, 0, half);
		}
		DownloadTask partial = new DownloadTask(PACKAGE, path, null);
		partial.setCompleteSize(half);
		((DownloadManager) app.getService(DownloadManager.class)).insertDownload(partial);

		UIUpdate update = updateFromHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar bar = (ProgressBar) update.findViewById(R.id.update_progress_bar);
		assertEquals(zip.length, bar.getMax());
		assertEquals(half, bar.getProgress());
		confirm(dialog);

		idleUntil(() -> database().findTest(3) != null);
		assertEquals(List.of("bytes=" + half + "-"), ranges);
	}

	@Test
	public void sqlUpdateKeepsSemicolonsInTextAndIsAppliedWholeOrNotAtAll() throws Exception
	{
		chooseSubject();
		TestSupport.installPackage();
		String chapters = database().readChapterList();
		UpdateManager updates = (UpdateManager) app.getService(UpdateManager.class);
		assertThrows(SQLiteException.class, () -> updates.execute(
				"update OtherContent set Content = 'x' where Type = 'ChapterList'; update NoSuchTable set a = 1"));
		assertEquals(chapters, database().readChapterList());
		updates.execute("update OtherContent set Content = '{\"Body\":\"a;b\"}' where Type = 'ChapterList';");
		assertEquals("{\"Body\":\"a;b\"}", database().readChapterList());
	}

	@Test
	public void upToDateDatabaseShowsLatestVersion() throws Exception
	{
		chooseSubject();
		TestSupport.installPackage();
		// the screen closes at once, so the answer is a toast rather than a dialog on it
		UIUpdate update = Robolectric.buildActivity(UIUpdate.class, new Intent()).setup().get();
		idleUntil(update::isFinishing);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
