package com.norrovex.ad.helper.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single loop moves tasks from its own static queue into the pool.
 */
public class TaskDispatcher implements Runnable {
    private static volatile TaskDispatcher instance;

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    private final static LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    private final ExecutorService executor;


    private TaskDispatcher() {
        executor = new ThreadPoolExecutor(
                2,
                10,
                60 * 1000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                (r, ex) -> onRejected(r, ex));
        // The loop is the pool's first task, so it holds one of the two core threads for the life
        // of the process; the other runs the tasks it hands over, one at a time, in order.
        executor.execute(this);
    }

    private void onRejected(Runnable r, ThreadPoolExecutor executor) {
        // 任务被拒绝时 ， 将任务重新入队 等待执行
        enqueue(r);
    }

    /**
     * Null is ignored. The queue is unbounded, so put never waits for space. If the thread is
     * interrupted, the task is dropped and only the trace is printed.
     */
    public void enqueue(Runnable runnable) {
        if (runnable == null) return;
        try {
            queue.put(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // take blocks until a task arrives. An exception from execute is printed and the loop goes
        // on.
        while (true) {
            try {
                executor.execute(queue.take());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
