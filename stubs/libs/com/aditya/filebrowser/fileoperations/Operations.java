// Stand-in for com.aditya.filebrowser (Android-FileBrowser-FilePicker), which no registry here serves:
// the process-wide choice of what the next chooser lists.
package com.aditya.filebrowser.fileoperations;

import android.content.Context;

import com.aditya.filebrowser.Constants;

public class Operations {

    private static Operations sInstance;

    private Constants.FILTER_OPTIONS mCurrentFilterOption = Constants.FILTER_OPTIONS.ALL;

    private Operations() {
    }

    public static synchronized Operations getInstance(Context context) {
        if (sInstance == null)
            sInstance = new Operations();
        return sInstance;
    }

    public synchronized void setmCurrentFilterOption(Constants.FILTER_OPTIONS option) {
        mCurrentFilterOption = option != null ? option : Constants.FILTER_OPTIONS.ALL;
    }

    public synchronized Constants.FILTER_OPTIONS getmCurrentFilterOption() {
        return mCurrentFilterOption;
    }
}
