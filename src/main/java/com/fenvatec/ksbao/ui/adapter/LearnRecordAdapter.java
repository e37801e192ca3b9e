/*
 * Shows each ExamPaper of a learning record list as one item_learn_record row. getView inflates a
 * row once, keeps its three TextViews in a ViewHolder stored as the view tag, and refills them
 * whenever the row is recycled for another position. A null record list counts as zero rows.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UILearnRecord;
import com.fenvatec.ksbao.util.CommonUtils;

import java.util.List;

/**
 * 学习记录列表：试卷名、类型和答对题数、做题时间
 */
public class LearnRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ExamPaper> records;

	public LearnRecordAdapter(UILearnRecord context, List<ExamPaper> records) {
		this.inflater = LayoutInflater.from(context);
		this.records = records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// convertView is null only when the list has no row to reuse; a reused row's tag already
		// holds the ViewHolder built here.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_learn_record, null);
			vh.title = (TextView) convertView.findViewById(R.id.itemLearnRecord_tvTitle);
			vh.mode = (TextView) convertView.findViewById(R.id.itemLearnRecord_tvMode);
			vh.time = (TextView) convertView.findViewById(R.id.itemLearnRecord_tvTime);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ExamPaper paper = records.get(position);
		TestType type = TestType.fromCode(paper.getPaperType());
		vh.title.setText(paper.getName());
		// When TestType.fromCode finds no type the label is dropped, so 8 correct out of 20 shows
		// "答对 8/20"; with a type, its label and two spaces come first.
		vh.mode.setText((type == null ? "" : type.getLabel() + "  ") + "答对 "
				+ paper.getCorrectQuestions().size() + "/" + paper.getQuestions().size());
		// A paper with no start time shows an empty time.
		vh.time.setText(paper.getStartTime() == null ? "" : CommonUtils.formatDateMinute(paper.getStartTime()));
		return convertView;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView mode;
		public TextView time;
	}
}
