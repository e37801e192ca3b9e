/*
 * Runnable that cancels UITopicprompt's dismissTask through TimerManager when one is set, then
 * finishes that activity.
 */
package com.fenvatec.ksbao.ui;

import com.fenvatec.ksbao.util.TimerManager;

class TopicPromptFinisher implements Runnable
{
  final UITopicprompt owner;

  TopicPromptFinisher(UITopicprompt uitopicprompt)
  {
    owner = uitopicprompt;
  }

  @Override
  public void run()
  {    
      if (owner.dismissTask != null)
      {
        TimerManager.cancel(owner.dismissTask);
      }
      owner.finish();
  }
}
