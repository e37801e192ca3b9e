/*
 * Each run adds one to a counter, formats it as mm:ss and posts the text to UITestPager's handler
 * with what 100; for example, a count of 125 gives 02:05.
 */
package com.fenvatec.ksbao.ui;

import android.os.Message;

class TestTimer implements Runnable
{
  final UITestPager pager;

  TestTimer(UITestPager uitestpager)
  {
    pager = uitestpager;
    time = 0L;
  }

  @Override
  public void run()
  {
    time = 1L + time;
    long timeTemp = time;
    int min = (int) (timeTemp / 60L);
    int sec = (int) (timeTemp % 60L);
    String m, s;
    m = String.valueOf(min);
    s = String.valueOf(sec);
    String timeStr = padTwoDigits(m) + ":" + padTwoDigits(s);
    Message msg = Message.obtain();
    msg.what = 100;
    msg.obj = timeStr;
    pager.handler.sendMessage(msg);
  }

  /**
   * Adds a leading zero only to one-character strings, so 5 becomes 05; a count of 100 minutes or
   * more stays three digits.
   */
  public String padTwoDigits(String time)
  {
    if (time.length() == 1)
    {
      time = "0" + time;
    }
    return time;
  }

  long time;
}
