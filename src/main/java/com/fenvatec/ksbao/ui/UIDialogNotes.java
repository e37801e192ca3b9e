/*
 * Edits one note. onCreate fills the editor from the intent's "content", shows the optional
 * "topic" as HTML, and wires the save and cancel listeners. saveNote shows a loading dialog and
 * sends the update through NoteManager, with a NoteUpdateHandler holding the id and text.
 * onNoteSaved then pushes the new content into UIMyNotes and UIMyAllNote while ServiceLocator
 * still returns them.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.NoteManager;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 修改笔记（"content"原内容，"topic"试题题干，"noteID"笔记ID）
 */
public class UIDialogNotes extends BaseActivity {

	EditText noteEdit;

	String noteId;

	ProgressDialog progressDialog;

	private NoteManager noteService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_dialog_notes);
		noteService = (NoteManager) getAppContext().getService(NoteManager.class);
		noteId = getIntent().getStringExtra("noteID");
		String topic = getIntent().getStringExtra("topic");
		// Without a topic, the topic view keeps whatever text the layout gives it.
		if (topic != null) {
			((TextView) findViewById(R.id.dialogNotes_tvTopic)).setText(Html.fromHtml(topic));
		}
		noteEdit = (EditText) findViewById(R.id.dialogNotes_edtNote);
		noteEdit.setText(getIntent().getStringExtra("content"));
		findViewById(R.id.dialogNotes_btnSave).setOnClickListener(new NoteSaveClickListener(this));
		findViewById(R.id.dialogNotes_btnCancel).setOnClickListener(new NoteCancelClickListener(this));
	}

	void saveNote(String noteId, String content) {
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		// noteId must be a decimal integer string, since it is parsed here before the request is
		// made.
		noteService.updateNote(Integer.parseInt(noteId), content, new NoteUpdateHandler(this, noteId, content));
	}

	/**
	 * 修改成功后更新打开本界面的笔记界面
	 */
	void onNoteSaved(int oldId, int newId, String content) {
		UIMyNotes myNotes = (UIMyNotes) ServiceLocator.getInstance().getActivity(UIMyNotes.class);
		if (myNotes != null) {
			myNotes.updateNote(content);
		}
		UIMyAllNote allNote = (UIMyAllNote) ServiceLocator.getInstance().getActivity(UIMyAllNote.class);
		// UIMyAllNote is updated only once its noteAdapter exists, so an open screen whose list
		// was never built is skipped.
		if (allNote != null && allNote.noteAdapter != null) {
			allNote.updateNoteItem(oldId, newId, content);
		}
	}
}
