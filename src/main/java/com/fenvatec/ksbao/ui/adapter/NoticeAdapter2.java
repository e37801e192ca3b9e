/*
 * Shows a list of AnswerItem objects as numbered notices, each row holding the item's text and a
 * label built from its 1-based position.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.AnswerItem;
import com.fenvatec.ksbao.siliuji.R;

import java.util.List;

public class NoticeAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AnswerItem> notices;

	public NoticeAdapter2(Context context, List<AnswerItem> notices) {
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return this.notices.size();
	}

	@Override
	public Object getItem(int position) {
		return this.notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the item's hashCode, so items with equal hash codes share an id.
		return this.notices.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder noticeViewHolder;
		if (convertView == null) {
			noticeViewHolder = new NoticeViewHolder();
			convertView = inflater.inflate(R.layout.item_center_notice, null);
			// The holder is tagged before its fields are filled; this works because the tag keeps
			// a reference to the same object.
			convertView.setTag(noticeViewHolder);
			noticeViewHolder.content = ((TextView) convertView
					.findViewById(R.id.notice_content));
			noticeViewHolder.serial = ((TextView) convertView
					.findViewById(R.id.notice_serial));
		} else {
			noticeViewHolder = (NoticeViewHolder) convertView.getTag();
		}
		AnswerItem item = notices.get(position);
		noticeViewHolder.content.setText(item.getText());
		// Position 0 shows 通知1, position 1 shows 通知2, and so on.
		noticeViewHolder.serial.setText("通知" + (position + 1));
		return convertView;
	}

	public final class NoticeViewHolder {
		public TextView content; // 通知内容
		public TextView serial; // 编号
	}
}
