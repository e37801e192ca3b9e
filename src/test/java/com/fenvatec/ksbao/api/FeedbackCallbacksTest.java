/*
 * Checks that a reply the feedback callbacks cannot read reaches the screen's Handler once per
 * callback, as STATE_EXCEPTION. Each callback gets a 200 reply with State 0 and an unreadable
 * body, and the message codes are collected from the main looper.
 */
package com.fenvatec.ksbao.api;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvatec.ksbao.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A reply the feedback callbacks can't read reaches the screen once, as the error. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackCallbacksTest
{
	@Test
	public void unreadableReplySendsOnlyTheError()
	{
		final List<Integer> whats = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only what is kept, because the Message is recycled after handling.
				whats.add(msg.what);
			}
		};
		PracticePresenter presenter = (PracticePresenter) AppContext.getInstance().getService(PracticePresenter.class);
		new RecordsCallback(presenter, handler).onSuccess(200, "{\"State\":0,\"Body\":[[1,\"a\"]]}");
		new VerifyCallback(presenter, handler).onSuccess(200, "{\"State\":0,\"Body\":\"x\"}");
		AccountPresenter account = (AccountPresenter) AppContext.getInstance().getService(AccountPresenter.class);
		new FeedbackCallback(account, handler).onSuccess(200, "{\"State\":0,\"Body\":\"x\"}");
		// The callbacks post to the Handler, so nothing arrives until the main looper runs.
		ShadowLooper.idleMainLooper();
		// Exactly three entries: any extra message from a callback, such as a success after the
		// error, would fail this.
		assertEquals(List.of(BaseApiController.STATE_EXCEPTION, BaseApiController.STATE_EXCEPTION,
				BaseApiController.STATE_EXCEPTION), whats);
	}
}
