/*
 * Lets a worker run more than once: startRun calls startWork, and it starts this object on a new
 * thread only if the volatile flag is set after that call; stopRun clears the flag, joins that
 * thread, drops it and then calls stopWork.
 */
package com.bridevel.common;

/**
 * 可反复启动、停止的工作线程基类。每次startRun都新建一个线程执行run()，
 * 所以同一个对象停止后可以再次启动。
 */
public abstract class CTCThread implements Runnable {

	private volatile boolean isRun = false;

	private Thread thread = null;

	/**
	 * 启动: 置运行标志, 并新建线程执行run()
	 */
	public void startRun() {
		startWork();
		if (isRun()) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * 停止: 清运行标志, 等待线程结束, 再调用stopWork
	 */
	public void stopRun() {
		setRun(false);
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}
		stopWork();
	}

	/**
	 * 开始执行
	 */
	public void startWork() {
		setRun(true);
	}

	/**
	 * 停止执行
	 */
	public void stopWork() {
		setRun(false);
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}
}
