/*
 * Keeps tasks in insertion order and marks one as current; getNextTask always picks the head, so
 * tasks are worked first in, first out. Every mutating method is synchronized on the TaskQueue,
 * and the list is also wrapped by Collections.synchronizedList.
 */
package com.raldelor.jiuban.service.message.manager.task;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class TaskQueue {

	private List<Task> taskQueue;
    private Task curTask = null;

	public TaskQueue() {
		taskQueue = Collections.synchronizedList(new LinkedList<Task>());
	}
	
	public synchronized void addTask(Task task) {
		if(task != null) {
			taskQueue.add(task);
		}
	}
	
	public synchronized void finishTask() {
		if(curTask != null) {
			// Removes by equals, which Task inherits from Object, so only this exact instance is
			// removed.
			taskQueue.remove(curTask);
			curTask = null;
		}
	}
	
	public synchronized Task getCurrentTask() {
		return curTask;
	}
	
	public synchronized Task getNextTask() {
		Iterator<Task> iter = taskQueue.iterator();
		curTask = null;
		if(iter.hasNext()) {
			curTask = iter.next();
		}
		return curTask;
	}

    /**
     * Removes every task with this id, not just the first, and clears the current task if it
     * matches.
     */
    public synchronized void removeTask(long msgID) {
        ListIterator<Task> iter = taskQueue.listIterator();
        while (iter.hasNext()) {
            Task task = iter.next();
            if (task.getData().getMsgid() == msgID) {
                iter.remove();
            }
        }

        if (curTask != null && curTask.getData().getMsgid() == msgID) {
            curTask = null;
        }
    }

    public synchronized void clear() {
        curTask = null;
        taskQueue.clear();
    }

    /**
     * Returns the live list, not a copy; iterating over it needs a synchronized block on the list.
     */
    public List<Task> getTaskList() {
        return taskQueue;
    }
	
}
