/*
 * Fills the answer-card grid with one 1-based number cell per question. A cell looks answered when
 * the question's user answer is non-empty and unanswered otherwise, with no check against the
 * correct answer. The question that is the same object as current gets deep grey text on top of
 * its state style.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.siliuji.R;

import java.util.List;

public class TestCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private ExamMode mode;
	private List<Question> questions;
	private Question current;

	private Context context;

	public TestCardAdapter(Context context, List<Question> questions,
			Question current, ExamMode mode) {
		this(context, questions, current);
		this.mode = mode;
	}

	public TestCardAdapter(Context context, List<Question> questions,
			Question current) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.questions = questions;
		this.current = current;
		this.mode = ExamMode.Exercise;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The question's own index is the row id, so ids follow question order rather than list
		// position.
		return questions.get(position).getIndex();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_test_card, null);
			convertView.setTag(vh);

			vh.number = (TextView) convertView.findViewById(R.id.tv_name);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Question item = questions.get(position);
		// The addition runs before the string concatenation, so index 0 shows "1".
		vh.number.setText(item.getIndex() + 1 + "");
		// Both null and "" count as unanswered.
		if (item.getUserAnswer() != null && !item.getUserAnswer().equals("")) {
			vh.number.setBackgroundResource(R.drawable.bg_t_card_answered);
			vh.number.setTextColor(context.getResources().getColor(
					R.color.default_text_white));
		} else {
			vh.number.setBackgroundResource(R.drawable.bg_t_card_unanswer);
			vh.number.setTextColor(context.getResources().getColor(
					R.color.default_text_blue));
		}

		// Reference comparison; it runs last, so it changes only the text colour and leaves the
		// answered or unanswered background as it is.
		if (questions.get(position) == this.current) {
			vh.number.setTextColor(context.getResources().getColor(
					R.color.default_text_deep_gray));
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView number;
	}

}
