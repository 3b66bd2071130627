package com.lib.downloadfile;

/** Result of a {@link DownloadFileTask}. */
public interface DownloadTaskComplete {
    /**
     * @param success {@link DownloadFileTask#RESULT_OK} 1 = every file downloaded,
     *                {@link DownloadFileTask#RESULT_CANCELLED} 2 = the user stopped it,
     *                {@link DownloadFileTask#RESULT_ERROR} 0 = a file could not be downloaded
     */
    void download_process_finish(int success);
}
