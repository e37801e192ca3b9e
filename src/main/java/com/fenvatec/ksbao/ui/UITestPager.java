/*
 * Shows an exam paper as two paged views that index the same question list: the answer pager and
 * the topic pager. Around them sit a title bar, a sliding drawer, a popup menu, notes and audio
 * playback for listening questions. onCreate finds the paper in one of three places: the intent,
 * the app context, or saved state. The init methods then run in a fixed order, and Examination
 * mode starts a periodic timer. Submission runs checkSubmit, then doSubmit or forceSubmit, and
 * ends in switchToRedo, which rebuilds the answer adapter. The paper, the current adapter, the
 * single MediaPlayer with its needPrepare/playPosition pair, and the submitted/examSubmitted flags
 * are state shared by every method and by the listener objects built with this activity.
 */
package com.fenvatec.ksbao.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.NoteManager;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.EveryoneNoteAdapter;
import com.fenvatec.ksbao.ui.adapter.TestPagerAdapter;
import com.fenvatec.ksbao.ui.adapter.TestPagerAdapter2;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.util.CacheUtils;
import com.fenvatec.ksbao.util.TimerManager;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Every listener and handler class here is constructed with this activity, so the fields they need
 * are left package-visible.
 */
@SuppressLint("HandlerLeak")
public class UITestPager extends BaseActivity {
	public static final String TAG = UITestPager.class.getName();
	
	/**
	 * Answer pager; its current item is used directly as an index into examPaper.getQuestions() by
	 * favourites, notes, feedback and the answer card.
	 */
	ViewPager pager;
	/**
	 * Topic pager; playListen and the drawer sizing read its current item, which also indexes
	 * examPaper.getQuestions().
	 */
	ViewPager topicPager;
	private ImageView prevButton;
	private ImageView nextButton;
	/**
	 * Built on the first showMorePopup call and reused afterwards; message 200 and onRestart
	 * dismiss it.
	 */
	private PopupWindow moreMenuPopup;
	private Button cardButton;
	private Button wrongReplyButton;
	private Button settingButton;
	private Button editorButton;
	private Button leftButton;
	
	private SlidingDrawer drawer;
	ImageView drawerHandle;
	
	/**
	 * Result of the last checkSameAnalysis call: true when the last two recorded analyses of the
	 * current page were equal.
	 */
	private  boolean sameAnswer = false;
	/**
	 * Only read here; while false, every drawer resize is also followed by animateOpen and an
	 * immediate close.
	 */
	boolean drawerReady = false;
    
	/**
	 * Replaced by restartExam and switchToRedo, so code must not hold on to an earlier instance.
	 */
	TestPagerAdapter pagerAdapter;
	private TestPagerAdapter2 topicAdapter;
	
	private NoteManager noteService;
	private PracticeModel examService;
	ExamPaper examPaper;
	PaymentOrder paymentOrder;
    
    LinearLayout noteLayout;
    LinearLayout editorLayout;
    LinearLayout editorNoteLayout;
    EditText noteEditText;
    TextView timeText;
    TextView noteText;
    Button addNoteButton;
    Button saveNoteButton;
    EveryoneNoteAdapter paperAdapter;
    ProgressDialog submitDialog;
	private LinearLayout titleBar;
	Button favButton;
	private Button cardTitleButton;
	private Button submitTitleButton;
	/**
	 * Set by switchToRedo and cleared by restartExam; while true, checkSubmit refuses a second
	 * submission.
	 */
	boolean submitted = false;
	
	/**
	 * Set by toggleFavorite; finish uses it to refresh the list screen when a favourites paper was
	 * changed.
	 */
	private boolean favChanged = false;
	/**
	 * Set after doSubmit or forceSubmit; it is sent to the answer card as a string and checked in
	 * finish for error papers.
	 */
	private boolean examSubmitted = false;
	/**
	 * While true, openTopicPrompt opens the group prompt screen; initPromptFlag and onCreate can
	 * only switch it off.
	 */
	private boolean showPrompt = true;
    
	private Runnable timerTask;
	/**
	 * Created lazily in updateKeepScreenOn; onPause releases it but keeps the object for the next
	 * resume.
	 */
	private PowerManager.WakeLock wakeLock;
	
	TagClickListener tagClickListener = new TagClickListener();
	Handler handler = new MessageHandler(this);
	private ProgressDialog progressDialog;
	/**
	 * When true, playListen sets the data source and prepares again. Each mediaPlayer.reset() here
	 * is paired with setting it back to true, because a reset player returns to the idle state and
	 * needs a new data source.
	 */
	boolean needPrepare = true;
	String lastMessage = "";
	public View.OnClickListener viewClickListener = new PagerListenToggleListener(this);
	
	/**
	 * Code 100 carries a time string in msg.obj, which must be non-null, and shows it on the
	 * current page. Code 200 closes the popup menu. Code 300 ends the exam through forceSubmit.
	 * Any other code is ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			lastMessage = msg.obj.toString();
			showTime(lastMessage);
			break;
		case 200:
			if (moreMenuPopup != null) {
				moreMenuPopup.dismiss();
			}
			break;
		case 300:
			forceSubmit();
			break;
		default:
			break;
		}
	}
    
    final void showTitleBar(){
    	titleBar.setVisibility(View.VISIBLE);
    }
  
      
    /**
     * Looks up tvEaxmTime in the view of the current answer page. The view is shown with the text
     * only in Examination mode and hidden in every other mode; visibility is checked first, so it
     * is changed only when it differs.
     */
    void showTime(String message) {
    	View view = pagerAdapter.getPageView(pager.getCurrentItem());
    	TextView tvEaxmTime = (TextView)view.findViewById(R.id.tvEaxmTime);
    	if(examPaper.getQuestionSet() == ExamMode.Examination){
        	tvEaxmTime.setText(message);
        	if(tvEaxmTime.getVisibility() != View.VISIBLE){
        		tvEaxmTime.setVisibility(View.VISIBLE);
        	}	
    	}else{
    		if(tvEaxmTime.getVisibility() == View.VISIBLE){
    			tvEaxmTime.setVisibility(View.GONE);
    		}
    		
    	}
   	
    }
    
    /**
     * The order matters. showTitleBar and requestWindowFeature must come before super.onCreate and
     * setContentView. The paper must be known before initPromptFlag. initPagers must come before
     * the button and pager setup. initTitleBar must come after initPager, because it reads the
     * pager's current item.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	showTitleBar = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_test_pager2);
        
        examService = (PracticeModel) getAppContext().getService(PracticeModel.class);
        noteService = (NoteManager) getAppContext().getService(NoteManager.class);
        examPaper = (ExamPaper) getIntent().getSerializableExtra("examPaper");
        drawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        drawerHandle = (ImageView) findViewById(R.id.handle);
        // Papers too large for the intent arrive as a null extra, so the paper parked on the app
        // context is used instead.
        if(this.examPaper == null){
        	examPaper = getAppContext().getCurrentExamPaper();
        	
        }
        
        // A paper saved by onSaveInstanceState overrides both other sources, so answers survive
        // the activity being recreated.
        if(savedInstanceState != null){
        	ExamPaper savedPaper = (ExamPaper)savedInstanceState.getSerializable("examPaper");
        	if(savedPaper != null ){
        		examPaper = savedPaper;
        	}
        }
        String title =  this.getIntent().getStringExtra("title");
        
        // Paper type and the noPrompt extra decide first; a launch with that particular title then
        // also turns the prompt off.
        initPromptFlag();
        if(title != null && title.equals("快速学习"))
        {
        	showPrompt = false;
        }
    	
    	initPagers();
    	initPrevNextButtons();
        initPager();
        initTopicPager();
   
	    TestType  testType =	TestType.fromCode(examPaper.getPaperType());
	    if(com.fenvatec.ksbao.util.CommonUtils.isBlank(title))  	testType.getLabel();
	
	    
	    initTitleBar();
	    
	    // With the wrongPager extra set to "wrongPager_ok", the paper is switched straight into
	    // the submitted redo view without being sent again.
	    String topicList = getIntent()
	    .getStringExtra("wrongPager");
	   
	    if (getIntent().
	    	    getStringExtra("wrongPager")!= null && topicList.equals("wrongPager_ok")) {
	    
			forceSubmit();
	    }
	    
	    // Drawer open and close events go to listener objects that receive this activity.
	    drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
	    
	    drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
	}
 

	/**
	 * Reapplies keep-screen-on and resets the player so the next play starts from the beginning,
	 * with needPrepare true and position 0. It then sizes the drawer the same way as adjustDrawer
	 * and onWindowFocusChanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateKeepScreenOn();
		if(mediaPlayer != null) {
			needPrepare = true;
			playPosition = 0;
			mediaPlayer.reset();
		}
		if(listenAnimation != null)
				listenAnimation.stop();
		String type = pagerAdapter.getType(topicPager.getCurrentItem());
		String qType = topicAdapter.getQuestionType(topicPager.getCurrentItem());
		if(type == null && qType == null)	return;
		// The drawer takes the A3 layout only when both adapters report "A3Test" for the current
		// topic page, ignoring case.
		if(type.equalsIgnoreCase("A3Test") && qType.equalsIgnoreCase("A3Test")) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The height is 0.618 of the screen, truncated; for example, 1280 px gives (int)
			// 791.04 = 791 px, anchored to the bottom edge.
			int height = (int) (dm.heightPixels * 0.618);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if(drawerReady)
				this.drawer.setLayoutParams(params);
			else {
				this.drawer.setLayoutParams(params);
				this.drawer.animateOpen();
				this.drawer.close();
			}
		} else {
			// All other pages let the drawer fill its parent.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			if(drawerReady)
				this.drawer.setLayoutParams(params);
			else {
				this.drawer.setLayoutParams(params);
				this.drawer.animateOpen();
				this.drawer.close();
			}
		}
	}

	/**
	 * The screen-on lock is held only while the activity is in the foreground; onResume takes it
	 * again through updateKeepScreenOn.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			Log.i(TAG, "取消屏幕常亮");
		}
	}
	
	
	/**
	 * Returning from another screen closes the popup and stops audio, so the player and its
	 * animation start again from a clean state.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (this.moreMenuPopup != null) {
			moreMenuPopup.dismiss();
		}
		if(mediaPlayer != null) {
			needPrepare = true;
			playPosition = 0;
			mediaPlayer.reset();
		}
		if(listenAnimation != null)
			listenAnimation.stop();
	}

	
	/**
	 * Stores the paper under the same key that onCreate reads back from savedInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("examPaper", examPaper);
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSaveInstanceState");
	}



    /**
     * Resets the paper for a fresh attempt. It clears both submission flags, the answered list and
     * every user answer, then rebuilds the answer adapter on the cleared paper. The timer restarts
     * only in Examination mode, and display settings are applied after the new adapter exists
     * because they style the current one.
     */
    protected void restartExam() {
    	submitted = false;
    	examSubmitted = false;
    	// "" + null yields "null", so this check catches a missing mode and falls back to
    	// Exercise.
    	if(("" + examPaper.getQuestionSet()).equals("") || ( "" + examPaper.getQuestionSet()).equals("null")) {
			examPaper.setQuestionSet(ExamMode.Exercise);
		}
    	examPaper.setAnswerSet(examPaper.getQuestionSet());
    	examPaper.setStartTime(new Date());
    	pagerAdapter.setShowAnswer(true);
		examPaper.getAnsweredQuestions().clear();
		clearAnswers();
		animateShowTitleBar();
		pagerAdapter = new TestPagerAdapter(this, examPaper, tagClickListener, false);
		pager.setAdapter(pagerAdapter);
		if (examPaper.getQuestionSet() == ExamMode.Examination) {
			startTimer();
		}
    	applyDisplaySettings();
    	removeSessionResults();
	}

	/** Drops the paper's cached results, so the next paper's card and result page show its own. */
	void removeSessionResults() {
    	// The cached entries are removed only when the session holds any attributes at all.
    	if(!SessionState.getInstance().getAttributes().isEmpty()){
    		SessionState.getInstance().removeAttribute("examPaper");
			SessionState.getInstance().removeAttribute("replyDate");
			SessionState.getInstance().removeAttribute("wrongTopicList");
			SessionState.getInstance().removeAttribute("RihgtTopicList");
			SessionState.getInstance().removeAttribute("correctRate");
    	}
	}
	
	/**
	 * Switches between Browse, which is passed to the adapter as setShowAnswer(false), and the
	 * paper's own question mode, passed as setShowAnswer(true).
	 */
	protected void toggleAnalysis() {
		if(examPaper.getAnswerSet() != ExamMode.Browse){
			examPaper.setAnswerSet(ExamMode.Browse);
			pagerAdapter.setShowAnswer(false);
		}else{
			examPaper.setAnswerSet(examPaper.getQuestionSet());
			pagerAdapter.setShowAnswer(true);
		}
		
	}

	/**
	 * Needs network and login, and returns silently otherwise. A favState of 0 means the current
	 * question is not a favourite, so it is marked with 3 and sent to the service; any other value
	 * is reset to 0. The clicked view carries in tag_first the view whose background changes and
	 * in tag_second the label TextView. The title bar button icon is updated to match.
	 */
	protected void toggleFavorite(View v) {
		if(!com.fenvatec.ksbao.common.CommonUtils.checkNetworkAvailable(UITestPager.this)){
			return;
		}
		if(!com.fenvatec.ksbao.common.CommonUtils.checkLogin(UITestPager.this)){
			return;
		}
		
		int currentIndex = pager.getCurrentItem();
		boolean isFavorite = examPaper.getQuestions().get(currentIndex).getFavState() == 0;
		if (isFavorite) {
			((View) v.getTag(R.id.tag_first))
			.setBackgroundResource(R.drawable.btn_t_fav_true);
			((TextView) v.getTag(R.id.tag_second)).setText("取消收藏");

			examPaper.getQuestions().get(currentIndex).setFavState(3);
			examService.setFavorite(true, examPaper.getQuestions().get(currentIndex).getId());
			favButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_down, 0, 0, 0);
			CommonUtils.showToast(getAppContext(), "收藏成功");
		} else {
			((View) v.getTag(R.id.tag_first))
			.setBackgroundResource(R.drawable.btn_t_fav_false);
			((TextView) v.getTag(R.id.tag_second)).setText(" 收  藏 ");
			examPaper.getQuestions().get(currentIndex).setFavState(0);
			examService.setFavorite(false, examPaper.getQuestions().get(currentIndex).getId());
			favButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_up, 0, 0, 0);
			CommonUtils.showToast(getAppContext(), "取消收藏成功");
		}
		this.favChanged = true;
	}
	
	/**
	 * Reuses this activity's own intent with a new target class, so every extra it was launched
	 * with travels along, plus the current question and the question count.
	 */
	protected void openWrongFeedback() {
		if(!com.fenvatec.ksbao.common.CommonUtils.checkNetworkAvailable(UITestPager.this)){
			return;
		}
		if(!com.fenvatec.ksbao.common.CommonUtils.checkLogin(UITestPager.this)){
			return;
		}
		int currentIndex = pager.getCurrentItem();
		Intent intent = getIntent();
		intent.setClass(UITestPager.this, UIWrongFeedback.class);
		intent.putExtra("topic",(Serializable)examPaper.getQuestions().get(currentIndex));
		intent.putExtra("total", examPaper.getQuestions().size());
		startActivity(intent);
	
	}
	
	/**
	 * Same intent reuse as openWrongFeedback, carrying only the current question as "topic".
	 */
	private void openNotes() {
		
		if(!com.fenvatec.ksbao.common.CommonUtils.checkNetworkAvailable(UITestPager.this)){
			return;
		}
		if(!com.fenvatec.ksbao.common.CommonUtils.checkLogin(UITestPager.this)){
			return;
		}
		int currentIndex = pager.getCurrentItem();
		Intent intent = getIntent();
		intent.setClass(UITestPager.this, UIMyNotes.class);
		intent.putExtra("topic",(Serializable)examPaper.getQuestions().get(currentIndex));
		startActivity(intent);
	}

	/**
	 * Opens the answer card on the launching intent with the current page index. The paper travels
	 * inline or through the app context depending on its size, and the submitted flag is sent as
	 * the string "true" or "false".
	 */
	protected void openTestCard() {
		
    	Intent cardIntent = getIntent();
    	cardIntent.setClass(UITestPager.this, UITestCardTab.class);
    	cardIntent.putExtra("currentIndex", pager.getCurrentItem());
    	String title = getIntent().getStringExtra("title");
    	
    	// Papers under 200 KB when serialized travel inside the intent. Larger ones are parked on
    	// the app context and the extra is set to null, so the receiving screen has to fall back
    	// to getAppContext().getCurrentExamPaper(), as onCreate here does.
    	if(CommonUtils.getSerializedSizeKb(examPaper) < 200f){
    		Bundle bundle=new Bundle(); 
    		bundle.putSerializable("examPaper", examPaper);
    		cardIntent.putExtras(bundle);
    	}else{
    			getAppContext().setCurrentPaper(examPaper);
    			new ExamPaper();
    			Bundle bundle=new Bundle(); 
    			bundle.putSerializable("examPaper", null);
        		cardIntent.putExtras(bundle);
    	}
    	
    	cardIntent.putExtra("submited", String.valueOf(this.examSubmitted));
    	// The session keeps the first paper stored; a later paper only replaces it after
    	// removeSessionResults has cleared the entry.
    	if (SessionState.getInstance().getAttribute("examPaper") == null) {
    		SessionState.getInstance().putAttribute("examPaper", examPaper);
    	}
    	cardIntent.putExtra("title", title);
    	startActivity(cardIntent);
	} 
	

	
	/**
	 * Paper types 4, 6, 7, 10 and 11 never show the group prompt, and a true noPrompt extra turns
	 * it off for any paper.
	 */
	private void initPromptFlag() {
    	if(examPaper.getPaperType() == 4) {
    		showPrompt = false;
    	} else if(examPaper.getPaperType() == 6) {
    		showPrompt = false;
    	} else if(examPaper.getPaperType() == 7) {
    		showPrompt = false;
    	} else if(examPaper.getPaperType() == 10) {
    		showPrompt = false;
    	} else if(examPaper.getPaperType() == 11) {
    		showPrompt = false;
    	}
    	
		boolean noPrompt = getIntent().getBooleanExtra("noPrompt", false);
		if(noPrompt)	showPrompt = false;
	}
	
	/**
	 * The topic adapter works over the same paper object as the answer adapter, so both pagers
	 * index the same question list.
	 */
	private void initTopicPager() {
		topicAdapter = new TestPagerAdapter2(this, examPaper);
		topicPager.setAdapter(topicAdapter);
		topicPager.setOnPageChangeListener(new PagerPageChangeListener(this));
	}
	
	/**
	 * The examMode extra becomes the paper's answer mode, possibly null. Display settings are
	 * applied before the adapter is attached. Browse, whether from the extra or from the paper,
	 * goes straight to the redo view; Examination starts the timer.
	 */
	private void initPager() {
    	ExamMode tempExamMode = (ExamMode)getIntent().getSerializableExtra("examMode");
    	examPaper.setAnswerSet(tempExamMode);
    	examPaper.setStartTime(new Date());
    	pagerAdapter = new TestPagerAdapter(this, examPaper, tagClickListener, true);
    	applyDisplaySettings();
    	pager.setAdapter(pagerAdapter);

    	if((tempExamMode != null && tempExamMode == ExamMode.Browse)
    			|| examPaper.getQuestionSet() == ExamMode.Browse){
    		switchToRedo();
    	}else if (examPaper.getQuestionSet() == ExamMode.Examination) {
			startTimer();
		}
    	
    	Intent intent = getIntent();
    	// When the record extra equals the restore marker, the page comes from the index extra or,
    	// without one, the paper's last index. A missing record extra makes equals throw, and the
    	// catch falls back to the index extra or 0.
    	try {
			if (intent.getStringExtra("record").equals("恢复")) {
				pager.setCurrentItem(getIntent().getIntExtra("index", examPaper.getLastIndex()));
			} 
		} catch (Exception e) {
			pager.setCurrentItem(getIntent().getIntExtra("index", 0));
		}

		// The prompt is opened for the index extra (0 by default), not for the page actually
		// selected above.
		openTopicPrompt(getIntent().getIntExtra("index", 0));
		pager.setOnPageChangeListener(new PagerPageSelectedListener(this));
	}
	/**
	 * Each call appends the analysis of the current answer page to answerTags, null included, and
	 * compares the last two entries. For example, appending "a" after "a" gives true, and then "b"
	 * gives false. A null entry always gives false. With only one entry the previous result is
	 * kept.
	 */
	public boolean checkSameAnalysis() {
		
		String et = pagerAdapter.getAnalysis(pager.getCurrentItem());
		if(et != null){
			answerTags.add(et);
			if(answerTags.size() > 1){
				if(answerTags.get(answerTags.size() - 1).equals( answerTags.get(answerTags.size() - 2))){
					sameAnswer = true;
				}else{
					sameAnswer = false;
				}
			}
		}else{
			answerTags.add(et);
			sameAnswer = false;
		}
		return sameAnswer;
	}
	
	/**
	 * Same sizing rule as onResume. In the A3 branch the new size is applied without the
	 * open-and-close step, whatever the value of drawerReady.
	 */
	final void adjustDrawer() {
		String type = pagerAdapter.getType(topicPager.getCurrentItem());
		String qType = topicAdapter.getQuestionType(topicPager.getCurrentItem());
		if(type == null && qType == null)	return;
		if(type.equalsIgnoreCase("A3Test") && qType.equalsIgnoreCase("A3Test")) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int height = (int) (dm.heightPixels * 0.618);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			drawer.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			if(drawerReady)
				this.drawer.setLayoutParams(params);
			else {
				this.drawer.setLayoutParams(params);
				this.drawer.animateOpen();
				this.drawer.close();
			}
		}
	}
	/**
	 * The material source of each A3 topic page visited, in order; updateListenState compares the
	 * last two entries to tell whether the reading material changed.
	 */
	private List<String> listenTags = new ArrayList<String>();
	private List<String> answerTags = new ArrayList<String>();
	
	/**
	 * Keeps the listen button and player in step with the topic page. Example for A3 pages: S1
	 * then S1 leaves the button showing the player's state. S1, S2 with S2 new resets the player.
	 * S1, S2, S1 appends S1, sees that S2 and S1 differ, and resets. On any other page type the
	 * player is reset only if it is playing, and the animation is stopped.
	 */
	public void updateListenState() {
		String type = pagerAdapter.getType(topicPager.getCurrentItem());
		String qType = topicAdapter.getQuestionType(topicPager.getCurrentItem());
		String Source = topicAdapter.getMakings(topicPager.getCurrentItem());
		View view = pagerAdapter.getPageView(pager.getCurrentItem());
		View btnListen = view.findViewById(R.id.btn_listen_topic);
		if(type == null && qType == null)	return;
		if(type.equalsIgnoreCase("A3Test") && qType.equalsIgnoreCase("A3Test")) {
			if(listenTags.isEmpty()){
				listenTags.add(Source);
			}else if(listenTags.contains(Source)){
				listenTags.add(Source);
				if(listenTags.size() > 1){
					// Same material as the previous page, so playback continues and the button
					// shows the player's current state.
					if(listenTags.get(listenTags.size() - 1).equals(listenTags.get(listenTags.size() - 2))){
						if(mediaPlayer != null) {
							if(mediaPlayer.isPlaying())	{
								btnListen.setBackgroundResource(R.drawable.btn_listen_play);
								listenAnimation = (AnimationDrawable) btnListen.getBackground();
								listenAnimation.setOneShot(false);
								listenAnimation.start();
							} else {
								btnListen.setBackgroundResource(R.drawable.btn_listen_bg);
								if(listenAnimation != null)
									listenAnimation.stop();
							}
						}	
					}else{
						needPrepare = true;
						playPosition = 0;
						mediaPlayer.reset();
						btnListen.setBackgroundResource(R.drawable.btn_listen_bg);
						if(listenAnimation != null)
							listenAnimation.stop();
					}
				}
			}else{
				listenTags.add(Source);
				if(mediaPlayer != null) {
					needPrepare = true;
					playPosition = 0;
					mediaPlayer.reset();
				}
				// A running animation gets the static button image added as a one-millisecond
				// frame before it is stopped.
				if(listenAnimation != null && listenAnimation.isRunning()){
					String packName = getAppContext()
					.getPackageName();
					int id = getResources().getIdentifier("btn_listen_bg", "drawable", packName);
					listenAnimation.addFrame(getResources().getDrawable(id), 1);
					listenAnimation.stop();
				}
				
			}
			
		} else {
			if(mediaPlayer != null) {
				if(mediaPlayer.isPlaying()) {
					needPrepare = true;
					playPosition = 0;
					mediaPlayer.reset();
				}
			}
			if(listenAnimation != null){
				btnListen.setBackgroundResource(R.drawable.btn_listen_bg);
				listenAnimation.stop();
			}
		}
		
		
	}
	/**
	 * For a grouped question it walks back to the group's first question, then counts forward
	 * until the next first-in-group question or the list end. Example: group starts at 0 and 3 in
	 * six questions; index 4 gives start 3 and count 3. A standalone question starts at itself.
	 * The prompt receives start, count and the first question's front title.
	 */
	public void openTopicPrompt(int topicIndex)
	{
		if(showPrompt) {
			Question question = examPaper.getQuestions().get(topicIndex);
			int start = topicIndex;
			int end = 0;
			// Walk back to the first question of the group
			if(!question.isStandalone()){
				for(int i = topicIndex; i >= 0;i--){
					if(examPaper.getQuestions().get(i).isFirstInGroup()){
						start = i;
						break;
					}
				}

			}
			
			// Count the questions belonging to the group
			for(int i = start; i < examPaper.getQuestions().size();i++)
			{
				if(i != start && examPaper.getQuestions().get(i).isFirstInGroup())
				{
					break;
				}
				end++;
			}
			
			promptIndex = start;
			
			Intent intent = new Intent(this,UITopicprompt.class);
			intent.putExtra("many",start);
			intent.putExtra("sum",end);
			intent.putExtra("content",examPaper.getQuestions().get(start).getFrontTitle());
			this.startActivity(intent);

		} 
	}
	/**
	 * Start index of the group whose prompt was opened last.
	 */
	int promptIndex = 0;
	
	/**
	 * Reads font_size, using 18 when it is missing or empty; a value that is not a number makes
	 * parseInt throw NumberFormatException. A night_mode of "true", ignoring case, uses the
	 * blue-on-dark colours; anything else, including missing, gives black on white.
	 */
	public void applyDisplaySettings() {	
		if(pagerAdapter == null)	return;
		String fontSizeStr = getAppContext().getProperty("font_size");
		String nightMode = getAppContext().getProperty("night_mode");
		int fontSize = 18;
		if(fontSizeStr != null) {
			if(!fontSizeStr.equals(""))
				fontSize = Integer.parseInt(fontSizeStr);
		}
		int color = Color.BLACK;
		int background = Color.WHITE;
		
		if(nightMode == null)	nightMode = "false";
		if(nightMode.equalsIgnoreCase("true")) {
			color = Color.parseColor("#366ba6");
			background = Color.parseColor("#1a2131");
		}
    	
		pagerAdapter.setStyle(fontSize, color, background);
	}
	
	/**
	 * When the chang_liang_screen property is "true", one full wake lock is created on first need
	 * and acquired on every call. Otherwise a held lock is released and dropped, so enabling the
	 * setting later creates a new one.
	 */
	@SuppressLint("Wakelock")
	public void updateKeepScreenOn() {
		String keepScreenOn = getAppContext()
				.getProperty("chang_liang_screen");
		if (keepScreenOn != null && keepScreenOn.equalsIgnoreCase("true")) {
			if (this.wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
						"==KeepScreenOn==");
			}
			wakeLock.acquire();
			Log.i(TAG, "保持常亮...");
		} else if (this.wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
			Log.i(TAG, "取消常亮...");
		}
	}
	/**
	 * Runs the timer task every 1000 ms until it is cancelled in doSubmit, forceSubmit or
	 * onDestroy. A timer still running from before is cancelled first.
	 */
	private void startTimer() {
		if (timerTask!=null) {
			TimerManager.cancel(this.timerTask);
		}
		this.timerTask = new TestTimer(this);
		TimerManager.schedulePeriodic(timerTask, 1000L);
	}


	/**
	 * Must run before initPrevNextButtons and initPager, which use the views found here.
	 */
	private void initPagers(){
    	pager = (ViewPager) findViewById(R.id.test_pager);
    	topicPager = (ViewPager) findViewById(R.id.test_pager_topic);
    	prevButton = (ImageView)findViewById(R.id.iv_prev);
    	nextButton = (ImageView)findViewById(R.id.iv_next);	
	}

    /**
     * The favourite button gets PagerFavClick when the current question's favState is 0 and
     * PagerFavClick2 otherwise, with the matching icon. All four title buttons drop their text,
     * use a compound icon and 24 px side padding.
     */
    private void initTitleBar(){
    	titleBar = (LinearLayout)findViewById(R.id.test_pager_titlebar);
    	leftButton = (Button)findViewById(R.id.custom_title_left_btn1);
    	favButton = (Button)findViewById(R.id.custom_title_right_btn1);
    	cardTitleButton = (Button) findViewById(R.id.custom_title_right_btn2);
    	submitTitleButton = (Button) findViewById(R.id.custom_title_right_btn3);
    	if(examPaper.getQuestions().get(pager.getCurrentItem()).getFavState() == 0){
			favButton.setVisibility(View.VISIBLE);
			favButton.setText("");
			favButton.setBackgroundResource(R.drawable.btn_bg_effect);
			favButton.setPadding(24, 0, 24, 0);
			favButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_up, 0, 0, 0);
			favButton.setOnClickListener(new PagerFavClick(this));
		}else{
			favButton.setVisibility(View.VISIBLE);
			favButton.setText("");
			favButton.setBackgroundResource(R.drawable.btn_bg_effect);
			favButton.setPadding(24, 0, 24, 0);
			favButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_down, 0, 0, 0);
			favButton.setOnClickListener(new PagerFavClick2(this));
		}
    	cardTitleButton.setVisibility(View.VISIBLE);
    	cardTitleButton.setText("");
    	cardTitleButton.setBackgroundResource(R.drawable.btn_bg_effect);
    	cardTitleButton.setPadding(24, 0, 24, 0);
    	cardTitleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_card_up, 0, 0, 0);
    	cardTitleButton.setOnClickListener(new PagerTestCardListener(this));
    	submitTitleButton.setVisibility(View.VISIBLE);
    	submitTitleButton.setText("");
    	submitTitleButton.setBackgroundResource(R.drawable.btn_bg_effect);
    	submitTitleButton.setPadding(24, 0, 24, 0);
    	submitTitleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_submit_up, 0, 0, 0);
    	submitTitleButton.setOnClickListener(new PagerListenResetListener(this));
    	leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("");
		leftButton.setBackgroundResource(R.drawable.btn_bg_effect);
		leftButton.setPadding(24, 0, 24, 0);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_back, 0, 0, 0);
		leftButton.setOnClickListener(new PagerForwardClickListener(this));
	
    }
    
	/**
	 * Both arrows share one listener.
	 */
	private void initPrevNextButtons() {
		prevButton.setOnClickListener(navClickListener);
		nextButton.setOnClickListener(navClickListener);
	}
    /**
     * The field initializer runs when the activity is constructed, before onCreate, so the
     * listener exists when initPrevNextButtons uses it.
     */
    private View.OnClickListener navClickListener = new PagerArrowClickListener(this);
     
    /**
     * The first call inflates the popup, wires its three buttons to navClickListener and shows it
     * at the bottom. Later calls toggle it: a showing popup is dismissed, a hidden one is shown.
     */
    final void showMorePopup(View v){
    	// The label is refreshed on every call because the mode changes after submission, once
    	// answerSet becomes Redo.
    	if (wrongReplyButton != null) {
        	if ((examPaper.getQuestionSet() == ExamMode.Examination) && (examPaper.getAnswerSet()!=ExamMode.Redo)) {
        		wrongReplyButton.setText("批阅");
        		wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0,
        				R.drawable.ic_t_submit_red, 0, 0);
        		wrongReplyButton.setTag("submit");
        	} else {
        		wrongReplyButton.setText("错题反馈");
            	wrongReplyButton
            			.setCompoundDrawablesWithIntrinsicBounds(
            					0,
            					R.drawable.ic_t_wrongredo,
            					0, 0);
        	}
    	}

    	if(moreMenuPopup == null){
    		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View popupView = inflater.inflate(R.layout.pop_test_pager_more,  null);
    		cardButton = (Button) popupView.findViewById(R.id.btn_t_card);
    		cardButton.setOnClickListener(this.navClickListener);
    		wrongReplyButton = (Button) popupView.findViewById(R.id.btn_t_wrongreply);
            wrongReplyButton.setOnClickListener(this.navClickListener);
    		settingButton = (Button) popupView.findViewById(R.id.btn_t_setting);
    		settingButton.setOnClickListener(this.navClickListener);

    	
    		if ((examPaper.getQuestionSet() == ExamMode.Examination) && (examPaper.getAnswerSet()!=ExamMode.Redo)) {
        		wrongReplyButton.setText("批　阅");
        		wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0,
        				R.drawable.ic_t_submit_red, 0, 0);
        		wrongReplyButton.setTag("submit");
        	} else {
        		
        		wrongReplyButton.setText("错题反馈");
            	wrongReplyButton
            			.setCompoundDrawablesWithIntrinsicBounds(
            					0,
            					R.drawable.ic_t_wrongredo,
            					0, 0);
        	}
    		
    		moreMenuPopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
    		moreMenuPopup.setSplitTouchEnabled(true);
    		// A PopupWindow on older platform versions dismisses on outside touches and the back
    		// key only when it has a background drawable.
    		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
    		moreMenuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    		popupView.setFocusableInTouchMode(true);
    		popupView.setOnKeyListener(new PagerKeyListener2(this));
    	}else{
    		if(moreMenuPopup.isShowing()){
    			moreMenuPopup.dismiss();
    		}else{
    			moreMenuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    		}
    	}
    	
    }
    
    /**
     * Refuses when already submitted or when nothing is answered. With unanswered questions left
     * it asks first; for example, 10 questions with 7 answered shows a count of 3, and confirming
     * goes through PagerRefreshDialogListener. With all questions answered it submits directly.
     */
    protected void checkSubmit() {
    	if (submitted) {
    		CommonUtils.showAlertDialog(this,"您已经完成批阅，无须重复批阅。", null);
    		return;
    	}
    	if (examPaper.getAnsweredQuestions().isEmpty()) {
    		CommonUtils.showAlertDialog(this,"您还没对任何一题做答，请答题后再提交。", null);
    	} else {
    		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
    		if (!examPaper.getUnansweredQuestions().isEmpty()) {
    			confirmDialog.setMessage(String.format(
    					"您还有%s题未作答，请在题卡中查看这些题目，强制交卷请按确定",
    					examPaper.getUnansweredQuestions().size()));
    			confirmDialog.setTitle("确认");
    			confirmDialog.setPositiveButton(R.string.sure,
    					new PagerRefreshDialogListener(this));
    			confirmDialog.setNegativeButton("取消",
    					new DialogDismissListener2(this));
    			AlertDialog dialog = confirmDialog.create();
    			dialog.show();
    			return;
    		} else {
    			doSubmit();
    		}
    	}
    }
    
	/**
	 * Stops the timer and stamps the end and submit times, and Exercise papers are relabelled as
	 * type 1. VIP users send the section through the service and save a local record. Everyone
	 * else goes straight to the redo view and answer card, with examSubmitted set before
	 * openTestCard, so the card receives "true". The cached resume copy is deleted in both cases.
	 */
	@SuppressLint("HandlerLeak")
	protected void doSubmit() {  
		
		if (timerTask!=null) {
			TimerManager.cancel(this.timerTask);
		}
		examPaper.setEndTime(new Date());

		examPaper.setSubmitTime(new Date());
		if(examPaper.getQuestionSet() == ExamMode.Exercise) {
			examPaper.setPaperType(1);
		}
		if(getAppContext().getSessionState().getSubjectInfo().isVip()){
			try {
				examService.submitSection(examPaper, 
						new PagerHandler(this));
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "未支持的编码",e);
			} catch (JSONException e) {
				Log.e(TAG, "组合提交JSON出错",e);
			}
			// Runs right after submitSection returns, whatever the server answers.
			saveHistory(examPaper);
		}else{
				switchToRedo();
				this.examSubmitted = true;
				openTestCard();
		}


		this.examSubmitted = true;
		this.clearExamHistory();
	}
	
	@SuppressLint("HandlerLeak") 
	protected void forceSubmit() {  
		
		if (timerTask!=null) {
			TimerManager.cancel(this.timerTask);
		}
		examPaper.setEndTime(new Date());

		examPaper.setSubmitTime(new Date());
		if(examPaper.getQuestionSet() == ExamMode.Exercise) {
			examPaper.setPaperType(1);
		}
		// The paper was already submitted (by the answer card, or before the wrong-question
		// review), so it is only switched to the redo view, not sent or saved again.
		switchToRedo();

		// The flag and the cache deletion match doSubmit, so finish and the resume logic treat
		// both paths alike.
		this.examSubmitted = true;
		this.clearExamHistory();
	}
	
	/**
	 * An IOException is only logged; the caller goes on as if the record had been saved.
	 */
	void saveHistory(ExamPaper paper){
		try {
			long id = examService.saveLocalRecord(paper);
			Log.i(TAG, "保存历史记录："+id);
		} catch (IOException e) {
			Log.e(TAG, "保存历史记录失败", e);
		}
	}	
	
	public void setPage(int index) {
		pager.setCurrentItem(index);
	}
	/**
	 * Marks the paper as submitted and rebuilds the answer adapter in redo mode. The pager jumps
	 * to the index extra (0 by default), not to the page that was being viewed.
	 */
	public void switchToRedo() {
		examPaper.setAnswerSet(ExamMode.Redo);
		pagerAdapter.setShowAnswer(false);
		submitted = true;
		pagerAdapter = new TestPagerAdapter(this, examPaper, tagClickListener, false);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(this.getIntent().getIntExtra("index", 0));
		applyDisplaySettings();
		pagerAdapter.notifyDataSetChanged();
	}

	
	public void clearAnswers() {
		for(Question q : examPaper.getQuestions()) {
			q.setUserAnswer(null);
		}
	}
	
    /**
     * Cancelling the timer stops the periodic task. The player was created with the activity and
     * is released here.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (timerTask!=null) {
			TimerManager.cancel(this.timerTask);
		}
		mediaPlayer.release();
		
	}

    
	@Override
	public void onBackClick(View v) {
		confirmExit();
	}
    /**
     * Returns true only for the first back key event, so holding the key does not stack exit
     * dialogs; every other key returns false without calling the superclass.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
    	boolean result = false;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)  {  
        	confirmExit();
            result = true;  
        }  
        return result;  
    }  
	/**
	 * With nothing answered it stops audio, clears cached results and closes at once. Otherwise a
	 * non-VIP user chooses between leaving and the purchase screen, and a VIP user confirms with a
	 * message that depends on Browse mode.
	 */
	public void confirmExit() {
		if(examPaper.getAnsweredQuestions().isEmpty()) {
			needPrepare = true;
			playPosition = 0;
			mediaPlayer.reset();
			removeSessionResults();
			UITestPager.this.finish();
		} else {
			
			if(!getAppContext().getSessionState().getSubjectInfo().isVip()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UITestPager.this);
				builder.setTitle("提示");
				builder.setMessage("您目前试用的是考试宝典部分题库，您确定要残忍离开或前往购买全部试题吗？");
				builder.setPositiveButton("残忍离开",
						new PagerExitDialogListener(this));
				builder.setNegativeButton("前往购买",
						new PagerPayDialogListener(this));
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder( this);
				builder.setTitle("提示");
				if(examPaper.getQuestionSet() == ExamMode.Browse){
					builder.setMessage("您确定退出浏览界面吗？");
				}else{
					builder.setMessage("您确定退出答题界面吗？");
				}
				builder.setPositiveButton(R.string.sure,
						new PagerResetDialogListener(this));
				builder.setNegativeButton(R.string.cancel, new NoOpDialogListener2(this));
				builder.show();
			}
			
		}
	}
	
    /**
     * && binds tighter than ||, so the list screen refreshes either after a favourite changed on a
     * favourites paper or after a submission on an error paper. It refreshes only when that screen
     * is registered, using the thisPageNum extra (1 by default).
     */
    @Override 
    public void finish(){
    	super.finish();
    	if (this.favChanged && this.examPaper.getPaperType() == TestType.FavTest.getCode()
    			||this.examSubmitted && this.examPaper.getPaperType() == TestType.ErrTest.getCode()) {
    		UIWrongRedoTestList wrongTestList = (UIWrongRedoTestList)ServiceLocator.getInstance().getActivity(UIWrongRedoTestList.class);
    		if (wrongTestList!=null) {
    			int thisPageNum = this.getIntent().getIntExtra("thisPageNum", 1);
        		wrongTestList.refreshPage(thisPageNum);
    		}
    	}
    	
    }
    /**
     * One player serves every listening question; playPosition is the seek target for each start
     * and goes back to 0 on every reset.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    int playPosition = 0;
    AnimationDrawable listenAnimation;
    /**
     * Needs network and login. The sound path is chosen by the subject's English name, Cet4 or
     * Cet6 ignoring case, and stays null for any other subject. The button always switches to the
     * animated background, but animation and playback start only when a path exists.
     */
    public void playListen(View v) {
    	if(!com.fenvatec.ksbao.common.CommonUtils.checkNetworkAvailable(UITestPager.this)){
			return;
		}
		if(!com.fenvatec.ksbao.common.CommonUtils.checkLogin(UITestPager.this)){
			return;
		}
		Question question = examPaper.getQuestions().get(topicPager.getCurrentItem());
		int idOfQuestion = question.getId();
		String material = getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
		String path = null;
		if(material.equalsIgnoreCase("Cet4")) {
			path = examService.getCet4SoundPath(idOfQuestion);			
		} else if(material.equalsIgnoreCase("Cet6")){
			path = examService.getCet6SoundPath(idOfQuestion);
		}
		
		v.setBackgroundResource(R.drawable.btn_listen_play);
		listenAnimation = (AnimationDrawable) v.getBackground();
		if(path != null) {
			listenAnimation.setOneShot(false);
			listenAnimation.start();
			try {
				// setDataSource and prepare run only when needPrepare is set; prepare here is the
				// synchronous call.
				if(needPrepare) {
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
				}
				mediaPlayer.seekTo(playPosition);
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
				listenAnimation.stop();
				v.setBackgroundResource(R.drawable.btn_listen_bg);
				needPrepare = true;
				playPosition = 0;
				mediaPlayer.reset();
				CommonUtils.showToast(getAppContext(), "音频播放失败");
			}
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, v));
		}

	}
    /**
     * Handles the buttons on answer pages by their String tag; a tag that is not a String, or is
     * null, makes the cast or the equalsIgnoreCase call throw. The fullScrean tag does nothing,
     * and an unknown tag shows a toast.
     */
    public class TagClickListener implements View.OnClickListener{
    	public Button button;
    	/**
    	 * Reference to the enclosing activity, reachable from this listener.
    	 */
    	final UITestPager outer = UITestPager.this;
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			View view = pagerAdapter.getPageView(pager.getCurrentItem());
			if (tag.equalsIgnoreCase("submit")) {
				checkSubmit();
			}else if (tag.equalsIgnoreCase("fav")) {
				toggleFavorite(v);
			} else if (tag.equalsIgnoreCase("analyze")) {
				toggleAnalysis();
			} else if (tag.equalsIgnoreCase("redo")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(UITestPager.this);
				builder.setTitle("提示");
				builder.setMessage("您确定重做试题吗？");
				builder.setPositiveButton(R.string.sure,
						new PagerConfirmListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			}else if (tag.equalsIgnoreCase("note")) {
				if(!CommonUtils.checkLogin(UITestPager.this)){
					return;
				}
				// The note panel on the current page toggles. Closing it brings the title bar
				// back; opening it binds the note views and loads the first page of everyone's
				// notes into the page's list.
				LinearLayout noteLayout = (LinearLayout) view.findViewById(R.id.lineayNote);
				if(noteLayout.getVisibility() == View.VISIBLE){
					noteLayout.setVisibility(View.GONE);
					animateShowTitleBar();
				}else{
					int currentIndex = pager.getCurrentItem();
					noteLayout.setVisibility(View.VISIBLE);
					ListView listView = (ListView) view.findViewById(R.id.lvEveryoneNote);
					Question question = examPaper.getQuestions().get(currentIndex);
					initNoteViews(question, view);
					noteService.loadNotes(question.getId(), 1, new PagerAnswerHandler(this, question, listView));
				}
			}else if (tag.equalsIgnoreCase("fullScrean")) {
			}else if (tag.equalsIgnoreCase("unFullScrean")) {
				animateShowTitleBar();
			}else{
				CommonUtils.showToast(getAppContext(), "未捕捉的考试界面事件");
			}
		}	
    }
    
    /**
     * Rebinds the note fields to the views of the given page each time, so submitNote always works
     * on the page whose notes were opened last.
     */
    private void initNoteViews(final Question question, View v) {
		noteLayout = (LinearLayout) v.findViewById(R.id.lineayNote);
		editorLayout = (LinearLayout) v.findViewById(R.id.lineayEditor);
		editorNoteLayout = (LinearLayout) v.findViewById(R.id.lineayEditorNote);
		noteEditText = (EditText) v.findViewById(R.id.edtNote);
		timeText = (TextView) v.findViewById(R.id.tvTime);
		noteText = (TextView) v.findViewById(R.id.tvNote);
		editorButton = (Button) v.findViewById(R.id.btnEditor);
		addNoteButton = (Button) v.findViewById(R.id.btnAddNote);
		saveNoteButton = (Button) v.findViewById(R.id.btnSave);
		addNoteButton.setOnClickListener(new PagerShowListListener(this));
		saveNoteButton.setOnClickListener(new NoteSaveClickListener3(this, question));
		editorButton.setOnClickListener(new NoteCancelClickListener2(this));
		loadNotes(question);
    }
    
	private void loadNotes(Question question) {
		noteService.loadTestNote(question, new PagerInfoHandler(this));
	}
	
	/**
	 * Sets a fixed height for the list: item heights measured unspecified, plus dividers, plus 20
	 * px. For example, three 100 px items with 2 px dividers give 300 + 4 + 20 = 324. An empty
	 * adapter gives 20 minus one divider height.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 20;
		listView.setLayoutParams(params);
	}
	
	/**
	 * Animates only when the bar is hidden, so repeated calls don't restart the fade.
	 */
	private void animateShowTitleBar() {
		if(titleBar.getVisibility() != View.VISIBLE) {
			Animation alpha = AnimationUtils.loadAnimation(this, R.anim.unalpha);
	    	titleBar.startAnimation(alpha);
	    	titleBar.setVisibility(View.VISIBLE);
		}
		
	}
	private void animateHideTitleBar() {
		if(titleBar.getVisibility() != View.GONE) {
			Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha);
	    	titleBar.startAnimation(alpha);
	    	titleBar.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Item 10000 only shows a toast. Item 10001 opens the clipboard text in an editable dialog, or
	 * an empty string when there is none. Item 10002 clears the clipboard. The method reports
	 * every item as handled.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		switch (item.getItemId()) {
		case 10000:
			CommonUtils.showToast(getAppContext(),"已经复制到剪贴板");

			break;
		case 10001:
			showCopyDialog(cmb.getText() == null ? "" : cmb.getText().toString());
			break;
		case 10002:
			cmb.setText(null);
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Puts the text into a multi-line edit box so the user can select and copy just part of it.
	 */
	private void showCopyDialog(String str) {
	LayoutInflater inflater = getLayoutInflater();
	View layout = inflater.inflate(R.layout.dialog_edittext_multi_line,
			(ViewGroup) findViewById(R.id.dialogEditText_lltDialog));
	EditText editText= (EditText) layout.findViewById(R.id.dialogEditText_etNumber);
	editText.setText(str);
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setView(layout);
	builder.setTitle("选择复制");
	builder.setPositiveButton("关闭", new DialogDismissListener22(this));
	builder.create().show();

	}
	
		
	
	/**
	 * Blank note text is rejected with a toast. Otherwise a loading dialog is kept in submitDialog
	 * and the text is sent for the question's getAllTestId.
	 */
	protected void submitNote(View view, Question question) {
		if (!com.fenvatec.ksbao.util.CommonUtils.isBlank(noteEditText.getText().toString())) {
			submitDialog = CommonUtils.showLoadingDialog(this, null);
			noteService.submitNote(question.getAllTestId(), "0", noteEditText.getText().toString(), new NoteSaveHandler(this));
		} else {
			CommonUtils.showToast(getAppContext(), "您输入的笔记内容不能为空");
		}
	}
	/**
	 * The paper is stored under a per-user key; clearExamHistory deletes that same entry after any
	 * submission.
	 */
	void saveExamCache(ExamPaper examPaper){
		// The same key that RichTextHelper.showRestoreDialog reads: the user id plus "_examHistory".
		String examValue = getAppContext().getSessionState().getUserInfo().getUserId();
		CacheUtils.saveObject(getAppContext(), examValue+"_examHistory", examPaper,
				true, Integer.MAX_VALUE);
	}
	
	private void clearExamHistory(){
		// The cache key is the user id plus "_examHistory", as showRestoreDialog reads it.
		String examValue = getAppContext().getSessionState().getUserInfo().getUserId();
		CacheUtils.deleteObject(getAppContext(), examValue+"_examHistory", true);
	}
	
	/**
	 * The options menu exists only so the menu key has something to open; the single placeholder
	 * item is never shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Shows the popup instead and returns false, which keeps the system options menu from
	 * appearing.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		showMorePopup(pager);
		return false;
	}

	
	/**
	 * On gaining focus it records the page's analysis for checkSameAnalysis and resizes the drawer
	 * with the same rule as onResume.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			checkSameAnalysis();
			String type = pagerAdapter.getType(topicPager.getCurrentItem());
			String qType = topicAdapter.getQuestionType(topicPager.getCurrentItem());
			if(type == null && qType == null)	return;
			if(type.equalsIgnoreCase("A3Test") && qType.equalsIgnoreCase("A3Test")) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int height = (int) (dm.heightPixels * 0.618);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,height);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if(drawerReady)
					this.drawer.setLayoutParams(params);
				else {
					this.drawer.setLayoutParams(params);
					this.drawer.animateOpen();
					this.drawer.close();
				}
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
				if(drawerReady)
					this.drawer.setLayoutParams(params);
				else {
					this.drawer.setLayoutParams(params);
					this.drawer.animateOpen();
					this.drawer.close();
				}
			}
		}
	}
	

}
