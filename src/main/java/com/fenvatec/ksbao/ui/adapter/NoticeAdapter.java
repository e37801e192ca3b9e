/*
 * Lists notices, each row showing a Chinese-numbered heading, the item's value as the time, its
 * label as the title and its text as the body. Rows reuse convertView through a ViewHolder that is
 * stored as the view's tag when the row is first inflated.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.AnswerItem;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.ChineseNumerals;

import java.util.List;

/**
 * 系统消息adapter
 */
public class NoticeAdapter extends BaseAdapter {

	private List<AnswerItem> notices;

	private LayoutInflater inflater;

	public NoticeAdapter(Context context, List<AnswerItem> notices) {
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from the item's hashCode rather than from its position.
		return notices.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_notice, null);

			// The tag is set before the lookups below, but the holder is the same object, so the
			// fields filled in afterwards are still seen on reuse.
			convertView.setTag(vh);

			vh.serial = (TextView) convertView.findViewById(R.id.notice_serial);
			vh.time = (TextView) convertView.findViewById(R.id.notice_time);
			vh.title = (TextView) convertView.findViewById(R.id.notice_title);
			vh.content = (TextView) convertView
					.findViewById(R.id.notice_content);
			vh.deleteIcon = (ImageView) convertView
					.findViewById(R.id.imageView_delete);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		AnswerItem note = notices.get(position);
		// Numbering starts at 1, so position 0 passes 1 to ChineseNumerals.toChinese after the
		// fixed prefix.
		vh.serial.setText("信息通知"+ChineseNumerals.toChinese(Integer.valueOf(position+1)));
		vh.time.setText(note.getValue());
		vh.title.setText(note.getLabel());
		// Eight leading spaces indent the start of the body text.
		vh.content.setText("        "+note.getText());

		return convertView;
	}

	public final class ViewHolder {
		public TextView serial;
		public TextView title;
		public TextView content;
		public TextView time;
		public ImageView deleteIcon;
	}

}
