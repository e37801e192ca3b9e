/*
 * Builds per-chapter statistics from PracticeModel's local practice records, with no network
 * access, and posts them to the handler from the calling thread. Records are grouped by paper
 * name. For each group, completion comes from distinct answered question ids and accuracy from all
 * answers, both formatted as integer percentages.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 统计分析：按章节统计本地做题记录的完成度和正确率（服务器没有统计接口）
 */
public class StatisticsManager extends BaseApiController {

	/**
	 * 发送 1 和列表，每项 chapterSub（章节名）、completion（完成度）、correct（正确率）；
	 * 没有记录时发送 STATE_ERROR 和提示
	 */
	public void loadStatistics(Handler handler) {
		PracticeModel practice = (PracticeModel) getAppContext().getService(PracticeModel.class);
		// 章节名 → 该章节的记录
		Map<String, List<ExamPaper>> chapters = new LinkedHashMap<String, List<ExamPaper>>();
		// The LinkedHashMap keeps chapters in the order their first record appears.
		for (ExamPaper paper : practice.listLocalRecords()) {
			List<ExamPaper> papers = chapters.get(paper.getName());
			if (papers == null) {
				papers = new ArrayList<ExamPaper>();
				chapters.put(paper.getName(), papers);
			}
			papers.add(paper);
		}
		if (chapters.isEmpty()) {
			handler.sendMessage(makeErrorMessage("暂无统计数据，请先做题"));
			return;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, List<ExamPaper>> entry : chapters.entrySet()) {
			// 完成度：做过的不同试题占章节试题数；正确率：所有作答中答对的比例
			Set<Integer> done = new HashSet<Integer>();
			int total = 0, answered = 0, correct = 0;
			for (ExamPaper paper : entry.getValue()) {
				// total is the largest question count among the chapter's papers, not a sum.
				total = Math.max(total, paper.getQuestions().size());
				for (Question q : paper.getAnsweredQuestions()) {
					done.add(q.getId());
				}
				// Example: two 50-question papers. The first answered ids 1, 2 and 3 with 2
				// correct, the second ids 3 and 4 with 1 correct. done is {1,2,3,4}, so completion
				// is 4*100/50 = 8%. Accuracy is 3 correct of 5 answers = 60%.
				answered += paper.getAnsweredQuestions().size();
				correct += paper.getCorrectQuestions().size();
			}
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("chapterSub", entry.getKey());
			item.put("completion", "完成度：" + percent(done.size(), total));
			item.put("correct", "正确率：" + percent(correct, answered));
			list.add(item);
		}
		Message msg = Message.obtain();
		msg.what = STATE_OK;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	private static String percent(int part, int whole) {
		// Integer division truncates, e.g. 2 of 3 gives 66%. A zero whole gives 0% instead of
		// dividing by zero.
		return (whole == 0 ? 0 : part * 100 / whole) + "%";
	}
}
