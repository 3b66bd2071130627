// Stand-in for com.aditya.filebrowser.FolderChooser (Android-FileBrowser-FilePicker), which no registry here
// serves. An activity to choose a folder: it lists the folders under the start path (extra
// INITIAL_DIRECTORY; files are shown greyed when Operations' filter is ALL); "Select this folder" returns
// RESULT_OK with the folder as the result Intent's data (file:// Uri).
package com.aditya.filebrowser;

public class FolderChooser extends ChooserActivity {

    @Override
    protected boolean choosesFolder() {
        return true;
    }
}
