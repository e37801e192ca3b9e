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
    // the shown date has the form yyyy-MM-dd; steps back only while the shown month (with its year)
    // is after the current one
    String showmonth = owner.calendar.getShownDate().substring(0, 7);
    if (showmonth.compareTo(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date())) > 0)
    {
      owner.calendar.showPreviousMonth();
      owner.updateTitle();
    }
  }
}
