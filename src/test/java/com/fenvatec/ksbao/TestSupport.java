package com.fenvatec.ksbao;

import static org.junit.Assert.fail;

import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import com.fenvatec.ksbao.request.http.ResponseCallback;

import stubserver.StubServer;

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

	/**
	 * Lets the requests still on their way get their replies (the HTTP client keeps them in ResponseCallback's
	 * PENDING), then stops the server: a reply that came in later would reach the next test's screens.
	 */
	public static void stopServer()
	{
		try
		{
			java.lang.reflect.Field field = ResponseCallback.class.getDeclaredField("PENDING");
			field.setAccessible(true);
			Set<?> pending = (Set<?>) field.get(null);
			for (int i = 0; i < 250 && !pending.isEmpty(); i++)
			{
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			ShadowLooper.idleMainLooper();
		} catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		StubServer.stop();
	}
}
