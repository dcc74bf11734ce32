/*
 * Runs as a background loop that takes event tasks from the shared TrackTaskManager and hands each
 * to a one-thread pool, sleeping 300 ms whenever none is waiting. Another thread ends the loop by
 * calling setStop(true); the loop then submits every task still queued and shuts the pool down.
 */
package com.valvavia.analytics.android.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用后台线程循环获取事件并发送事件
 *
 */

public class TrackTaskManagerThread implements Runnable{

    private TrackTaskManager mTrackTaskManager;

    /**
     * With one thread, submitted tasks run one at a time in the order they were taken.
     */
    private final int POOL_SIZE = 1;
    private ExecutorService mPool;

    private final int SLEEP_TIME = 300;// 缺省休眠 300ms.

    /**
     * Volatile so a setStop call from another thread is seen by the running loop.
     */
    private volatile boolean isStop = false;

    public TrackTaskManagerThread() {
        try {
            mTrackTaskManager = TrackTaskManager.getInstance();
            mPool = Executors.newFixedThreadPool(POOL_SIZE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStop(boolean isStop){
        this.isStop = isStop;
    }


    @Override
    public void run() {
        try {
            while (!isStop) {
                Runnable eventTask = mTrackTaskManager.getTrackEventTask();
                if (eventTask != null) {
                    mPool.execute(eventTask);
                }else{
                    try {
                        Thread.sleep(SLEEP_TIME);// 当没有缓存数据时，300毫秒执行一次。
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(isStop){
                Runnable eventTask = mTrackTaskManager.getTrackEventTask();

                while (eventTask != null) {
                    mPool.execute(eventTask);
                    // 循环把剩余的task发送出去
                    eventTask = mTrackTaskManager.getTrackEventTask();
                }
                // Shutdown accepts no new tasks but lets those already submitted finish.
                mPool.shutdown();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
