/*
 * Handler that fills one ListView with a list received in a message for a given Question. On
 * STATE_OK the message object, a List, is wrapped in a new EveryoneNoteAdapter and the list is
 * resized to fit its rows; STATE_EXCEPTION and every other code leave the view unchanged.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.ui.adapter.EveryoneNoteAdapter;

import java.util.List;

class PagerAnswerHandler extends Handler
{
  PagerAnswerHandler(UITestPager.TagClickListener tagclicklistener, Question databean, ListView lv)
  {
    super();
    owner = tagclicklistener;
    dataBean = databean;
    listView = lv;
  }

  @Override
  public void handleMessage(Message msg)
  {

    if (msg.what == BaseApiController.STATE_OK)
    {
      List answersList = (List) msg.obj;
      // The adapter is also stored on the outer UITestPager, replacing any earlier one.
      owner.outer.paperAdapter = new EveryoneNoteAdapter(owner.outer, answersList, dataBean);
      listView.setAdapter(owner.outer.paperAdapter);
      UITestPager.setListViewHeight(listView);
    }
    else if (msg.what != BaseApiController.STATE_EXCEPTION)
    {
      int what = msg.what;
    }
  }

  final UITestPager.TagClickListener owner;
  private final Question dataBean;
  private final ListView         listView;
}
