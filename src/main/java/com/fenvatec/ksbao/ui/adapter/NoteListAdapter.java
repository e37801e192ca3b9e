package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
	 * 回复人（及被回复人）、内容、时间
	 */
	static void bindReply(Context context, View view, QuestionNode reply) {
		String name = reply.getName();
		if (reply.getCode() != null) {
			name += " " + context.getString(R.string.note_reply_to, reply.getCode());
		}
		((TextView) view.findViewById(R.id.reply_tvName)).setText(name);
		((TextView) view.findViewById(R.id.reply_tvContent)).setText(reply.getText());
		((TextView) view.findViewById(R.id.reply_tvTime)).setText(TimeUtils.formatRelativeTime(reply.getNoteTime()));
		view.setTag(reply);
	}
}
