package com.app.rtt.viewer;

/**
 * Callback that hands the result of a finished task over as one string.
 */
public interface AsyncTaskComplete {
    void processFinish(String output);
}
