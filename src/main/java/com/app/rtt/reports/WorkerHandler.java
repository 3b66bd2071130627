/*
 * Keeps an integer activity state and passes each new value to at most one observer, which each
 * observe call replaces and removeObserver clears.
 */
package com.app.rtt.reports;

import com.lib.logger.Logger;

public class WorkerHandler {

    private final String Tag;

    public static final int ACTIVITY_START = 1;
    public static final int ACTIVITY_STOP = 2;

    public interface LifecycleObserver {
        void onChange(int state);
    }

    private LifecycleObserver observer;

    /**
     * Starts at 0, which matches neither constant, until setState is called.
     */
    private int state;

    public WorkerHandler() {
        Tag = getClass().getName();
    }

    public void observe(LifecycleObserver observer) {
        Logger.v(Tag, "Set WorkerHandler observer.", false);
        this.observer = observer;
    }

    /**
     * The state is stored before notifying, so getState called inside onChange already returns the
     * new value.
     */
    public void setState(int state) {
        Logger.v(Tag, "Set activity state to value " + state, false);
        this.state = state;
        if(observer != null) {
            Logger.v(Tag, "Set observer method onChange()", false);
            observer.onChange(state);
        }
    }

    public int getState() {
        return state;
    }

    public void removeObserver() {
        Logger.v(Tag, "Remove WorkerHandler observer.", false);
        observer = null;
    }

}
