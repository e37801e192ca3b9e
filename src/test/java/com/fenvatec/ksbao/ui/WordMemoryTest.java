/*
 * Tests word memorising against StubServer and the package that TestSupport.installPackage sets
 * up. The word_lirary property holds library and position, as in CET4[0] for the first word;
 * UIWordMemory opens on it and updates it. The tests mark words remembered or not across reopened
 * screens, and open the word library from the counters and from the letter index. Pronunciations
 * are played through Robolectric's ShadowMediaPlayer, and VideoDownloader is checked to save a
 * sound file once and to finish a partial download kept under datSuffix.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.VideoDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Word memory, pronunciation, the word library and the letter index. */
@RunWith(RobolectricTestRunner.class)
public class WordMemoryTest
{
	AppContext app;
	/**
	 * The server_host string resource, the prefix of the sound URLs built below.
	 */
	String host;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = AppContext.getInstance();
		host = app.getString(R.string.server_host);
		TestSupport.installPackage();
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	private UIWordMemory open()
	{
		return Robolectric.buildActivity(UIWordMemory.class).setup().get();
	}

	private static String text(UIWordMemory memory, int id)
	{
		return ((TextView) memory.findViewById(id)).getText().toString();
	}

	@Test
	public void marksWordsAndKeepsCountersAndPlaceAcrossRestart()
	{
		// CET4[0] selects library CET4 at position 0, so the first word shown is abandon.
		app.setProperty("word_lirary", "CET4[0]");
		UIWordMemory memory = open();
		assertEquals("abandon", text(memory, R.id.tvTheWord));
		assertEquals("[əˈbændən]", text(memory, R.id.tvBritishPronunciation));
		// The explanation stays hidden until btShow is pressed.
		assertEquals(View.GONE, memory.explainView.getVisibility());
		memory.findViewById(R.id.btShow).performClick();
		assertEquals(View.VISIBLE, memory.explainView.getVisibility());
		assertEquals("v. 放弃；抛弃", memory.explainView.getText().toString());

		memory.findViewById(R.id.btRemember).performClick();
		assertEquals("ability", text(memory, R.id.tvTheWord));
		memory.findViewById(R.id.btNoRemember).performClick();
		assertEquals("abundant", text(memory, R.id.tvTheWord));
		assertEquals("已背 1", text(memory, R.id.tvRememberNumber));
		// The not-remembered count is every word not yet remembered, 3 - 1 = 2, not the number of
		// btNoRemember clicks.
		assertEquals("/未背 2", text(memory, R.id.tvNoRememberNumber));

		memory = open();
		// A reopened screen resumes at the last word with its counts kept.
		assertEquals("abundant", text(memory, R.id.tvTheWord));
		assertEquals("已背 1", text(memory, R.id.tvRememberNumber));
		// 最后一个单词也能记住
		memory.findViewById(R.id.btRemember).performClick();
		// On the last word the word stays and a toast says so, but the count still rises to 2,
		// leaving 3 - 2 = 1.
		assertEquals("abundant", text(memory, R.id.tvTheWord));
		assertEquals("已背 2", text(memory, R.id.tvRememberNumber));
		assertEquals("/未背 1", text(memory, R.id.tvNoRememberNumber));
		assertEquals("这已经是最后一个词汇了哟~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countersOpenTheRememberedAndUnrememberedLists() throws Exception
	{
		app.setProperty("word_lirary", "CET4[0]");
		UIWordMemory memory = open();
		memory.findViewById(R.id.tvRememberNumber).performClick();
		// With nothing remembered, the counter only shows a toast.
		assertEquals("你还没有记住单词", ShadowToast.getTextOfLatestToast());
		memory.findViewById(R.id.btRemember).performClick();

		memory.findViewById(R.id.tvRememberNumber).performClick();
		// Each counter starts UIWordLibrary with its words; library() builds that screen from the
		// intent and reads the words of its first page.
		assertEquals(List.of("abandon"), library(shadowOf(memory).getNextStartedActivity()));
		memory.findViewById(R.id.tvNoRememberNumber).performClick();
		Intent unremembered = shadowOf(memory).getNextStartedActivity();
		// The ZM extra names the list: NoRememberNumber here, a letter such as A when opened from
		// the letter index.
		assertEquals("NoRememberNumber", unremembered.getStringExtra("ZM"));
		assertEquals(List.of("ability", "abundant"), library(unremembered));

		// 播放一行的发音；点一行回到单词记忆，停在该词
		ListView page = firstPage(Robolectric.buildActivity(UIWordLibrary.class, unremembered).setup().get());
		String url = host + "/sound/abundant.wav";
		// ShadowMediaPlayer can only prepare a data source that has MediaInfo registered; here a
		// 300 ms sound with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects each new player's shadow in creation order, so players.get(0) is the first one
		// made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Row 1 of the unremembered list, ability then abundant, is abundant, whose sound URL was
		// registered above.
		page.getChildAt(1).findViewById(R.id.ivBritishPronunciation).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
		page.getChildAt(1).performClick();
		// The stored position is the word's place in the whole library, 2, not its row index 1 in
		// this list.
		assertEquals("CET4[2]", app.getProperty("word_lirary"));
		assertEquals("abundant", text(open(), R.id.tvTheWord));
		assertEquals("the word lists close the databases they open", 0, openDatabases());
	}

	/** The databases open under this test's data folder, from the list SQLiteDatabase keeps for its dumps. */
	@SuppressWarnings("unchecked")
	private int openDatabases() throws Exception
	{
		// getActiveDatabases is private and static, so it is reached by reflection and invoked
		// with a null target.
		Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
		active.setAccessible(true);
		int open = 0;
		for (SQLiteDatabase database : (List<SQLiteDatabase>) active.invoke(null))
		{
			// Only databases under the app's data path count, so any the platform keeps open
			// elsewhere are ignored.
			if (database.isOpen() && database.getPath().startsWith(app.getDataPath()))
				open++;
		}
		return open;
	}

	private static ListView firstPage(UIWordLibrary library)
	{
		ViewPager pager = (ViewPager) library.findViewById(R.id.pagerTankingSub_lvTests);
		// Page 0 is instantiated straight into a throwaway FrameLayout; measuring and laying it
		// out creates the row views that getChildAt returns.
		ListView page = (ListView) pager.getAdapter().instantiateItem(new FrameLayout(library), 0);
		page.measure(0, 0);
		page.layout(0, 0, 1000, 2000);
		return page;
	}

	private static List<String> library(Intent intent)
	{
		ListView page = firstPage(Robolectric.buildActivity(UIWordLibrary.class, intent).setup().get());
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < page.getAdapter().getCount(); i++)
		{
			// Each row item is a map holding its word under the key word.
			words.add(((java.util.Map) page.getAdapter().getItem(i)).get("word").toString());
		}
		return words;
	}

	@Test
	public void pronunciationDownloadsOnceThenPlaysFromDisk() throws Exception
	{
		app.setProperty("word_lirary", "CET4[0]");
		String url = host + "/sound/abandon.wav";
		File file = new File(app.getStoragePath() + "CET/abandon.wav");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(300, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		UIWordMemory memory = open();
		// No downloader exists until the first play asks for one.
		assertNull(memory.soundDownloader);
		memory.findViewById(R.id.LineayBritishPronunciation).performClick();
		// The sound icon switches to an animation while playing.
		assertTrue(memory.soundIcon.getBackground() instanceof AnimationDrawable);
		// With no file on disk yet, the first play streams from the URL and starts a download to
		// CET/abandon.wav under the storage path.
		assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
		VideoDownloader download = memory.soundDownloader;
		// join waits up to 5 s for the downloader thread to end before the file is compared.
		download.join(5000);
		assertArrayEquals(new URL(url).openStream().readAllBytes(), Files.readAllBytes(file.toPath()));

		memory.findViewById(R.id.LineayBritishPronunciation).performClick();
		// The second play uses the saved file, and the same downloader stays, so no second
		// download is started.
		assertEquals(DataSource.toDataSource(file.getPath()), players.get(1).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		assertSame(download, memory.soundDownloader);
	}

	@Test
	public void downloadResumesFromTheDatFile() throws Exception
	{
		String url = host + "/sound/ability.wav";
		byte[] whole;
		try (InputStream in = new URL(url).openStream())
		{
			whole = in.readAllBytes();
		}
		File target = new File(app.getStoragePath() + "ability.wav");
		try (FileOutputStream dat = new FileOutputStream(target.getPath() + VideoDownloader.datSuffix))
		{
			// Writes the first 1000 bytes under target plus datSuffix, as if a download had
			// stopped there.
			dat.write(whole, 0, 1000);
		}
		VideoDownloader downloader = new VideoDownloader(new Handler(Looper.getMainLooper()), url, target.getPath());
		downloader.start();
		downloader.join(5000);
		// A download that repeated or skipped bytes after the first 1000 would not match the whole
		// file.
		assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void letterIndexGreysEmptyLettersAndOpensTheLibrary()
	{
		UIHighFrequencyWordLibrary index = Robolectric.buildActivity(UIHighFrequencyWordLibrary.class).setup().get();
		ListView letters = (ListView) index.findViewById(R.id.lvWordLibrary);
		View z = letters.getAdapter().getView(1, null, letters);
		// Row 1, held in z, is a letter with no words: its text is grey 0xffa0a0a0 and its library
		// icon starts nothing.
		assertEquals(0xffa0a0a0, ((TextView) z.findViewById(R.id.item_tvContent)).getCurrentTextColor());
		z.findViewById(R.id.ivLibrary).performClick();
		assertNull(shadowOf(index).getNextStartedActivity());

		// Row 0 is letter A, which opens the library with all three words.
		View a = letters.getAdapter().getView(0, null, letters);
		a.findViewById(R.id.ivLibrary).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals("A", intent.getStringExtra("ZM"));
		assertEquals(List.of("abandon", "ability", "abundant"), library(intent));
	}
}
