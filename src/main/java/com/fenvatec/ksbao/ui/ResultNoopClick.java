/*
 * Click listener for UITestResult views that ignores every click; its onClick body is empty.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ResultNoopClick implements View.OnClickListener
{
  final UITestResult owner;

  ResultNoopClick(UITestResult uitestresult)
  {
    owner = uitestresult;
  }

  @Override
  public void onClick(View v)
  {

  }

}
