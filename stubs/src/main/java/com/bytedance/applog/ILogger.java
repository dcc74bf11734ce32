// Stand-in for ByteDance AppLog's ILogger: where the SDK's log lines go.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
