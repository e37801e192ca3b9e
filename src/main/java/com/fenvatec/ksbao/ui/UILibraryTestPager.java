/*
 * Runs a practice, exam or review session over one ExamPaper, showing its questions one per page
 * in a ViewPager. The paper comes from the intent or the app context, and saved instance state
 * overrides both. onCreate binds views and listeners, then initExamMode sets the view mode, starts
 * the one-second timer for exam papers, jumps to the requested page and may open the topic prompt
 * screen. Page buttons route through ActionClickListener to favorite, analysis, redo, note and
 * toolbar actions. Submission runs submitExam and then doSubmit, which stops the timer, submits or
 * opens the result screen, and deletes the per-user cached paper.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.NoteManager;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.EveryoneNoteAdapter;
import com.fenvatec.ksbao.ui.adapter.TestPagerAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.util.CacheUtils;
import com.fenvatec.ksbao.util.TextUtil;
import com.fenvatec.ksbao.util.TimerManager;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONException;

/**
 * 答题主界面
 */
public class UILibraryTestPager extends BaseActivity {
	/**
	 * Tag for every log line this activity writes.
	 */
	public static final String logTag = UILibraryTestPager.class.getName();

	// 是否重做
	boolean isRedo = false;

	private TextView titleText;
	private LinearLayout titleBar;
	private Button leftTitleButton;
	private Button rightTitleButton;
	/**
	 * Built on the first showMoreMenu call and reused after that; message 200 and onRestart both
	 * dismiss it.
	 */
	private PopupWindow morePopup;

	private Button cardButton;
	private Button wrongReplyButton;
	private Button settingButton;

	private Button editorButton;
	// 笔记
	EditText noteEditText;
	/**
	 * The note fields are rebound by bindNoteViews each time a note panel opens, so they point at
	 * the views of the page that opened one last.
	 */
	Button addNoteButton;
	Button saveNoteButton;
	TextView noteTimeView;
	LinearLayout noteLayout;
	LinearLayout editorLayout;
	LinearLayout editorNoteLayout;
	TextView noteView;

	private EveryoneNoteAdapter answerAdapter;

	ViewPager testPager;
	/**
	 * Reassigning this adapter to testPager is how startTest, startRedo and initExamMode rebuild
	 * the pages after the view mode or answers change.
	 */
	TestPagerAdapter pagerAdapter;
	/**
	 * Shown while an online submit runs; this class dismisses it only when building the request
	 * throws.
	 */
	ProgressDialog submitDialog;
	ProgressDialog progressDialog;

	/**
	 * Created once when keep-screen-on is enabled and reused across resumes; onPause releases it
	 * but keeps the object.
	 */
	private PowerManager.WakeLock wakeLock;

	ExamPaper examPaper;
	private ImageView prevButton;
	private ImageView nextButton;

	private PracticeModel examService;
	private NoteManager noteService;

	/**
	 * At most one timer runnable is scheduled, because startTimer cancels the previous one before
	 * scheduling a new one.
	 */
	private Runnable timerRunnable;
	/**
	 * favChanged and submitted are read only in finish, to decide whether the wrong-question list
	 * screen must reload.
	 */
	private boolean favChanged = false;
	private boolean submitted = false;
	// 是否显示提示
	private boolean showPrompt = true;

	ActionClickListener actionListener = new ActionClickListener();

	Handler handler = new MessageHandler(this);

	// 提示页面当前页
	int currentIndex = 0;
	// 临时存放计时器信息
	String lastMessage = "";

	/**
	 * Message 100 carries the timer text in obj, which is kept in lastMessage and drawn on the
	 * current page; message 200 dismisses the popup; other codes are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (morePopup != null) {
				morePopup.dismiss();
			}
			break;
		case 100:
			// obj must be non-null here, or toString throws.
			lastMessage = msg.obj.toString();
			showExamTime(lastMessage);
			break;
		}
	}

	/**
	 * One listener instance serves the prev and next arrows and all three popup buttons.
	 */
	private View.OnClickListener clickListener = new TestPagerClickListener(this);

	final void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up the time view on the current page at every tick, so the clock follows the user
	 * across swipes; it is shown only when the paper's exam mode is Examination and hidden
	 * otherwise.
	 */
	private void showExamTime(String message) {
		View rootView = pagerAdapter.getPageView(testPager.getCurrentItem());
		final TextView examTime = (TextView) rootView.findViewById(R.id.tvEaxmTime);
		if (examPaper.getExamMode() == ExamMode.Examination) {
			examTime.setText(message);
			if (examTime.getVisibility() != View.VISIBLE)
				examTime.setVisibility(View.VISIBLE);
		} else {
			if (examTime.getVisibility() == View.VISIBLE) {
				examTime.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.fullScreen = false;
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_test_pager);
		examService = (PracticeModel) getAppContext().getService(PracticeModel.class);
		noteService = (NoteManager) getAppContext().getService(NoteManager.class);
		Intent intent = getIntent();
		examPaper = (ExamPaper) intent.getSerializableExtra("examPaper");
		if (examPaper == null) {
			examPaper = getAppContext().getCurrentExamPaper();
		}
		// State saved by onSaveInstanceState wins over both the intent extra and the app-context
		// paper, so answers survive recreation.
		if (savedInstanceState != null) {
			ExamPaper temp = (ExamPaper) savedInstanceState.getSerializable("examPaper");
			if (temp != null) {
				examPaper = temp;
			}
		}
		String subjectsName = intent.getStringExtra("title");
		// readPromptFlags runs first; the title check below can only turn the prompt off, never
		// back on.
		readPromptFlags();
		if (subjectsName != null && subjectsName.equals("快速学习")) {
			showPrompt = false;
		}
		// findViews must run before bindClickListeners and initExamMode, which use testPager and
		// the arrow buttons; initTitleBar runs last, so titleBar is null until then.
		findViews();
		bindClickListeners();
		initExamMode();
		TestType testType = TestType.fromCode(examPaper.getTestTypeCode());
		// A blank title falls back to the name of the paper's test type.
		subjectsName = TextUtil.isBlank(subjectsName) ? testType.getName() : subjectsName;
		// 绘制标题栏
		initTitleBar(subjectsName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keep-screen-on setting is read again on every resume, pairing with the release in
		// onPause.
		applyKeepScreenOn();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			Log.i(logTag, "取消屏幕常亮");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (morePopup != null) {
			morePopup.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before super so the paper is in the bundle that onCreate reads back.
		outState.putSerializable("examPaper", examPaper);
		super.onSaveInstanceState(outState);
		Log.i(logTag, "onSaveInstanceState");
	}

	/**
	 * Starts a fresh attempt: resets redo state, clears every answer, re-enables answering,
	 * rebuilds the pages and restarts the timer for exam papers.
	 */
	protected void startTest() {
		isRedo = false;
		// A null exam mode concatenates to the string "null" and is replaced with Exercise.
		if (("" + examPaper.getExamMode()).equals("") || ("" + examPaper.getExamMode()).equals("null")) {
			examPaper.setExamMode(ExamMode.Exercise);
		}

		examPaper.setViewMode(examPaper.getExamMode());
		examPaper.setStartTime(new Date());
		pagerAdapter.setAnswerable(true);
		// Answers are cleared before the adapter is reassigned, so the rebuilt pages show no old
		// answers.
		clearAnswers();
		showToolbar();
		testPager.setAdapter(pagerAdapter);
		if (examPaper.getExamMode() == ExamMode.Examination) {
			startTimer();
		}
		// 应用当前阅读模式
		applyReadingStyle();
	}

	/**
	 * Flips between read-only Browse and the paper's own exam mode, switching answering off or on
	 * to match.
	 */
	protected void toggleAnalysis() {
		if (examPaper.getViewMode() != ExamMode.Browse) {
			examPaper.setViewMode(ExamMode.Browse);
			pagerAdapter.setAnswerable(false);
		} else {
			examPaper.setViewMode(examPaper.getExamMode());
			pagerAdapter.setAnswerable(true);
		}
	}

	/**
	 * Needs network and login; a favState of 0 means not favorited, so marking sets 3 and
	 * unmarking sets 0, and the server is told the new state. The clicked view carries its icon
	 * view and label view as tags.
	 */
	protected void toggleFavorite(View mark) {
		boolean netChk = CommonUtils.checkNetwork(this);
		if (!netChk) {
			return;
		}
		boolean loginChk = CommonUtils.checkLogin(this);
		if (!loginChk) {
			return;
		}
		int index = testPager.getCurrentItem();
		boolean newStatus = ((Question) examPaper.getTopics().get(index)).getFavState() == 0;
		if (newStatus) {
			((View) mark.getTag(R.id.tag_first)).setBackgroundResource(R.drawable.btn_t_fav_true);
			((TextView) mark.getTag(R.id.tag_second)).setText("取消收藏");
			((Question) examPaper.getTopics().get(index)).setFavState(3);
			examService.setFavorite(true, ((Question) examPaper.getTopics().get(index)).getTopicId());
			CommonUtils.showToast(getAppContext(), "收藏成功");
		} else {
			((View) mark.getTag(R.id.tag_first)).setBackgroundResource(R.drawable.btn_t_fav_false);
			((TextView) mark.getTag(R.id.tag_second)).setText(" 收  藏 ");
			((Question) examPaper.getTopics().get(index)).setFavState(0);
			examService.setFavorite(false, ((Question) examPaper.getTopics().get(index)).getTopicId());
			CommonUtils.showToast(getAppContext(), "取消收藏成功");
		}
		// Set in both branches, so any toggle makes finish reload the list screen for favorite
		// tests.
		favChanged = true;
	}

	/**
	 * Reuses this activity's own intent, so the feedback screen receives all original extras plus
	 * topic and total; the added extras stay on this activity's intent afterwards.
	 */
	protected void openWrongFeedback() {
		boolean netChk = CommonUtils.checkNetwork(this);
		if (!netChk) {
			return;
		}
		boolean loginChk = CommonUtils.checkLogin(this);
		if (!loginChk) {
			return;
		}
		int index = testPager.getCurrentItem();
		Intent intent = getIntent();
		intent.setClass(this, UIWrongFeedback.class);
		intent.putExtra("topic", (Serializable) examPaper.getTopics().get(index));
		intent.putExtra("total", examPaper.getTopics().size());
		startActivity(intent);
	}

	/**
	 * Like openWrongFeedback, it checks network and login, then sends the current question through
	 * this activity's own intent.
	 */
	private void openNotes() {
		boolean netChk = CommonUtils.checkNetwork(this);
		if (!netChk) {
			return;
		}
		boolean loginChk = CommonUtils.checkLogin(this);
		if (!loginChk) {
			return;
		}
		int index = testPager.getCurrentItem();
		Intent intent = getIntent();
		intent.setClass(this, UIMyNotes.class);
		intent.putExtra("topic", (Serializable) examPaper.getTopics().get(index));
		startActivity(intent);
	}

	/**
	 * Passes the current page as currentIndex and keeps every original extra, since the intent is
	 * reused.
	 */
	protected void openTestCard() {
		Intent intent = getIntent();
		intent.setClass(this, UITestCardTab.class);
		intent.putExtra("currentIndex", testPager.getCurrentItem());
		startActivity(intent);
	}

	/**
	 * Turns the topic prompt off for a fixed set of test type codes, or when the intent carries
	 * noPrompt set to true.
	 */
	private void readPromptFlags() {
		if (examPaper.getTestTypeCode() == 4) {
			showPrompt = false;
		} else if (examPaper.getTestTypeCode() == 6) {
			showPrompt = false;
		} else if (examPaper.getTestTypeCode() == 7) {
			showPrompt = false;
		} else if (examPaper.getTestTypeCode() == 10) {
			showPrompt = false;
		} else if (examPaper.getTestTypeCode() == 11) {
			showPrompt = false;
		}
		Intent intent = getIntent();
		boolean noPrompt = intent.getBooleanExtra("noPrompt", false);
		if (noPrompt)
			showPrompt = false;
	}

	/**
	 * 启动考试模式
	 */
	private void initExamMode() {
		// The examMode extra becomes the view mode and may be null; Browse goes straight into
		// redo, and any other value, null included, starts the timer only when the paper's own
		// mode is Examination.
		Intent intent = getIntent();
		ExamMode examMode = (ExamMode) intent.getSerializableExtra("examMode");
		examPaper.setViewMode(examMode);
		examPaper.setStartTime(new Date());
		applyReadingStyle();
		testPager.setAdapter(pagerAdapter);
		if (examMode != null) {
			if (examMode == ExamMode.Browse) {
				startRedo();
			} else {
				if (examPaper.getExamMode() == ExamMode.Examination) {
					startTimer();
				}
			}
		} else {
			if (examPaper.getExamMode() == ExamMode.Examination) {
				startTimer();
			}
		}
		// When the record extra is missing, getStringExtra returns null and equals throws; the
		// catch then jumps to the index extra, or page 0. A matching record value jumps to the
		// index extra, defaulting to the paper's last index; any other value stays on the first
		// page.
		try {
			if (intent.getStringExtra("record").equals("恢复")) {
				int pagerOindex = intent.getIntExtra("index", examPaper.getLastIndex());
				testPager.setCurrentItem(pagerOindex);
			}
		} catch (Exception e) {
			int pagerOindex = intent.getIntExtra("index", 0);
			testPager.setCurrentItem(pagerOindex);
		}
		// 显示提示
		if (showPrompt) {
			// Both branches pass the index extra, 0 when absent.
			if (intent.getIntExtra("index", 0) == 0) {
				showTopicPrompt(0);
			} else {
				showTopicPrompt(intent.getIntExtra("index", 0));
			}
		}
		// 页面切换事件
		testPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * 显示试题说明
	 */
	public void showTopicPrompt(int curIndex) {
		// Walks back from curIndex to the start of its question group, then counts the group.
		// Example: curIndex 3, not standalone, groups starting at 2 and 5 gives many 2 and sum 3,
		// counting 2, 3 and 4 and stopping at 5. With no group start behind it, many stays
		// curIndex.
		if (showPrompt) {
			int many = curIndex;
			int sum = 0;
			Question currentq = (Question) examPaper.getTopics().get(curIndex);
			if (!currentq.isStandalone()) {
				for (int i = curIndex; i >= 0; i--) {
					currentq = (Question) examPaper.getTopics().get(i);
					if (currentq.isGroupStart()) {
						many = i;
						break;
					}
				}
			}
			for (int i = many; i < examPaper.getTopics().size(); i++) {
				if (i == many || !((Question) examPaper.getTopics().get(i)).isGroupStart()) {
					sum++;
				} else {
					break;
				}
			}
			// Remembers the group's first index as the prompt page.
			currentIndex = many;
			Intent intent = new Intent(this, UITopicprompt.class);
			intent.putExtra("many", many);
			intent.putExtra("sum", sum);
			intent.putExtra("content", ((Question) examPaper.getTopics().get(many)).getPrompt());
			startActivity(intent);
		}
	}

	/**
	 * 应用阅读样式
	 */
	public void applyReadingStyle() {
		// Does nothing before the adapter exists. A missing or empty font size becomes 18.
		// parseInt normalises values such as "018" to 18 and throws on non-numeric text; night
		// mode swaps in dark colours.
		if (pagerAdapter != null) {
			String fontSize = getAppContext().getSetting("font_size");
			String nightMode = getAppContext().getSetting("night_mode");
			if (fontSize == null || fontSize.equals("")) {
				fontSize = "18";
			}
			fontSize = String.valueOf(Integer.parseInt(fontSize));
			int foreColoer = Color.BLACK;
			int backColoer = Color.WHITE;
			if (nightMode != null && nightMode.equalsIgnoreCase("true")) {
				foreColoer = Color.parseColor("#366ba6");
				backColoer = Color.parseColor("#1a2131");
			}
			pagerAdapter.setReadingStyle(Integer.parseInt(fontSize), foreColoer, backColoer);
		}
	}

	/**
	 * 常亮模式
	 */
	public void applyKeepScreenOn() {
		// When the setting is on, the lock is created once and acquired on each call; when it is
		// off, a held lock is released and dropped so the next enable creates a fresh one.
		String notSuspend = getAppContext().getSetting("chang_liang_screen");
		if (notSuspend != null && notSuspend.equalsIgnoreCase("true")) {
			if (wakeLock == null) {
				PowerManager pn = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pn.newWakeLock(PowerManager.FULL_WAKE_LOCK, "==KeepScreenOn==");
			}
			wakeLock.acquire();
			Log.i(logTag, "保持常亮...");
		} else {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
				Log.i(logTag, "取消常亮...");
			}
		}
	}

	/**
	 * Cancelling any earlier runnable first means restarts from startTest or initExamMode never
	 * leave two clocks ticking; the new one runs every 1000 ms.
	 */
	private void startTimer() {
		if (timerRunnable != null) {
			TimerManager.cancel2(timerRunnable);
		}
		timerRunnable = new ElapsedTimerRunnable(this);
		TimerManager.schedulePeriodic(timerRunnable, 1000L);
	}

	private void findViews() {
		testPager = (ViewPager) this.findViewById(R.id.test_pager);
		prevButton = (ImageView) this.findViewById(R.id.iv_prev);
		nextButton = (ImageView) this.findViewById(R.id.iv_next);
	}

	/**
	 * Binds the title bar views, sets the title text, and gives both side buttons an icon-only
	 * look with 24 px horizontal padding and their own click listeners.
	 */
	private void initTitleBar(String title) {
		titleBar = (LinearLayout) this.findViewById(R.id.test_pager_titlebar);
		leftTitleButton = (Button) findViewById(R.id.custom_title_left_btn);
		titleText = (TextView) findViewById(R.id.custom_titile);
		rightTitleButton = (Button) findViewById(R.id.custom_title_right_btn);
		titleText.setText(title);
		titleText.setGravity(Gravity.CENTER);
		titleText.setOnClickListener(new PagerActionClickListener(this));
		rightTitleButton.setVisibility(View.VISIBLE);
		rightTitleButton.setText("");
		rightTitleButton.setBackgroundResource(R.drawable.btn_bg_effect);
		rightTitleButton.setPadding(24, 0, 24, 0);
		rightTitleButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.test_more, 0, 0, 0);
		rightTitleButton.setOnClickListener(new PagerSecondaryClickListener(this));

		leftTitleButton.setVisibility(View.VISIBLE);
		leftTitleButton.setText("");
		leftTitleButton.setBackgroundResource(R.drawable.btn_bg_effect);
		leftTitleButton.setPadding(24, 0, 24, 0);
		leftTitleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_back, 0, 0, 0);
		leftTitleButton.setOnClickListener(new PagerTertiaryClickListener(this));

	}

	private void bindClickListeners() {
		prevButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}

	/**
	 * The first call inflates, wires and shows the popup; later calls only toggle its visibility.
	 * The submit-or-feedback button is relabeled before each toggle, because the view mode can
	 * change between openings.
	 */
	final void showMoreMenu(View caller) {

		if (wrongReplyButton != null) {
			// An exam that is not in redo turns this button into the submit action, tagging it
			// submit.
			if (examPaper.getExamMode() == ExamMode.Examination
					&& examPaper.getViewMode() != ExamMode.Redo) {
				wrongReplyButton.setText("批阅");
				wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_t_submit_red, 0, 0);
				wrongReplyButton.setTag("submit");
			} else {
				wrongReplyButton.setText("错题反馈");
				wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_t_wrongredo, 0, 0);
			}
		}
		if (morePopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.pop_test_pager_more,
					null);

			cardButton = (Button) popupView.findViewById(R.id.btn_t_card);
			cardButton.setOnClickListener(clickListener);

			wrongReplyButton = (Button) popupView.findViewById(R.id.btn_t_wrongreply);
			wrongReplyButton.setOnClickListener(clickListener);

			settingButton = (Button) popupView.findViewById(R.id.btn_t_setting);
			settingButton.setOnClickListener(clickListener);

			if (examPaper.getExamMode() == ExamMode.Examination
					&& examPaper.getViewMode() != ExamMode.Redo) {
				wrongReplyButton.setText("批　阅");
				wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_t_submit_red, 0, 0);
				wrongReplyButton.setTag("submit");
			} else {
				wrongReplyButton.setText("错题反馈");
				wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_t_wrongredo, 0, 0);
			}
			// The popup fills the width, wraps its content height and is focusable.
			morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			morePopup.setSplitTouchEnabled(true);
			morePopup.setBackgroundDrawable(new BitmapDrawable());
			morePopup.showAtLocation(caller, Gravity.BOTTOM, 0, 0);

			// The content view must be focusable in touch mode for its key listener to receive key
			// events.
			popupView.setFocusableInTouchMode(true);
			popupView.setOnKeyListener(new PagerKeyListener(this));
		} else {
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			} else {
				morePopup.showAtLocation(caller, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * Refuses while in redo and when nothing is answered; with unanswered questions left it asks
	 * for confirmation in a dialog, otherwise it submits at once.
	 */
	protected void submitExam() {
		// 判断是重做时
		if (isRedo) {
			CommonUtils.showAlert((Activity) this, "请您点击重做，然后再进行答题提交。",
					(DialogInterface.OnClickListener) null);
			return;
		}
		// 判断还未答题提示
		if (examPaper.getAnsweredTopics().isEmpty()) {
			CommonUtils.showAlert((Activity) this, "您还没对任何一题做答，请答题后再提交。",
					(DialogInterface.OnClickListener) null);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!examPaper.getUnansweredTopics().isEmpty()) {
			builder.setMessage(String.format("您还有%s题未作答，请在题卡中查看这些题目，强制交卷请按确定",
					examPaper.getUnansweredTopics().size()));
			builder.setTitle("确认");
			builder.setPositiveButton(R.string.sure,
					new PagerExitConfirmListener(this));
			builder.setNegativeButton("取消",
					new PagerDialogDismissListener(this));
			builder.create().show();
		} else {
			// 若以上条件不满足则直接提交答案
			doSubmit();
		}
	}

	/**
	 * Stops the clock, stamps end and submit times, then submits online or opens the result screen
	 * offline. Either way it marks the paper submitted and deletes the cached per-user copy.
	 */
	protected void doSubmit() {
		// 停止定时器
		if (timerRunnable != null) {
			TimerManager.cancel2(timerRunnable);
		}
		examPaper.setEndTime(new Date());
		examPaper.setSubmitTime(new Date());
		// Online state comes from the session flag, not the network check used elsewhere.
		boolean netChk = getAppContext().getSession().isOnline();
		if (netChk) {
			String tip = "请稍等";
			submitDialog = CommonUtils.showProgress(this, tip, "正在提交……", null);
			try {
				examService.submit(examPaper, new LibraryTestPagerHandler(this));
			} catch (UnsupportedEncodingException e) {
				Log.e(logTag, "未支持的编码", e);
				submitDialog.dismiss();
			} catch (JSONException e) {
				Log.e(logTag, "组合提交JSON出错", e);
				submitDialog.dismiss();
			}
			// 保存历史记录
			saveHistory(examPaper);
		} else {
			String subjectsName = getIntent().getStringExtra("title");
			// Offline, the result screen gets this activity's own intent with subjectsName added.
			Intent intent = getIntent();
			intent.setClass(this, UITestResult.class);
			intent.putExtra("subjectsName", subjectsName);
			startActivity(intent);
		}
		submitted = true;
		// 清除 本地试卷数据
		clearExamHistory();
	}

	/**
	 * Logs the id returned by the save; an IOException is logged and not rethrown.
	 */
	private void saveHistory(ExamPaper examPaper) {
		try {
			long id = examService.saveHistory(examPaper);
			Log.i(logTag, "保存历史记录：" + id);
		} catch (IOException e) {
			Log.e(logTag, "保存历史记录失败", e);
		}
	}

	/*
	 * 翻页
	 */
	public void gotoPage(int index) {
		testPager.setCurrentItem(index);
	}

	/*
	 * 开启重做
	 */
	public void startRedo() {
		examPaper.setViewMode(ExamMode.Redo);
		pagerAdapter.setAnswerable(false);
		Intent intent = getIntent();
		testPager.setCurrentItem(intent.getIntExtra("index", 0));
		isRedo = true;
		testPager.setAdapter(pagerAdapter);
		applyReadingStyle();
		pagerAdapter.refresh();
	}

	/**
	 * 清除答案
	 */
	public void clearAnswers() {
		// Every question's user answer is set to null.
		for (Question q : examPaper.getTopics()) {
			q.setUserAnswer(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so it does not keep ticking after the activity is gone.
		if (timerRunnable != null) {
			TimerManager.cancel2(timerRunnable);
		}
	}

	/**
	 * Dispatches page actions by the clicked view's String tag; the tag must be non-null, or
	 * equalsIgnoreCase throws.
	 */
	public class ActionClickListener implements View.OnClickListener {
		public Button button;

		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			// The current page view is fetched up front because the note branch looks up its
			// panels there.
			View pager = pagerAdapter.getPageView(testPager.getCurrentItem());
			if (tag.equalsIgnoreCase("submit")) {
				submitExam();
			} else if (tag.equalsIgnoreCase("fav")) {
				toggleFavorite(v);
			} else if (tag.equalsIgnoreCase("analyze")) {
				toggleAnalysis();
			} else if (tag.equalsIgnoreCase("redo")) {
				// Redo only happens after the user confirms in this dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UILibraryTestPager.this);
				builder.setTitle("提示");
				builder.setMessage("您确定重做试题吗？");
				builder.setPositiveButton(R.string.sure,
						new PagerResetListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			} else if (tag.equalsIgnoreCase("note")) {
				// Needs login; the click toggles the page's note panel, and opening it binds the
				// note views to the current question and loads page 1 of the shared notes.
				if (CommonUtils.checkLogin(UILibraryTestPager.this)) {
					LinearLayout noteLayout = (LinearLayout) pager
							.findViewById(R.id.lineayNote);
					if (noteLayout.getVisibility() == View.VISIBLE) {
						noteLayout.setVisibility(View.GONE);
						showToolbar();
					} else {
						final int index = testPager.getCurrentItem();
						noteLayout.setVisibility(View.VISIBLE);

						ListView answerList = (ListView) pager
								.findViewById(R.id.lvEveryoneNote);
						// 默认加载第一页
						Question question = (Question) examPaper.getTopics().get(index);
						bindNoteViews(question, pager);
						noteService.loadNoteList(question.getTopicId(), 1, new ListResultHandler(this));
					}
				}
			} else if (tag.equalsIgnoreCase("fullScrean")) {
				// 全屏切换
				hideToolbar();
			} else if (tag.equalsIgnoreCase("unFullScrean")) {
				// 显示ToolBar
				showToolbar();
			} else {
				// Any unknown tag only shows a toast.
				CommonUtils.showToast(getAppContext(), "未捕捉的考试界面事件");
			}
		}
	}

	@Override
	public void onClick(View v) {
		confirmExit();
	}

	/**
	 * Only the first back press, not auto-repeats, is consumed; other keys return false without
	 * reaching super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return false;
	}

	/**
	 * With no answers it finishes at once; otherwise it asks first, and the wording depends on
	 * whether the paper is in Browse mode.
	 */
	public void confirmExit() {
		if (examPaper.getAnsweredTopics().isEmpty()) {
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			if (examPaper.getExamMode() == ExamMode.Browse) {
				builder.setMessage("您确定退出浏览界面吗？");
			} else {
				builder.setMessage("您确定退出答题界面吗？");
			}
			builder.setPositiveButton(R.string.sure,
					new SaveAndFinishListener(this));
			builder.setNegativeButton(R.string.cancel,
					new NoOpDialogListener(this));
			builder.show();
		}
	}

	/**
	 * After finishing, it reloads the open wrong-question list when favorites changed on a
	 * favorite test or a wrong-question test was submitted. The list page comes from thisPageNum,
	 * defaulting to 1, and nothing happens if that screen is not open.
	 */
	@Override
	public void finish() {
		super.finish();
		if ((favChanged && examPaper.getTestTypeCode() == TestType.FavTest.getCode())
				|| (submitted && examPaper.getTestTypeCode() == TestType.ErrTest.getCode())) {
			UIWrongRedoTestList wrongList = (UIWrongRedoTestList) ServiceLocator.getInstance()
					.findActivity(UIWrongRedoTestList.class);
			if (wrongList != null) {
				Intent intent = getIntent();
				wrongList.reload(intent.getIntExtra("thisPageNum", 1));
			}
		}
	}

	/**
	 * Rebinds the note fields to this page's views, attaches save, add and edit listeners bound to
	 * the question, then loads the user's own note.
	 */
	private void bindNoteViews(Question question, View pager) {
		noteLayout = (LinearLayout) pager.findViewById(R.id.lineayNote);
		editorLayout = (LinearLayout) pager.findViewById(R.id.lineayEditor);
		editorNoteLayout = (LinearLayout) pager.findViewById(R.id.lineayEditorNote);
		noteEditText = (EditText) pager.findViewById(R.id.edtNote);
		noteTimeView = (TextView) pager.findViewById(R.id.tvTime);
		noteView = (TextView) pager.findViewById(R.id.tvNote);
		editorButton = (Button) pager.findViewById(R.id.btnEditor);
		addNoteButton = (Button) pager.findViewById(R.id.btnAddNote);
		saveNoteButton = (Button) pager.findViewById(R.id.btnSave);
		addNoteButton.setOnClickListener(new ShowPanelClickListener(this));
		saveNoteButton.setOnClickListener(new NoteSaveClickListener2(this, question));
		editorButton.setOnClickListener(new NoteRestoreClickListener(this));
		loadNotes(question);
	}

	private void loadNotes(Question question) {
		NoteManager service = noteService;
		service.loadMyNote(question, new PagerDataHandler(this));
	}

	/**
	 * Sizes a ListView to show every row without scrolling: each row is measured with unspecified
	 * bounds and summed, then count minus one dividers and 20 px are added. Example: 3 rows of 50
	 * px with 2 px dividers gives 150 + 4 + 20 = 174. An empty adapter gives 20 minus one divider
	 * height.
	 */
	public static void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return; // 判断listAdapter是否为空
		}
		// 总高度
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的高度
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 20;
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/*
	 * Toolbar
	 */
	private void showToolbar() {
		// Animates only on a real change, so repeated calls do not replay the fade.
		if (titleBar.getVisibility() != View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.unalpha);
			titleBar.startAnimation(anim);
			titleBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideToolbar() {
		if (titleBar.getVisibility() != View.GONE) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
			titleBar.startAnimation(anim);
			titleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles three fixed item ids: copy only shows a toast, view opens the clipboard text, or an
	 * empty string when there is none, and clear empties the clipboard. It returns true for every
	 * item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		switch (item.getItemId()) {
		case (10000): // 复制
			CommonUtils.showToast(getAppContext(), "已经复制到剪贴板");
			break;

		case (10001): // 查看
			showCopyDialog(clipboard.getText() == null ? "" : clipboard.getText().toString());
			break;

		case (10002): // 清空
			clipboard.setText(null);
			break;
		}
		return true;
	}

	/**
	 * Shows the given text in an editable multi-line field so the user can select parts of it.
	 */
	private void showCopyDialog(String text) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder dialog;
		View contentView;
		contentView = inflater.inflate(
				R.layout.dialog_edittext_multi_line,
				(ViewGroup) findViewById(R.id.dialogEditText_lltDialog));
		EditText et = (EditText) contentView
				.findViewById(R.id.dialogEditText_etNumber);
		et.setText(text);
		dialog = new AlertDialog.Builder(this);
		dialog.setView(contentView).setTitle("选择复制");
		dialog.setPositiveButton("关闭", new DismissDialogListener(this));
		dialog.create().show();
	}

	/**
	 * 保存笔记
	 */
	protected void saveNote(View v, Question question) {
		if (!TextUtil.isBlank(noteEditText.getText().toString())) {
			progressDialog = CommonUtils.showLoading((Activity) this, (DialogInterface.OnCancelListener) null);
			NoteManager service = noteService;
			service.addNote(question.getTopicId(),
					noteEditText.getText().toString(),
					new NoteAddHandler(this));
		} else {
			CommonUtils.showToast(getAppContext(), "您输入的笔记内容不能为空");
		}
	}

	/**
	 * 保存答题历史
	 */
	private void saveExamHistory(ExamPaper examPaper) {
		// The cache name is the user name plus a fixed suffix, the same name clearExamHistory
		// deletes.
		String fileNamePrefix = getAppContext().getSession().getUser().getUserName();
		String fileName = fileNamePrefix + "_examHistory";
		CacheUtils.saveObject(getAppContext(), fileName, examPaper, true,
				Integer.MAX_VALUE);
	}

	// 删除试卷数据
	private void clearExamHistory() {
		String fileNamePrefix = getAppContext().getSession().getUser().getUserName();
		String fileName = fileNamePrefix + "_examHistory";
		CacheUtils.delete(getAppContext(), fileName, true);
	}

	/**
	 * A single placeholder item makes the menu key reach onMenuOpened.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		showMoreMenu(rightTitleButton);
		return false;
	}

}
