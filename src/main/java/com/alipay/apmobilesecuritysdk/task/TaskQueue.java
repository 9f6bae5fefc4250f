package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

/**
 * Process-wide singleton; enqueue is synchronized, so adding a task and checking or starting the
 * worker happen together.
 */
public final class TaskQueue
{
  private static TaskQueue instance = new TaskQueue();
  Thread worker = null;
  LinkedList<Runnable> tasks = new LinkedList<>();

  public static TaskQueue getInstance()
  {
    return instance;
  }

  // Queues the task and starts a worker thread if none is running
  public final synchronized void enqueue(Runnable task)
  {
    this.tasks.add(task);
    if (this.worker == null)
    {
      this.worker = new Thread(new TaskWorker(this));
      this.worker.start();
    }
  }
}
