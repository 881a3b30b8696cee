/*
 * Runs background tasks on one shared pool, created on first getInstance, whose overflow never
 * surfaces as an exception. A task rejected because the bounded queue and maximum threads are full
 * is parked in an unbounded side queue, and a loop running on the pool itself takes each parked
 * task and resubmits it. Delayed work goes to a separate scheduled pool without this retry path.
 */
package com.yd.saas.config.utils.net;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池管理类 <br>
 */
public class ThreadPoolManager {

    /**
     * One core thread per processor, plus the one coreThread keeps. With 8 processors: core 9, max 19, queue 128.
     */
    private final static int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    private final static int MAX_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;
    private final static long KEEP_ALIVE_TIME = 60L;
    private final static int WORK_QUEUE_CAPACITY = 128;

    /**
     * 被线程池拒绝的任务的等待队列
     */
    private final LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<>();
    private final ScheduledExecutorService mScheduledExecutorService;
    private final ThreadPoolExecutor mThreadPoolExecutor;
    /**
     * 不断取出被拒绝的任务并重新提交到线程池
     */
    public Runnable coreThread = new Runnable() {
        Runnable run = null;

        @Override
        public void run() {
            while (true) {
                try {
                    run = null;
                    // Blocks until a rejected task arrives; an interrupt is logged and the loop
                    // continues with run still null, so nothing is resubmitted that round.
                    run = mQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (run != null) {
                    // If the pool is still full, this rejection lands back in mQueue through the
                    // handler, so a task keeps cycling until a thread or queue slot frees.
                    mThreadPoolExecutor.execute(run);
                }
            }
        }
    };

    private ThreadPoolManager() {
        mScheduledExecutorService = Executors.newScheduledThreadPool(CORE_POOL_SIZE);

        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(WORK_QUEUE_CAPACITY), (runnable, executor) -> addRejectedTask(runnable));

        // Must follow the executor's assignment, since coreThread reads mThreadPoolExecutor; it
        // holds one core worker for the pool's lifetime.
        mThreadPoolExecutor.execute(coreThread);
    }

    /**
     * 获取线程池单例
     */
    public static ThreadPoolManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 添加一个线程任务
     */
    public void addTask(Runnable runnable) {
        if (null != runnable) {
            try {
                mThreadPoolExecutor.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加拒绝任务
     */
    private void addRejectedTask(Runnable runnable) {
        if (null != runnable) {
            try {
                mQueue.put(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除任务
     */
    public void removeTask(Runnable runnable) {
        if (null != runnable) {
            try {
                // Removes only tasks not yet started; a running task is not stopped.
                mThreadPoolExecutor.remove(runnable);
                mQueue.remove(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        mScheduledExecutorService.schedule(runnable, delay, timeUnit);
    }

    static final class Holder {
        /**
         * Built on first access to Holder, which the JVM's class initialization makes happen once
         * across threads.
         */
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

        private Holder() {
        }
    }

}
