package com.fenvatec.ksbao.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimerManager
{
  /**
   * One Timer thread runs every task in turn, so a slow task delays the rest.
   */
  private static final Timer timer = new Timer();
  private static final Map<Runnable, RunnableTimerTask> scheduledTasks = new HashMap<Runnable, RunnableTimerTask>();

  public static void schedulePeriodic(Runnable task, long initialDelay)
  {
    RunnableTimerTask ht = new RunnableTimerTask(task);
    // Scheduling the same Runnable again replaces its entry, which leaves only the newest task
    // cancellable here.
    scheduledTasks.put(task, ht);
    // initialDelay also serves as the period between runs.
    timer.schedule(ht, initialDelay, initialDelay);
  }

  public static void scheduleOnce(Runnable task, long delay)
  {
    RunnableTimerTask ht = new RunnableTimerTask(task);
    scheduledTasks.put(task, ht);
    timer.schedule(ht, delay);
  }
  
  public static void cancel(Runnable task)
  {
	    // tasks that are executing when cancel() is called will not be canceled
	    if (scheduledTasks.containsKey(task))
	    {
	      scheduledTasks.get(task).cancel();
	      timer.purge();
	    }
	  }

  public static void cancelAll()
  {
    for (Runnable task : scheduledTasks.keySet())
    {
      scheduledTasks.get(task).cancel();
      timer.purge();
    }
  }

  private static class RunnableTimerTask extends TimerTask
  {
    private Runnable task;

    public RunnableTimerTask(Runnable task)
    {
      this.task = task;
    }

    @Override
    public void run()
    {
        // An exception escaping a TimerTask would end the Timer thread and every other scheduled
        // task, so all Throwables are caught here.
        try
        {
            task.run();
        }
        
        catch (Throwable ex) {
        	System.out.println("TimerAdapter run timer error!" + ex.getMessage());
        }
    }
  }
}
