/*
 * Runs runTask() repeatedly on a thread that the constructor starts, but only between start() and
 * stop(); the loop exits only when its thread is interrupted.
 */
package com.raldelor.jiuban.service.message.manager.messageQueue;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseQueueProcess implements Runnable {
	
	private AtomicBoolean isStop = new AtomicBoolean(true);

	public BaseQueueProcess() {
		// 启动
		new Thread(this).start();
	}
	
	public void start() {
		// 开始任务
		isStop.set(false);
	}
	
	public void stop() {
		isStop.set(true);
	}
	
	public void run() {
		while(!Thread.currentThread().isInterrupted()) {
			//判断是否获取执行权限
			if(isStop.get()) {
				// While stopped, the flag is checked only every 10 s, so start() can take up to
				// that long to take effect.
				SystemClock.sleep(10000);
				continue;
			}
			runTask();
		}
	}
	
	public abstract void runTask();
	
}
