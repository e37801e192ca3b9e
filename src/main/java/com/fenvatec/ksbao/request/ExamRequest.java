/*
 * Builds and sends the exam-related server calls: chapter, navigation, wrong-answer and random
 * tests, paper submission, virtual exams, question search, favourites, collections, and activation
 * and payment steps. Most URLs come from string resources filled in by NetworkState.buildUrl,
 * often with the current subject's English name read from the session state, so a subject must be
 * set before those calls. Requests go out through the inherited request methods, either with a URL
 * and callback only, or with a UTF-8 JSON body typed text/json. The caller's callback receives the
 * result in every case except the two favourite calls, which use their own callbacks that only
 * log.
 */
package com.fenvatec.ksbao.request;

import android.util.Log;

import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.request.http.RequestParams;
import com.fenvatec.ksbao.request.http.ResponseCallback;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.CommonUtils;
import com.fenvatec.ksbao.util.NetworkState;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ExamRequest extends ApiRequest {
	private static final long serialVersionUID8 = -655134658076106439L;
	/**
	 * Full class name; AddFavourCallback and CancelFavourCallback also use it as their log tag.
	 */
	public static final String TAG = ExamRequest.class.getName();
	
	/**
	 * 获取章节试题
	 * @param types
	 * @param id
	 * @param callback
	 */
	public void requestChapterTests(String types,int id, ResponseCallback callback) {
		// types and id are passed to buildUrl after the resource id, in this order.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_chapter_tests, types,id);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 请求导航请求
	 * @param bankId 题库ID
	 */
	public void requestNavigation(String bankId, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_navigation, bankId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 添加收藏
	 * @param topicId 题目Id
	 */
	public void addFavour(int topicId) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_add_favour);
		Log.i(TAG, "request: " + url);
		// The subject's English name identifies the bank in the body, so the session must already
		// hold subject info.
		String appEname = getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
		
		// If building the JSON or encoding it throws, the exception is printed and sEntity stays
		// null, and that value is what request receives.
		StringEntity sEntity = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("AppEName", appEname);
			// StarNum and FavTypeID go out as the strings "3" and "1", while AllTestID goes out as
			// a JSON number, for example 42.
			jo.put("StarNum", "3");
			jo.put("FavTypeID", "1");
			jo.put("AllTestID", topicId);
			sEntity = new StringEntity(jo.toString(), HTTP.UTF_8);
			Log.i(TAG, jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		
		// Because AddFavourCallback is used here, the caller gets no result; the reply is only
		// logged.
		request(url, sEntity, "text/json", new AddFavourCallback(this));
	}
	
	public void cancelFavour(int id) {
		String bankName = getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
		// The id is passed with a leading slash as its own argument after the bank name; for
		// example, id 7 passes "/7".
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_cancel_favour, bankName, "/" + id);
		Log.i(TAG, "request: " + url);
		request(url, new CancelFavourCallback(this));
	}
	
	/**
	 * 发送要提交试卷的相关信息及已做题目的答案
	 * @param paper 要提交的试卷
	 * @param callback
	 */
	public void submitTest(ExamPaper paper, ResponseCallback callback) throws JSONException, UnsupportedEncodingException {
		// Only the English name is used from the subject record; the user id comes from the
		// session's user info, so both must be present.
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_submit_test, record.getSubjectEnglishName());
		Log.i(TAG, "request url:" + url);
		//拼装请求实体
		JSONStringer js = new JSONStringer();
		js.object();
		js.key("UsersID").value(getAppContext().getSessionState().getUserInfo().getUserId());
		js.key("Caption").value(paper.getName());
		// Both counts are list sizes; for example, 20 answered questions with 15 correct give
		// TestNum 20 and RightTestNum 15.
		js.key("TestNum").value(paper.getAnsweredQuestions().size());
		js.key("RightTestNum").value(paper.getCorrectQuestions().size());
		// The id and both scores are turned into strings by appending "", while the two counts
		// above stay numbers.
		js.key("CptID").value(paper.getId() + "");
		js.key("UserScore").value(paper.getCorrectScore() + "");
		js.key("Score").value(paper.getTotalScore() + "");
		// The start, end and submit times are all formatted to the minute by
		// CommonUtils.formatDateMinute.
		js.key("ReplyStartTime").value(CommonUtils.formatDateMinute(paper.getStartTime()));
		js.key("ReplyEndTime").value(CommonUtils.formatDateMinute(paper.getEndTime()));
		js.key("ReplyDate").value(CommonUtils.formatDateMinute(paper.getSubmitTime()));
		js.key("TestKind").value(paper.getPaperType());
		js.key("TestType").value(paper.getQuestionSet());
		//已完成的试题（答案）
		JSONArray qjs = new JSONArray();
		// Only answered questions are listed, in the order of the paper's list.
		List<Question> questionList = paper.getAnsweredQuestions();
		for (int i=0; i<questionList.size(); i++) {
			Question q = questionList.get(i);
			JSONObject qjo = new JSONObject();
			qjo.put("AllTestID", q.getAllTestId());
			qjo.put("ChildTableName", q.getChildTableName());
			qjo.put("ChildTableID", q.getChildTableId());
			qjo.put("Answer", q.getUserAnswer());
			qjo.put("Score", q.getScore());
			// The correct answer is compared with the user's answer ignoring case, so "abc"
			// matches "ABC". A match earns the question's full score; a mismatch sends UserScore
			// "0". getAnswer must not return null.
			if(q.getAnswer().equalsIgnoreCase(q.getUserAnswer())) {
				qjo.put("UserScore", q.getScore());
				qjo.put("IsRight", "True");
			} else {
				qjo.put("UserScore", "0");
				qjo.put("IsRight", "False");
			}
			qjs.put(qjo);
		}
		// The array is written as the value of ReplyLogArr inside the stringer's open object,
		// which endObject then closes.
		js.key("ReplyLogArr").value(qjs);
		js.endObject();
		// The body holds no boolean literal (IsRight is sent as the text "True"), so it is sent as
		// built; the log line shows it exactly as sent.
		Log.i(TAG, js.toString());
		
		// Unlike addFavour, JSON and encoding errors here are not caught; they reach the caller
		// through the throws clause.
		request(url, new StringEntity(js.toString(), HTTP.UTF_8), "text/json", callback);
	}
	
	/**
	 * The wrong-redo chapter, frequency and curve list calls differ only in the URL resource; each
	 * passes just the subject's English name.
	 */
	public void requestWrongRedoChapter(ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_wrong_redo_chapter, record.getSubjectEnglishName());
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	public void requestWrongRedoFreqList(ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_wrong_redo_freq_list, record.getSubjectEnglishName());
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	public void requestWrongRedoCurveList(ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_wrong_redo_curve_list, record.getSubjectEnglishName());
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 请求错题重做信息
	 * @param childId
	 * @param callback
	 */
	public void requestWrongRedoChapterTests(int childId, String bankId, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		// The subject name, childId and bankId are passed in this order; the curve and frequency
		// test calls below take the same three arguments.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_wrong_redo_chapter_tests, record.getSubjectEnglishName(), childId, bankId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	
	public void requestWrongRedoCurveTests(int childId, String bankId, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_wrong_redo_curve_tests, record.getSubjectEnglishName(), childId, bankId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	
	public void requestWrongRedoFreqTests(int childId, String bankId, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_wrong_redo_freq_tests, record.getSubjectEnglishName(), childId, bankId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 删除错题的题目
	 * @param id
	 * @param callback
	 */
	public void removeWrongRedoTest(String id, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		
		// The id is a String here and is handed to buildUrl unchanged after the subject name.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_remove_wrong_redo_test, record.getSubjectEnglishName(), id);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	public void requestRandomTest(int count, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		
		// count is passed as the second URL argument, after the subject name.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_random_test, record.getSubjectEnglishName(), count);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 考点分析响应内容
	 * @param memberId 班级id
	 * @param callback 异步请求回调接口
	 */
	public void requestTopicTypes(String memberId, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		
		// memberId follows the subject name; nothing else from the session is used.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_topic_types, record.getSubjectEnglishName(), memberId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 虚拟考场
	 * @param list
	 * @param sbj
	 * @param callback
	 */
	public void postVirtualExam(List<Map<String, Object>> list, String sbj, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		
		// Uses the same URL resource as postVirtualExamPlain; this variant adds the Sbjs filter
		// and a KeyWord array to the body.
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_virtual_exam);
		StringEntity sEntity = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("AppEName", record.getSubjectEnglishName());
			jo.put("Sbjs", sbj);
			JSONArray array = new JSONArray();
			// Each map becomes a Key/Value pair taken from its "id" and "count" entries, both
			// turned into strings; for example, {id=3, count=10} yields {"Key":"3","Value":"10"},
			// and a missing entry becomes the text "null".
			for(Map<String, Object> item : list) {
				JSONObject childjo = new JSONObject();
				childjo.put("Key", item.get("id") + "");
				childjo.put("Value", item.get("count") + "");
				array.put(childjo);
			}
			jo.put("KeyWord", array);
			sEntity = new StringEntity(jo.toString(), HTTP.UTF_8);
			Log.i(TAG, jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		request(url, sEntity, "text/json", callback);
	}
	
	/**
	 * 虚拟考场(模拟练习)
	 * @param callback
	 */
	public void postVirtualExamPlain(ResponseCallback callback) {
		// Sends only AppEName to the virtual exam endpoint, without Sbjs or KeyWord.
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		
		String url = NetworkState.buildUrl(getAppContext(), R.string.post_virtual_exam);
		StringEntity sEntity = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("AppEName", record.getSubjectEnglishName());
			System.out.println(jo.toString());
			sEntity = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "request: " + url);
		request(url, sEntity, "text/json", callback);
	}
	
	/**
	 * 查询题目
	 * @param bankName
	 * @param sbj
	 * @param name
	 * @param pageindex
	 * @param callback
	 */
	public void lookForQuestion(String bankName, String sbj, String name, int pageindex, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_look_for_question);
		StringEntity sEntity = null;
		try {
			JSONObject jo = new JSONObject();
			// The bank name comes from the caller here, not from the session as in most other
			// calls.
			jo.put("AppEName", bankName);
			jo.put("SbjIDs", sbj);
			jo.put("Word", name);
			jo.put("PageIndex", pageindex);
			// PageIndex is passed through unchanged, and PageSize is fixed at 20.
			jo.put("PageSize", 20);	//每页20条数据
			System.out.println(jo.toString());
			sEntity = new StringEntity(jo.toString(), HTTP.UTF_8);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "request: " + url);
		request(url, sEntity, "text/json", callback);
	}
	
	/**
	 * 获取所有收藏夹列表
	 * @param uid 用户ID
	 */
	public void requestMyCollection(String uid, ResponseCallback callback) {
		// uid goes straight into the URL; no session data is read.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_my_collection, uid);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 获取收藏夹中收藏的内容
	 * @param collectionId 收藏夹ID
	 * @param callback
	 */
	public void requestMyCollectionContent(String collectionId, ResponseCallback callback) {
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_my_collection_content, collectionId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 删除收藏
	 * @param collectionId
	 */
	public void deleteMyCollection(String collectionId, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		// The collection id is passed after the subject name, so deletion applies within the
		// current subject.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_my_collection_detele, record.getSubjectEnglishName(), collectionId);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	
	/**
	 * 激活码激活
	 * @param activation 激活码
	 * @param callback
	 */
	public void requestActivation(String activation, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		// The activation code is passed to buildUrl after the subject name.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_activation, record.getSubjectEnglishName(), activation);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	public void requestMoneyList(ResponseCallback callback){
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_money_list, record.getSubjectEnglishName());
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * @param body
	 * @param callback
	 */
	public void requestPayNum(String body, ResponseCallback callback){
		// body is sent exactly as given, so the caller must supply the complete JSON text; if
		// UTF-8 is unsupported, entity stays null.
		StringEntity entity = null;
		try {
			entity = new StringEntity(body,HTTP.UTF_8);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		// This call and the ones below read their URLs straight from resources, using getString
		// format arguments instead of NetworkState.buildUrl.
		String url = getAppContext().getResources().getString(R.string.get_pay_num);
		Log.i(TAG, "request: " + url);
		request(url, entity,"text/json", callback);
	}
	
	public void judgeActivationSuccess(String charge, ResponseCallback callback){
		String url = getAppContext().getResources().getString(R.string.get_judge_activation_success,charge);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	} 
	/**
	 * 激活码充值
	 * @param liushuihao
	 * @param callback
	 */
	public void requestActivationCode(String liushuihao, ResponseCallback callback) {
		String url = getAppContext().getResources().getString(R.string.get_activation_code, liushuihao);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	public void judgeActivationCode(String charge, ResponseCallback callback){
		String url = getAppContext().getResources().getString(R.string.get_judge_activation_code);
		getAppContext().getSessionState().getSubjectInfo();
		// The values go through requestWithParams as request parameters rather than into the URL.
		// clienttype and quoteename are fixed; charge comes from the caller.
		RequestParams params = new RequestParams();
		params.put("clienttype", "1");
		params.put("quoteename", "CET");
		params.put("charge", charge);
		Log.i(TAG, "request: " + url);
		Log.i(TAG, "params: " + params.toString());
		requestWithParams(url, params, callback);
	} 
	public void requestCodeAlreadyUsed(String codeSurpuls, ResponseCallback callback){
		String url = getAppContext().getResources().getString(R.string.get_code_already_use,codeSurpuls);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
	
	/**
	 * 根据id值，向服务器请求题目内容
	 * @param ids
	 * @param callback
	 */
	public void requestTopicsByIds(String ids, ResponseCallback callback) {
		PracticeRecord record = getAppContext().getSessionState().getSubjectInfo();
		// ids is inserted as a single string; this method neither splits nor encodes it.
		String url = NetworkState.buildUrl(getAppContext(), R.string.get_topics_by_ids, record.getSubjectEnglishName(), ids);
		Log.i(TAG, "request: " + url);
		request(url, callback);
	}
}
