package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.request.FeedbackRequest;
import com.fenvatec.ksbao.request.TrafficDb;

/**
 * 考吧练习题接入层，根据业务逻辑和需求实现
 */
public class PracticePresenter extends BaseApiController {

	private static final long serialVersionUID = -5931056112082239604L;

	private FeedbackRequest practiceApi;
	private TrafficDb userDataApi;

	@Override
	public void setContext(Context context) {
		super.setContext(context);

		// Both requests are fetched once here, so the other methods need setContext to have run.
		practiceApi = (FeedbackRequest) getAppContext().getService(FeedbackRequest.class);
		userDataApi = (TrafficDb) getAppContext().getService(TrafficDb.class);
	}

	/**
	 * 提交题目反馈
	 *
	 * @param qustionID 题目id（本地试题库），或0（本地试题库没有找到对应id，或来源于模拟试）
	 * @param questionTitle 题干（仅限无ID的题目）
	 * @param questionContext 反馈内容
	 * @param answer 正确答案
	 */
	public void submitFeedback(int qustionID, String questionTitle,
			String questionContext, String answer, Handler handler) {
		// Nothing is returned; SubmitCallback posts the outcome to the handler.
		practiceApi.submitFeedback(qustionID, questionTitle, questionContext, answer,
				new SubmitCallback(this, handler));
	}

	/**
	 * 获取反馈记录
	 */
	public void loadRecords(Handler handler) {
		practiceApi.requestFeedbackRecord(new RecordsCallback(this, handler));
	}

	/**
	 * 删除单条反馈
	 *
	 * @param appName 反馈记录所属科目的英文名
	 * @param feedbackId 反馈记录的id
	 */
	public void deleteFeedback(String appName, String feedbackId, Handler handler) {
		// Removes a record through the request's deleteFeedback. The id is passed as a string here,
		// unlike in submitFeedback.
		practiceApi.deleteFeedback(appName, feedbackId, new VerifyCallback(this, handler));
	}

	/**
	 * 试题所在题库的批次号
	 */
	public int getBatchId(int allTestId) {
		return userDataApi.queryBatchId(allTestId);
	}
}
