/*
 * Checks for an app or question-bank update, downloads it, and reports progress. startUpdateCheck
 * hands the handler to UpdateManager.checkUpdate, and all results come back as message codes to
 * handleMessage. Code 1001 opens the update dialog; confirming leads to startDownload, which uses
 * the same handler for size (100), speed (110), per-file (120) and completion (130) messages.
 * Completion hands the files to UpdateProcessTask on BackgroundExecutor with the subject center,
 * and this screen finishes. The other codes show a toast and finish. The notification built in
 * showNotification is shared state that later updates reuse, and onDestroy cancels it.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.UpdateManager;
import com.fenvatec.ksbao.bean.DownloadTask;
import com.fenvatec.ksbao.bean.UpdateAction;
import com.fenvatec.ksbao.bean.UpdateInfo;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.request.CheckUpdateRequest;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件功能更新
 **/
public class UIUpdate extends BaseActivity {

	ProgressDialog progressDialog;
	/**下载大小*/
	private TextView tvSize;
	/** 已下载百分比*/
	private TextView tvPercent;
	/** 剩余时间*/
	private TextView tvTime;
	/**下载速度*/
	private TextView tvSpeed;
	private ProgressBar progressBar;
	/**
	 * Set false when checking starts and on code 10000, true on code 130.
	 */
	boolean downloading;
	private UINoticePemt permissionNotice;
	UpdateManager updateRepository;
	
	/**
	 * Passed to UpdateManager for both the check and the download, so every result arrives as a
	 * Message on this handler.
	 */
	private Handler handler = new MessageHandler(this);

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			UpdateInfo updateInfo = (UpdateInfo) msg.obj;
			// 设置有更新包状态
			getAppContext().getSessionState().getSubjectInfo().setUpdateFlag(true);
			//save to application context
			getAppContext().getSessionState().getSubjectInfo().setUpdateInfo(updateInfo);
			// Falling through also runs the code-100 steps with this same message: the progress
			// dialog is cancelled and the bar and notification are set from its arg1 and arg2.
			showUpdateDialog(updateInfo);
			// 没有 break，继续执行下面的分支
		case 100:
			progressDialog.cancel();
			Log.i(TAG, "总大小 ：" + msg.arg1);
			Log.i(TAG, "已经完成大小 ：" + msg.arg2);
			progressBar.setMax(msg.arg1);
			progressBar.setProgress(msg.arg2);
			// arg1 is a byte count: 5,767,168 bytes gives 5.5 M.
			double size = com.fenvatec.ksbao.util.CommonUtils.formatDouble(msg.arg1 / 1024.0 / 1024.0, ".##");
			
			tvSize.setText("大小 " + size + " M");
			
			// This is the only place the notification object is created; codes 110 and 130 depend
			// on this case having run first.
			showNotification("正在下载 " + size + "Mb 0%");

			break;

		case 1000:
			progressDialog.cancel();
			getAppContext().getSessionState().getSubjectInfo().setUpdateFlag(false);
			CommonUtils.showToast(getAppContext(), "已经是最新版本");
			finish();
			break;

		case 110: // 刷新进度
			tvSpeed.setText("速度 " + msg.arg1 + " k/s");
			if (msg.arg1 > 0) {
				// Remaining bytes / 1024 gives KB, divided by the speed in k/s: 5,242,880 bytes
				// left at 100 k/s is 51 seconds, and at 40 k/s 128 seconds shows as 2 minutes
				// after integer division.
				int seconds = (progressBar.getMax() - progressBar.getProgress()) / 1024 / msg.arg1;
				
				if (seconds > 60) {
					int minute = seconds / 60;
					
					tvTime.setText("还需约 " + minute + " 分钟");
				} else {
					tvTime.setText("还需约 " + seconds + " 秒");
				}
			}

			// progressPercent is the value last computed in code 120, so the percentage only
			// changes when a whole file completes.
			updateNotification("正在下载  " + progressPercent + " %");
			break;
			
		case 120: // 完成一个文件的下载
			progressBar.incrementProgressBy(msg.arg1);
			// Example: a progress of 2,621,440 out of a max of 10,485,760 gives 25.0.
			progressPercent = (double) progressBar.getProgress() / (double) progressBar.getMax() * 100;
			progressPercent = com.fenvatec.ksbao.util.CommonUtils.formatDouble(progressPercent, ".##");
			tvPercent.setText("已下载 " + progressPercent + " %");

			break;

		case 130:
			downloading = true;
			// onDownloadFinished finishes this screen before the background processing starts.
			onDownloadFinished((List<DownloadTask>) msg.obj);
			updateNotification("已下载成功，正在处理更新数据……");
			break;

		case BaseApiController.STATE_ERROR:
			CommonUtils.showToast(getAppContext(), (String) msg.obj);
			finish();
			break;
			
		case 10000:
			progressDialog.dismiss();
			// 设置下载中标志
			downloading = false;
			// arg1 of 1 means success; any other value is reported as a failure.
			if (msg.arg1 == 1) {
				//更新成功
				CommonUtils.showToast(getAppContext(), "更新成功");
				// 重新设置更新标志
				getAppContext().setUpdated(false);
			} else {
				CommonUtils.showToast(getAppContext(), "更新失败，请稍后重试");
			}
			finish();
			
			break;
			
		case 140:
			((ResultCallback)msg.obj).showError(getAppContext());
			finish();
			break;
			
		case -100:
			progressDialog.cancel();
			CommonUtils.showToast(getAppContext(), "获取下载信息失败，请检查网络后重试。");
			finish();
			break;
			
		case BaseApiController.STATE_EXCEPTION:
			((ResultCallback)msg.obj).showError(getAppContext());
			
			finish();
			
			break;
			
		default:
			CommonUtils.showToast(getAppContext(), "未知错误");
			finish();
			break;

		}
	}

	static final String TAG = UIUpdate.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.hideTitle = false;
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_update_dialog);
		updateRepository = (UpdateManager) getAppContext().getService(UpdateManager.class);
		progressBar = (ProgressBar) findViewById(R.id.update_progress_bar);
		tvSize = (TextView) findViewById(R.id.download_size);
		tvPercent = (TextView) findViewById(R.id.download_percent);
		tvTime = (TextView) findViewById(R.id.download_time);
		tvSpeed = (TextView) findViewById(R.id.download_speed);

		startUpdateCheck();
		System.out.println("UIUpdate onCreate...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelNotification();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		this.getAppContext().removeService(UpdateManager.class);
		this.getAppContext().removeService(CheckUpdateRequest.class);
		System.out.println("UIUpdate onDestroy...");
	}

	private void startUpdateCheck() {
		// 弹出检测更新进度，
		progressDialog = CommonUtils.showProgressDialog(this, "获取更新信息", "请等待……", null);
		downloading = false;
		// Nothing is returned here; the answer arrives later as message 1001, 1000, -100 or an
		// error code.
		updateRepository.checkUpdate(handler);
	}
	
	private PendingIntent pendingIntent;


	/**
	 * 显示有更新的窗口
	 * </p>
	 * @param updateInfo
	 */
	private void showUpdateDialog(UpdateInfo updateInfo) {
		
		// The delayed runnable is only posted; the dialog below is still built and shown in both
		// cases.
		if (!CommonUtils.isActivityOnTop(this.getClass())) {
			System.out.println("更新页面第8个");
			new Handler().postDelayed(new UpdateNoopRunnable(this), 2000);
			
		}
		
		String title = "";
		// Any action whose file name does not end in ".zip" makes it a software update and stops
		// the scan; all-zip lists are question-bank updates, and an empty list leaves the title
		// empty.
		for (UpdateAction action : updateInfo.getActions()) {
			if (!action.getFileName().endsWith(".zip")) {
				title = "软件更新";
				break;
			} else {
				title = "题库更新";
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		StringBuffer sb = new StringBuffer("更新内容：");
		// 生成更新内容清单
		int order = 0;
		// Numbering starts at 1, giving "更新内容：\n  1.desc\n  2.desc".
		for (UpdateAction action : updateInfo.getActions()) {
			order++;
			sb.append("\n  " + order + ".");
			sb.append(action.getDescription());
		}
		builder.setMessage(sb.toString());
		// Both the positive button and the no-Wi-Fi "继续" button receive the same UpdateInfo.
		builder.setPositiveButton("开始更新", new UpdateConfirmListener(this, updateInfo));
		builder.setNegativeButton("暂不更新", new UpdateFinishClick(this));
		builder.setOnCancelListener(new UpdateCancelListener(this));
		builder.show();
	}

	public void showNoWifiDialog(UpdateInfo updateInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.alert_title);
		builder.setMessage(R.string.alert_no_wifi);
		builder.setPositiveButton("继续", new UpdateStartListener(this, updateInfo));
		builder.setNegativeButton(R.string.cancel, new UpdateFinishClick2(this));
		builder.setOnCancelListener(new UpdateCancelListener2(this));
		builder.show();
	}

	/**
	 * One DownloadTask per action, in action order; progress comes back through handler as codes
	 * 100, 110, 120 and 130.
	 */
	public void startDownload(UpdateInfo updateInfo) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();

		for (UpdateAction action : updateInfo.getActions()) {
			tasks.add(new DownloadTask(action.getFileName(), action.getTargetPath(), action));
		}
		updateRepository.downloadPackages(tasks, handler);
		this.setResult(Activity.RESULT_OK, new Intent());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 询问是否中断
			confirmExit();
		}
		// Back is always reported as handled, so only the confirmation dialog can end the download
		// screen.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	private void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("中止下载");
		builder.setMessage("你确定要退出吗？");
		builder.setPositiveButton(R.string.sure, new UpdateDismissListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setCancelable(false);
		builder.show();
	}
	private double progressPercent;

	private NotificationManager notificationManager;
	private Notification notification;

	/**
	 * 显示通知栏 
	 */
	private void showNotification(String text) {
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		
		long when = System.currentTimeMillis();
		// The notification is only built here; it first appears when updateNotification posts it.
		notification = new Notification(R.drawable.icon,getString(R.string.app_name), when);
		
		Intent intent = new Intent(getBaseContext(), UIUpdate.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Tapping the notification reopens this activity in a new task, using request code 1.
		pendingIntent = PendingIntent.getActivity(this, 1, intent, 0);
		notification.setLatestEventInfo(this, getString(R.string.app_name), text, pendingIntent);
		
	}
	
	private void updateNotification(String text) {
		notification.setLatestEventInfo(this, getString(R.string.app_name), text, pendingIntent);
		// Uses notification id 1, the same id cancelNotification removes.
		notificationManager.notify(1, notification);
	}
	
	private void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(1);
		}
	}

	private void onDownloadFinished(List<DownloadTask> tasks) {
		// This screen finishes first. UISubjectCenter must be registered with ServiceLocator,
		// since its dialog is shown without a null check.
		finish();
		UISubjectCenter subjectCenter = (UISubjectCenter) ServiceLocator.getInstance().getActivity(UISubjectCenter.class);
		subjectCenter.showProcessingDialog();
		BackgroundExecutor.submit(new UpdateProcessTask(this, tasks, subjectCenter));
	}

}
