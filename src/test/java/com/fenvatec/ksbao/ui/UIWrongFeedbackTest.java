/*
 * Checks the wrong-question feedback screen against StubServer. setUp starts the server and reuses
 * UIWrongRedoTest.login, which logs a CET4 user in and builds the local question database;
 * tearDown stops the server. The test first submits text containing a slash and expects a refusal
 * toast. It then picks a reason and valid text, waits for the screen to close, and reads the
 * report the server kept in Store.feedbacks.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.siliuji.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UIWrongFeedbackTest
{
	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		UIWrongRedoTest.login("CET4");
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	@Test
	public void errorReportOnAQuestionReachesTheServer() throws Exception
	{
		Question question = new Question();
		question.setId(2);
		// The screen takes the question and a total as extras; only the id 2 is set on the
		// question, and the report's content later carries it.
		UIWrongFeedback feedback = Robolectric.buildActivity(UIWrongFeedback.class,
				new Intent().putExtra("topic", question).putExtra("total", 3)).setup().get();
		EditText propose = (EditText) feedback.findViewById(R.id.edtRevampPropose);

		// A slash in the proposal must be refused on submit with the illegal-character toast.
		propose.setText("A and/or B");
		feedback.findViewById(R.id.btnSubmit).performClick();
		assertEquals("非法字符", ShadowToast.getTextOfLatestToast());

		// RadioButton3 selects the reason whose text ends up as the report's StarNum field.
		feedback.findViewById(R.id.RadioButton3).performClick();
		propose.setText("选项C才对");
		feedback.findViewById(R.id.btnSubmit).performClick();
		// Runs looper tasks until the screen closes itself after a successful submit, so the toast
		// and the stored report are both in place.
		idleUntil(feedback::isFinishing);
		assertEquals("您提交的错题反馈我们已收到,谢谢!", ShadowToast.getTextOfLatestToast());
		JSONObject report = Store.feedbacks.get(0);
		assertEquals("Entitled_Revised_Wrong", report.getString("Client-Type"));
		assertEquals("答案有误；", report.getString("StarNum"));
		// Content joins AllTestId 2, the BatchId 7 that login wrote into DBVersion, and the
		// proposal text, separated by /R/N.
		assertTrue(report.getString("Content").startsWith("AllTestId:2/R/NBatchId:7/R/N选项C才对"));
	}
}
