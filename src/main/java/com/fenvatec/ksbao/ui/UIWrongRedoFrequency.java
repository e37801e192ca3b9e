/*
 * A child tab inside UIWrongRedo that lists subjects with their wrong-question counts. It matches
 * UIWrongRedoCurve except that the data comes from PracticeModel.loadWrongRecords. Each load shows
 * the loading dialog, and handleMessage fills the list from "Subject" and "TestNum" on STATE_OK,
 * reports errors otherwise and always closes the dialog. WrongRedoFrequencyItemClick gets the same
 * data list.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.List;
import java.util.Map;

/**
 * 错题重做 - ActivityGroup 下的子 Activity
 */
public class UIWrongRedoFrequency extends BaseActivity {

	// Web 服务
	PracticeModel wrongRedoService;

	// 列表视图
	private ListView listView;

	// 正在加载图层
	private ProgressDialog loadingDialog;

	// 回调处理
	private Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate; the tab container in UIWrongRedo supplies the title.
		showTitleBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_wrong_redo_sub);

		// 获取界面中的元素
		bindViews();

		// 加载数据
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads, so counts refresh after a redo; on first start this makes a second
		// request after the one from onCreate.
		loadData();
	}

	// 获取界面中的元素
	private void bindViews() {
		this.wrongRedoService = (PracticeModel) getAppContext()
				.getService(PracticeModel.class);
		this.listView = (ListView) this.findViewById(R.id.uiWrongReDoSub_listView);
		this.loadingDialog = CommonUtils.showLoadingDialog(this,
				null);
	}

	// 加載數據
	private void loadData() {
		// Replies are posted to handler on the UI thread, so they are handled after the dialog
		// below is shown.
		this.wrongRedoService.loadWrongRecords(handler);
		this.loadingDialog.show();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			showList((List<Map<String, String>>) msg.obj);
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			ResultCallback callback = (ResultCallback) msg.obj;
			callback.showError(this.getAppContext());
		} else {
			// Codes other than STATE_OK and STATE_EXCEPTION carry a String message in msg.obj.
			CommonUtils.showToast(this.getAppContext(),
					(String) msg.obj);
		}

		// 关闭加载对话框
		if (this.loadingDialog.isShowing()) {
			this.loadingDialog.cancel();
		}
	}

	// 顯示列表
	private void showList(List<Map<String, String>> data) {
		// 创建列表适配器
		SimpleAdapter listAdapter = new SimpleAdapter(this.getAppContext(), data,
				R.layout.item_wrong_redo_sub_list, new String[] { "Subject",
						"TestNum" }, new int[] {
						R.id.itemWrongRedo_tvTitle,
						R.id.itemWrongRedo_tvTestNum });
		this.listView.setAdapter(listAdapter);
		// The listener indexes the same list the adapter displays, so positions stay matched.
		this.listView.setOnItemClickListener(new WrongRedoFrequencyItemClick(
				this, data));
	}

	// 重新加载数据
	public void reload() {
		// Public entry point that repeats the request and shows the loading dialog again.
		this.loadData();
	}
}
