/*
 * Runs work on a thread pool and delivers results on the Android main thread. `execute(Worker)`
 * wraps `doInBackground` in a callable that posts `onPostExecute` to a main-looper handler. The
 * `done` hook of the same task catches interruption, exceptions and cancellation, and posts
 * `onCanceled` instead. Both the pool and the handler are static, so every instance shares them.
 * Constructing an instance replaces the pool, and `shutdownNow` clears it so that the next
 * `execute` creates a fresh cached pool.
 */
package com.valvavia.yybminsdk.http;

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
 * 类描述：异步线程池执行请求接口
 */
public class AsyncExecutor {

    private static final String TAG = AsyncExecutor.class.getSimpleName();
    /**
     * Shared by all instances. Each constructor overwrites it without shutting down the pool it
     * replaces.
     */
    private static ExecutorService threadPool;

    public static Handler handler = new Handler(Looper.getMainLooper());

    public AsyncExecutor() {
        this(null);
    }


    public AsyncExecutor(ExecutorService pool) {
        initThreadPool(pool);
    }


    private void initThreadPool(ExecutorService pool) {
        if (pool == null) {
            threadPool = Executors.newCachedThreadPool();
        } else {
            threadPool = pool;
        }
    }


    /**
     * After this call the pool is null, and either `execute` method lazily creates a new cached
     * pool.
     */
    public static synchronized void shutdownNow() {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdownNow();
        }
        threadPool = null;
    }


    /**
     * Plain callables get no main-thread callbacks; the caller must read the returned future
     * itself.
     */
    public <E> FutureTask<E> execute(Callable<E> callable) {
        FutureTask<E> futureTask = new FutureTask<>(callable);
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }

        threadPool.execute(futureTask);
        return futureTask;
    }



    public <E> FutureTask<E> execute(final Worker<E> worker) {
        Callable<E> callable = new Callable<E>() {

            @Override
            public E call() throws Exception {
                // The result is posted to the main thread from the worker thread and also
                // returned, so `get()` on the future yields the same value. If `doInBackground`
                // throws, nothing is posted here.
                return postResult(worker, worker.doInBackground());
            }
        };

        FutureTask<E> futureTask = new FutureTask<E>(callable) {

            // Runs once when the task finishes in any way. `get()` returns normally on success, so
            // only failure paths post `onCanceled`. A worker therefore receives either
            // `onPostExecute` or `onCanceled`, never both.
            protected void done() {
                try {
                    this.get();
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage());
                    postCancel(worker);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                    postCancel(worker);
                } catch (CancellationException e) {
                    postCancel(worker);
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        threadPool.execute(futureTask);
        return futureTask;
    }



    private <E> E postResult(final Worker<E> worker, final E result) {
        // The handler is a public static field, so it may have been replaced or nulled elsewhere.
        // It is rebuilt on the main looper so that callbacks still reach the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                worker.onPostExecute(result);
                Log.i(TAG, "postResult shutdownNow");
            }
        });
        return result;
    }



    private void postCancel(final Worker worker) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                worker.onCanceled();
                Log.i(TAG, "postCancel shutdownNow");
            }
        });
    }



    /**
     * 类描述：在线程池中后台执行、结果回到主线程的任务
     */
    public static abstract class Worker<T> {

        /**
         * Runs on a pool thread. Whatever it returns is handed to `onPostExecute` on the main
         * thread.
         */
        protected abstract T doInBackground();

        protected void onPostExecute(T result) {

        }

        protected void onCanceled() {

        }
    }
}
