/*
 * Dialog button listener that opens the UISelectPayMoney screen, starting it from the Activity
 * passed to the constructor.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class RankingCollectionPayListener implements DialogInterface.OnClickListener
{
  final UITestRankingCollection owner;

  RankingCollectionPayListener(UITestRankingCollection testRankingCollection,
      Activity activity)
  {
    owner = testRankingCollection;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // An explicit intent names the target class directly, so no intent filter is involved.
    Intent intent = new Intent();
    intent.setClass(activity, UISelectPayMoney.class);
    activity.startActivity(intent);
  }

  private final Activity activity;

}
