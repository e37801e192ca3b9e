/*
 * Fills an answer-card grid with one numbered cell per question, coloured from the question's user
 * answer, its correct answer and the exam mode. getView compares getUserAnswer with getAnswer by
 * string equality and picks a background and text colour. It then overrides the text colour of the
 * cell whose question is the same object as current. The mode is Exercise unless the four-argument
 * constructor supplies one, and only Examination and Exercise get any styling.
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

public class AnswerCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ExamMode mode;
	private List<Question> questions;
	/**
	 * Compared by reference, not equals, to pick the highlighted cell.
	 */
	private Question current;
	private Context context;

	public AnswerCardAdapter(Context context, List<Question> questions,
			Question current, ExamMode mode) {
		// Delegates first, so the mode given here replaces the Exercise default set by the
		// three-argument constructor.
		this(context, questions, current);
		this.mode = mode;
	}

	public AnswerCardAdapter(Context context, List<Question> questions,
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
		if (mode == ExamMode.Examination) {
			// A null or empty answer counts as unanswered, and in Examination mode unanswered
			// cells get the wrong-answer background, so every cell looks either right or wrong.
			if (item.getUserAnswer() != null && !item.getUserAnswer().equals("")) {
				if (item.getUserAnswer().equals(item.getAnswer())) {
					vh.number.setBackgroundResource(R.drawable.bg_t_card_right);
					vh.number
							.setTextColor(context.getResources().getColor(
									R.color.default_text_white));
				} else {
					vh.number.setBackgroundResource(R.drawable.bg_t_card_wrong);
					vh.number
							.setTextColor(context.getResources().getColor(
									R.color.default_text_white));
				}
			} else {
				vh.number.setBackgroundResource(R.drawable.bg_t_card_wrong);
				vh.number.setTextColor(context.getResources().getColor(
						R.color.default_text_white));
			}
		} else if (mode == ExamMode.Exercise) {
			if (item.getUserAnswer() != null && !item.getUserAnswer().equals("")) {
				if (item.getUserAnswer().equals(item.getAnswer())) {
					vh.number.setBackgroundResource(R.drawable.bg_t_card_right);
					vh.number
							.setTextColor(context.getResources().getColor(
									R.color.default_text_white));
				} else {
					vh.number.setBackgroundResource(R.drawable.bg_t_card_wrong);
					vh.number
							.setTextColor(context.getResources().getColor(
									R.color.default_text_white));
				}
			} else {
				// Only Exercise mode has a separate unanswered look, with blue text on the
				// unanswered background.
				vh.number.setBackgroundResource(R.drawable.bg_t_card_unanswer);
				vh.number.setTextColor(context.getResources().getColor(
						R.color.default_text_blue));
			}
		}

		// Runs after the mode styling, so the current question's text colour wins while its
		// background keeps its answer state.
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
