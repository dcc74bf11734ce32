// Stand-in for the in-house utils library's AsyncExecutor: background work with results on the main thread.
package com.utils.android.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs Worker.doInBackground on a shared cached thread pool and posts onPostExecute(result) to
 * the main looper. If doInBackground throws or the task is cancelled, onCanceled is posted
 * instead.
 */
public class AsyncExecutor {
    private static final String TAG = "AsyncExecutor";
    private static ExecutorService threadPool;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncExecutor() {
        synchronized (AsyncExecutor.class) {
            if (threadPool == null) {
                threadPool = Executors.newCachedThreadPool();
            }
        }
    }

    public <T> FutureTask<T> execute(final Worker<T> worker) {
        Callable<T> callable = new Callable<T>() {
            @Override
            public T call() throws Exception {
                final T result = worker.doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        worker.onPostExecute(result);
                    }
                });
                return result;
            }
        };
        FutureTask<T> task = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException | CancellationException e) {
                    Log.e(TAG, "worker failed: " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            worker.onCanceled();
                        }
                    });
                }
            }
        };
        threadPool.execute(task);
        return task;
    }

    public static abstract class Worker<T> {

        protected abstract T doInBackground();

        protected void onPostExecute(T result) {
        }

        protected void onCanceled() {
        }
    }
}
