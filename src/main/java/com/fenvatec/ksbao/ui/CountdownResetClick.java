/*
 * Click listener that moves UITheCountdown's calendar forward one month, then refreshes the title
 * to match.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class CountdownResetClick implements View.OnClickListener
{
  final UITheCountdown owner;

  CountdownResetClick(UITheCountdown uithecountdown)
  {
    owner = uithecountdown;
  }

  @Override
  public void onClick(View v)
  {
    owner.calendar.showNextMonth();
    owner.updateTitle();
  }
}
