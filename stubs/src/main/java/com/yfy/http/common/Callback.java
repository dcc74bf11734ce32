// Stand-in for the yfy HTTP library's Callback (xUtils3-shaped): the request callbacks.
package com.yfy.http.common;

public interface Callback {

    /**
     * Callbacks of one request, on the main thread: onSuccess with the result, or
     * onError(ex, isOnCallback) where isOnCallback tells that onSuccess itself threw.
     */
    abstract class SimpleCallback<ResultType> implements Callback {

        public void onSuccess(ResultType result) {
        }

        public void onError(Throwable ex, boolean isOnCallback) {
        }
    }
}
