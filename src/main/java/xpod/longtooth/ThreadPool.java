/*
 * Wraps a fixed thread pool and a polling scheduler for delayed runnables; init must run before
 * any submit.
 */
package xpod.longtooth;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ThreadPool
{
	private static ConcurrentLinkedQueue<TimerTask> q;
	private static ExecutorService pool;

	static void init(int threads)
	{
		q = new ConcurrentLinkedQueue<>();
		pool = Executors.newFixedThreadPool(threads);
		// The scheduler holds one pool thread for its whole life, leaving threads minus one for
		// submitted work.
		pool.submit(new Runnable() {
			public void run()
			{
				for (;;)
				{
					// Only tasks present at the start of a pass are checked, so re-queued ones
					// wait for the next pass about 10 ms later.
					int count = q.size();
					for (int i=0;i<count;i++)
					{
						TimerTask task = q.poll();
						Runnable r = task.task;
						long now = System.currentTimeMillis();

						if ( r == null )
						{
							System.out.println("TimeTasks stoped.");
							return;
						}

						if ( (now - task.time) >= task.delay )
						{
							pool.submit(r);
						}
						else
						{
							q.add(task);
						}
					}

					try
					{
						Thread.sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	static void stop()
	{
		q.add(new TimerTask(null,0));
		pool.shutdown();
		System.out.println("ThreadPool stoped.");
	}

	static void submit(Runnable r)
	{
		pool.submit(r);
	}

	static void submit(Runnable r,int millisecond)
	{
		// Null is refused because a null task is the stop sentinel.
		if ( r != null )
			q.add(new TimerTask(r,millisecond));
	}
}
