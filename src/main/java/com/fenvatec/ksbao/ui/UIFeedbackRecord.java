/*
 * Shows the user's feedback records and deletes one on long press. refreshList asks
 * PracticePresenter for records. handleMessage stores them in records and rebuilds a two-line
 * SimpleAdapter, or shows an empty list with a toast on STATE_FAILED. A long press sends the
 * record's "eName" and "id" to deleteFeedback with a FeedbackRecordHandler.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticePresenter;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的反馈记录，长按删除一条
 */
public class UIFeedbackRecord extends BaseActivity implements AdapterView.OnItemLongClickListener {

	private PracticePresenter presenter;

	private ListView recordList;

	/**
	 * Starts empty and is replaced whole by each load, so a long-press position indexes the list
	 * the adapter was built from.
	 */
	private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_feedback_record);
		setTitle(getString(R.string.study_feedback_record));
		presenter = (PracticePresenter) getAppContext().getService(PracticePresenter.class);
		recordList = (ListView) findViewById(R.id.lvFeedbackRecord);
		recordList.setOnItemLongClickListener(this);
		refreshList();
	}

	// 重新加载反馈记录
	final void refreshList() {
		presenter.loadRecords(new MessageHandler(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseApiController.STATE_OK:
			records = (List<Map<String, Object>>) msg.obj;
			break;
		case BaseApiController.STATE_FAILED:
			records = new ArrayList<Map<String, Object>>();
			CommonUtils.showToast(getApplicationContext(), "暂无反馈记录");
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) msg.obj).showError(getAppContext());
			// Returning here skips the adapter rebuild, so the previous list stays on screen.
			return;
		default:
			CommonUtils.showToast(getApplicationContext(), String.valueOf(msg.obj));
			return;
		}
		// Rows show "conent" as the first line and "cName" as the second; these keys must match
		// the record maps exactly.
		recordList.setAdapter(new SimpleAdapter(this, records, android.R.layout.simple_list_item_2,
				new String[] { "conent", "cName" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> record = records.get(position);
		presenter.deleteFeedback(record.get("eName").toString(), record.get("id").toString(),
				new FeedbackRecordHandler(this));
		// Returning true consumes the long press, so no normal item click follows.
		return true;
	}
}
