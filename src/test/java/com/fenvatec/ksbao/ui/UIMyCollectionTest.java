/*
 * Tests favourites and the favourite and wrong-answer rankings against the stub server, whose
 * Store users are filled directly before each screen is built. UIMyCollection lists favourite
 * subjects, a row opens UIWrongRedoTestList in favourites mode, where context-menu and batch
 * removal send requests the Store reflects. UITestRanking hosts the wrong and favourite rankings
 * as tabs and limits trial users to the first page.
 */
package com.fenvatec.ksbao.ui;

import static com.fenvatec.ksbao.TestSupport.idleUntil;
import static com.fenvatec.ksbao.ui.UIWrongRedoTest.confirm;
import static com.fenvatec.ksbao.ui.UIWrongRedoTest.menuItem;
import static com.fenvatec.ksbao.ui.UIWrongRedoTest.nextStarted;
import static com.fenvatec.ksbao.ui.UIWrongRedoTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.TestSupport;
import com.fenvatec.ksbao.api.ApiService;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.request.TrafficDb;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.widget.EditPageDialog;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UIMyCollectionTest
{
	/**
	 * Logged-in user's Store record, returned by the login helper.
	 */
	Store.User user;

	@Before
	public void setUp() throws Exception
	{
		StubServer.start(StubServer.DEFAULT_PORT);
		user = UIWrongRedoTest.login("CET4");
	}

	@After
	public void tearDown()
	{
		TestSupport.stopServer();
	}

	@Test
	public void favouriteAppearsBySubjectAndCanBeRemoved()
	{
		user.favourites.add(3);
		user.favourites.add(1);
		UIMyCollection collection = Robolectric.buildActivity(UIMyCollection.class).setup().get();
		ListView subjects = (ListView) collection.findViewById(R.id.my_collection_list);
		idleUntil(() -> rows(subjects) == 2);
		// 听力理解 is the subject holding question 1, since after removing 1 only 阅读理解 is left.
		assertEquals("听力理解", ((Map<?, ?>) subjects.getAdapter().getItem(0)).get("Subject"));

		subjects.performItemClick(null, 0, 0);
		Intent open = nextStarted();
		// The list is opened in favourites mode, marked by UIMyCollection.REQUEST_CODE as
		// redoKind.
		assertEquals(UIMyCollection.REQUEST_CODE, open.getIntExtra("redoKind", -1));
		UIWrongRedoTestList list = Robolectric.buildActivity(UIWrongRedoTestList.class, open).setup().get();
		ListView tests = (ListView) list.findViewById(R.id.testList_listView);
		idleUntil(() -> rows(tests) == 1);
		assertEquals(1, ((Question) tests.getAdapter().getItem(0)).getTestId());

		// row 0 is question 1: un-favouriting must send the question id, not the row position
		list.onContextItemSelected(menuItem(1, 0));
		confirm();
		idleUntil(() -> !user.favourites.contains(1));
		assertEquals(1, user.favourites.size());

		// Going back reloads the subject list, which now has one row.
		list.goBack();
		idleUntil(() -> rows(subjects) == 1);
		assertEquals("阅读理解", ((Map<?, ?>) subjects.getAdapter().getItem(0)).get("Subject"));
		assertFalse(user.favourites.contains(1));
	}

	@Test
	public void aFavouritedPassageQuestionCanBeUnfavouritedAndBatchRemoved() throws Exception
	{
		TestSupport.installBank();
		// the pager favourites the item's own id; the rows send the group's id 30
		user.favourites.add(32);
		// Opens subject 2's favourite list directly, without going through the collection screen.
		Intent intent = new Intent().putExtra("redoKind", UIMyCollection.REQUEST_CODE).putExtra("sbjId", "2")
				.putExtra("testNum", "1");
		UIWrongRedoTestList list = Robolectric.buildActivity(UIWrongRedoTestList.class, intent).setup().get();
		ListView tests = (ListView) list.findViewById(R.id.testList_listView);
		// The favourited item's group shows as three rows.
		idleUntil(() -> rows(tests) == 3);
		list.onContextItemSelected(menuItem(1, 1));
		confirm();
		idleUntil(() -> user.favourites.isEmpty());

		user.favourites.add(32);
		// Batch removal must also clear the favourite, not only the single-row menu.
		UIWrongRedoTest.removeAll(list);
		idleUntil(() -> user.favourites.isEmpty());
	}

	@Test
	public void rankingsListMostFavouritedAndMostOftenWrongFirst() throws Exception
	{
		// A second user, so counts in the rankings sum over all users.
		Store.User other = Store.addUser("other", "pwd", "o@example.com", "13900000000");
		user.favourites.add(3);
		user.favourites.add(1);
		other.favourites.add(1);
		// wrong: question 3 (single choice) three times, 4 (multiple choice) twice, 2 (single choice) once
		user.addWrong(2);
		user.addWrong(4);
		user.addWrong(4);
		other.addWrong(3);
		other.addWrong(3);
		other.addWrong(3);

		UIWrongRedoTest.hostTabs();
		UITestRanking ranking = Robolectric.buildActivity(UITestRanking.class).setup().get();
		UITestRankingWrong wrong = (UITestRankingWrong) ranking.getLocalActivityManager().getCurrentActivity();
		idleUntil(() -> wrong.pageSet != null);
		// Wrong counts of 3, 2 and 1 order the questions 3, 4, 2.
		assertEquals(3, ((Question) wrong.pageSet.getItems().get(0)).getTestId());
		assertEquals(4, ((Question) wrong.pageSet.getItems().get(1)).getTestId());
		assertEquals(2, ((Question) wrong.pageSet.getItems().get(2)).getTestId());

		((AdapterView<?>) ranking.findViewById(R.id.tabGrid_gvTopBar)).performItemClick(null, 1, 1);
		UITestRankingCollection favourites = (UITestRankingCollection) ranking.getLocalActivityManager().getCurrentActivity();
		idleUntil(() -> favourites.pageSet != null);
		// Question 1 favourited by two users comes before question 3 favourited by one.
		assertEquals(1, ((Question) favourites.pageSet.getItems().get(0)).getTestId());
		assertEquals(3, ((Question) favourites.pageSet.getItems().get(1)).getTestId());
	}

	@Test
	public void rankingPagesPastTheFirstNeedAPurchase() throws Exception
	{
		// Questions 1 to 21 each wrong once, more than one ranking page holds.
		for (int id = 1; id <= 21; id++)
			user.addWrong(id);
		// the whole bank on the device (login installs each chapter's first section), and a trial user
		try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				((TrafficDb) AppContext.getInstance().getService(TrafficDb.class)).getDatabasePath(), null))
		{
			// The Test table is dropped so installBank starts without the rows login left.
			db.execSQL("drop table Test");
		}
		TestSupport.installBank();
		// The subject is made a trial again, whatever installBank left it as.
		AppContext.getInstance().getSessionState().getSubjectInfo().setVip(false);
		UIWrongRedoTest.hostTabs();
		UITestRanking ranking = Robolectric.buildActivity(UITestRanking.class).setup().get();
		UITestRankingWrong wrong = (UITestRankingWrong) ranking.getLocalActivityManager().getCurrentActivity();
		idleUntil(() -> wrong.pageSet != null);
		// Twenty-one questions fill two pages.
		assertEquals(2, wrong.pageSet.getTotalPages());

		// a trial user paging on is sent back to page 1 and meets the trial dialog, whose button leads to the price list
		wrong.pager.setCurrentItem(1);
		assertEquals(1, wrong.pageSet.getPage());
		AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！", shadowOf(trial).getMessage().toString());
		// The trial dialog's negative button leads to the price list.
		trial.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(UISelectPayMoney.class.getName(), nextStarted().getComponent().getClassName());

		// after the test's own purchase on the billing stand-in, the page number opens the page-jump dialog
		user.purchases.put("CET4", "2099-12-31");
		boolean[] synced = { false };
		((ApiService) AppContext.getInstance().getService(ApiService.class)).syncSubjects(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				synced[0] = true;
			}
		});
		idleUntil(() -> synced[0]);
		// Once purchased, clicking the page number opens the page-jump dialog instead of the trial
		// dialog.
		wrong.findViewById(R.id.text_page).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof EditPageDialog);
	}
}
