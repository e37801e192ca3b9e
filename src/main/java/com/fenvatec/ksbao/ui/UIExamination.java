/*
 * Two-step mock exam setup in a single ListView. onCreate turns the title bar's back button into a
 * select-all toggle and the right button into "next", then loads the subjects. handleMessage tells
 * the steps apart by payload type: a MenuNode fills SelectionAdapter with subjects, and any other
 * OK payload fills SettingAdapter with per-type rows. Code 200 carries the generated ExamPaper,
 * which is prepared and opened in UITestPager. Every message closes the loading dialog.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.MenuNode;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模拟考试设置：第一步选择科目，第二步设置每种题型的题数，然后开始考试
 */
public class UIExamination extends BaseActivity {

	PracticeModel examService;
	ProgressDialog progressDialog;
	ListView listView;
	Button leftButton;
	Button rightButton;
	/** 科目勾选变化时由 ExaminationCheckListener 点击，刷新"选择所有"按钮 */
	View settingButton;
	/** 科目是否全部勾选 */
	boolean selectAllState = true;
	SelectionAdapter subjectAdapter;
	SettingAdapter typeAdapter;

	Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		// Lets focusable children such as the count EditText rows take focus inside list items.
		listView.setItemsCanFocus(true);
		setContentView(listView);
		setTitle("科目设置");
		examService = (PracticeModel) getAppContext().getService(PracticeModel.class);

		// leftButton and settingButton are the same view, the inherited backButton. Its drawable
		// is cleared and its previous click listener replaced.
		leftButton = backButton;
		leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		leftButton.setText("取消选择");
		leftButton.setOnClickListener(new ExaminationSelectAllListener(this));
		settingButton = leftButton;
		rightButton = titleRightButton;
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("下一步");
		rightButton.setOnClickListener(new ExaminationNextClickListener(this));

		// 科目即章节导航的第一层
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		examService.loadTestList(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseApiController.STATE_OK:
			if (msg.obj instanceof MenuNode) {
				subjectAdapter = new SelectionAdapter(this, ((MenuNode) msg.obj).getChildren());
				listView.setAdapter(subjectAdapter);
			} else {
				typeAdapter = new SettingAdapter(this, (List<Map<String, Object>>) msg.obj);
				listView.setAdapter(typeAdapter);
			}
			break;
		case 200:
			ExamPaper paper = (ExamPaper) msg.obj;
			paper.setLastIndex(-1);
			paper.setQuestionSet(ExamMode.Examination);
			// 开出的是模拟考试（testKind 只是设置页的来处），首页的恢复检查按它查找
			paper.setPaperType(TestType.RandExam.getCode());
			Intent intent = new Intent(this, UITestPager.class);
			intent.putExtra("examPaper", paper);
			startActivity(intent);
			break;
		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(getAppContext(), msg.obj.toString());
			break;
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback) msg.obj).showError(getAppContext());
			break;
		}
		// Runs after every code, handled or not, so a dialog shown for any request closes on its
		// reply.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity when the screen closes
		// during a load.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 科目列表，每行一个勾选框
	 */
	class SelectionAdapter extends BaseAdapter {
		final UIExamination examination;
		/**
		 * Holds one Boolean per subject at the same index, all true at start to match
		 * selectAllState.
		 */
		final List<Boolean> checkedStates = new ArrayList<Boolean>();
		private final List<MenuNode> subjects;

		SelectionAdapter(UIExamination examination, List<MenuNode> subjects) {
			this.examination = examination;
			this.subjects = subjects;
			for (int i = 0; i < subjects.size(); i++) {
				checkedStates.add(true);
			}
		}

		/** 勾选科目的 ID，用逗号分隔；没有勾选时为 "" */
		String getSelectedIds() {
			// For example, subjects with ids 3, 5 and 8, with the second unchecked, give "3,8"; a
			// comma is added only before an id that is not the first.
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < subjects.size(); i++) {
				if (checkedStates.get(i)) {
					if (ids.length() > 0) {
						ids.append(",");
					}
					ids.append(subjects.get(i).getId());
				}
			}
			return ids.toString();
		}

		/**
		 * notifyDataSetChanged makes the list rebuild its rows, and getView reads checkedStates
		 * each time.
		 */
		void setAllChecked(boolean checked) {
			for (int i = 0; i < checkedStates.size(); i++) {
				checkedStates.set(i, checked);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int position) {
			return subjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new CheckBox is built on each call, ignoring convertView. The checked state lives
			// in checkedStates rather than the view, and the listener receives the position.
			CheckBox box = new CheckBox(examination);
			MenuNode subject = subjects.get(position);
			// For example, the name "Math" with total 120 shows "Math  共120题".
			box.setText(subject.getName() + "  共" + subject.getTotal() + "题");
			box.setChecked(checkedStates.get(position));
			box.setOnClickListener(new ExaminationCheckListener(this, position));
			return box;
		}
	}

	/**
	 * 题型列表，每行一个题数输入框
	 */
	class SettingAdapter extends BaseAdapter {
		private final Context context;
		private final List<Map<String, Object>> items;

		SettingAdapter(Context context, List<Map<String, Object>> items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Returns the backing list itself, holding the same maps that are given to each row's
		 * focus listener.
		 */
		List<Map<String, Object>> getItems() {
			return items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = items.get(position);
			LinearLayout row = new LinearLayout(context);
			TextView name = new TextView(context);
			// Each map must hold "name" and "count"; a missing key makes toString throw
			// NullPointerException.
			name.setText(map.get("name").toString());
			// Width 0 with weight 1 lets the name fill the remaining width, leaving the count box
			// its content width.
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			EditText count = new EditText(context);
			count.setInputType(InputType.TYPE_CLASS_NUMBER);
			count.setText(map.get("count").toString());
			// The listener gets the row's own map from items, not a copy.
			count.setOnFocusChangeListener(new CountFocusListener(this, map));
			row.addView(count, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			return row;
		}
	}
}
