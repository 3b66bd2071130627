package com.lib.downloadfile;

// Result of a DownloadFileTask.
public interface DownloadTaskComplete {
    /**
     * Called with the task's outcome in success, given as an int.
     */
    void download_process_finish(int success);
}
