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
	public void submitAnswer(int qustionID, String questionTitle,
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
	 * @param qustionID 题目id（本地试题库），或0（本地试题库没有找到对应id，或来源于模拟试）
	 * @param body 题干（仅限无ID的题目）
	 */
	public void verify(String qustionID, String body, Handler handler) {
		// Removes a record through deleteFeedback. The id is passed as a string here, unlike in
		// submitAnswer.
		practiceApi.deleteFeedback(qustionID, body, new VerifyCallback(this, handler));
	}

	/**
	 * 获取用户信息是否过期
	 * 
	 * @return 用户信息过期判断
	 */
	public int getStatus(int status) {
		return userDataApi.queryStatus(status);
	}
}
