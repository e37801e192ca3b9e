/*
 * Applies downloaded update tasks for UIUpdate, then reports the outcome and refreshes
 * UISubjectCenter. Each task's action is dispatched by type: 1 goes through updateRepository, 3
 * applies an update, 4 imports data, 6 replaces a file, and other types are skipped. The first
 * failing task aborts the whole list; after full success the session flags are reset.
 */
package com.fenvatec.ksbao.ui;

import android.os.SystemClock;
import android.util.Log;

import com.fenvatec.ksbao.bean.DownloadTask;
import com.fenvatec.ksbao.bean.UpdateAction;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.util.AppUtils;
import com.fenvatec.ksbao.util.PerfTrace;

import java.util.Iterator;
import java.util.List;

class UpdateProcessTask implements Runnable
{
  final UIUpdate owner;
  private final List updates;
  private final UISubjectCenter subjectCenter;

  UpdateProcessTask(UIUpdate uiupdate, List list, UISubjectCenter uisubjectcenter)
  {
    owner = uiupdate;
    updates = list;
    subjectCenter = uisubjectcenter;
  }

  @Override
  public void run()
  {
    PerfTrace.begin("proccessUpdate");
    boolean success = false;
    try
    {
      for (Iterator iterator = updates.iterator(); iterator.hasNext();)
      {
        DownloadTask task = (DownloadTask) iterator.next();
        try
        {
          UpdateAction action = task.getAction();
          System.out.println("Update Thread: " + action.getContent());
          switch (action.getType())
          {
            case 1:
              owner.updateRepository.execute(action.getContent());
            break;
            case 3:
              AppUtils.applyUpdate(owner.getAppContext(), action);
            break;
            case 4:
              AppUtils.importData(owner.getAppContext(), action.getContent());
            break;
            case 6:
              AppUtils.replaceFile(action, owner.getAppContext());
            break;
          }
        }
        catch (Exception ex)
        {
          // The failing task's file is deleted before rethrowing, so the outer catch ends the run
          // and later tasks are never applied.
          AppUtils.deleteFile(task.getFilePath());
          Log.e(UIUpdate.TAG, "更新处理失败！删除：" + task.getFilePath(), ex);
          throw ex;
        }
      }

      // successful
      for (Iterator iterator = updates.iterator(); iterator.hasNext();)
      {
        DownloadTask task = (DownloadTask) iterator.next();
        // After every task succeeds, the files of type 4 actions are kept and all other task files
        // are deleted.
        if (task.getAction().getType() != 4)
        {
          AppUtils.deleteFile(task.getFilePath());
        }
      }

      System.out.println("更新处理成功...");
      success = true;
    }
    catch (Exception ex)
    {
      Log.e(UIUpdate.TAG, "更新处理失败！！", ex);
      // On failure, downloading is cleared and the progress dialog dismissed; on success, both are
      // left untouched here.
      owner.downloading = false;
      owner.progressDialog.dismiss();
    }

    if (success)
    {
      CommonUtils.showToast(owner.getAppContext(), "更新成功");
      // A successful update clears the subject's update flag, the user's validated flag and the
      // initialized state.
      owner.getAppContext().getSessionState().getSubjectInfo().setUpdateFlag(false);
      owner.getAppContext().getSessionState().getUserInfo().setValidated(false);
      owner.getAppContext().setInitialized(false);
    }
    else
    {
      CommonUtils.showToast(owner.getAppContext(), "更新失败，请稍后重试");
    }

    // On both outcomes this blocks the running thread for 3000 ms, then closes the repository and
    // asks the subject center to refresh.
    SystemClock.sleep(3000);
    owner.updateRepository.close();
    subjectCenter.sendRefreshMessage();
    PerfTrace.end("proccessUpdate");
  }
}
