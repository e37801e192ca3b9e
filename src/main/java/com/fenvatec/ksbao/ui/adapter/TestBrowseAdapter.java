/*
 * Lists every question of an exam paper with its title and answer as text, then passes both
 * TextViews to RichTextHelper.renderText. Titles are numbered across pages when page is not 0.
 * Answers are turned from option keys into option texts in a way that depends on the question type
 * string.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.siliuji.R;

public class TestBrowseAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	private Context context;
	private ExamPaper paper;

	/** 显示每页显示的数量 */
	private int pageSize = 5;

	/** 当前页码 */
	private int page;

	/**
	 * The size argument replaces the default page size of 5.
	 */
	public TestBrowseAdapter(ExamPaper paper, Context context, int page, int size) {
		this.context = context;
		this.paper = paper;
		this.page = page;
		pageSize = size;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Every question of the paper is listed; page and pageSize only change the numbers in the
		// titles.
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_test_browse_list, null);
			vh.title = (TextView) convertView.findViewById(R.id.itemTestBrowse_tvTitle);
			vh.answer = (TextView) convertView.findViewById(R.id.itemTestBrowse_tvAnswer);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.title.setText(formatTitle(paper.getQuestions().get(position), position));
		vh.answer.setText("答案：" + formatAnswer(paper.getQuestions().get(position)));

		RichTextHelper.renderText(context, vh.title, false);
		RichTextHelper.renderText(context, vh.answer, false);
		return convertView;
	}

	private String formatTitle(Question item, int num) {
		System.out.println("收到了就是地方          " + page + "     " + pageSize + "      " + num);
		// Page is 1-based, and the number is (page-1)*pageSize+num+1, so page 3, size 5 and
		// position 2 give 13; page 0 means no numbering.
		if (page != 0) {
			// A3TEST questions have their front title placed before the title.
			if (item.getType().equals("A3TEST")) {
				return ((page - 1) * pageSize + num + 1) + "、" + item.getFrontTitle() + item.getTitle();

			} else {
				return ((page - 1) * pageSize + num + 1) + "、" + item.getTitle();
			}

		} else {

			if (item.getType().equals("A3TEST")) {
				return item.getFrontTitle() + item.getTitle();
			} else {
				return item.getTitle();
			}

		}
	}

	private String formatAnswer(Question item) {
		// Answers of these types may hold several keys, such as "AC", and each character is looked
		// up in getOptions.
		if (item.getType().equals("XTEST") || item.getType().equals("A3TEST")
				|| item.getType().equals("BTEST")) {
			return formatOptions(item.getAnswer(), item);
		} else if(item.getType().equals("ATEST")||item.getType().equals("PDTEST")) {
			// ATEST and PDTEST answers are a single key looked up in getOptions; other types show
			// the raw answer.
			return (String) item.getOptions().get(item.getAnswer());
		}
		else{
			return item.getAnswer();
		}
	}

	private String formatOptions(String strItems, Question item) {
		char[] charItems = strItems.toCharArray();
		String strOptions = "";
		for (int i = 0; i < charItems.length; i++) {
			String option = String.valueOf(charItems[i]);
			// Each option text is followed by a comma, the last one included, and a key with no
			// option adds the text "null".
			strOptions += (String) item.getOptions().get(option) + ",";
		}
		return strOptions;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView answer;
	}
}
