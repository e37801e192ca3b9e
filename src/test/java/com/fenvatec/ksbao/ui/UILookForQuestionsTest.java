/*
 * Drives the keyword search screen against the stub server after a CET4 login. Typing a keyword
 * and pressing the button either refuses it with a toast, fills currentPaper with the matching
 * questions, or shows the empty view; a found question opens in the pager as a one-question paper.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.siliuji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UILookForQuestionsTest
{
	/**
	 * Search screen rebuilt for each test in setUp.
	 */
	UILookForQuestions search;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		UIWrongRedoTest.login("CET4");
		search = Robolectric.buildActivity(UILookForQuestions.class).setup().get();
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	private void find(String keyword)
	{
		((EditText) search.findViewById(R.id.searchQuestions_etKeyword)).setText(keyword);
		// The search starts from the button, not from the text change.
		search.findViewById(R.id.button1).performClick();
	}

	@Test
	public void searchFindsTheQuestionsHoldingTheWordAndOpensOne()
	{
		find("library");
		idleUntil(() -> search.currentPaper != null);
		// The title reports the keyword and the number found; question 2 is the only match.
		assertEquals("\"library\"已查到1题", search.getTitleView().getText().toString());
		assertEquals(2, search.currentPaper.getQuestions().get(0).getTestId());

		((android.widget.ListView) search.findViewById(R.id.search_listView)).performItemClick(null, 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), open.getComponent().getClassName());
		assertEquals(1, ((ExamPaper) open.getSerializableExtra("examPaper")).getQuestions().size());
		// The opened pager's adapter holds one page, the found question.
		assertEquals(1, Robolectric.buildActivity(UITestPager.class, open).setup().get().pagerAdapter.getCount());
	}

	@Test
	public void oneCharacterKeywordIsRefusedAndNothingFoundShowsTheEmptyView()
	{
		// " a " is refused with the toast and keyword stays null, so no search is started.
		find(" a ");
		assertEquals("关键字不得少于2个汉字", ShadowToast.getTextOfLatestToast());
		assertNull(search.keyword);

		find("zebra");
		// A word found nowhere ends in a toast, awaited because the search is asynchronous, and
		// the no-data view.
		idleUntil(() -> "亲，我已经很努力地找了还是没有找到相关结果！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.searchQuestions_tvNoData).getVisibility());
	}
}
