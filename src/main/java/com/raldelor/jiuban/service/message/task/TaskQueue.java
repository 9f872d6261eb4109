/*
 * FIFO of tasks whose head stays in the list while it runs: getNextTask marks the head as current
 * without removing it, and finishTask removes it, so repeated getNextTask calls return the same
 * task.
 */
package com.raldelor.jiuban.service.message.task;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 支持线程安全的任务队列
 */
public class TaskQueue {
	
	private List<Task> taskQueue 	= Collections.synchronizedList(new LinkedList<Task>());
	private Task 	   curTask 		= null;

	/**
	 * 添加任务到TaskQueue队列末尾
	 * @param t
	 */
	public synchronized void addTask(Task t) {
		if(null != t)
			taskQueue.add(t);
	}
	
	/**
	 * 完成当前正在执行的任务
	 */
	public synchronized void finishTask() {
		if(null != curTask) {
			// Task keeps Object's equals, so this drops the first occurrence of this exact
			// instance.
			taskQueue.remove(curTask);
			curTask = null;
		}
	}
	
	/**
	 * 获取正在执行的任务
	 * @return
	 */
	public synchronized Task getCurrentTask() {
		return curTask;
	}
	
	/**
	 * 获取下一个要执行的任务，同时当前正在执行的任务置为null
	 * @return
	 */
	public synchronized Task getNextTask() {
		Iterator<Task> it = taskQueue.iterator();
		curTask = null;
		if(it.hasNext()) {
			curTask = it.next();
			return curTask;
		}
		return null;
	}
	
	public synchronized void clear() {
		taskQueue.clear();
	}
	
	/**
	 * Returns the live list, so any outside iteration must synchronize on it, as
	 * Collections.synchronizedList requires.
	 */
	public List<Task> getTaskList() {
		return taskQueue;
	}
}
