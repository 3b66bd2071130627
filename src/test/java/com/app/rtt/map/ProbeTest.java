package com.app.rtt.map;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

public class ProbeTest extends MapScreen {
    public static class Storage extends android.content.ContentProvider {
        static File file(Uri uri) {
            String id = android.provider.DocumentsContract.getDocumentId(uri);
            return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            String[] cols = p != null ? p : new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};
            MatrixCursor c = new MatrixCursor(cols);
            File f = file(uri);
            if (!f.exists()) return c;
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                switch (cols[i]) {
                    case Document.COLUMN_DOCUMENT_ID: row[i] = android.provider.DocumentsContract.getDocumentId(uri); break;
                    case Document.COLUMN_MIME_TYPE: row[i] = f.isDirectory() ? Document.MIME_TYPE_DIR : "image/png"; break;
                    case Document.COLUMN_DISPLAY_NAME: row[i] = f.getName(); break;
                    case Document.COLUMN_FLAGS: row[i] = Document.FLAG_SUPPORTS_WRITE | Document.FLAG_DIR_SUPPORTS_CREATE; break;
                    case Document.COLUMN_SIZE: row[i] = f.length(); break;
                    default: row[i] = null;
                }
            }
            c.addRow(row);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Test
    public void probe() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.externalstorage.documents";
        Storage st = Robolectric.buildContentProvider(Storage.class).create(info).get();
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, st);
        try { android.database.Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.externalstorage.documents/document/primary%3ARTT"), null, null, null, null); System.out.println("Q " + (c == null ? null : c.getCount())); } catch (Exception e) { e.printStackTrace(System.out); }
        File f = new File(Environment.getExternalStorageDirectory(), "RTT/icons/a.png");
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ARTT");
        DocumentFile dir = DocumentFile.fromTreeUri(app, tree);
        System.out.println("DIR " + dir.getUri() + " canRead=" + dir.canRead() + " exists=" + dir.exists());
        DocumentFile file = DocumentFile.fromSingleUri(app, Uri.parse(dir.getUri() + "%2Ficons%2Fa.png"));
        System.out.println("FILE " + file.getUri() + " canRead=" + file.canRead() + " exists=" + file.exists() + " len=" + file.length());
        System.out.println("PATH " + com.lib.customtools.FileUtils.getFullPathFromTreeUri(app, tree));
    }
}
