/*
 * Drives the launch flow under Robolectric. launch() builds the splash activity, runs the main
 * looper forward three seconds and returns the intent the splash started. One test follows a first
 * launch into the guide pager, then through its start button to subject choice. The other sets
 * firsk_start to false, picks a subject, and checks that a further launch goes straight to the
 * subject centre. That check relies on AppContext properties set on one screen still being there
 * on the next.
 */
package com.fenvatec.ksbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.siliuji.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UIStartTest
{
	/** Starts the launcher and returns the screen it goes on to after the splash. */
	static Intent launch()
	{
		UIStart start = Robolectric.buildActivity(UIStart.class).setup().get();
		// Moves the main looper's clock three seconds ahead, running everything posted with a
		// delay up to then, so a splash that moves on only after a pause has finished by the
		// assert below.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(start.isFinishing());
		// Each call takes one intent off the shadow's queue of started activities.
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsGuideWhoseStartButtonLeavesIt()
	{
		Intent next = launch();
		assertEquals(UIFirstStart.class.getName(), next.getComponent().getClassName());

		UIFirstStart guide = Robolectric.buildActivity(UIFirstStart.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.awesomepager);
		// Shows the third guide page, index 2, where the start button is checked to be visible.
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, guide.startButton.getVisibility());
		android.widget.LinearLayout dots = (android.widget.LinearLayout) guide.findViewById(R.id.pagelist);
		// With page 2 shown, dot 0 must be enabled and dot 2, the current page's, disabled.
		assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(2).isEnabled());

		guide.startButton.performClick();
		assertTrue(guide.isFinishing());
		assertEquals(UIChooseSubject.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterLaunchChoosesSubjectThenGoesHome()
	{
		// Marks the first launch as done, so launch() is expected to route to subject choice
		// instead of the guide.
		AppContext.getInstance().setProperty("firsk_start", "false");
		Intent next = launch();
		assertEquals(UIChooseSubject.class.getName(), next.getComponent().getClassName());

		UIChooseSubject choose = Robolectric.buildActivity(UIChooseSubject.class, next).setup().get();
		// Choosing the CET6 row both opens the subject centre and stores CET6 under subject_ename,
		// which the relaunch below depends on.
		choose.findViewById(R.id.lineayCET6).performClick();
		Intent home = shadowOf(choose).getNextStartedActivity();
		assertEquals(UISubjectCenter.class.getName(), home.getComponent().getClassName());
		assertEquals("CET6", AppContext.getInstance().getProperty("subject_ename"));

		// With a subject now stored, a third launch skips the choice and lands on UISubjectCenter.
		assertEquals(UISubjectCenter.class.getName(), launch().getComponent().getClassName());
	}
}
