/*
 * Starts the simulation exam. Users who are not VIP get the trial dialog unless the subject is
 * free.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.StatisticsHelper;

class SimulationExamClickListener implements View.OnClickListener {

	final UISelectExam exam;

	SimulationExamClickListener(UISelectExam ui) {
		this.exam = ui;
	}

	@Override
	public void onClick(View v) {
		// Both conditions must hold to block: a free subject or a VIP subject lets the click
		// through.
		if (!exam.getAppContext().getSessionState().getSubjectInfo().isVip() && !CommonUtils.isFreeSubject()) {
			CommonUtils.showTrialFeatureDialog(exam, null);
		} else {
			switch (v.getId()) {
			case R.id.select_exam_btnSimulationExam: {
				// The exam opens with the ChapterCheck code, and the event is logged after the
				// activity starts.
				Intent intent = new Intent(exam, UIExamination.class);
				intent.putExtra("testKind", TestType.ChapterCheck.getCode());
				exam.startActivity(intent);
				StatisticsHelper.logEvent(exam, "SimulationExam");
			}
				break;

			}
		}
	}
}
