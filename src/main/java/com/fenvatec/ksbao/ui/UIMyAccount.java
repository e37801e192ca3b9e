/*
 * Account screen: onCreate opens a loading dialog, and every onResume looks up the views again and
 * asks DataPresenter.loadData for data through a MessageHandler. handleMessage then does one of
 * four things. On success it shows the list through an AccountAdapter built from the returned
 * SubjectInfo and the stored username. For what == 3 it shows the empty view, for an exception it
 * reports through ResultCallback, and for anything else it shows obj as a string toast.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.DataPresenter;
import com.fenvatec.ksbao.bean.SubjectInfo;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.AccountAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

/*******************************************************************************
 * 我的帐户
 ******************************************************************************/
public class UIMyAccount extends BaseActivity {
	private ListView accountList;
	// 转轮
	private ProgressDialog progressDialog;
	private DataPresenter accountService;
	private Handler messageHandler = new MessageHandler(this);

	private TextView emptyText;
	private ImageView errorLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_account);
		accountService = (DataPresenter) getAppContext().getService(DataPresenter.class);
		// 转轮
		progressDialog = CommonUtils.showLoadingDialog(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}

	private void initViews () {
		accountList = (ListView) this.findViewById(R.id.listview_my_account);
		errorLogo = (ImageView) this.findViewById(R.id.error_logo);
		accountList.setDivider(null);
		emptyText = (TextView) findViewById(R.id.textView);
		// Issued on every resume, so returning to this screen always fetches the data again.
		accountService.loadData(messageHandler);
	}

	@Override
	public void handleMessage (Message msg) {
		// 获取成功
		if (msg.what == BaseApiController.STATE_OK) {
			accountList.setVisibility(View.VISIBLE);
			errorLogo.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			SubjectInfo account = (SubjectInfo) msg.obj;
			AccountAdapter adapter = new AccountAdapter(
					UIMyAccount.this, account, getAppContext().getProperty("username"));
			accountList.setAdapter(adapter);
		}
		else if (msg.what == 3) {
			emptyText.setVisibility(View.VISIBLE);
			errorLogo.setVisibility(View.VISIBLE);
			accountList.setVisibility(View.GONE);
		}
		else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(getAppContext());
		} else {
			// Any other code is cast as carrying a String message in obj.
			CommonUtils.showToast(getAppContext(), (String)msg.obj);

		}
		// Runs after every branch, so the dialog closes whatever the outcome.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
}
