/*
 * Runs tasks one at a time, in submission order, on a single shared static worker thread; after
 * shutdown is called, no new tasks are accepted.
 */
package com.fenvatec.ksbao.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a single-threaded ExecutorService that runs background tasks one after another.
 */
public class BackgroundExecutor
{
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();

  public static ExecutorService getExecutor()
  {
    return executor;
  }

  /**
   * The Future is discarded, so an exception thrown by the task stays inside it and is never
   * reported.
   */
  public static void submit(Runnable task)
  {
    executor.submit(task);
  }
  
  public static void execute(Runnable task)
  {
    executor.execute(task);
  }

  public static void shutdown()
  {
    executor.shutdown();
  }
}
