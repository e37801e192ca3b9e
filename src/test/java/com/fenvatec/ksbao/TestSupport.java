package com.fenvatec.ksbao;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.request.TrafficDb;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.ui.UISubjectCenter;

import stubserver.StubServer;

/** What the tests share: waiting for the app's replies from the replacement server, the installed question bank and package. */
public final class TestSupport
{
	private TestSupport()
	{
	}

	/** Makes the home screen the device's top task: the update prompt opens only then (CommonUtils.isActivityOnTop). */
	public static void homeOnTop()
	{
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), UISubjectCenter.class);
		Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(List.of(top));
	}

	/**
	 * Delivers the main looper's messages until the condition holds (the HTTP replies come from another thread; a
	 * request that meets a reset connection is retried by the HTTP client after a pause, hence the long bound).
	 */
	public static void idleUntil(BooleanSupplier condition)
	{
		for (int i = 0; i < 750; i++)
		{
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
			{
				return;
			}
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in 15 s");
	}

	/**
	 * Lets the requests still on their way get their replies (the HTTP client keeps them in ResponseCallback's
	 * PENDING), then stops the server: a reply that came in later would reach the next test's screens. The
	 * pictures RichTextHelper has asked for are forgotten, as a new app process would.
	 */
	public static void stopServer()
	{
		awaitReplies();
		try
		{
			java.lang.reflect.Field field = com.fenvatec.ksbao.common.RichTextHelper.class.getDeclaredField("pendingImageUrls");
			field.setAccessible(true);
			((Set<?>) field.get(null)).clear();
		} catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		StubServer.stop();
	}

	/** Lets the requests still on their way get their replies and delivers them. */
	public static void awaitReplies()
	{
		try
		{
			java.lang.reflect.Field field = ResponseCallback.class.getDeclaredField("PENDING");
			field.setAccessible(true);
			Set<?> pending = (Set<?>) field.get(null);
			for (int i = 0; i < 250 && !pending.isEmpty(); i++)
			{
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			ShadowLooper.idleMainLooper();
		} catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** A new start of the app: a fresh AppContext on the same device storage; the old one's memory is gone. */
	public static AppContext restart()
	{
		Application old = RuntimeEnvironment.getApplication();
		AppContext fresh = new AppContext();
		ReflectionHelpers.callInstanceMethod(Application.class, fresh, "attach",
				ClassParameter.from(Context.class, old.getBaseContext()));
		RuntimeEnvironment.application = fresh;
		fresh.onCreate();
		assertNotSame(old, AppContext.getInstance());
		return fresh;
	}

	/** The CET4 question database as the bank download installs it: every question of bank.json, in its Test table. */
	public static void installBank() throws Exception
	{
		SQLiteDatabase db = openBank();
		db.execSQL("create table if not exists Test(AID integer, Type text, TestContent text)");
		insertTests(db, read("stubs/stubserver/bank.json").getJSONArray("CET4"));
		db.close();
	}

	private static SQLiteDatabase openBank()
	{
		File file = new File(((TrafficDb) AppContext.getInstance().getService(TrafficDb.class)).getDatabasePath());
		file.getParentFile().mkdirs();
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	private static JSONObject read(String path) throws Exception
	{
		return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}

	/**
	 * The subject's question database as the server packs it (get_package: questions, chapter list, exam guide, words),
	 * unzipped where the download installs it; without a session yet, CET4 is opened as the subject of a new one.
	 */
	public static void installPackage() throws Exception
	{
		if (AppContext.getInstance().getSessionState() == null)
		{
			PracticeRecord subject = new PracticeRecord();
			subject.setSeriesEnglishName("CET");
			subject.setSubjectEnglishName("CET4");
			SessionState session = new SessionState();
			session.setSubjectInfo(subject);
			AppContext.getInstance().setSessionState(session);
		}
		File file = new File(((TrafficDb) AppContext.getInstance().getService(TrafficDb.class)).getDatabasePath());
		file.getParentFile().mkdirs();
		String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/get_package/"
				+ AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName() + "_1.zip";
		try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in))
		{
			zip.getNextEntry();
			Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static void insertTests(SQLiteDatabase db, JSONArray chapters) throws Exception
	{
		for (int i = 0; i < chapters.length(); i++)
		{
			JSONObject chapter = chapters.getJSONObject(i);
			JSONArray tests = chapter.optJSONArray("Tests");
			for (int j = 0; tests != null && j < tests.length(); j++)
			{
				JSONObject test = tests.getJSONObject(j);
				db.execSQL("insert into Test values(?, ?, ?)",
						new Object[] { test.getInt("ID"), test.getString("Type"), test.toString() });
			}
			if (chapter.has("Childs"))
			{
				insertTests(db, chapter.getJSONArray("Childs"));
			}
		}
	}
}
