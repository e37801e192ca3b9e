/*
 * Renders note replies as item_note_reply rows in two ways. As a ListView adapter it works over a
 * list of QuestionNode. Through the static bindNote it fills an item_note view and inflates one
 * reply row per child of the note into that view's reply container. Both paths share bindReply, so
 * a reply looks the same in either place.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.TimeUtils;

import java.util.List;

/**
 * 笔记回复列表adapter：每条回复一行，顺序与笔记的children相同
 */
public class NoteListAdapter extends BaseAdapter {

	private List<QuestionNode> replies;

	private LayoutInflater inflater;

	private Context context;

	public NoteListAdapter(Context context, List<QuestionNode> replies) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.replies = replies;
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return replies.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_note_reply, null);
		}
		bindReply(context, convertView, replies.get(position));
		return convertView;
	}

	/**
	 * 笔记行（item_note）的作者、时间、内容及各条回复，回复行的点击交给listener
	 */
	static void bindNote(Context context, View view, QuestionGroup note, View.OnClickListener listener) {
		((TextView) view.findViewById(R.id.note_tvName)).setText(note.getTitle());
		((TextView) view.findViewById(R.id.note_tvTime)).setText(TimeUtils.formatRelativeTime(note.getNoteTime()));
		((TextView) view.findViewById(R.id.note_tvContent)).setText(note.getContent());
		LinearLayout replies = (LinearLayout) view.findViewById(R.id.note_llReplies);
		// Reply rows are rebuilt from scratch because a recycled item_note view still holds the
		// previous note's replies.
		replies.removeAllViews();
		for (QuestionNode child : note.getChildren()) {
			// Passing the parent with attachToRoot false gives the row LinearLayout layout params
			// without adding it twice.
			View row = LayoutInflater.from(context).inflate(R.layout.item_note_reply, replies, false);
			bindReply(context, row, child);
			row.setOnClickListener(listener);
			replies.addView(row);
		}
	}

	/**
	 * 回复人（及被回复人）、内容、时间
	 */
	private static void bindReply(Context context, View view, QuestionNode reply) {
		String name = reply.getName();
		// A non-null code is shown after the name as the reply target, using the note_reply_to
		// string.
		if (reply.getCode() != null) {
			name += " " + context.getString(R.string.note_reply_to, reply.getCode());
		}
		((TextView) view.findViewById(R.id.reply_tvName)).setText(name);
		((TextView) view.findViewById(R.id.reply_tvContent)).setText(reply.getText());
		((TextView) view.findViewById(R.id.reply_tvTime)).setText(TimeUtils.formatRelativeTime(reply.getNoteTime()));
		// The tag lets a click listener find the QuestionNode behind the row.
		view.setTag(reply);
	}
}
