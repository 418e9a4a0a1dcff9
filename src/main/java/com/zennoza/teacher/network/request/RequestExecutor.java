/*
 * Runs requests on one shared, lazily created thread pool with 16 core threads, up to 32 threads
 * and a 100-slot queue. When the queue is full and all 32 threads are busy, the rejection handler
 * runs the request on the calling thread instead of dropping it.
 */
package com.zennoza.teacher.network.request;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor
{
  private static RequestExecutor instance;
  private ThreadPoolExecutor executor;

  private RequestExecutor()
  {
    createExecutor();
  }

  public static RequestExecutor getInstance()
  {
    synchronized (RequestExecutor.class)
    {
      if (instance == null) {
        instance = new RequestExecutor();
      }
    }
    return instance;
  }

  private void createExecutor()
  {
    int MAX_THREAD = 16;
    this.executor = new ThreadPoolExecutor(MAX_THREAD, MAX_THREAD * 2, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue(100), new CallerRunsRejectHandler());
  }

  public final void execute(ProtocolRequest request)
  {
    // A pool that has been shut down is replaced with a fresh one before the request is submitted.
    if ((this.executor.isShutdown()) || (this.executor.isTerminated()) || (this.executor.isTerminating())) {
      createExecutor();
    }
    this.executor.execute(request);
  }

  public final class CallerRunsRejectHandler
    implements RejectedExecutionHandler
  {
    public CallerRunsRejectHandler()
    {
    }

    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
    {
      if (!executor.isShutdown())
        r.run();
    }
  }
}
