/*
 * Wraps one ThreadPoolExecutor, which is built when the object is made and uses an unbounded queue
 * and BlockThread for naming. Callers reach the pool through getThreadPllExecutor. The setters
 * only swap fields: a queue or factory set later is not the one the pool already holds.
 */
package com.privilin.app.dataloader.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BlockThreadPoolExecutor  { 
	LinkedBlockingQueue<Runnable> blockQueue= new LinkedBlockingQueue<Runnable>();
	private ThreadFactory threadFactory = new BlockThread();
	/**
	 * The queue has no capacity bound, so it accepts every task. The pool therefore stays at its 5
	 * core threads, extra tasks wait in line, and the limit of 10 threads is never reached.
	 */
	ThreadPoolExecutor threadPllExecutor = new ThreadPoolExecutor(5,10,10, TimeUnit.SECONDS, blockQueue,threadFactory);
	public BlockThreadPoolExecutor(String mTag) {
	}
	
	public LinkedBlockingQueue<Runnable> getBlockQueue() {
		return blockQueue;
	}
	public void setBlockQueue(LinkedBlockingQueue<Runnable> blockQueue) {
		this.blockQueue = blockQueue;
	}
	
   public ThreadPoolExecutor getThreadPllExecutor() {
		return threadPllExecutor;
	}

	public void setThreadPllExecutor(ThreadPoolExecutor threadPllExecutor) {
		this.threadPllExecutor = threadPllExecutor;
	}
	public ThreadFactory getThreadFactory() {
		return threadFactory;
	}

	public void setThreadFactory(ThreadFactory threadFactory) {
		this.threadFactory = threadFactory;
	}
}
