/*
 * Lists the notes of one ExamPaper as item_note rows for UIMyAllNote. getView looks up each note's
 * question in the paper to show its stem, and lets NoteListAdapter.bindNote fill in the author,
 * time, content and replies. It also tags the more, reply and practice buttons with the note.
 * Clicks on those buttons and on reply rows all come back to onClick, which passes the work to the
 * activity. removeNote and updateItem edit the shared note list in place, matching by note id.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UIMyAllNote;

import java.util.List;

/**
 * 我的随记adapter：每条笔记带它的试题、回复，以及更多（编辑/删除）、回复、练习按钮
 */
public class NoteAdapter extends BaseAdapter implements View.OnClickListener {

	private UIMyAllNote activity;

	private List<QuestionGroup> notes;

	private ExamPaper paper;

	private LayoutInflater inflater;

	public NoteAdapter(UIMyAllNote activity, List<QuestionGroup> notes, ExamPaper paper) {
		this.activity = activity;
		this.notes = notes;
		this.paper = paper;
		this.inflater = LayoutInflater.from(activity);
	}

	public List<QuestionGroup> getNotes() {
		return notes;
	}

	/**
	 * 删除指定ID的笔记
	 */
	public void removeNote(int id) {
		// Removes only the first note with that id. It does not call notifyDataSetChanged, so the
		// list redraws only when something else notifies it.
		for (int i = 0; i < notes.size(); i++) {
			if (notes.get(i).getId() == id) {
				notes.remove(i);
				return;
			}
		}
	}

	/**
	 * 笔记修改后更新内容（修改可能换了ID）
	 */
	public void updateItem(int oldId, int newId, String content) {
		// Every note carrying oldId is changed, not just the first, and the list is redrawn
		// afterwards.
		for (QuestionGroup note : notes) {
			if (note.getId() == oldId) {
				note.setId(newId);
				note.setContent(content);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return notes.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_note, null);
		}
		QuestionGroup note = notes.get(position);
		Question question = findQuestion(note.getQuestion().getAllTestId());
		TextView questionText = (TextView) convertView.findViewById(R.id.note_tvQuestion);
		if (question != null) {
			// 编辑笔记时把试题题干带给UIDialogNotes
			note.getQuestion().setTitle(question.getTitle());
			questionText.setText(Html.fromHtml(question.getTitle()));
			questionText.setVisibility(View.VISIBLE);
		} else {
			questionText.setVisibility(View.GONE);
		}
		NoteListAdapter.bindNote(activity, convertView, note, this);
		convertView.findViewById(R.id.note_ivFace).setVisibility(View.GONE);

		int[] buttons = { R.id.note_btnMore, R.id.note_btnReply, R.id.note_btnPractice };
		for (int id : buttons) {
			View button = convertView.findViewById(id);
			// The tag lets onClick recover which note a button belongs to, since this one listener
			// serves every row.
			button.setTag(note);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		return convertView;
	}

	private Question findQuestion(int allTestId) {
		if (paper != null && paper.getQuestions() != null) {
			for (Question q : paper.getQuestions()) {
				// A question matches on either its own id or its allTestId, and the first match in
				// paper order wins; a null paper or question list gives null.
				if (q.getId() == allTestId || q.getAllTestId() == allTestId) {
					return q;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.note_btnMore:
			activity.showPopupMenu(v);
			break;
		case R.id.note_btnPractice:
			activity.startPractice(((QuestionGroup) v.getTag()).getQuestion());
			break;
		default:
			// 回复按钮或某条回复
			activity.focusReply(v);
			// The reply frame is shown after focusReply for both the reply button and a tapped
			// reply row.
			activity.findViewById(R.id.ll_replyFrame).setVisibility(View.VISIBLE);
			break;
		}
	}
}
