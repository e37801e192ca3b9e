/*
 * Schedules Runnables on one shared Timer thread and keeps at most one pending TimerTask per
 * Runnable in a concurrent map, so scheduling a Runnable again cancels its earlier task. Each call
 * wraps the Runnable in a fresh RunnableTimerTask, because a cancelled TimerTask cannot be
 * scheduled again. The wrapper catches anything the Runnable throws, so one failing task does not
 * end the Timer thread for the others. One-shot wrappers remove their own map entry after running.
 */
package com.fenvatec.ksbao.util;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TimerManager
{
  private static final Timer timer = new Timer();
  private static final Map<Runnable, RunnableTimerTask> scheduledTasks = new ConcurrentHashMap<Runnable, RunnableTimerTask>();

  public static void schedulePeriodic(Runnable task, long initialDelay)
  {
    RunnableTimerTask ht = new RunnableTimerTask(task);
    // Scheduling the same Runnable again cancels and replaces its earlier task.
    RunnableTimerTask old = scheduledTasks.put(task, ht);
    if (old != null) old.cancel();
    // The period equals the initial delay, so 5000 runs first after 5 s and then every 5 s; a
    // value of 0 or less makes Timer.schedule throw IllegalArgumentException.
    timer.schedule(ht, initialDelay, initialDelay);
  }

  public static void scheduleOnce(Runnable task, long delay)
  {
    RunnableTimerTask ht = new RunnableTimerTask(task);
    ht.once = true;
    RunnableTimerTask old = scheduledTasks.put(task, ht);
    if (old != null) old.cancel();
    timer.schedule(ht, delay);
  }
  
  public static void cancel(Runnable task)
  {
	    // tasks that are executing when cancel() is called will not be canceled
	    RunnableTimerTask ht = scheduledTasks.remove(task);
	    if (ht != null)
	    {
	      ht.cancel();
	      timer.purge();
	    }
	  }

  public static void cancelAll()
  {
    for (Runnable task : scheduledTasks.keySet())
    {
      RunnableTimerTask ht = scheduledTasks.remove(task);
      if (ht != null) ht.cancel();
      timer.purge();
    }
  }

  private static class RunnableTimerTask extends TimerTask
  {
    private Runnable task;
    private boolean once;

    public RunnableTimerTask(Runnable task)
    {
      this.task = task;
    }

    @Override
    public void run()
    {
        try
        {
            task.run();
        }
        
        catch (Throwable ex) {
        	System.out.println("TimerAdapter run timer error!" + ex.getMessage());
        }
        finally
        {
            // remove(key, value) drops the entry only if it still maps to this wrapper, so a
            // replacement scheduled in the meantime stays registered.
            if (once) scheduledTasks.remove(task, this);
        }
    }
  }
}
