/*
 * Click listener that sets result code 1000, stores the property "tutorial" as "1", and then
 * closes UITutorial.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class TutorialDoneClick implements View.OnClickListener
{
  final UITutorial owner;
  
  TutorialDoneClick(UITutorial uitutorial)
  {
    owner = uitutorial;
  }

  @Override
  public void onClick(View v)
  {
    owner.setResult(1000);
    owner.getAppContext().setProperty("tutorial", "1");
    owner.finish();
  }
}
