package com.fenvatec.ksbao.ui;

import android.view.View;

class CountdownNextClick implements View.OnClickListener
{
  final UITheCountdown owner;

  CountdownNextClick(UITheCountdown uithecountdown)
  {
    owner = uithecountdown;
  }

  @Override
  public void onClick(View v)
  {
    // the shown date has the form year-month-...
    int showmonth = Integer.parseInt(owner.calendar.getShownDate().split("-")[1]);
    // Steps back only while the shown month exceeds owner.month. For example, shown 5 with month 3
    // moves to 4.
    if (showmonth > owner.month)
    {
      owner.calendar.showPreviousMonth();
      owner.updateTitle();
    }
  }
}
