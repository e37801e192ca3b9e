/*
 * Runs the app outside a device for a manual check. main starts the stub server, runs Launch
 * through JUnitCore, prints any failure traces, stops the server and exits with 0 or 1. Launch
 * opens the launcher activity and then builds each screen it starts, at most three times, printing
 * each screen's class and title.
 */
package com.fenvatec.ksbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvatec.ksbao.ui.UIStart;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: runs the replacement server on this machine, then has Robolectric, the app's host, launch
 * the launcher activity and follow the screens it opens, printing each one.
 */
public class Start
{
	public static void main(String[] args) throws Exception
	{
		// The server has to run before JUnit starts, so the screens' first requests get an answer.
		stubserver.StubServer.start(stubserver.StubServer.DEFAULT_PORT);
		Result result = JUnitCore.runClasses(Launch.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		stubserver.StubServer.stop();
		// The exit status gives the outcome to a calling script.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch
	{
		@Test
		public void launch()
		{
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.fenvatec.ksbao.siliuji", UIStart.class.getName());
			Activity screen = Robolectric.buildActivity(UIStart.class, intent).setup().get();
			// The walk stops after three screens or as soon as a screen starts nothing.
			for (int i = 0; i < 3 && intent != null; i++)
			{
				ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
				System.out.println("screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// followed once.
				intent = shadowOf(screen).getNextStartedActivity();
				if (intent != null)
				{
					// The next screen is built from its own intent, so its extras reach it.
					screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
				}
			}
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> classOf(Intent intent)
		{
			try
			{
				// The started screen's class is loaded from the intent's component name.
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
