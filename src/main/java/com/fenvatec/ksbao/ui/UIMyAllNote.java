/*
 * Note screen for the logged-in user: a pull-to-refresh scroll view holds an inflated header with
 * the user's name, avatar and note list, and a reply bar sits below it. loadNotes fetches the
 * avatar and then the notes page at pageIndex through NoteManager; onRestart resets pageIndex to 1
 * and reloads. Note actions go through showPopupMenu, whose edit and delete buttons are tagged
 * with the note's tag, and through focusReply and sendReply. joinNoteIds and queryNotes are
 * package-visible helpers that turn note groups into a PracticeModel.loadNoteList request for the
 * shared paper.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.ksbao.api.AvatarPresenter;
import com.fenvatec.ksbao.api.NoteManager;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.AppUtils;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.NoteAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshScrollView;
import com.fenvatec.ksbao.util.StringUtils;

import java.util.List;

// 我的随记
public class UIMyAllNote extends BaseActivity {
	PullToRefreshScrollView refreshView;
	private View noteHeader;
	// 用户名
	private TextView userNameView;
	// 头像
	ImageView userFaceView;
	// 回复
	View replyFrame;
	// 回复编辑
	private EditText replyEdit;
	// 回复按钮
	private Button replyButton;
	// 滚动视图
	private ScrollView scrollView;
	// 列表
	ListView noteList;
	// 随记
	NoteAdapter noteAdapter;
	private AvatarPresenter userService;
	NoteManager noteService;

	private PracticeModel questionService;
	ExamPaper paper;
	ProgressDialog progressDialog;
	PopupWindow popupWindow;
	// 页码
	int pageIndex = 1;
	String searchText = "";

	private View.OnClickListener buttonClickListener = new MyNoteClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_all_note);

		userService = (AvatarPresenter) getAppContext().getService(AvatarPresenter.class);
		noteService = (NoteManager) getAppContext().getService(NoteManager.class);
		questionService = (PracticeModel) getAppContext().getService(PracticeModel.class);

		initViews();

		// 已登录
		if (getAppContext().getSessionState().isLoggedIn()) {
			loadNotes();
		// 未登录
		} else {
			ImageView errorLogo = (ImageView) findViewById(R.id.error_logo);
			errorLogo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resetting to page 1 before reloading means a restart always begins again at the first
		// page, not at the page reached by loading more.
		pageIndex = 1;
		if (getAppContext().getSessionState().isLoggedIn()) {
			loadNotes();
		}
	}

	private void initViews() {
		refreshView = (PullToRefreshScrollView) findViewById(R.id.sv_note);
		noteHeader = LayoutInflater.from(this).inflate(
				R.layout.pull_my_all_note, null);
		scrollView = (ScrollView) refreshView.getRefreshableView();
		userNameView = (TextView) noteHeader.findViewById(R.id.tv_userName);
		userFaceView = (ImageView) noteHeader.findViewById(R.id.iv_userFace);
		noteList = (ListView) noteHeader.findViewById(R.id.lv_note);
		replyFrame = findViewById(R.id.ll_replyFrame);
		replyEdit = (EditText) findViewById(R.id.et_replyContent);
		replyButton = (Button) findViewById(R.id.btn_reply);
		replyButton.setOnClickListener(new MyNoteTagClickListener(this));
		// The header, not the ListView directly, is the scroll view's child, so the note list
		// scrolls inside the pull-to-refresh container.
		scrollView.addView(noteHeader);
		scrollView.setOnTouchListener(new MyNoteTouchListener(this));
		refreshView.setOnRefreshListener(new MyNoteLoadMoreListener(this));
	}

	private void loadNotes() {
		// 已经登录的用户信息
		LoginInfo existingUser = getAppContext().getSessionState().getUserInfo();
		userNameView.setText(existingUser.getUserName());
		// Each load makes a fresh ExamPaper, and queryNotes passes this same object to
		// loadNoteList.
		paper = new ExamPaper();

		// 获取用户头像
		loadUserInfo();

		// The dialog is kept in a field so dismissProgress can close it; a later load replaces the
		// reference.
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		noteService.loadNotes(pageIndex, new MyNoteFirstPageHandler(
				this));
	}

	final void dismissProgress() {
		// The null check covers the case where no load has started yet, such as when the user was
		// not logged in.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Joins each group's question test id followed by a comma, then drops the last character. For
	 * example, ids 5 and 9 give "5,9,", which is trimmed to "5,9". A null list returns the empty
	 * string.
	 */
	String joinNoteIds(List<QuestionGroup> noteGroups) {
		String arrIds = "";
		if (noteGroups != null) {
			for (int i = 0; i < noteGroups.size(); i++) {
				arrIds += noteGroups.get(i).getQuestion().getAllTestId() + ",";
			}
			arrIds = StringUtils.removeLastChar(arrIds);
		}
		return arrIds;
	}

	void queryNotes(String questionIds, List<QuestionGroup> noteGroups,
			boolean isScrollDown) {
		questionService.loadNoteList(paper, questionIds,
				new MyNoteListHandler(this, isScrollDown, noteGroups));
	}

	private void loadUserInfo() {
		userService.loadAvatar(getAppContext().getProperty("username"),
				new MyNoteHeadImageHandler(this));
	}

	// 显示弹出菜单
	public void showPopupMenu(View parent) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = mInflater.inflate(R.layout.pop_my_all_note, null);
		// 回复
		replyButton.setTag(parent.getTag());
		// 编辑
		Button editButton = (Button) popView.findViewById(R.id.btn_myAllNoteEdit);
		editButton.setTag(parent.getTag());
		editButton.setOnClickListener(buttonClickListener);
		// 删除
		Button delButton = (Button) popView.findViewById(R.id.btn_myAllNoteDel);
		delButton.setTag(parent.getTag());
		delButton.setOnClickListener(buttonClickListener);
		// 弹出菜单
		popupWindow = new PopupWindow(popView, AppUtils.dpToPx(this, 180.0F),
				AppUtils.dpToPx(this, 35.0F), true);
		popupWindow.setSplitTouchEnabled(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The offsets put the popup to the left of the anchor, overlapping it by 3px, with its top
		// 4px above the anchor's top edge (its height plus 4px up from below it).
		popupWindow.showAsDropDown(parent, -popupWindow.getWidth() + 3,
				-parent.getHeight() - 4);
	}

	public void focusReply(View parent) {
		replyButton.setTag(parent.getTag());
		replyEdit.requestFocus();
	}

	public void updateNoteItem(int groupPosition, int chidPosition, String content) {
		noteAdapter.updateItem(groupPosition, chidPosition,
				content);
	}

	// gid:表示回复一条随记评论
	void sendReply(final QuestionGroup note, int gid, int groupId) {
		String content = replyEdit.getText().toString();
		// 当内容为空时，做出提示
		if (StringUtils.isEmpty(content)) {
			CommonUtils.showToast(getAppContext(), "您输入的内容不能为空");
		} else {
			// The target comment id is added as a prefix. For example, gid 12 and text "ok" are
			// sent as "ReplyID:12|ok" under groupId, with "0" as the second argument.
			content = "ReplyID:" + gid + "|" + content;
			noteService.submitNote(groupId, "0", content,
					new NoteReplyHandler2(this, note));
			replyEdit.setText("");
			replyFrame.setVisibility(View.GONE);
		}
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void confirmDeleteNote(final int groupId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.alert_title);
		builder.setMessage("您是否确定删除该笔记吗？");
		builder.setPositiveButton(R.string.sure,
				new NoteDeleteDialogListener(this, groupId));
		builder.setNegativeButton(R.string.cancel, new MyNoteDismissListener(this));
		builder.show();
	}

	public void startPractice(Question question) {
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		// Builds a separate exercise paper (type 12, chapter -1) holding only this question's test
		// id, apart from the screen's shared paper.
		ExamPaper single = new ExamPaper();
		single.setQuestionSet(ExamMode.Exercise);
		single.setPaperType(12);
		single.setChapterId(-1);

		questionService.loadNoteList(single,
				question.getAllTestId() + "", new MyNotePracticeHandler(this,
						single));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			// The first back press hides an open reply bar instead of leaving the screen; back
			// finishes the screen only when the bar is hidden. Repeated back presses are consumed.
			if (replyFrame.getVisibility() == View.VISIBLE) {
				replyFrame.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
