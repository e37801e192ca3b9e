/*
 * Click listener for UITestResult that acts on the id of the clicked view. The bottom-bar button,
 * and the quit button in Examination or Exercise mode, switch the registered UITestPager to redo
 * and finish the result screen. Quitting in any other mode finishes the screen and removes
 * UITestPager from ServiceLocator. Any other view id does nothing.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.siliuji.R;

class ResultClick implements View.OnClickListener
{
  final UITestResult owner;

  ResultClick(UITestResult uitestresult)
  {
    owner = uitestresult;

  }

  @Override
  public void onClick(View v)
  {

    switch (v.getId())
    {
      case R.id.btn_SimulationTestOfAllBrowsing_boottom_bar:
        UITestPager pager = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
        pager.switchToRedo();
        owner.finish();
      break;
      case R.id.ivQuit:
      {
        if (owner.examPaper.getQuestionSet() == ExamMode.Examination)
        {
          UITestPager pager2 = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
          pager2.switchToRedo();
          owner.finish();
        }
        else if (owner.examPaper.getQuestionSet() == ExamMode.Exercise)
        {
          UITestPager pager3 = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
          pager3.switchToRedo();
          owner.finish();
        }
        else
        {
          // In this mode UITestPager is not switched to redo; it is dropped from ServiceLocator.
          owner.finish();
          ServiceLocator.getInstance().remove(UITestPager.class);
        }
      }
    }
  }

}
