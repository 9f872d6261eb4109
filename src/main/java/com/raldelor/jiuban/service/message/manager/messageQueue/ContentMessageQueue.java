/*
 * Keeps outgoing content messages in a TaskQueue and, on the BaseQueueProcess thread, sends the
 * head task, resending it each time more than 2 s pass without it being removed. The worker thread
 * and the callers of the push, pop and remove methods share the queue state, and TaskQueue
 * synchronizes each of those operations. Each pass sleeps 200 ms, so timeouts are checked about
 * five times a second.
 */
package com.raldelor.jiuban.service.message.manager.messageQueue;

import android.os.SystemClock;
import android.util.Log;

import com.raldelor.jiuban.service.message.manager.task.Task;
import com.raldelor.jiuban.service.message.manager.task.TaskQueue;
import com.raldelor.jiuban.service.message.protocol.content.ContentMessage;
import com.raldelor.jiuban.service.message.tcpclient.TcpClientSocket;

import java.util.List;

/**
 * Sends one queued message at a time and keeps resending it until popContentMessage or
 * removeContentMessage takes it away, or until ten sends have gone without one.
 */
public class ContentMessageQueue extends BaseQueueProcess {

	/**
	 * This is the retry count that ends a task: retries 1 to 9 resend, and the 10th gives up, so a
	 * message goes out 10 times in all.
	 */
	private final int MAX_TASK_TEXT_PROCESS = 10;
	private TaskQueue messageQueue = new TaskQueue();
	
	public void pushContentMessage(ContentMessage message) {
		messageQueue.addTask(new Task(message));
	}
	
	/**
	 * Drops whatever task is current, without checking its message id.
	 */
	public void popContentMessage() {
		messageQueue.finishTask();
	}
	
	public void removeContentMessage(long msgID) {
		messageQueue.removeTask(msgID);
	}
	
	public void start() {
		super.start();
	}

    public void clear() {
        messageQueue.clear();
    }

    public List<Task> getTaskList() {
        return messageQueue.getTaskList();
    }
	
	public void runTask() {
		//获取任务
		if(messageQueue.getCurrentTask() == null) {
			messageQueue.getNextTask();
		}
		
		Task task = messageQueue.getCurrentTask();
		if(task != null) {
			processTextTask(task);
		}
		SystemClock.sleep(200L);
	}
	
	private void processTextTask(Task task) {
		long sendTime = task.getSendTime();
		if(sendTime == 0) {
			Log.i("ContentQueueProcess", "发送首次");
			task.setSendTime(System.currentTimeMillis());
			TcpClientSocket.shareInstance().send(task.getData().getMessageData());
		}
		else {
			// Example: the first send is at t=0, and the first pass after t=2000 calls retry(),
			// which returns 1 and resends; the pass where retry() returns 10 gives up instead.
			if(System.currentTimeMillis() - sendTime > 2000) {
				int retry = task.retry();
				if(retry < MAX_TASK_TEXT_PROCESS) {
					Log.i("ContentQueueProcess", "发送重试 " + Integer.toString(retry));
					task.setSendTime(System.currentTimeMillis());
					TcpClientSocket.shareInstance().send(task.getData().getMessageData());
				}
				else {
					sendMessageFail(task);
					messageQueue.finishTask();
				}
			}
		}
	}
	
	private void sendMessageFail(Task task) {
		Log.i("发送消息失败", "消息ID" + Long.toString(task.getData().getMsgid()));
	}
	
	
}
