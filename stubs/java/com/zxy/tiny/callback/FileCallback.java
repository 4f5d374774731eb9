package com.zxy.tiny.callback;

/**
 * Stand-in for Tiny (not served on Maven Central): the result of a file compression, told on the
 * main thread.
 */
public interface FileCallback {

    void callback(boolean isSuccess, String outfile, Throwable t);
}
