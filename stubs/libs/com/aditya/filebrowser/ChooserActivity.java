// Stand-in for com.aditya.filebrowser (Android-FileBrowser-FilePicker), which no registry here serves.
// Common part of FileChooser and FolderChooser: lists the folder it is in (starting at the extra
// INITIAL_DIRECTORY, else external storage), ".." goes up, a folder opens; the chosen entry is returned
// with RESULT_OK as the result Intent's data, a file:// Uri (callers read data.getData().getPath()).
package com.aditya.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aditya.filebrowser.fileoperations.Operations;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

abstract class ChooserActivity extends Activity {

    private static final String STATE_DIR = "chooser_current_dir";

    private File mCurrentDir;
    private TextView mPathView;
    private TextView mEmptyView;
    private EntryAdapter mAdapter;
    private final List<File> mEntries = new ArrayList<>();
    private String mLang = "en";

    // True: a folder is chosen (button "select this folder"); false: a file is chosen by tapping it.
    protected abstract boolean choosesFolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String lang = intent.getStringExtra(Constants.LANGUAGE);
        if (lang != null && !lang.isEmpty())
            mLang = lang;

        setContentView(buildLayout());

        String start = savedInstanceState != null ? savedInstanceState.getString(STATE_DIR) : null;
        if (start == null)
            start = intent.getStringExtra(Constants.INITIAL_DIRECTORY);
        openFolder(startFolder(start));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentDir != null)
            outState.putString(STATE_DIR, mCurrentDir.getAbsolutePath());
    }

    private View buildLayout() {
        int pad = dp(8);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mPathView = new TextView(this);
        mPathView.setTypeface(Typeface.DEFAULT_BOLD);
        mPathView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mPathView.setPadding(pad, pad, pad, pad);
        root.addView(mPathView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        mAdapter = new EntryAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClicked(mEntries.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mEmptyView = new TextView(this);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setPadding(pad, pad, pad, pad);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(text("cancel"));
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (choosesFolder()) {
            Button select = new Button(this);
            select.setText(text("select"));
            select.setOnClickListener(v -> returnResult(mCurrentDir));
            buttons.addView(select, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    // The requested folder if it exists, else its nearest existing parent, else external storage, else "/".
    private static File startFolder(String path) {
        if (path != null && !path.trim().isEmpty()) {
            File f = new File(path.trim());
            while (f != null && !f.isDirectory())
                f = f.getParentFile();
            if (f != null)
                return f;
        }
        File storage = Environment.getExternalStorageDirectory();
        if (storage != null && storage.isDirectory())
            return storage;
        return new File("/");
    }

    private boolean listsFiles() {
        return Operations.getInstance(this).getmCurrentFilterOption() != Constants.FILTER_OPTIONS.FOLDER;
    }

    private void openFolder(File dir) {
        mCurrentDir = dir;
        mPathView.setText(dir.getAbsolutePath());
        mEntries.clear();
        File parent = dir.getParentFile();
        if (parent != null)
            mEntries.add(null); // ".."

        File[] children = dir.listFiles();
        if (children != null) {
            boolean files = listsFiles();
            List<File> sorted = new ArrayList<>();
            for (File f : children) {
                if (f.getName().startsWith("."))
                    continue;
                if (f.isDirectory() || files)
                    sorted.add(f);
            }
            File[] arr = sorted.toArray(new File[0]);
            Arrays.sort(arr, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory())
                        return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            mEntries.addAll(Arrays.asList(arr));
        }
        if (children == null) {
            mEmptyView.setText(text("unreadable"));
            mEmptyView.setVisibility(View.VISIBLE);
        } else if (mEntries.size() == (parent != null ? 1 : 0)) {
            mEmptyView.setText(text("empty"));
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onEntryClicked(File entry) {
        if (entry == null) {
            File parent = mCurrentDir.getParentFile();
            if (parent != null)
                openFolder(parent);
        } else if (entry.isDirectory()) {
            openFolder(entry);
        } else if (!choosesFolder()) {
            returnResult(entry);
        }
    }

    private void returnResult(File chosen) {
        if (chosen == null)
            return;
        Intent data = new Intent();
        data.setData(Uri.fromFile(chosen));
        setResult(RESULT_OK, data);
        finish();
    }

    private class EntryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return mEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            File f = mEntries.get(position);
            return f == null || f.isDirectory() || !choosesFolder();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(ChooserActivity.this)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            File f = mEntries.get(position);
            if (f == null)
                view.setText("..");
            else
                view.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
            view.setTypeface(f != null && f.isDirectory() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            view.setAlpha(isEnabled(position) ? 1f : 0.4f);
            return view;
        }
    }

    private String text(String key) {
        boolean ru = mLang.startsWith("ru");
        boolean es = mLang.startsWith("es");
        switch (key) {
            case "cancel":
                return ru ? "Отмена" : es ? "Cancelar" : "Cancel";
            case "select":
                return ru ? "Выбрать эту папку" : es ? "Elegir esta carpeta" : "Select this folder";
            case "empty":
                return ru ? "Папка пуста" : es ? "La carpeta está vacía" : "This folder is empty";
            case "unreadable":
                return ru ? "Нет доступа к папке" : es ? "No se puede leer la carpeta" : "This folder can't be read";
            default:
                return key;
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
