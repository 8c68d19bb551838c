/*
 * Runs queued tasks one at a time, in the order they were added, on a single background thread.
 * start creates that worker thread. stop clears the thread field, and the worker leaves its loop
 * once the queue is empty. add and clear may be called from any thread because the list is
 * synchronized.
 */
package com.dranevel.photoshop.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskQueue implements Runnable{

	private String TAG = "TaskQueue";

	private List<Itask> _queue = Collections.synchronizedList(new ArrayList<Itask>());
	private volatile Thread thread = null;
	
	private static TaskQueue taskqueue = null;
	
	public static TaskQueue getTaskQueue() {
		if(taskqueue == null) {
			taskqueue = new TaskQueue();
		}
		return taskqueue;
	}
	
	public void start() {
		thread = new Thread(this);
		thread.start();
	}
	public void stop() {
		thread = null;
	}
	
	public void add(Itask task){
		_queue.add(task);
	}
	
	public void clear(){
		_queue.clear();
	}
	
	@Override
	public void run() {
		
		Thread thisThread = Thread.currentThread();
		
		// Calling start again replaces this field, so the older worker exits once the queue is
		// drained.
		while(this.thread == thisThread){
			
			while(_queue.isEmpty() == false){
				
				Itask task = _queue.get(0);
				
				// A failing task is logged so later tasks still run; it is removed either way.
				try{
					task.invoke();
				}catch(Throwable e){
					Log.e(TAG, "task failed", e);
				}
				_queue.remove(task);
			}
		}
		
	}
	
	public interface Itask {
		public void invoke();
	}

}
