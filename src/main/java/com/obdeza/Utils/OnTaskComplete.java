package com.obdeza.Utils;

// interface when the task is complete
public interface OnTaskComplete {

    /**
     * Called on the UI thread; result is "" when the request threw.
     */
    void onTaskComplete(String result);

}
