/*
 * Shows other users' notes for the Question passed as "topic", page by page, in an
 * EveryoneNoteAdapter inside a pull-to-refresh scroll view. onCreate inflates the note layout into
 * the refreshable ScrollView and attaches refresh and touch listeners. It then requests page
 * pageIndex behind a loading dialog, with EveryoneNotesLoadHandler taking the result. pageIndex
 * and lastNoteId are package-visible paging state, starting at page 1 and an empty id.
 * showReplyDialog posts reply text for a chosen note.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fenvatec.ksbao.api.NoteManager;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.EveryoneNoteAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshScrollView;
import com.fenvatec.ksbao.util.StringUtil;

import java.util.ArrayList;

/**
 * 大家的笔记（"topic"为试题），上拉加载下一页，可回复笔记或回复
 */
public class UIEveryoneNotes extends BaseActivity {

	NoteManager notesService;

	Question question;

	// 当前页
	int pageIndex = 1;

	// 已加载的最后一条笔记ID
	String lastNoteId = "";

	EveryoneNoteAdapter adapter;

	PullToRefreshScrollView listView;

	ProgressDialog progressDialog;

	View replyPanel;

	private EditText replyEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_everyone_notes);
		notesService = (NoteManager) getAppContext().getService(NoteManager.class);
		question = (Question) getIntent().getSerializableExtra("topic");

		listView = (PullToRefreshScrollView) findViewById(R.id.sv_note);
		replyPanel = findViewById(R.id.ll_replyFrame);
		replyEdit = (EditText) findViewById(R.id.et_replyContent);
		findViewById(R.id.btn_reply).setOnClickListener(new EveryoneNotesClickListener(this));

		View notesView = LayoutInflater.from(this).inflate(R.layout.pull_everyone_notes, null);
		ScrollView scrollView = (ScrollView) listView.getRefreshableView();
		scrollView.addView(notesView);
		scrollView.setOnTouchListener(new EveryoneNotesTouchListener(this));
		// The adapter starts with an empty list, so nothing shows until a page arrives.
		adapter = new EveryoneNoteAdapter(this, new ArrayList<QuestionGroup>(), question);
		((ListView) notesView.findViewById(R.id.lv_note)).setAdapter(adapter);
		listView.setOnRefreshListener(new NotesRefreshListener(this));

		progressDialog = CommonUtils.showLoadingDialog(this, null);
		notesService.loadNotes(question.getId(), pageIndex, new EveryoneNotesLoadHandler(this));
	}

	/**
	 * 发表回复：replyId为被回复的笔记或回复
	 */
	void showReplyDialog(QuestionGroup note, int replyId, int allTestId) {
		String text = replyEdit.getText().toString();
		if (StringUtil.isBlank(text)) {
			CommonUtils.showToast(getAppContext(), "您输入的内容不能为空");
			return;
		}
		// For example, replyId 42 with the text "ok" sends the body "ReplyID:42|ok".
		notesService.submitNote(allTestId, "0", "ReplyID:" + replyId + "|" + text, new NoteReplyHandler(this, note));
		// The input is cleared and the panel hidden right after the submit call, without waiting
		// for NoteReplyHandler's result.
		replyEdit.setText("");
		replyPanel.setVisibility(View.GONE);
	}
}
