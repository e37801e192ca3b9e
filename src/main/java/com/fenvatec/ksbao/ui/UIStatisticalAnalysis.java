/*
 * Shows a list of statistics rows that are loaded asynchronously. onCreate binds the list, gets
 * the StatisticsManager and sets the title. Only when the session is logged in does it show a
 * loading dialog and ask the manager to load, passing a MessageHandler tied to this activity. The
 * result comes back through handleMessage, which either fills the ListView through
 * StatisticalAnalysisAdapter or shows an error with a matching alert layout. The statistics field
 * doubles as the "something has loaded" flag that the alert methods check.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.StatisticsManager;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.StatisticalAnalysisAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.List;
import java.util.Map;

/**
 * 统计分析
 */
public class UIStatisticalAnalysis extends BaseActivity {
	private ListView listView;
	/**
	 * Stays null until the first STATE_OK message, so a later error leaves an already shown list
	 * uncovered.
	 */
	private List<Map<String, String>> statistics;
	private Handler handler = new MessageHandler(this);
	private StatisticsManager analysisService;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_statistical_analysis);
		listView = (ListView) this.findViewById(R.id.listviewstatistics);
		// 初始化统计分析业务组件
		analysisService = (StatisticsManager) getAppContext().getService(StatisticsManager.class);
		initTitle();
		// The dialog is created only on this path, which is also the only path that starts a load.
		if (getAppContext().getSessionState().isLoggedIn()) {
			progressDialog = CommonUtils.showLoadingDialog(this, null);
			loadStatistics();
		}
	}

	/**
	 * 处理消息
	 */
	@Override
	public void handleMessage(Message msg) {
		// STATE_OK carries the row list, STATE_EXCEPTION carries a ResultCallback that shows its
		// own error, and any other code carries a text shown as a toast.
		if (msg.what == BaseApiController.STATE_OK) {
			statistics = (List<Map<String, String>>) msg.obj;
			StatisticalAnalysisAdapter adapter = new StatisticalAnalysisAdapter(this, statistics);
			listView.setAdapter(adapter);
			hideErrorAlerts();
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(getAppContext());
			showNoNetworkAlert();
		} else {
			CommonUtils.showToast(getAppContext(), (String) msg.obj);
			showNoDataAlert();
		}
		// Runs after every outcome, once the views have been updated.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void loadStatistics() {
		analysisService.loadStatistics(handler);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		TextView text = this.getTitleView();
		// The text is cleared before appending, so repeated calls do not pile up titles.
		text.setText("");
		text.append("统计分析");
	}

	private void showNoNetworkAlert() {
		if (statistics == null)
			this.findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(View.VISIBLE);
	}

	private void showNoDataAlert() {
		if (statistics == null)
			this.findViewById(R.id.errorAlert_linelyNoData).setVisibility(View.VISIBLE);
	}

	private void hideErrorAlerts() {
		// Both alerts are hidden after a successful load, whichever one was shown before.
		this.findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(View.GONE);
		this.findViewById(R.id.errorAlert_linelyNoData).setVisibility(View.GONE);
	}

}
