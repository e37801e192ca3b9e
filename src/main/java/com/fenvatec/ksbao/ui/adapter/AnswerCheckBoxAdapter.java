/*
 * Lists every question of an exam paper as a row with a checkbox, its title and a rendered answer
 * line, and reports which rows are checked as a comma-separated id string. Check state lives in a
 * static position-to-Boolean map that each constructor rebuilds with every position set to false,
 * so all instances share one map and the newest constructor wins. getView reads that map to set
 * each checkbox, and getCheckedIds reads it to pick question ids, so the map must hold an entry
 * for each position from 0 to getCount()-1.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerCheckBoxAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater = null;
	private ExamPaper paper;
	/**
	 * Each checkbox is added once, when its row is inflated; recycled rows are not added again, so
	 * the list holds one widget per inflated row, not one per question.
	 */
	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();

	private static HashMap<Integer, Boolean> checkedStates; // 多选框选择状态集合

	public AnswerCheckBoxAdapter(ExamPaper paper, Context context) {
		this.context = context;
		this.paper = paper;
		inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckedStates();
	}

	/**
	 * 初始化多选框选择状态集合
	 */
	private void initCheckedStates() {
		for (int i = 0; i < paper.getQuestions().size(); i++)
			getCheckedStates().put(i, false);
	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		AnswerCheckBoxAdapter.checkedStates = checkedStates;
	}

	@Override
	public int getCount() {
		return paper.getQuestions().size();
	}

	@Override
	public Object getItem(int position) {
		return paper.getQuestions().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CheckBoxViewHolder holder;
		if (convertView == null) {
			holder = new CheckBoxViewHolder();
			convertView = inflater.inflate(R.layout.item_test_browse_list_ck_box, null);
			holder.title = (TextView) (convertView.findViewById(R.id.itemTestBrowseCheckBox_tvTitle));
			holder.answer = (TextView) (convertView.findViewById(R.id.itemTestBrowseCheckBox_tvAnswer));
			holder.checkBox = (CheckBox) (convertView.findViewById(R.id.itemTestBrowseCheckBox_cbCheck));
			convertView.setTag(holder);
			checkBoxes.add(holder.checkBox);
		} else {
			holder = (CheckBoxViewHolder) convertView.getTag();
		}
		// Auto-unboxing the Boolean throws NullPointerException if the map has no entry for this
		// position, as can happen after setCheckedStates is given a shorter map.
		holder.checkBox.setChecked(getCheckedStates().get(position));
		holder.title.setText(buildTitle(paper.getQuestions().get(position)));
		holder.answer.setText("答案：" + buildAnswer(paper.getQuestions().get(position)));

		RichTextHelper.renderText(context, holder.title, false);
		RichTextHelper.renderText(context, holder.answer, false);
		return convertView;
	}

	/**
	 * Changes only the widgets collected in checkBoxes; checkedStates is not written, so the next
	 * getView or getCheckedIds still sees the old map values.
	 */
	public void setAllChecked(boolean checked) {
		for (CheckBox checkBox : checkBoxes) {
			checkBox.setChecked(checked);
		}
	}

	/**
	 * Returns null when nothing is checked, else ids joined by commas, e.g. "12,15"; entry i of
	 * checkedStates is paired with question i.
	 */
	public String getCheckedIds() {
		String ids = null;
		int i = 0;
		while (i < getCount()) {
			// Same unboxing rule as in getView: each index below getCount() needs a map entry.
			if (getCheckedStates().get(i)) {
				if (ids == null) {
					ids = paper.getQuestions().get(i).getId() + "";
				} else {
					ids += ("," + paper.getQuestions().get(i).getId());
				}
			}
			i++;
		}
		return ids;
	}

	public final class CheckBoxViewHolder {
		public TextView title;// 标题
		public TextView answer;// 答案
		public CheckBox checkBox; // 多选框
	}

	private String buildTitle(Question question) {
        // A3TEST questions get their front title put before the title; every other type shows the
        // title alone.
        return question.getType().equals("A3TEST") ? question.getFrontTitle()
                + question.getTitle() : question.getTitle();
	}

	private String buildAnswer(Question question) {
		// XTEST, A3TEST and BTEST answers are split into letters that are looked up one by one;
		// ATEST and PDTEST use the whole answer as a single option key; any other type shows the
		// raw answer.
		return question.getType().equals("XTEST") || question.getType().equals("A3TEST")
				|| question.getType().equals("BTEST")
				? mapAnswerChars(question.getAnswer(), question) :
                question.getType().equals("ATEST")
				|| question.getType().equals("PDTEST") ? question
						.getOptions().get(question.getAnswer()) : question.getAnswer();
	}

	private String mapAnswerChars(String answer, Question question) {
		char[] chars = answer.toCharArray();
		String result = "";
		for (int i = 0; i < chars.length; i++) {
			String key = String.valueOf(chars[i]);
			// For answer "AC" with options A→"x" and C→"y" the result is "x,y," with a trailing
			// comma; a letter with no option adds "null,".
			result += (question.getOptions().get(key) + ",");
		}
		return result;
	}

}
