/*
 * Shows the notes attached to one question, which arrives as the serializable "topic" extra. It
 * lets the user add a note, reply to a note, or open an edit/delete popup. onCreate shows a
 * loading dialog, takes the NoteManager service from the app context, reads the topic, builds the
 * views, requests the question's own note and then attaches listeners, so the views exist before
 * bindListeners touches them. The shared note list is requested from page 1 while the views are
 * built and again on every onResume. Pull-to-refresh hands further loading to its own listener
 * object.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.ksbao.api.NoteManager;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.AppUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.EveryoneNoteAdapter;
import com.fenvatec.ksbao.ui.adapter.NoteListAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshScrollView;
import com.fenvatec.ksbao.util.StringUtil;

/**
 * 我的笔记
 */
public class UIMyNotes extends BaseActivity {
	TextView timeView;

	TextView noteContentView;

	EditText noteEditText;

	EditText replyEditText;

	ScrollView noteBlock;

	Button replyButton;

	QuestionGroup note;

	Question topic;

	ProgressDialog progressDialog;

	ListView noteListView;

	ListView replyListView;

	NoteListAdapter replyAdapter;

	EveryoneNoteAdapter everyoneAdapter;

	PopupWindow morePopup;

	NoteManager noteService;

	View replyFrame;

	private Button addNoteButton;

	View addNoteBlock;

	String noteText = "";

	private View.OnClickListener clickListener = new MyNotesClickListener(UIMyNotes.this);

	PullToRefreshScrollView pullRefreshView;

	// 当前页面默认值为1
	int pageIndex = 1;

	private ScrollView pullScrollView;
	private View everyoneNotesView;

	RelativeLayout everyoneLayout;

	private ImageButton morePopButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_note);
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		this.noteService = (NoteManager) getAppContext().getService(NoteManager.class);
		// The topic extra must be present, because building the views already requests notes with
		// topic.getId(), before loadTopicNotes runs.
		this.topic = (Question) getIntent().getSerializableExtra("topic");
		this.initViews();
		this.loadTopicNotes();
		this.bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets to page 1 each time the screen comes back to the front, so returning from another
		// screen reloads the list from its start rather than continuing the paging.
		this.loadNotes();
	}

	private void initViews() {
		this.noteBlock = (ScrollView) this.findViewById(R.id.noteBlock);
		this.addNoteBlock = this.findViewById(R.id.addNoteBlock);
		this.replyListView = (ListView) this.findViewById(R.id.lvReplyContent);
		this.replyBlock = this.findViewById(R.id.replyBlock);
		this.timeView = (TextView) this.findViewById(R.id.tvTime);
		this.noteContentView = (TextView) this.findViewById(R.id.tvNoteContent);
		this.noteEditText = (EditText) this.findViewById(R.id.edtNoteContent);
		this.replyButton = (Button) this.findViewById(R.id.btnReply);
		this.replyEditText = (EditText) this.findViewById(R.id.edtReply);
		this.addNoteButton = (Button) this.findViewById(R.id.btnAddNote);
		this.addNoteButton.setOnClickListener(this.clickListener);
		morePopButton = (ImageButton) findViewById(R.id.ib_showPop);

		pullRefreshView = (PullToRefreshScrollView) findViewById(R.id.sv_note);
		everyoneNotesView = (View) LayoutInflater.from(this).inflate(R.layout.pull_everyone_notes, null);
		noteListView = (ListView) everyoneNotesView.findViewById(R.id.lv_note);
		everyoneLayout = (RelativeLayout) findViewById(R.id.noteEveryone);
		initEveryoneNotes();
	}

	/**
	 * 初始笔记部分
	 */
	private void initEveryoneNotes() {
		// Runs before the pull view is wired; loadNotes sets pageIndex back to 1 and requests that
		// page for topic.getId() with an InitialLoadHandler.
		loadNotes(); // 加载笔记

		pullRefreshView = (PullToRefreshScrollView) findViewById(R.id.sv_note);
		everyoneNotesView = (View) LayoutInflater.from(this).inflate(R.layout.pull_everyone_notes, null);
		pullScrollView = (ScrollView) pullRefreshView.getRefreshableView();
		noteListView = (ListView) everyoneNotesView.findViewById(R.id.lv_note);
		replyFrame = findViewById(R.id.ll_replyFrame);
		// The inflated notes layout becomes the content child of the refreshable ScrollView, so
		// the list scrolls inside the pull-to-refresh container.
		pullScrollView.addView(everyoneNotesView);
		pullScrollView.setOnTouchListener(new HidePopupOnTouchListener(this));

		// 加载笔记事件
		pullRefreshView.setOnRefreshListener(new LoadMoreRefreshListener(this));
	}

	/**
	 * 加载笔记
	 */
	final void loadNotes() {
		// 页序号
		pageIndex = 1;

		// 加载第一页笔记
		noteService.loadNotes(topic.getId(), pageIndex, new InitialLoadHandler(this));

	}

	private void bindListeners() {
		this.replyButton.setOnClickListener(new TagClickListener(this));
		this.morePopButton.setOnClickListener(new ViewClickListener(this));
		this.noteBlock.setOnTouchListener(new HideOnTouchListener(this));
		this.replyListView.setOnItemClickListener(new NoteItemClickListener(this));
	}

	final void loadTopicNotes() {
		this.noteService.loadTestNote(this.topic, new NotesMainHandler(this));
	}

	public void showMorePopup(View v) {
		LayoutInflater popLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = popLayoutInflater.inflate(R.layout.pop_my_all_note, null);
		Button editButton = (Button) popView.findViewById(R.id.btn_myAllNoteEdit);
		editButton.setOnClickListener(this.clickListener);
		Button delButton = (Button) popView.findViewById(R.id.btn_myAllNoteDel);
		delButton.setOnClickListener(this.clickListener);
		this.morePopup = new PopupWindow(popView, AppUtils.dpToPx(this, 180.0F), AppUtils.dpToPx(this, 35.0F), true);
		this.morePopup.setSplitTouchEnabled(true);
		this.morePopup.setBackgroundDrawable(new BitmapDrawable());
		// showAsDropDown anchors at the button's lower-left corner. The x offset -(width-3) moves
		// the popup left until its right edge is 3 px past the button's left edge, and the y
		// offset -height-4 lifts it to 4 px above the button's top. For example, a 360 px popup on
		// a 40 px button gets offsets -357 and -44.
		this.morePopup.showAsDropDown(v, -(morePopup.getWidth() - 3), -v.getHeight() - 4);
	}

	// 保存笔记
	protected void saveNote() {
		// Reads the editor text into a local, leaving the noteText field untouched; blank input
		// only shows a toast and sends nothing.
		String noteText = this.noteEditText.getText().toString();
		if (!StringUtil.isBlank(noteText)) {
			this.progressDialog = CommonUtils.showLoadingDialog(this, null);
			// Posts the note under the question's getAllTestId with the fixed second argument "0";
			// a new loading dialog replaces the progressDialog reference.
			this.noteService.submitNote(this.topic.getAllTestId(), "0", noteText, new MyNotesHandler(this));
		} else {
			CommonUtils.showToast(getAppContext(), "您输入的笔记内容不能为空");
		}
	}

	public void updateNote(String content) {
		if (!StringUtil.isBlank(content)) {
			// Blank content is ignored, so the stored note and its text view stay unchanged; note
			// must already be loaded, since it is dereferenced here.
			this.note.setContent(content);
			this.noteContentView.setText(content);
		}
	}

	void confirmDelete(String id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.alert_title);
		dialog.setMessage("您是否确定删除该笔记 吗？");
		// The note id is handed to the confirm listener; cancelling goes to a separate dismiss
		// listener.
		dialog.setPositiveButton(R.string.sure, new NoteAddDialogListener(this, id));
		dialog.setNegativeButton(R.string.cancel, new MyNotesDismissListener(this));
		dialog.show();
	}

	/**
	 * Set in initViews. sendReply hides it after a post, and while it is visible the back key
	 * hides it instead of closing the screen.
	 */
	View replyBlock;

	final void sendReply(int replyId, int noteId) {
		String replyText = this.replyEditText.getText().toString();
		// 判断input是否为空
		if (!StringUtil.isBlank(replyText)) {
			this.progressDialog = CommonUtils.showLoadingDialog(this, null);
			// Replies are sent as ordinary note content with the target reply id prefixed. For
			// example, replyId 12 and text ok give "ReplyID:12|ok", submitted under noteId.
			String content = "ReplyID:" + replyId + "|" + replyText;
			// 发表回复信息
			this.noteService.submitNote(noteId, "0", content, new MyNotesQueryHandler(this));
			// Input is cleared and the reply panel hidden only when something was sent, so blank
			// input keeps the panel open for editing.
			this.replyEditText.setText("");
			this.replyBlock.setVisibility(View.GONE);
		} else {
			CommonUtils.showToast(getAppContext(), "您输入的内容不能为空");
		}

		// Runs for blank input as well, and only hides the keyboard.
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(this.replyEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	// 监听物理按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (replyBlock.getVisibility() == View.VISIBLE) {
				replyBlock.setVisibility(View.GONE);
			} else {
				finish();
			}

		}
		// Every back press is reported handled, including auto-repeats that the block above skips,
		// so repeated back events do nothing; other keys go to the base class.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
