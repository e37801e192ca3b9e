/*
 * Steps through words one at a time. onCreate copies every row of the cursor from
 * wordDao.isDatabaseMissing into words. The current position is kept in the app property
 * "word_lirary" as text ending in bookCode + "[n]"; parseWordIndex reads n back, and
 * showCurrentWord shows that word, its phonetic and the remembered and unremembered counts.
 * Pronunciation plays a cached file under audioDirectory when it exists; otherwise it streams the
 * URL and starts a download with downloadSound. The button handlers are separate classes that
 * receive this activity.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.common.WordDatabase;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.VideoDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIWordMemory extends BaseActivity {

	// 定义界面中的各个控件
	private TextView wordView; // 单词

	private TextView phoneticView; // 音标

	private TextView rememberCountView, noRememberCountView;// 已背数//未背数

	TextView explainView; // 意思

	ImageView soundIcon; // 发音按钮

	private Button rememberButton, noRememberButton; // 记住按钮和未记住按钮

	private LinearLayout pronunciationLayout;

	Button showButton; // 显示按钮

	/**
	 * Created at field initialisation, before onCreate, using this activity as its context.
	 */
	WordDatabase wordDao = new WordDatabase(this);

	List<Map<String, Object>> words = new ArrayList<Map<String, Object>>();// 全部单词

	String bookCode;

	int rememberedCount = 0; // 已经记住的单词数

	VideoDownloader soundDownloader;

	/**
	 * Computed when the activity is constructed, so the session must already hold subject info. It
	 * ends with a separator, so a file name can be appended directly.
	 */
	String audioDirectory = AppContext.getInstance().getStoragePath()
			+ AppContext.getInstance().getSessionState().getSubjectInfo().getSeriesEnglishName() + File.separator;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.item_ibrary_pager);
		this.backButton.setOnClickListener(new WordMemorySubjectClick(UIWordMemory.this));

		try {
			Cursor Cursor = wordDao.isDatabaseMissing();
			while (Cursor.moveToNext()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("wordid", Cursor.getString(Cursor
						.getColumnIndex("wordid")));
				item.put("word", Cursor.getString(Cursor.getColumnIndex("word")));
				item.put("phonetic", Cursor.getString(Cursor
						.getColumnIndex("phonetic")));
				item.put("explain", Cursor.getString(Cursor
						.getColumnIndex("explain")));
				item.put("sound", Cursor.getString(Cursor.getColumnIndex("sound")));
				// IsRemember is stored as an Integer here, unlike the string values in
				// UIWordLibrary.
				item.put("IsRemember", Cursor.getInt(Cursor
						.getColumnIndex("IsRemember")));

				words.add(item);
			}
			Cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		bookCode = getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
		// Appending to a StringBuilder turns null into "null", so this test is true both when the
		// property is unset and when it is empty.
		if (new StringBuilder().append(getAppContext().getProperty("word_lirary")).toString()
				.equals("null")
				|| new StringBuilder().append(getAppContext().getProperty("word_lirary")).toString()
						.equals("")) {
			// The new value starts with the old one, so a null property gives e.g. "nullABC[0]"
			// for book code "ABC". That still parses, because parseWordIndex only looks at the
			// text after "ABC[".
			getAppContext().setProperty(
					"word_lirary",
					new StringBuilder().append(getAppContext().getProperty("word_lirary"))
							.append(bookCode).append("[").append(0)
							.append("]").toString());
			// This needs at least one word. The local file name is the part of the URL after
			// "sound/", e.g. ".../sound/a.mp3" gives "a.mp3"; the first word's sound is fetched on
			// first use.
			String sound = words.get(0).get("sound").toString();
			String[] split = sound.split("sound/");
			downloadSound(sound, audioDirectory + split[1]);
			
		}

		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setPadding(24, 0, 24, 0);
		titleRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_book, 0, 0,
				0);

		this.titleRightButton.setOnClickListener(new WordMemoryHighFreqClick(this));

		bindViews();
		showCurrentWord();

	}

	// 获取当前的索引值
	final int parseWordIndex(String text) {
		// Example: "ABC[12]" with bookCode "ABC" gives 12. On any parse failure the result is 0,
		// and the property is reset to "SY_ZY[5]" + bookCode + "[0]", which parses to 0 on the
		// next call.
		int index = 0;
		try {
			index = Integer.parseInt(text.split(bookCode + "\\[")[1].split("\\]")[0]);

		} catch (Exception e) {
			bookCode = getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
			getAppContext().setProperty("word_lirary", "SY_ZY[5]" + bookCode + "[0]");
		}
		return index;

	}

	// 显示当前单词
	final void showCurrentWord() {
		// At or past the end, only a toast is shown and the views keep the previous word. The
		// property is read and parsed again for each field below.
		if (parseWordIndex(getAppContext().getProperty("word_lirary")) >= words.size()) {
			Toast.makeText(getApplicationContext(), "这已经是最后一个词汇了哟~",
					Toast.LENGTH_SHORT).show();
		} else {
			wordView.setText(words.get(parseWordIndex(getAppContext().getProperty("word_lirary")))
					.get("word").toString()); // 显示当前单词
			explainView.setText(words.get(
					parseWordIndex(getAppContext().getProperty("word_lirary"))).get("explain")
					.toString()); // 显示释义

			// A phonetic that fails to decode is only printed, so the word and its meaning are
			// still shown.
			try {
				String phonetic = decodeHtmlUnicode(words.get(parseWordIndex(getAppContext().getProperty("word_lirary")))
						.get("phonetic").toString().toString());
				phoneticView.setText(phonetic);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The unremembered count is words.size() minus the database count: e.g. 100 words with
			// 30 remembered shows 30 and 70.
			rememberedCount = wordDao.countRememberedWords();
			rememberCountView.setText(Html.fromHtml("已背 <font color=#57E164>"
					+ rememberedCount + "</font>"));// 显示已记住的单词数
			noRememberCountView.setText(Html.fromHtml("/未背 <font color=#189CFB>"
					+ (words.size() - rememberedCount) + "</font>"));// 显示还未记住的单词数
		}
	}

	// 将html中&#x 这种格式的文字Unicode编码转为简体中文
	public static String decodeHtmlUnicode(String utfString) {
		String decodedString = utfString.replaceAll("&#x", "\\\\u")
				.toString();
		decodedString = decodedString.replace(";", "");

		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (true) {
			int j = decodedString.indexOf("\\u", i);
			if (j == -1) {
				sb.append(decodedString.substring(i)); // 最后一个转义之后的文字
				break;
			}
			sb.append(decodedString.substring(i, j));
			if (j + 5 < decodedString.length()) {
				// 每个转义序列占6个字符
				String tempStr = decodedString.substring(j + 2, j + 6);
				char letter = (char) Integer.parseInt(tempStr, 16);
				sb.append(letter);
				i = j + 6;
			} else {
				// 末尾不足6个字符时原样保留
				sb.append(decodedString.substring(j));
				break;
			}
		}
		return sb.toString();

	}

	// 检查文件是否存在
	public boolean fileExists(String strFile) {
		// Also returns false if the File check throws.
		boolean bfile = false;
		try {
			File f = new File(strFile);
			if (f.exists()) {
				bfile = true;
			} else {
				bfile = false;
			}

		} catch (Exception e) {
			bfile = false;

		}
		return bfile;
	}

	// 初始化控件
	private void bindViews() {
		wordView = (TextView) this.findViewById(R.id.tvTheWord);
		explainView = (TextView) this.findViewById(R.id.tvExplain);
		pronunciationLayout = (LinearLayout) this
				.findViewById(R.id.LineayBritishPronunciation);
		phoneticView = (TextView) findViewById(R.id.tvBritishPronunciation);
		soundIcon = (ImageView) findViewById(R.id.ivBritishPronunciation);

		// 设置声音的监听事件
		pronunciationLayout
				.setOnClickListener(new PronunciationClickListener());

		// 设置按钮的监听
		showButton = (Button) this.findViewById(R.id.btShow);
		showButton.setOnClickListener(new WordMemoryToggleClick(
				UIWordMemory.this));

		noRememberButton = (Button) this.findViewById(R.id.btNoRemember);
		noRememberButton.setOnClickListener(new WordMemoryNextClick(
				UIWordMemory.this));

		rememberButton = (Button) this.findViewById(R.id.btRemember);
		rememberButton.setOnClickListener(new WordMemoryRememberClick(
				UIWordMemory.this));

		rememberCountView = (TextView) this.findViewById(R.id.tvRememberNumber);
		rememberCountView.setOnClickListener(new OpenRememberedWordsClick(
				this));

		noRememberCountView = (TextView) this
				.findViewById(R.id.tvNoRememberNumber);
		noRememberCountView.setOnClickListener(new OpenUnrememberedWordsClick(
				this));
	}

	// 设置按下返回键跳转到科目列表
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back press with no repeat opens UISubjectCenter and returns false. Held-down back
		// repeats return true, and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent();
			intent.setClass(UIWordMemory.this, UISubjectCenter.class);
			startActivity(intent);
			flag = false;
		} else {
			flag = keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Handles taps on the pronunciation row: it starts the icon animation and plays the current
	 * word's sound. SoundCompletionListener receives the animation, so it can be handled when
	 * playback ends.
	 */
	final class PronunciationClickListener implements View.OnClickListener {
		final UIWordMemory memory = UIWordMemory.this;

		@Override
		public void onClick(View v) {
			// Taps reach this handler through pronunciationLayout; any listener on the icon itself
			// is removed.
			soundIcon.setOnClickListener(null);
			soundIcon.setBackgroundResource(R.drawable.btn_listen_press);

			// The drawable set just above must be an AnimationDrawable, or this cast throws.
			AnimationDrawable am = (AnimationDrawable) soundIcon
					.getBackground();

			am.start();
			MediaPlayer player = new MediaPlayer();
			String sound = words.get(parseWordIndex(getAppContext().getProperty("word_lirary"))).get(
					"sound").toString();

			String[] split = sound.split("sound/");
			// A sound URL without "sound/" leaves split with one element, and split[1] throws
			// here.
			if (fileExists(audioDirectory + split[1])) {

				try {
					player.setDataSource(audioDirectory + split[1]);
					player.prepare();
					player.start();
				} catch (IOException e) {
					Log.v("AUDIOHTTPPLAYER", e.getMessage());
					player.release();
				}
			} else {
				try {
					player.setDataSource(words.get(
							parseWordIndex(getAppContext().getProperty("word_lirary"))).get("sound")
							.toString());
					player.prepare();
					player.start();
				} catch (IOException e) {
					Log.v("AUDIOHTTPPLAYER", e.getMessage());
					player.release();
				}
				// The download is started even if streaming failed, so a later tap can find the
				// local file.
				downloadSound(sound, audioDirectory + split[1]);
			}

			player.setOnCompletionListener(new SoundCompletionListener(this,am));

		}

	}

	/**
	 * Each call replaces soundDownloader. It starts the VideoDownloader, which reports through a
	 * WordMemoryHandler for this activity, and also starts a new thread running SoundDownloadTask.
	 */
	final void downloadSound(String url, String filepath) {
		soundDownloader = new VideoDownloader(new WordMemoryHandler(this), url,
				filepath);
		soundDownloader.start();
		new Thread(new SoundDownloadTask(this)).start();
	}
}
