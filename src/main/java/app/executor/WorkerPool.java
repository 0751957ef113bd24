package app.executor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Provides access to dedicated thread pool. */
public abstract class WorkerPool {
	/** The default thread pool. */
	public static final ThreadPoolExecutor executor;	
	
	static {
		// A SynchronousQueue holds no tasks, so once cores*2+1 threads are busy a further submit
		// is rejected; with 4 cores that limit is 9.
		int cores = Runtime.getRuntime().availableProcessors();
		// minimum threads, maximum threads, keep alive time, the time unit, the work queue
		executor = new ThreadPoolExecutor(cores, cores * 2 + 1, 20, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	}
}
