package com.fenvatec.ksbao;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the tests share: waiting for the app's replies from the replacement server. */
public final class TestSupport
{
	private TestSupport()
	{
	}

	/**
	 * Delivers the main looper's messages until the condition holds (the HTTP replies come from another thread; a
	 * request that meets a reset connection is retried by the HTTP client after a pause, hence the long bound).
	 */
	public static void idleUntil(BooleanSupplier condition)
	{
		for (int i = 0; i < 750; i++)
		{
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
			{
				return;
			}
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in 15 s");
	}
}
