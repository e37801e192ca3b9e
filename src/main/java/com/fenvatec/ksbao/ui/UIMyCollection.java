/*
 * Favourites screen: once the SD card check passes, onCreate opens a loading dialog and asks
 * PracticeModel.loadUserInfo for the collection through a MessageHandler. On STATE_OK,
 * handleMessage treats obj as a list of maps. Zero entries switch the screen to the empty view;
 * otherwise each map's Subject and TestNum values are bound into a SimpleAdapter. reload() repeats
 * the request and shows the same dialog again.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.List;
import java.util.Map;

/*******************************************************************************
 * 我的收藏
 ******************************************************************************/
public class UIMyCollection extends BaseActivity {
	// 转轮
	private ProgressDialog progressDialog;
	private PracticeModel questionService;
	private ListView collectionList = null;
	private Handler messageHandler = new MessageHandler(this);
	private TextView emptyText;
	private ImageView errorLogo;
	public static final int REQUEST_CODE = 33;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_collection);
		questionService = (PracticeModel) getAppContext().getService(PracticeModel.class);
		setTitleText();
		// When the SD card check fails, neither the dialog nor the views are set up, and no data
		// is requested.
		if (CommonUtils.checkSdCard(this)) {
			progressDialog = CommonUtils.showLoadingDialog(this,
					null);
			initViews();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseApiController.STATE_OK) {
			List<Map<String, String>> collections = (List<Map<String, String>>) msg.obj;
			if (collections.size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
				errorLogo.setVisibility(View.VISIBLE);
				collectionList.setVisibility(View.GONE);
			} else {
				emptyText.setVisibility(View.GONE);
				errorLogo.setVisibility(View.GONE);
				collectionList.setVisibility(View.VISIBLE);
				showCollection(collections);
			}
		} else if (msg.what == BaseApiController.STATE_EXCEPTION) {
			((ResultCallback) msg.obj).showError(getAppContext());
		} else {
			CommonUtils.showToast(getAppContext(),
					(String) msg.obj);
		}
		// progressDialog is created only when the SD card check passed, and only then is a request
		// made that leads here.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	// 启动时初始化
	private void initViews() {
		collectionList = (ListView) this.findViewById(R.id.my_collection_list);
		emptyText = (TextView) this.findViewById(R.id.prompt_textView);
		errorLogo = (ImageView) this.findViewById(R.id.error_logo);
		questionService.loadUserInfo(messageHandler);
	}

    private void showCollection(List<Map<String, String>> collections) {
		SimpleAdapter adapter = new SimpleAdapter(getAppContext(), collections,
				R.layout.item_wrong_redo_sub_list, new String[] { "Subject",
						"TestNum" }, new int[] { R.id.itemWrongRedo_tvTitle,
						R.id.itemWrongRedo_tvTestNum });
		// The item listener is given the same list that backs the adapter, so both see the same
		// entries in the same order.
		collectionList.setAdapter(adapter);
		collectionList.setOnItemClickListener(new MyCollectionItemClickListener(
				this, collections));
	}

	// 设置标题
	private void setTitleText() {
		TextView tvTitle = this.getTitleView();
		tvTitle.setText("");
		tvTitle.append("我的收藏");
	}

	/**
	 * Reuses the dialog from onCreate instead of making a new one, so it depends on onCreate
	 * having passed the SD card check.
	 */
	public void reload() {
		questionService.loadUserInfo(messageHandler);
		progressDialog.show();
	}
}
