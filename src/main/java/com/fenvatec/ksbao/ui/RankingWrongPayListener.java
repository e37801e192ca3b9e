/*
 * Dialog button listener that launches UISelectPayMoney through the Activity given to its
 * constructor, without finishing that activity.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class RankingWrongPayListener implements DialogInterface.OnClickListener
{
  final UITestRankingWrong owner;

  RankingWrongPayListener(UITestRankingWrong uitestrankingwrong, Activity activity)
  {
    owner = uitestrankingwrong;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent();
    intent.setClass(activity, UISelectPayMoney.class);
    activity.startActivity(intent);
  }

  private final Activity activity;

}
