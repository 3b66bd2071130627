// Stand-in for com.aditya.filebrowser.FileChooser (Android-FileBrowser-FilePicker), which no registry here
// serves. An activity to choose a file: it lists the folders and (unless Operations' filter is FOLDER) the
// files under the start path (extra INITIAL_DIRECTORY); tapping a file returns RESULT_OK with the file as
// the result Intent's data (file:// Uri).
package com.aditya.filebrowser;

public class FileChooser extends ChooserActivity {

    @Override
    protected boolean choosesFolder() {
        return false;
    }
}
