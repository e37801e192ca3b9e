/*
 * Runnable whose run checks CommonUtils.isActivityOnTop for its own class, and then takes no
 * action on either result.
 */
package com.fenvatec.ksbao.ui;

import com.fenvatec.ksbao.common.CommonUtils;

class UpdateNoopRunnable implements Runnable
{
  final UIUpdate owner;

  UpdateNoopRunnable(UIUpdate uiupdate)
  {

    owner = uiupdate;
  }

  @Override
  public void run()
  {
    if (!CommonUtils.isActivityOnTop(getClass()))
    {
    }
  }
}
