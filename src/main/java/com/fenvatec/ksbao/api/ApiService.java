/*
 * Sends subject-related requests through the shared ExamRequest service. Each request carries a
 * callback that parses the reply and posts a Message to the caller's Handler, so every load method
 * returns immediately. URLs are built by NetworkState from string resources plus arguments.
 * Several requests read the current subject from the session state, so the session must hold
 * subject info first. Two local helpers flatten single-branch category levels and check the
 * question database through UpdateManager.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.CategoryItem;
import com.fenvatec.ksbao.bean.ChapterItem;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.request.ExamRequest;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;
import com.fenvatec.ksbao.util.TextCoder;

/**
 * 科目：科目分类树、关键字查找科目、已购科目及科目标签。结果以Message发给调用者的Handler。
 */
public class ApiService extends BaseApiController {

	private static final long serialVersionUID = 1L;

	/**
	 * Set in setContext, which getService calls right after construction, so it is ready before
	 * any request made through the registry.
	 */
	private ExamRequest service;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		service = (ExamRequest) getAppContext().getService(ExamRequest.class);
	}

	/**
	 * 当前科目的标签，成功时存入科目并发送1
	 */
	public void loadLabel(Handler handler) {
		// Requires a session state whose subject info is present.
		PracticeRecord subject = getAppContext().getSessionState().getSubjectInfo();
		service.request(NetworkState.buildUrl(getAppContext(), R.string.get_subject_label,
				subject.getSubjectEnglishName()), new SubjectCallback(this, handler, SubjectCallback.LABEL));
	}

	/**
	 * 按已购科目刷新当前科目是否为正式版，然后发送1
	 */
	public void syncSubjects(Handler handler) {
		// Uses the same URL as loadPurchasedSubjects. Only the SYNC kind makes the callback update
		// the current subject's vip flag.
		service.request(NetworkState.buildUrl(getAppContext(), R.string.get_purchased_subjects),
				new SubjectCallback(this, handler, SubjectCallback.SYNC));
	}

	/**
	 * 已购科目：发送1，obj为List<Map>，"Value"科目英文名，"Time"到期日期
	 */
	public void loadPurchasedSubjects(Handler handler) {
		service.request(NetworkState.buildUrl(getAppContext(), R.string.get_purchased_subjects),
				new SubjectCallback(this, handler, SubjectCallback.PURCHASED));
	}

	/**
	 * 整个科目分类树，发送1，obj为根节点
	 */
	public void loadCategories(Handler handler) {
		// Each call uses a fresh root, so repeated loads do not pile children onto an old tree.
		service.request(NetworkState.buildUrl(getAppContext(), R.string.get_categories),
				new CategoryCallback(this, handler, new BaseNode(), 1));
	}

	/**
	 * 一个系列的科目分类，发送1，obj为根节点
	 */
	public void loadSeriesCategories(ChapterItem item, Handler handler) {
		service.request(NetworkState.buildUrl(getAppContext(), R.string.get_series_categories,
				item.getSeriesCode()), new CategoryCallback(this, handler, new BaseNode(), 1));
	}

	/**
	 * 子项需从服务器加载的分类，加载后发送1，obj为该分类
	 */
	public void loadNode(CategoryItem item, Handler handler) {
		// Cleared first because the callback appends the parsed children to this same item.
		// Without it, a reload would duplicate them.
		item.getChildren().clear();
		service.request(NetworkState.buildUrl(getAppContext(), R.string.get_category_node,
				item.getId()), new CategoryCallback(this, handler, item, 1));
	}

	/**
	 * 按关键字查找科目，发送10，obj为找到的科目列表
	 */
	public void searchByKeyword(String keyword, Handler handler) {
		service.request(NetworkState.buildUrl(getAppContext(), R.string.get_search_subjects,
				TextCoder.encode(keyword)), new CategoryCallback(this, handler, new BaseNode(), 10));
	}

	/**
	 * 只有一个分类的层级直接进入该分类
	 */
	public BaseNode resolveCategory(BaseNode node) {
		// Example: a root whose only child A has children B and C steps into A, then stops because
		// A has two children. A single child that is a leaf is not entered, so the leaf still
		// appears in a list.
		while (node.getChildren().size() == 1 && !node.getChildren().get(0).getChildren().isEmpty()) {
			node = node.getChildren().get(0);
		}
		return node;
	}

	/**
	 * 当前科目的题库数据库能否使用
	 */
	public boolean isDatabaseValid() {
		// Gets or creates the UpdateManager through the registry.
		return ((UpdateManager) getAppContext().getService(UpdateManager.class)).isDatabaseValid();
	}
}
