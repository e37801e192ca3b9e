/*
 * Reads topic data from ContentDatabase and sends results to a Handler before returning.
 * loadTopics turns the flat Body list into a tree keyed by InfoID length (3, 6, 9 and 12
 * characters), attaching each level to the node whose id is its prefix. loadContent fetches one
 * topic's text, and the other methods query the database directly. setContext must run first,
 * since it obtains dataSource.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamGuideGroup;
import com.fenvatec.ksbao.common.ContentDatabase;
import com.fenvatec.ksbao.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题操作接入层
 */
public class TopicPresenter extends BaseApiController {

	private static final long serialVersionUID = -7185593504625466981L;

	private ContentDatabase dataSource;
	/**
	 * Nine- and twelve-character entries gathered during loadTopics; both lists are replaced on
	 * every call.
	 */
	private List<ExamGuideGroup> sectionItems;
	private List<ExamGuideGroup> pointItems;

	@Override
	public void setContext(Context context) {
		super.setContext(context);

		dataSource = (ContentDatabase) getAppContext().getService(ContentDatabase.class);
	}

	/**
	 * 获取专题列表
	 */
	public void loadTopics(Handler handler) {
		sectionItems = new ArrayList<ExamGuideGroup>();
		pointItems = new ArrayList<ExamGuideGroup>();
		String response = dataSource.getTestInfo();
		Message msg = Message.obtain();

		// An empty reply, or the text "error" in any letter case, is sent as what -2 with the raw
		// reply as obj.
		if (CommonUtils.isBlank(response) || response.equalsIgnoreCase("error")) {
			msg.what = -2;
			msg.obj = response;
		} else {
			try {

				JSONObject json = new JSONObject(response);
				JSONArray body = json.getJSONArray("Body");

				// An empty Body is reported as what 10 and no tree is built.
				if (body.length() == 0) {
					msg.what = 10;
					handler.sendMessage(msg);
					return;
				} else {
					ExamGuideGroup root = new ExamGuideGroup();

					// 3 位编号为一级分类
					for (int i = 0; i < body.length(); i++) {
						String title = body.getJSONObject(i).getString("Title");
						String InfoID = body.getJSONObject(i).getString("InfoID");
						if (InfoID.length() == 3) {
							ExamGuideGroup group = new ExamGuideGroup();
							group.setName(title);
							group.setInfoId(InfoID);
							group.setParent(root);
							root.addChild(group);
						}
					}
					// 6 位编号挂到一级分类下，9 位和 12 位编号先收集起来
					for (int i = 0; i < root.getChildren().size(); i++) {
						ExamGuideGroup group = (ExamGuideGroup) root.getChildren()
								.get(i);

						// Every entry is scanned once per top-level group, and the i == 0 checks
						// collect the longer ids only on the first pass so they are listed once.
						// With no three-character ids this loop never runs and both lists stay
						// empty.
						for (int j = 0; j < body.length(); j++) {
							String title = body.getJSONObject(j).getString("Title");
							String InfoID = body.getJSONObject(j).getString("InfoID");
							ExamGuideGroup child = new ExamGuideGroup();
							child.setName(title);
							child.setInfoId(InfoID);
							if (InfoID.length() == 6) {
								 // For example, "001002" goes under the group "001" and is skipped
								 // by every other group.
								 if(InfoID.substring(0, 3).equals(group.getInfoId())){
									 group.addChild(child);
								 }
							} else if (InfoID.length() == 9) {
								if (i == 0) {
									sectionItems.add(child);
								}
							} else if (InfoID.length() == 12) {
								if (i == 0) {
								pointItems.add(child);
								}
							}
						}
					}

					// Without nine-character entries, the twelve-character ones are never attached
					// and the tree stops at the second level.
					if(sectionItems.size()>0){
						for (int i = 0; i < root.getChildren().size(); i++) {
							for (int j = 0; j < ((BaseNode) root.getChildren().get(i)).getChildren().size(); j++) {
								ExamGuideGroup group = (ExamGuideGroup) ((BaseNode) root.getChildren()
										.get(i)).getChildren().get(j);

								for (int k = 0; k < sectionItems.size(); k++) {
									String title = sectionItems.get(k).getName();
									String InfoID = sectionItems.get(k).getInfoId();
									// A fresh node is made for every pairing of a second-level
									// group with a section item, so the tree never holds the
									// instances kept in sectionItems.
									ExamGuideGroup child = new ExamGuideGroup();
									child.setName(title);
									child.setInfoId(InfoID);
									 if(InfoID.substring(0, 6).equals(group.getInfoId())){
										 group.addChild(child);
									 }
									for (int l = 0; l < pointItems.size(); l++) {
										String minTitle = pointItems.get(l).getName();
										String minInfoID=pointItems.get(l).getInfoId();
										ExamGuideGroup minChild = new ExamGuideGroup();
										minChild.setName(minTitle);
										minChild.setInfoId(minInfoID);
										 // Points attach to each section copy by their first nine
										 // characters; for example, "001002003004" goes under
										 // "001002003".
										 if(minInfoID.substring(0, 9).equals(child.getInfoId())){
											 child.addChild(minChild);
										 }
									}
								}
							}
						}
					}
					msg.what = 1;
					msg.obj = root;
				}

			} catch (JSONException e) {
				handler.sendMessage(makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		}

		handler.sendMessage(msg);
	}

	/**
	 * 获取专题内容
	 *
	 * @param uuid 专题id
	 */
	public void loadContent(final long uuid, Handler handler) {
		String response = dataSource.getContentById(uuid);
		Message msg = Message.obtain();

		if (CommonUtils.isBlank(response) || response.equalsIgnoreCase("error")) {
			msg.what = -2;
			msg.obj = response;
		} else {
			try {
				JSONObject json = new JSONObject(response);
				Object object = json.get("Body");
				String body = object.toString();

				// A JSON null Body prints as "null" and is replaced by a fixed placeholder text,
				// so a parsed reply always yields what 1 with a string.
				if (body.equals("null")) {
					body = "没有找到相关内容";
				}

				msg.what = 1;
				msg.obj = body;
			} catch (JSONException e) {
				handler.sendMessage(makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		}

		handler.sendMessage(msg);
	}

	/**
	 * 查询本知识点的练习题和真题数量
	 *
	 * @param info 知识点标识
	 * @param ifMock 真题与练习题标记
	 */
	public List<Map<String, Object>> queryItems(String info, boolean ifMock) {
		return dataSource.queryContentList(info, ifMock);
	}

	/**
	 * 是否含有知识点内容
	 *
	 * @param info 知识点标识
	 */
	public boolean hasPointContent(String info) {
		// Content counts as present unless the lookup returns exactly a pair of double-quote
		// characters.
		return !dataSource.getContentByKeyword(info).equals("\"\"");
	}

	/**
	 * 是否含有专题内容
	 *
	 * @param uuid 专题ID
	 */
	public boolean hasTopicContent(long uuid) {
		return !dataSource.getContentById(uuid).equals("\"\"");
	}
}
