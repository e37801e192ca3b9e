/*
 * Checks the learn-record list and the per-chapter statistics built from locally saved practice
 * records. setUp starts the stub server, logs in through UIWrongRedoTest.login and empties the
 * learn_record table, and the helper saves each paper through PracticeModel.saveLocalRecord before
 * the screens are built. Tests open records read-only, delete them by long press and read
 * completion and accuracy rows.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static com.fenvatec.ksbao.ui.UIWrongRedoTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.common.LearnRecordDbHelper;
import com.fenvatec.ksbao.siliuji.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UILearnRecordTest
{
	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		// Logs in and selects the CET4 subject through the shared helper in UIWrongRedoTest.
		UIWrongRedoTest.login("CET4");
		// the record database outlives each test's app
		LearnRecordDbHelper.getInstance(AppContext.getInstance()).deleteAll("learn_record");
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	/**
	 * Saves one submitted paper of the given name, start value and answers, a null meaning an
	 * unanswered question.
	 */
	private static void submitted(String name, long start, String... answers) throws Exception
	{
		((PracticeModel) AppContext.getInstance().getService(PracticeModel.class))
				.saveLocalRecord(UIWrongRedoTest.paper(name, start, answers));
	}

	@Test
	public void submittedPaperIsListedReopensReadOnlyAndCanBeDeleted() throws Exception
	{
		submitted("短对话", 1000L, "A", "B");
		submitted("仔细阅读", 2000L, "A");
		UILearnRecord record = Robolectric.buildActivity(UILearnRecord.class).setup().get();
		ListView list = (ListView) record.findViewById(R.id.lv_record);
		assertEquals(2, rows(list));

		// Row 1 opens 短对话, the record with the earlier start value, so 仔细阅读 (start 2000) is listed
		// above it.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idleUntil(() -> shadowOf(record).peekNextStartedActivity() != null);
		Intent open = shadowOf(record).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), open.getComponent().getClassName());
		// A listed record opens in Browse mode with the saved paper in the intent.
		assertEquals(ExamMode.Browse, open.getSerializableExtra("examMode"));
		assertEquals("短对话", ((ExamPaper) open.getSerializableExtra("examPaper")).getName());

		// the long press is handled, so the row is not opened as well
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		UIWrongRedoTest.confirm();
		idleUntil(() -> rows(list) == 1);
		assertEquals("短对话", ((ExamPaper) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void statisticsShowCompletionAndAccuracyPerChapter() throws Exception
	{
		UIStatisticalAnalysis empty = Robolectric.buildActivity(UIStatisticalAnalysis.class).setup().get();
		// With no records the no-data view is shown.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.errorAlert_linelyNoData).getVisibility());

		submitted("短对话", 1000L, "A", "B", null, null);
		submitted("短对话", 2000L, "A", null, "A", null);
		// Both records belong to chapter 短对话, so they make a single row.
		UIStatisticalAnalysis analysis = Robolectric.buildActivity(UIStatisticalAnalysis.class).setup().get();
		ListView list = (ListView) analysis.findViewById(R.id.listviewstatistics);
		idleUntil(() -> rows(list) == 1);
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("短对话", row.get("chapterSub"));
		assertEquals("完成度：75%", row.get("completion"));
		assertEquals("正确率：75%", row.get("correct"));
	}
}
