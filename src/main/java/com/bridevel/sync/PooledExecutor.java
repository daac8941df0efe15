/*
 * Hands each Runnable to a cached thread pool, which reuses idle threads or creates new ones;
 * execute returns without waiting for the task.
 */
package com.bridevel.sync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池, 任务交给池中的线程执行
 */
public class PooledExecutor {

	private ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * 在池中的线程上执行任务
	 */
	public void execute(Runnable command) throws InterruptedException {
		pool.execute(command);
	}
}
