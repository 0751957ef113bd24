/*
 * Thread pool executor that forwards all of its settings unchanged to ThreadPoolExecutor.
 */
package app.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkerPool extends ThreadPoolExecutor {

	/**
	 * Sized from the processor count: for example, 4 processors give 4 * 2 + 1 = 9.
	 */
	public final static int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

	public WorkerPool(int poolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue workQueue, ThreadFactory threadFactory) {
		super(poolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

}
