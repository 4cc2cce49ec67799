/*
 * Holds a runnable, its millisecond delay and its creation time for ThreadPool.
 */
package xpod.longtooth;

class TimerTask
{
	long time;
	Runnable task;
	int delay;

	public TimerTask(Runnable task,int delay)
	{
		this.task = task;
		this.delay = delay;
		this.time = System.currentTimeMillis();
	}
}
