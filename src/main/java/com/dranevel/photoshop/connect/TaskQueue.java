/*
 * Runs queued Itask jobs in order on one background thread. getTaskQueue lazily makes a shared
 * instance, start launches the worker, add appends tasks, and stop clears the thread field that
 * run checks.
 */
package com.dranevel.photoshop.connect;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @类名 ：TaskQueue
 *
 * @功能描述 ：网络访问队列
 */
public class TaskQueue implements Runnable{

    /**
     * A synchronized list, because the worker thread reads and removes entries while other threads
     * may add or clear.
     */
    private List<Itask> _queue = null;
    private volatile Thread thread = null;
    private String TAG = "TaskQueue";
    static private TaskQueue taskqueue = null;
    static public TaskQueue getTaskQueue(){
        if(taskqueue == null){
            taskqueue = new TaskQueue();
        }
        return taskqueue;
    }
    public interface Itask{
        public void invoke();
    }
    public TaskQueue(){
        _queue = Collections.synchronizedList(new ArrayList<Itask>());
    }
    public void start(){
        thread = new Thread(this);
        thread.start();
    }
    public void stop(){
        thread = null;
    }
    public void add(Itask task){  _queue.add(task);
    }
    public void clear(){
        _queue.clear();
    }
    @Override
    public void run() {
        //获取当前线程实例
        Thread current_thread = Thread.currentThread();
        // Ends once thread stops pointing at this worker, after stop or a second start, but this
        // is only checked when the queue is empty.
        while(thread == current_thread){
            while(!_queue.isEmpty()){
                //取出第一个任务
                Itask task = _queue.get(0);
                // 执行任务
                try{
                    // Any Throwable is logged so one failing task does not end the worker. The
                    // task is still removed afterwards.
                    task.invoke();
                }
                catch (Throwable thr){
                    Log.e(TAG, "task failed", thr);
                }
                // Removes the first equal entry, normally the one just run, and if clear ran
                // during invoke the task is usually already gone.
                _queue.remove(task); //已执行任务则清除
            }
        }


    }
}
