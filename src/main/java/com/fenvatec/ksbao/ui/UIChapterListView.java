/*
 * Lists a chapter tree one level at a time, showing question counts or summaries beside entries,
 * and starts a test when a paper is delivered. loadChapters moves currentChapter down and records
 * the tapped node in selectedChapter; refreshChapters moves it back up. Both rebuild the row maps
 * and pick an adapter from them. handleMessage holds a delivered paper behind the trial dialog or
 * passes it to startTest, which resets the paper's answer state, stores it in the app context and
 * starts the next screen with this activity's own intent. updateChapterName lets a summary set
 * elsewhere show up in the list.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.QuestionChapter;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.ui.adapter.ChapterDetailAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIChapterListView extends BaseActivity {

	private static final String logTag = UIChapterListView.class.getName();
	
	/**
	 * Node whose children are listed; after a single-child skip it sits one level below
	 * selectedChapter.
	 */
	BaseNode currentChapter;
	
	PracticeModel chapterService;
	private ListView listView;
	
	ProgressDialog progressDialog;
	Handler handler = new MessageHandler(this);

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case BaseApiController.STATE_OK:
			ExamPaper currentTest = (ExamPaper) msg.obj;
			// The trial dialog shows only when the user is not VIP, switchCount is below 3, the
			// subject is not free and the session is enabled. For example, a switchCount of 3
			// starts the test directly.
			if(!getSubject().isVip()&&
					SessionState.switchCount<3&&!CommonUtils.isFreeSubject()
					&&getAppContext().getSessionState().isEnabled()) {
				CommonUtils.showTrialDialog(this,
						new ChapterListConfirmListener(this, currentTest));
			} else {
				startTest(currentTest);
			}
			break;
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(getAppContext(), msg.obj.toString());
			break;
		case -200:
			System.out.println("获取失败，State: 200");
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) msg.obj).showError(getAppContext());
			break;
		}
		// Runs after every case, so the dialog closes whatever the message code.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	
	@Override
    protected void onRestart() {
        super.onRestart();
        
        if(!CommonUtils.checkSdCard(this)){
    
        }
    }
	
	/**
	 * Static entry that forwards to startTest.
	 */
	static void access$4100(UIChapterListView view, ExamPaper paper) {
		view.startTest(paper);
	}

	void startTest(ExamPaper currentTest) {
		
		// Each question's user answer is cleared so a paper taken before starts blank.
		for (int i = 0; i < currentTest.getQuestions().size(); i++) {
			
			currentTest.getQuestions().get(i).setUserAnswer(null);
			currentTest.getUnansweredQuestions().clear();
			currentTest.getUnansweredQuestions().add(currentTest.getQuestions().get(i));
		}
		
		// The answered, correct and wrong lists are emptied so no result from an earlier attempt
		// carries over.
		currentTest.getAnsweredQuestions().clear();
		currentTest.getCorrectQuestions().clear();
		currentTest.getWrongQuestions().clear();
		
		// examMode and testKind come from the intent that opened this screen; testKind falls back
		// to -1.
		currentTest.setQuestionSet((ExamMode) this.getIntent().getSerializableExtra(
				"examMode"));
		currentTest.setPaperType(this.getIntent().getIntExtra("testKind", -1));
		// The incoming intent is reused, so its extras go on to the next screen; a redirectTo
		// class replaces the default UITestPager.
		Intent intent = UIChapterListView.this.getIntent();
		Class<Activity> redirectClazz = (Class<Activity>) getIntent()
				.getSerializableExtra("redirectTo");
		if (redirectClazz != null) {
			intent.setClass(UIChapterListView.this, redirectClazz);
		} else {
			intent.setClass(UIChapterListView.this, UITestPager.class);
		}
		
		// The paper is stored before the activity starts so the next screen can read it from the
		// app context.
		getAppContext().setCurrentPaper(currentTest);
		
		startActivity(intent);
	}
	
	public PracticeRecord getSubject() {
		
		return getAppContext().getSessionState().getSubjectInfo();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ui_chapter_category);
		
		chapterService = (PracticeModel) getAppContext().getService(PracticeModel.class);
		// Nothing is bound when the storage check fails.
		if(CommonUtils.checkSdCard(this)){
			listView = (ListView)findViewById(R.id.chapterCategory_listView);
			listView.setOnItemClickListener(new ChapterListItemClickListener(this));
			loadChapters(-1);
		}
	}
	
	/**
	 * The node actually tapped in loadChapters, before any single-child skip; updateChapterName
	 * searches below it.
	 */
	private BaseNode selectedChapter;
	
	/**
	 * Static entry that forwards to loadChapters.
	 */
	static void access$4200(UIChapterListView view, int index) {
		view.loadChapters(index);
	}

	void loadChapters(int parentNodeIndex) {
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (parentNodeIndex >= 0) {
			
			// selectedChapter keeps the tapped node while currentChapter may move one level lower.
			// For example, tapping A, whose only child B has children, leaves selectedChapter at A
			// and lists B's children.
			selectedChapter=currentChapter = currentChapter.getChildren().get(parentNodeIndex);
			
			if (currentChapter.getChildren().size() == 1
					&& currentChapter.getChildren().get(0).getChildren().size() > 0)
				currentChapter = currentChapter.getChildren().get(0);
		} else {
			
			// An index of -1 loads the root and renames it so the title shows the fixed label.
			currentChapter = chapterService.getChapterTree();
			currentChapter.setName("章节列表");
		}
		
		this.setTitle(currentChapter.getName());
		
		for (BaseNode node : currentChapter.getChildren()) {
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", node.getName());
			// Question chapters show their total as a "共N题" label and are flagged with isNext
			// "yes".
			if(node instanceof QuestionChapter){
				map.put("info", "共"+((QuestionChapter)node).getTotal()+"题");
				map.put("isNext", "yes");
			}
			
			if(node instanceof ExamPaper){
				if(((ExamPaper)node).getSummary() == null){
					
					// Without a summary, the info count shows getTotal().
					map.put("info", "共"+((ExamPaper)node).getTotal() + "题");
				}else{
					
					// A paper with a summary is tagged "subname" and shows the summary in place of
					// its count.
					map.put("type", "subname");
					map.put("info", ((ExamPaper)node).getSummary());
				}
			}
			list.add(map);
		}
		
		BaseAdapter adapter = null;
		// The adapter is chosen by the first entry alone. With no children, the simple adapter is used.
		if(list.isEmpty() || list.get(0).get("info") == null){
			adapter = new SimpleAdapter(this,
					list, R.layout.item_source_list, new String[] {
						
						"name" }, new int[] { R.id.itemSourceList_tvTitle });
		}else{
			
			// The detail adapter gets both the nodes and their row maps, one map per child in the
			// same order.
			adapter = new ChapterDetailAdapter(this, currentChapter.getChildren(), list);
		}
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * At the root, cancel closes the screen; below it, the list climbs one level.
	 */
	public void onCancelClick(View view) {
		if (currentChapter.getParent() != null) {
			refreshChapters();
		} else {
			finish();
		}
	}
	
	@Override
	public void onBackClick(View view) {
		if (currentChapter.getParent() != null) {
			refreshChapters();
		} else {
			finish();
		}
	}
	
	private void refreshChapters() {
		
		// Climbs to the parent, and one level further when that parent has one child and is not
		// the root, undoing the skip made in loadChapters.
		currentChapter = currentChapter.getParent();
		if (currentChapter.getChildren().size() == 1 && currentChapter.getParent() != null) {
			currentChapter = currentChapter.getParent();
		}
		
		this.setTitle(currentChapter.getName());
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		// Rows are built exactly as in loadChapters so the labels match on the way back up.
		for (BaseNode node : currentChapter.getChildren()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", node.getName());
			if (node instanceof QuestionChapter) {
				map.put("info", "共" + ((QuestionChapter) node).getTotal() + "题");
				map.put("isNext", "yes");
			}
			
			if (node instanceof ExamPaper) {
				if (((ExamPaper) node).getSummary() == null) {
					
					map.put("info", "共" + ((ExamPaper) node).getTotal() + "题");
				} else {
					
					map.put("type", "subname");
					map.put("info", ((ExamPaper) node).getSummary());
				}
			}
			list.add(map);
		}
		
		BaseAdapter adapter = null;
		// As in loadChapters, the first row alone decides the adapter.
		if (list.get(0).get("info") == null) {
			adapter = new SimpleAdapter(this,
					list, R.layout.item_source_list, new String[] {
						
						"name" }, new int[] { R.id.itemSourceList_tvTitle });
		} else {
			
			adapter = new ChapterDetailAdapter(this, currentChapter.getChildren(), list);
		}
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * Looks for chapterId among the children and grandchildren of selectedChapter, sets its code,
	 * and refreshes the list. Only a ChapterDetailAdapter is refreshed.
	 */
	public void updateChapterName(int chapterId, String code) {
		
		// Does nothing before any chapter has been tapped.
		if (null != selectedChapter) {
			for(BaseNode node : selectedChapter.getChildren()) {
				
				if(node.getChildren().size() > 0) { // node為父節點
					for(BaseNode child : node.getChildren()) {
						
						// A match among grandchildren sets its summary and resets a detail adapter
						// to that parent's children, so the list then shows that sublist.
						if(child.getId() == chapterId) {
							child.setSummary(code);
							ListAdapter adapter = listView.getAdapter();
							
							if(adapter instanceof ChapterDetailAdapter) {
								
								((ChapterDetailAdapter)adapter).setItems(node.getChildren());
								((ChapterDetailAdapter)adapter).notifyDataSetChanged();
							}
						}
					}
				} else { // node 為子節點
					// For a leaf child the summary is set only on an id match, while a detail
					// adapter is reset to selectedChapter's children for each leaf visited.
					if(node.getId() == chapterId) {
						node.setSummary(code);
					}
					ListAdapter adapter = listView.getAdapter();
					
					if(adapter instanceof ChapterDetailAdapter) {
						
						((ChapterDetailAdapter)adapter).setItems(selectedChapter.getChildren());
						((ChapterDetailAdapter)adapter).notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press navigates; all back events are consumed so the system does not
		// also close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onCancelClick(null);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
