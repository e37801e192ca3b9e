/*
 * Runs the home screen for the current subject: a grid of study entries in front and a sliding
 * side menu showing login state, learning status, a validity date and a menu list with a badge
 * total. onCreate and onRestart fetch the service objects from the application context.
 * setupContent then binds views and builds the menus only when the session already holds a
 * subject; otherwise it sends the user to the category screen. Network and database work starts on
 * those services with Handler objects that are constructed with this activity. State is shared
 * through the session state (subject record, user info, login flag) and named string properties on
 * the application context, including "auto_login", "tutorial", "tutorial_update" and "Time", which
 * holds five-character subject codes for expiry reminders. Static bitmap helpers shape the avatar,
 * and a group of share methods configures the social share service.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.StorageUtils;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.Progress;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.AppUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.MenuAdapter2;
import com.fenvatec.ksbao.ui.adapter.SubjectCenterAdapter;
import com.fenvatec.ksbao.ui.sliding.SlidingActivity;
import com.fenvatec.ksbao.ui.sliding.SlidingMenu;
import com.fenvatec.ksbao.util.CacheUtils;
import com.fenvatec.ksbao.util.StringUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the login row; every other view gets its own listener
 * in bindViews.
 */
public class UISubjectCenter extends SlidingActivity implements
		View.OnClickListener {
	private ListView moreList;
	private GridView subjectGrid;
	TextView titleText;
	private LinearLayout loginLayout;
	private LinearLayout dloginLayout;
	ProgressDialog progressDialog;
	TextView userName;
	private TextView validUntil;
	private TextView learningStatus;
	/**
	 * The six service fields are filled in onCreate and again in onRestart, before any method that
	 * uses them runs.
	 */
	private com.fenvatec.ksbao.api.NoticeService profileService;
	private com.fenvatec.ksbao.api.AvatarPresenter userInfoService;
	private com.fenvatec.ksbao.api.PracticeModel examService;
	private com.fenvatec.ksbao.api.AccountApi accountService;
	private com.fenvatec.ksbao.api.UpdateManager downloadService;

	private com.fenvatec.ksbao.api.ApiService databaseService;
	com.fenvatec.ksbao.api.PracticeModel practiceService;
	private int mode = 0;
	/**
	 * Set from scratch by updateBadgeCount, then reduced by the session message count in onResume.
	 */
	private int badgeCount = 0;
	/**
	 * checkUpdate starts no new check while this is true; this class only ever sets it to true.
	 */
	boolean isUpdating = false;
	private boolean initialized = false;

	private com.fenvatec.ksbao.ui.adapter.MenuAdapter menuAdapter;
	/**
	 * Built by setupMoreList; while it is null the side menu list does not exist yet, so
	 * updateBadgeCount returns early.
	 */
	private com.fenvatec.ksbao.ui.adapter.MenuAdapter2 menuListAdapter;

	com.fenvatec.ksbao.ui.adapter.SubjectCenterAdapter subjectAdapter;
	private TextView changeUserText;
	private ImageView lateralSpreads;
	/**
	 * One share service instance for the activity; setupShare and the share helpers below all
	 * configure it.
	 */
	final UMSocialService shareService = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	ImageView headImage;
	private ImageView loginNoImage;

	/**
	 * Attached to the change-subject text in the side menu by bindViews.
	 */
	private View.OnClickListener menuClickListener = new ChooseSubjectClickListener(this);

	/**
	 * Services must be fetched before setupContent, because setupContent uses accountService and,
	 * through refresh and checkUpdate, databaseService and downloadService.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws; both content
		// layouts are set before setupContent looks up views.
		showTitleBar = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_subject_center);
		setBehindContentView(R.layout.ui_user_menu);
		userInfoService = (com.fenvatec.ksbao.api.AvatarPresenter) getAppContext().getService(
				com.fenvatec.ksbao.api.AvatarPresenter.class);
		examService = (com.fenvatec.ksbao.api.PracticeModel) getAppContext().getService(
				com.fenvatec.ksbao.api.PracticeModel.class);
		accountService = (com.fenvatec.ksbao.api.AccountApi) getAppContext().getService(
				com.fenvatec.ksbao.api.AccountApi.class);
		downloadService = (com.fenvatec.ksbao.api.UpdateManager) getAppContext().getService(
				com.fenvatec.ksbao.api.UpdateManager.class);
		databaseService = (com.fenvatec.ksbao.api.ApiService) getAppContext().getService(
				com.fenvatec.ksbao.api.ApiService.class);
		profileService = (com.fenvatec.ksbao.api.NoticeService) getAppContext().getService(
				com.fenvatec.ksbao.api.NoticeService.class);

		setupContent();
		loadSubjects();
	}

	/**
	 * Shows the dialog only when "auto_login" is exactly "true"; cancelling clears the property to
	 * an empty string, and ticking the checkbox writes "true" back.
	 */
	private void showAutoLoginDialog() {
		if (getAppContext().containsProperty("auto_login")) {
			if (getAppContext().getProperty("auto_login").equals("true")) {
				final Dialog dialog = new Dialog(this, R.style.MyDialog);
				dialog.setContentView(R.layout.video_dialog);
				dialog.findViewById(R.id.mdialog_cancel).setOnClickListener(
						(new View.OnClickListener() {
							public void onClick(View v) {
								getAppContext().setProperty("auto_login", "");
								dialog.cancel();
							}
						}));
				dialog.findViewById(R.id.checkBox).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								getAppContext().setProperty("auto_login", "true");
							}
						});
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	/**
	 * Loads the label list and, on message 0, shows "studying" with the subject name; an empty or
	 * null list first calls the onDataEmpty hook and still sets the text.
	 */
	public void loadData() {
		databaseService.loadLabel(new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case 0:
					final List<Map<String, Object>> data = (List<Map<String, Object>>) msg.obj;
					if (data == null || data.size() == 0)
						onDataEmpty();
					learningStatus.setVisibility(View.VISIBLE);
					learningStatus.setText("正在学习"
							+ getAppContext().getSessionState().getSubjectInfo().getName());

					learningStatus.setTextSize(20);

					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * setupContent binds views only when a subject is chosen, so a null dloginLayout means the
	 * screen was never built; it is rebuilt here, and login state is refreshed only once views
	 * exist.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		userInfoService = (com.fenvatec.ksbao.api.AvatarPresenter) getAppContext().getService(
				com.fenvatec.ksbao.api.AvatarPresenter.class);
		examService = (com.fenvatec.ksbao.api.PracticeModel) getAppContext().getService(
				com.fenvatec.ksbao.api.PracticeModel.class);
		accountService = (com.fenvatec.ksbao.api.AccountApi) getAppContext().getService(
				com.fenvatec.ksbao.api.AccountApi.class);
		downloadService = (com.fenvatec.ksbao.api.UpdateManager) getAppContext().getService(
				com.fenvatec.ksbao.api.UpdateManager.class);
		databaseService = (com.fenvatec.ksbao.api.ApiService) getAppContext().getService(
				com.fenvatec.ksbao.api.ApiService.class);
		profileService = (com.fenvatec.ksbao.api.NoticeService) getAppContext().getService(
				com.fenvatec.ksbao.api.NoticeService.class);
		if (dloginLayout == null) {
			setupContent();
		}
		if (dloginLayout != null)
			refreshLoginState();
	}

	/**
	 * learningStatus can be null when setupContent skipped bindViews, so the logged-out branch
	 * checks it before touching views.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		refresh();
		updateBadgeCount();
		if (getAppContext().getSessionState().isLoggedIn()) {
			loadHistory();
		} else if (learningStatus != null) {
			showLearningStatus(null);
		}
		// Takes the session message count off the badge total that updateBadgeCount just set; the
		// order matters, because updateBadgeCount resets the total when the menu list exists.
		if (!new StringBuilder(String.valueOf((getAppContext().getSessionState().getMessageCount()))).toString()
				.equals("null")
				|| !new StringBuilder(String.valueOf((getAppContext().getSessionState().getMessageCount())))
						.toString().equals("")) {
			int messageCount = getAppContext().getSessionState().getMessageCount();
			badgeCount = badgeCount - messageCount;
		}
		// String.valueOf turns an unset property into "null", so each test here treats unset and
		// empty alike. Until the tutorial is done (it sets "tutorial" to "1" and answers request
		// 1000), it opens on each resume. An unset or empty
		// "tutorial_update" reloads subjects. A value of "true" triggers one silent update check
		// and is then flipped to "false", so the check does not repeat on the next resume.
		if (new StringBuilder(String.valueOf((getAppContext().getProperty("tutorial")))).toString()
				.equals("null")
				|| new StringBuilder(
						String.valueOf((getAppContext().getProperty("tutorial"))))
						.toString().equals("")) {
			Intent intent = new Intent(this, UITutorial.class);
			intent.putExtra("tutorial", "sliding");
			startActivityForResult(intent, 1000);
		} else {
			if (new StringBuilder(String.valueOf((getAppContext().getProperty("tutorial_update")))).toString().equals("")
					|| new StringBuilder(String.valueOf((getAppContext().getProperty("tutorial_update")))).toString().equals("null")) {
				final TutorialUpdateHandler handler = new TutorialUpdateHandler(this);
				accountService.loadNoticeList(getAppContext(), handler);
			}
			if (new StringBuilder(String.valueOf((getAppContext().getProperty("tutorial_update")))).toString().equals("true")) {
				checkUpdate(false);
				getAppContext().setProperty("tutorial_update", "false");
			}
		}
	}

	/**
	 * With no subject in the session, this only opens the category screen and binds no views. With
	 * a subject, it caches the session, binds views, builds both menus, shows learning status,
	 * then logs in automatically or opens the login screen, and ends with a silent update check.
	 */
	private void setupContent() {
		titleText = (TextView) findViewById(R.id.tvTitle);
		// Each content setup turns the "gprs_on" property off by storing the text "false".
		getAppContext().setProperty("gprs_on", "" + false);
		if (getCurrentUser() == null)
			startActivity(new Intent(this, UISubjectCategory.class));
		else
		{
			// Persists the whole session object under the key "session"; Integer.MAX_VALUE is
			// passed as the last argument.
			CacheUtils.saveObject(getAppContext(),
					"session", getAppContext().getSessionState(), true, Integer.MAX_VALUE);
			// Notices are requested only for a user that exists and has an empty notice list, so a
			// user with notices triggers no request.
			if(getAppContext().getSessionState().getUserInfo() != null && getAppContext().getSessionState().getUserInfo().getNotices().isEmpty())
			{
				TutorialRedirectHandler handler = new TutorialRedirectHandler(this);
				
				accountService.loadNoticeList(getAppContext(), handler);
			}
		
		bindViews();
		// 侧边栏
		setupMoreList();
		setupSlidingMenu();
		// 题库显示
		setupSubjectGrid();
		if (getAppContext().getSessionState().isLoggedIn()) {
			loadHistory();
		} else
			showLearningStatus(null);
		// Auto login needs "auto_login" to be present and exactly "true"; logout writes "false",
		// so after logging out this branch opens UILogin instead.
		if(getAppContext().containsProperty("auto_login") && getAppContext().getProperty("auto_login").equals("true"))
		{		
			performLogin(getAppContext().getSessionState().getUserInfo());

		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(this, UILogin.class);
			startActivity(intent);
		}
		refresh();
		checkUpdate(false);
		}

	}

	/**
	 * Empty hook called by loadData when the label list is null or empty.
	 */
	public void onDataEmpty() {
	}

	/**
	 * Returns the session's current subject record, not user data; null means no subject was
	 * chosen, which setupContent treats as a reason to open the category screen.
	 */
	final com.fenvatec.ksbao.bean.PracticeRecord getCurrentUser() {
		return getAppContext().getSessionState().getSubjectInfo();
	}

	/**
	 * Widths are given in dp and converted to pixels, so the 40dp shadow and the 60dp of content
	 * left visible beside the open menu stay the same physical size on any screen density.
	 */
	private void setupSlidingMenu() {
		final SlidingMenu menu = getSlidingMenu();
		menu.setShadowWidth(AppUtils.dpToPx(this, 40.0F));
		menu.setBehindOffset(AppUtils.dpToPx(this, 60.0F));
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(0);

		menu.setShadowDrawable(R.drawable.shadow);
		menu.setMode(1);
		menu.attachToActivity(this);
	}

	/**
	 * Clears the name first, then shows the cached user name or, when it is null or empty, asks
	 * profileService for it through a UserNameHandler.
	 */
	public void refreshUserName(final boolean refresh) {
		userName.setText("");
		if (getAppContext().getSessionState().getUserInfo().getUserName() == null
				|| getAppContext().getSessionState().getUserInfo().getUserName().equals("")) {
			final UserNameHandler handler = new UserNameHandler(this);

			profileService.fetchProfile(handler);
		} else {
			userName.setText(getAppContext().getSessionState().getUserInfo().getUserName());
		}
	}

	/**
	 * Draws the bundled default head as a circle at once, so the view is not blank while
	 * loadAvatar runs for the "username" property.
	 */
	public void setHeadImage() {
		Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext()
				.getResources(), R.drawable.center_personal_head);
		headImage.setImageBitmap(toCircleBitmap(bitmap));
		userInfoService.loadAvatar(getAppContext().getProperty("username"), new AvatarHandler(this));
	}

	/**
	 * Renders any Drawable into a new bitmap at its intrinsic size, using ARGB_8888 when it has
	 * transparency and RGB_565 (no alpha, half the bytes per pixel) when it is opaque.
	 * Bitmap.createBitmap rejects a width or height that is not positive, so the drawable needs a
	 * real intrinsic size.
	 */
	public static Bitmap drawableToBitmap(final Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),

		drawable.getIntrinsicHeight(),

		drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

				: Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);

		// setBounds must cover the full bitmap before draw, or the drawable paints into whatever
		// bounds it had before.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),

		drawable.getIntrinsicHeight());

		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * The adapter gets the screen size in pixels to size its cells, and the click listener gets
	 * the same item list so grid positions map onto the same entries.
	 */
	private void setupSubjectGrid() {

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		final int screenHeight = dm.heightPixels;
		final List<Progress> items = CommonUtils.getHomeMenuItems(getAppContext());
		subjectAdapter = new SubjectCenterAdapter(getAppContext(), items,
				screenWidth, screenHeight);
		subjectGrid.setAdapter(subjectAdapter);
		subjectGrid.setOnItemClickListener(new CenterItemClickListener(this, items));
	}

	private void setupMoreList() {
		// daysUntil returns a long, which is turned into text and parsed back into an int for the
		// adapter; a countdown ten days ahead passes 10, and an unset or unparsable date passes 0.
		menuListAdapter = new MenuAdapter2(this, CommonUtils.getUserMenuItems(getAppContext()), Integer.parseInt(new StringBuilder(
				String.valueOf(daysUntil(getAppContext().getProperty("the_countown"))))
				.toString()));
		moreList.setAdapter(menuListAdapter);
		CommonUtils.fitListViewHeight(moreList);
		moreList.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * Does nothing until the menu list exists. The count ends between 0 and 2: one for an answered
	 * record, one for a user with notices.
	 */
	final void updateBadgeCount() {
		if (menuListAdapter == null)
			return;
		badgeCount = 0;
		if (getCurrentUser() != null && getCurrentUser().isAnswered())
			badgeCount++;
		getAppContext().getSessionState();
		if (getAppContext().getSessionState().getUserInfo() != null
				&& !getAppContext().getSessionState().getUserInfo().getNotices().isEmpty())
			badgeCount++;
	}

	/** 用户还没有通知时加载通知，有通知则弹出 */
	final void loadNotices() {
		if (getAppContext().getSessionState().getUserInfo() != null && getAppContext().getSessionState().getUserInfo().getNotices().isEmpty())
		{
			NoticeRedirectHandler handler = new NoticeRedirectHandler(this);
			accountService.loadNoticeList(getAppContext(), handler);
		}
	}

	/**
	 * Always requests notices first. It then opens UIMessage when external storage is missing or
	 * its free size is below 50 in the unit StorageUtils reports. Otherwise it starts a download
	 * check only when no UIUpdate activity is registered and no check is running. prompt decides
	 * whether a progress dialog is shown while the check runs.
	 */
	public void checkUpdate(final boolean prompt) {
		loadNotices();
		if (!StorageUtils.isExternalStorageAvailable()) {
			Intent intent = new Intent();
			intent.putExtra("message", "没有读取到题库，请插入SD卡");
			intent.setClass(this, UIMessage.class);
			startActivity(intent);
		} else if (StorageUtils.getAvailableSize() < 50L) {
			Log.i(TAG, "SD卡大小：" + StorageUtils.getAvailableSize());
			Intent intent = new Intent();
			intent.putExtra("message", "SD卡存储空间不足，请清理SD卡后使用");
			intent.setClass(this, UIMessage.class);
			startActivity(intent);
		} else
		{
			if (ServiceLocator.getInstance().getActivity(UIUpdate.class) == null) {
				if (!isUpdating) {
					if (prompt) {
						progressDialog = CommonUtils.showProgressDialog(this, "获取更新信息",
								"请稍等……", null);
					}
					isUpdating = true;
					// The database path is dataPath + series name + separator + subject name +
					// ".db"; for series "CET" and subject "CET4" it ends in "CET/CET4.db".
					// getCurrentUser must not be null here.
					String dbPath = getAppContext().getDataPath()
							+ getCurrentUser().getSeriesEnglishName() + File.separator
							+ getCurrentUser().getSubjectEnglishName() + ".db";
					getCurrentUser().setDatabasePath(dbPath);
					downloadService.checkUpdate(new UpdateCheckHandler(this,
							prompt));
				}
			}
		}
	}

	/**
	 * Formats with an English locale so the digits and pattern do not change with the device
	 * language.
	 */
	private String formatDate(final Date date) {
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		return fmt.format(date);
	}

	/**
	 * Both dates go through the same yyyy-MM-dd format, so the time of day is dropped before
	 * subtracting. The millisecond gap is divided down to whole days with integer division: ten
	 * days ahead gives 10, a past date gives a negative number. Any parse failure, including a
	 * null property, is printed and leaves 0.
	 */
	private long daysUntil(final String until) {
		long xday = 0;
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		final String today = df.format(new Date());
		Date date1, date2;
		try {
			date1 = df.parse(today);
			date2 = df.parse(until);
			final long cha = date2.getTime() - date1.getTime();
			xday = cha / (1000 * 60 * 60) / 24;
		} catch (final Exception e) {
			System.out.println(e + " ");
		}

		return xday;
	}

	/**
	 * Returns true only when external storage is present, the subject's database path is set, the
	 * file exists and databaseService reports it valid. Each failing step after the storage check
	 * starts a prompted update so the user can fetch the data.
	 */
	final boolean isDatabaseReady() {
		if (!StorageUtils.isExternalStorageAvailable()) {
			Intent intent = new Intent();
			intent.putExtra("message", "没有读取到题库，请插入SD卡");
			intent.setClass(this, UIMessage.class);
			startActivity(intent);
			return false;
		} else {
			final String databasePath = getCurrentUser().getDatabasePath();
			if (StringUtils.isEmpty(databasePath)) {
				checkUpdate(true);
				return false;
			} else {
				final File file = new File(databasePath);
				if (!file.exists()) {
					checkUpdate(true);
					return false;
				} else {
					final boolean ready = databaseService.isDatabaseValid();
					if (!ready) {
						CommonUtils.showToast(this, "数据库文件不可用，请重新更新下载");
						checkUpdate(true);
						return false;
					}
				}

				return true;
			}
		}
	}

	/**
	 * Request 1000 is the tutorial that onResume launches: after it ends, this runs the silent
	 * update check, refreshes the learning status and reloads subjects. Request 50 only rebuilds
	 * the side menu list.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50) {
			setupMoreList();
		}
		if (requestCode == 1000) {
			checkUpdate(false);
			if (getAppContext().getSessionState().isLoggedIn()) {
				loadHistory();
			} else
				showLearningStatus(null);
			loadSubjects();
		}
	}

	/**
	 * The loading dialog is stored in progressDialog, the same field messageHandler dismisses; the
	 * paper settings and the count of 20 go to examService as they stand.
	 */
	protected void requestExercise() {
		final ExamPaper paper = new ExamPaper();
		paper.setQuestionSet(ExamMode.Exercise);
		paper.setPaperType(12);
		paper.setChapterId(-1);
		progressDialog = CommonUtils.showLoadingDialog(this,
				null);
		examService.loadQuestionById(paper, 20,
				new ExamPaperHandler2(this, paper));
	}

	/**
	 * Must run after setContentView and setBehindContentView. Once it has run, dloginLayout is
	 * non-null, which onRestart uses as its sign that the screen is built.
	 */
	private void bindViews() {
		headImage = (ImageView) findViewById(R.id.imageView_head);
		headImage.setOnClickListener(new PersonalCenterClickListener(this));
		changeUserText = (TextView) findViewById(R.id.userMenu_tvChange);
		lateralSpreads = (ImageView) findViewById(R.id.ivLateralSpreads);
		lateralSpreads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onLateralClick(v);
			}
		});
		changeUserText.setBackgroundResource(R.drawable.bg_menu);
		learningStatus = (TextView) findViewById(R.id.userMenu_lvSubject);
		validUntil = (TextView) findViewById(R.id.use_time);
		moreList = (ListView) findViewById(R.id.userMenu_lvMore);
		subjectGrid = (GridView) findViewById(R.id.gridview);

		loginLayout = (LinearLayout) findViewById(R.id.umenu_login);
		dloginLayout = (LinearLayout) findViewById(R.id.umenu_dlogin);
		userName = (TextView) findViewById(R.id.userMenu_tvUserName);

		loginNoImage = (ImageView) findViewById(R.id.ivLoginNo);
		loginLayout.setOnClickListener(this);

		changeUserText.setOnClickListener(menuClickListener);
		dloginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				// The logged-in row opens the subject category screen rather than a profile
				// screen.
				startActivity(new Intent(UISubjectCenter.this, UISubjectCategory.class));
			}
		});
	}

	/**
	 * value is an expiry date as yyyy-MM-dd. A past date removes this subject's code from "Time".
	 * A date 0 to 7 days ahead shows the renewal dialog unless the code is already in "Time".
	 * containsEntry throws when it walks past the end without a match, and the catch block then
	 * shows the dialog for the same 0 to 7 day window.
	 */
	private void checkExpiry(final String value) {
		final String time = getAppContext().getProperty("Time");
		final String labelName = getAppContext().getSessionState().getSubjectInfo().getName();
		final String labelValue = getAppContext().getSessionState().getSubjectInfo()
				.getSubjectEnglishName();

		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		final String today2 = df.format(new Date());
		System.out.println("到期时间" + value);
		System.out.println("剩余天数"
				+ StringUtils.daysBetween(today2, value));
		try {
			if (StringUtils.daysBetween(today2, value) < 0) {
				try {
					removeEntry(labelValue, time);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			} else if (StringUtils.daysBetween(today2, value) <= 7
					&& StringUtils.daysBetween(today2, value) >= 0) {

				if (!containsEntry(labelValue, time))
					showRechargeDialog(labelName, value);
			}
		} catch (final Exception e) {
			if (StringUtils.daysBetween(today2, value) <= 7
					&& StringUtils.daysBetween(today2, value) >= 0) {
				showRechargeDialog(labelName, value);
			}
			e.printStackTrace();
		}

	}

	/**
	 * Builds a confirm dialog naming the subject with a "remember" checkbox ticked by default; the
	 * positive button switches to the subject through openSubject, and cancel just closes.
	 */
	private void confirmSelection(final com.fenvatec.ksbao.bean.PracticeRecord s) {
		final LinearLayout group = new LinearLayout(this);
		group.setOrientation(LinearLayout.VERTICAL);
		group.setPadding(20, 8, 20, 8);
		TextView label = new TextView(this);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		label.setTextColor(Color.WHITE);
		label.setText("您确定选择" + "“" + s.getName() + "”" + "吗？");

		final CheckBox chkRemember = new CheckBox(this);
		chkRemember.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		chkRemember.setTextColor(Color.WHITE);
		chkRemember.setChecked(true);
		chkRemember.setText("记住选择");

		group.addView(label);
		group.addView(chkRemember);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择");
		builder.setView(group);
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						openSubject(s);
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Both buttons update "Time" the same way: with the checkbox unticked they remove this
	 * subject's five-character code. The positive button then opens the payment screen with the
	 * subject's English name as "goods_code".
	 */
	private void showRechargeDialog(final String labelName,
			final String labelValue) {
		final LinearLayout group = new LinearLayout(this);
		group.setOrientation(LinearLayout.VERTICAL);
		group.setPadding(20, 8, 20, 8);
		TextView label = new TextView(this);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		label.setTextColor(Color.WHITE);
		label.setText("学习助手提示您\n" + "您的 " + labelName + " 将于 " + labelValue + "到期，请尽快续费");

		final CheckBox chkRemember = new CheckBox(this);
		chkRemember.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		chkRemember.setTextColor(Color.WHITE);
		chkRemember.setChecked(true);
		chkRemember.setText("不再提示");

		group.addView(label);
		group.addView(chkRemember);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setView(group);
		builder.setPositiveButton("立即充值",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						final boolean chosen = chkRemember.isChecked();
						if (chosen) {
							try {
								containsEntry(getAppContext().getSessionState().getSubjectInfo()
										.getSubjectEnglishName(), getAppContext().getProperty("Time"));
							} catch (final Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								removeEntry(getAppContext().getSessionState().getSubjectInfo()
										.getSubjectEnglishName(), getAppContext().getProperty("Time"));
							}

							catch (final Exception e) {
								e.printStackTrace();
							}
						}
						final Intent intent = new Intent(UISubjectCenter.this,
								UISelectPayMoney.class);

						intent.putExtra("goods_code", getAppContext().getSessionState().getSubjectInfo()
								.getSubjectEnglishName());
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						final boolean chosen = chkRemember.isChecked();
						if (chosen) {
							try {
								containsEntry(getAppContext().getSessionState().getSubjectInfo()
										.getSubjectEnglishName(), getAppContext().getProperty("Time"));
							} catch (final Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								removeEntry(getAppContext().getSessionState().getSubjectInfo()
										.getSubjectEnglishName(), getAppContext().getProperty("Time"));
							}

							catch (final Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		builder.show();
	}

	/**
	 * Marks the record answered, which updateBadgeCount counts, and stores it in the session
	 * before the refresh, login-state, update and subject-load calls, because all of them read the
	 * current subject from the session.
	 */
	private void openSubject(final com.fenvatec.ksbao.bean.PracticeRecord s) {
		getAppContext().setDataSynced(false);
		s.setAnswered(true);
		getAppContext().getSessionState().setSubjectInfo(s);
		if (menuAdapter != null)
			menuAdapter.setCurrentCode(s.getSubjectEnglishName());

		refresh();
		refreshLoginState();
		checkUpdate(false);
		loadSubjects();
		
	}

	/** 打开选中的科目，并读取已购科目 */
	final void loadAndShowHistory(final com.fenvatec.ksbao.bean.PracticeRecord s) {
		openSubject(s);
		loadHistory();
	}

	/** 关闭侧边菜单 */
	final void dismissPopup() {
		if (getSlidingMenu().isMenuShowing())
			toggle();
	}

	public void refresh() {
		refreshAccount();
	}

	/**
	 * Loads the label only for a chosen subject with a logged-in user and an empty label, so once
	 * the record has a label, later refreshes send no request.
	 */
	public void refreshAccount() {
		if (getCurrentUser() != null && getAppContext().getSessionState().isLoggedIn()
				&& StringUtils.isEmpty(getCurrentUser().getLabel())) {
			databaseService.loadLabel(new CetLabelHandler(this));
		}
	}

	/**
	 * LoadingDismissHandler receives the result of the subject sync.
	 */
	public void loadSubjects() {
		databaseService.syncSubjects(new LoadingDismissHandler(
				this));
	}

	/**
	 * Writing "false" to "auto_login" makes the next setupContent open UILogin instead of logging
	 * in again.
	 */
	public void logout() {
		loginLayout.setVisibility(View.VISIBLE);
		dloginLayout.setVisibility(View.GONE);
		getAppContext().setProperty("auto_login", "false");
		accountService.logout();
	}

	@Override
	public void setTitleCenter() {
		super.setTitleCenter();
		getTitleBar().setGravity(Gravity.CENTER);
	}

	@Override
	public void onLateralClick(final View v) {
		toggle();
	}

	/**
	 * Keys other than Back go to super; Back is always reported as handled. Back opens the exit dialog only
	 * on its first, non-repeated press while the sliding menu is closed.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!(getSlidingMenu().isMenuShowing())) {
				CommonUtils.showExitDialog(UISubjectCenter.this);
				flag = false;
			}

			return flag;

		} else {
			// A repeated Back press lands here and is consumed without reaching super.
			return keyCode == KeyEvent.KEYCODE_BACK ? flag : super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The progress dialog is kept in progressDialog; the login result goes to LoginResultHandler2.
	 */
	private void performLogin(final LoginInfo loginInfo) {
		progressDialog = CommonUtils.showProgressDialog(this,
				"请稍等", "正在登录中……", null);
		accountService.login(loginInfo, new LoginResultHandler2(this));
	}

	/**
	 * Paints an opaque circle, then draws the source with SRC_IN so only pixels inside the circle
	 * survive. The radius is half the height with integer division: a 100x80 bitmap gets a circle
	 * of radius 40 at (50,40), leaving 10 transparent pixels on each side.
	 */
	public static Bitmap toCircleBitmap(final Bitmap bitmap) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getHeight() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Same masking idea as toCircleBitmap but with a rounded rectangle whose corner radius is half
	 * the width; the grey colour only matters as an opaque mask, since SRC_IN keeps the source
	 * where the mask has alpha.
	 */
	public static Bitmap toRoundedBitmap(final Bitmap bitmap) {
		final Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(roundedBitmap);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = bitmap.getWidth() / 2;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return roundedBitmap;
	}

	/**
	 * Logged in: loads the avatar, shows the logged-in row, hides the "not logged in" image and
	 * refreshes the name. Logged out: shows the login row and that image and hides the logged-in
	 * row.
	 */
	final void refreshLoginState() {
		if (getAppContext().getSessionState().isLoggedIn()) {
			
			setHeadImage();
			dloginLayout.setVisibility(View.VISIBLE);
			loginNoImage.setVisibility(View.GONE);
			refreshUserName(true);
			if (menuAdapter != null) {
				menuAdapter.setCurrentCode(getCurrentUser().getSubjectEnglishName());
			}
		} else {
			loginNoImage.setVisibility(View.VISIBLE);
			dloginLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * null shows the trial text with the raw subject code, hides the validity date, sets the title
	 * and shows "未登录" when logged out; an empty list is handled as null. For a non-empty list,
	 * each map must hold non-null "Value" and "Time".
	 */
	public void showLearningStatus(
			final List<Map<String, Object>> lstSubject) {
		final String labelValue = getAppContext().getSessionState().getSubjectInfo()
				.getSubjectEnglishName();
		final List<String> listSubject = new ArrayList<String>();
		final List<String> listTime = new ArrayList<String>();
		if (lstSubject != null) {
			if (lstSubject.size() == 0)
				showLearningStatus(null);
			else {

				for (int i = 0; i < lstSubject.size(); i++) {
					listSubject.add(i, lstSubject.get(i).get("Value")
							.toString());
					listTime.add(i, lstSubject.get(i).get("Time").toString());
				}
				learningStatus.setText("");
				// Each non-matching entry rewrites the trial text, and a case-insensitive match
				// overwrites it with the full-version text and that entry's date, then stops. For
				// subject "CET4" and values ["cet6","cet4"], the second entry wins and the text
				// ends "CET-4(正式版)". Only CET4 and CET6 get a display name in this branch.
				for (int i = 0; i < listSubject.size(); i++) {
					if (labelValue.equalsIgnoreCase(listSubject.get(i))) {
						learningStatus.setText("正在学习");
						if ((labelValue.equals("CET4"))) {
							learningStatus.append("CET-4");
						} else if ((labelValue.equals("CET6"))) {
							learningStatus.append("CET-6");
						}
						learningStatus.append("(正式版)");
						validUntil.setText("有效期至：" + listTime.get(i));

						validUntil.setVisibility(View.VISIBLE);
						break;
					} else {
						learningStatus.setText("正在学习");
						if ((labelValue.equals("CET4"))) {
							learningStatus.append("CET-4");
						} else if ((labelValue.equals("CET6"))) {
							learningStatus.append("CET-6");
						}
						learningStatus.append("(试用版)");
						validUntil.setText("");
						validUntil.setVisibility(View.GONE);

					}
				}
			}
		} else {
			learningStatus.setText("正在学习");
			learningStatus.append(labelValue);
			learningStatus.append("(试用版)");
			validUntil.setText("");
			validUntil.setVisibility(View.GONE);
			titleText.setText(labelValue);
			loginNoImage.setImageDrawable(getResources().getDrawable(
					R.drawable.login_user));
			if (!getAppContext().getSessionState().isLoggedIn())
				userName.setText("未登录");
		}
	}

	/**
	 * Purchased subjects are requested only for a logged-in user; the list goes to
	 * SubjectListHandler.
	 */
	public void loadHistory() {
		if (getAppContext().getSessionState().isLoggedIn()) {
			databaseService.loadPurchasedSubjects(new SubjectListHandler(
					this));
		}
	}

	/**
	 * Treats time as back-to-back five-character codes and compares the slices [0,5), [5,10) and
	 * so on with value. For "AAAAABBBBB" and "BBBBB" the second slice matches and it returns true.
	 * The slice end is not clamped to the length, so the loop ends either on a match or when
	 * subCharSequence throws; callers catch Exception.
	 */
	public static Boolean containsEntry(final String value, final String time)
			throws Exception {
		Boolean info = false;
		int s = 0;
		int n = 5;
		while (s <= time.length()) {
			if (time.subSequence(s, n).equals(value)) {
				info = true;
				break;
			}
			System.out.println("数量" + time);
			System.out.println("数量" + time.subSequence(s, n));
			s = n;
			n += 5;
		}
		return info;
	}

	/**
	 * Walks the same five-character slices and, on a match, writes "Time" back without that slice:
	 * removing "BBBBB" from "AAAAABBBBBCCCCC" stores "AAAAACCCCC". Walking past the end throws, as
	 * in containsEntry.
	 */
	public void removeEntry(final String value, final String time)
			throws Exception {
		int s = 0;
		int n = 5;
		while (s <= time.length()) {
			if (time.subSequence(s, n).equals(value)) {
				String before = time.substring(0, s).toString();
				String after = time.substring(n, time.length()).toString();
				final String result = before + after;
				getAppContext().setProperty("Time", result);
				break;
			}
			s = n;
			n += 5;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.umenu_login:
			final Intent intent = new Intent(UISubjectCenter.this,
					UILogin.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * The dialog cannot be cancelled by the user; messageHandler dismisses it after
	 * sendRefreshMessage.
	 */
	public void showProcessingDialog() {
		progressDialog = CommonUtils.showProgressDialog(this, "更新数据包",
				"正在处理，请等待……", null);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Posts message 10000 instead of rebuilding directly, so the list rebuild runs on
	 * messageHandler's thread even when the caller is on another thread.
	 */
	public void sendRefreshMessage() {
		Message msg = Message.obtain();
		msg.what = 10000;
		this.messageHandler.sendMessage(msg);
	}

	/**
	 * Created in a field initializer while the activity is constructed, so it is bound to that
	 * thread's looper; message 10000 rebuilds the side list, recounts the badge and closes any
	 * progress dialog.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000:
				setupMoreList();
				updateBadgeCount();
				if (progressDialog != null)
					progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Offers to open the change-password screen; the negative button only closes the dialog.
	 */
	public void showSetPasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.regeist_pass_after);
		builder.setTitle(R.string.alert_title);
		builder.setPositiveButton(R.string.set_now,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						Intent intent = new Intent(UISubjectCenter.this,
								UIChangePassword.class);
						startActivity(intent);

					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	/**
	 * Configures the platform lists on the share service, then fills in content for each platform
	 * before the final call on shareService. getEmailShareType also passes the mail content to
	 * shareService as it supplies EMAIL to the list.
	 */
	final void setupShare() {
		SocializeConfig controller = shareService
				.a();
		controller.c(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.SMS,
				SHARE_MEDIA.DOUBAN);
		controller.b(SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.SINA,
				getEmailShareType());
		shareQQ();
		shareQZone();
		shareTencentWeibo();
		shareSina();
		shareWeixin();
		shareWeixinCircle();
		shareService.a(this, false);
	}

	/**
	 * Each share helper builds content with the same title, text and app icon for one platform and
	 * passes it to shareService.
	 */
	private void shareQQ() {
		shareService.a().a(this, "YOUR_QQ_APP_ID", null, null);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.a("考试必备攻略 仅需一步助您轻松拿高分");
		qqShareContent
				.e("考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/");
		qqShareContent.a(new UMImage(this, R.drawable.icon));
		qqShareContent.b("http://app.studyapp.example/");
		shareService.a(qqShareContent);

	}

	private void shareQZone() {
		shareService.a().d(
				new QZoneSsoHandler(this));
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.a("考试必备攻略 仅需一步助您轻松拿高分");
		qzone.e("考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/");
		qzone.a(new UMImage(this, R.drawable.share_icon));
		qzone.b("http://app.studyapp.example/");
		shareService.a(qzone);
	}

	private void shareWeixin() {
		shareService.a().a(this, "YOUR_WEIXIN_APP_ID",
				"http://app.studyapp.example/").c("考试必备攻略 仅需一步助您轻松拿高分");
		shareService
				.a("考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/");
		shareService.a((UMediaObject) new UMImage(this, R.drawable.icon));
	}

	public void shareWeixinCircle() {
		shareService.a().b(this, "YOUR_WEIXIN_APP_ID",
				"http://app.studyapp.example/").d("考试必备攻略 仅需一步助您轻松拿高分");
		shareService
				.a("考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/");
		shareService.a((UMediaObject) new UMImage(this, R.drawable.icon));
	}

	public void shareTencentWeibo() {
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent
				.e("考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/");
		tencent.a(new UMImage(this, R.drawable.share_icon));

		shareService.a(tencent);
	}

	public void shareSina() {
		SinaShareContent sina = new SinaShareContent();
		sina.e("考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/");
		sina.a(new UMImage(this, R.drawable.share_icon));
		shareService.a(sina);
	}

	/**
	 * Besides returning EMAIL, this passes a mail content object with the shared text and icon to
	 * shareService.
	 */
	public SHARE_MEDIA getEmailShareType() {
		MailShareContent mail = new MailShareContent();
		mail
				.e("考试复习难 你还没用学习助手吗？手机版学习助手，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.studyapp.example/");
		mail.a(new UMImage(this, R.drawable.share_icon));
		shareService.a(mail);
		return SHARE_MEDIA.EMAIL;
	}
}
