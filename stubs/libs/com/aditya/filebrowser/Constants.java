// Stand-in for com.aditya.filebrowser (Android-FileBrowser-FilePicker), which no registry here serves:
// the options the callers pass to FileChooser / FolderChooser.
package com.aditya.filebrowser;

public class Constants {

    // Intent extra (int, a SELECTION_MODES ordinal): how many entries may be chosen.
    public static final String SELECTION_MODE = "SELECTION_MODE";
    // Intent extra (String): the folder the chooser opens in.
    public static final String INITIAL_DIRECTORY = "INITIAL_DIRECTORY";
    // Intent extra (String, e.g. "en", "ru"): language of the chooser's texts.
    public static final String LANGUAGE = "lang";

    // Only single selection is offered: the chosen path comes back as the result Intent's data (file:// Uri).
    public enum SELECTION_MODES {
        SINGLE_SELECTION
    }

    // What the chooser lists: files and folders, or folders only.
    public enum FILTER_OPTIONS {
        ALL,
        FOLDER
    }
}
