/*
 * Gives tests an in-memory media store registered under the "media" authority. Query, update and
 * delete pick a table from the URI's second path segment, and narrow to one row when an id segment
 * follows. Insert returns the URI with the new row id appended, and openFile opens the file named
 * in a row's _data column. install() registers the provider and also resets external storage and
 * the FileProvider cache, so it belongs before the app touches media.
 */
package com.zalderio.android.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for tests: one SQLite table per media kind (video, audio, images) with
 * the columns the app reads, and files opened at their _data path.
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * One column set is shared by the video, audio and images tables; AUTOINCREMENT keeps ids from
     * being reused after deletes.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
            + " _display_name TEXT, mime_type TEXT, artist TEXT, album TEXT, duration INTEGER, _size INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, is_music INTEGER)";
    /**
     * SQLiteDatabase.create(null) gives a database held only in memory, so each provider built by
     * install() starts empty.
     */
    private SQLiteDatabase db;

    /**
     * Makes the test device's storage like a phone's: this media store, public folders under the
     * external storage root, and FileProvider roots read anew (it caches them across tests).
     */
    public static void install() {
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // sCache is a private static map, reached by reflection; clearing it makes FileProvider
        // read its roots again against the storage set above.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "audio", "images"}) {
            db.execSQL("CREATE TABLE " + table + " " + COLUMNS);
        }
        return true;
    }

    /** content://media/external/{video,audio,images}/media[/id] */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.get(1);
    }

    private static String[] byId(Uri uri, String selection, String[] args, StringBuilder where) {
        List<String> segments = uri.getPathSegments();
        // A fourth segment is a row id, and "_id=?" then replaces the caller's selection and args
        // entirely.
        if (segments.size() > 3) {
            where.append("_id=?");
            return new String[]{segments.get(3)};
        }
        // Without an id, the caller's selection passes through; an empty where becomes null in the
        // callers, which matches all rows.
        if (selection != null) where.append(selection);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder where = new StringBuilder();
        String[] args = byId(uri, selection, selectionArgs, where);
        return db.query(table(uri), projection, where.length() == 0 ? null : where.toString(), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the row is not inserted, and that id is appended
        // unchanged.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        StringBuilder where = new StringBuilder();
        String[] args = byId(uri, selection, selectionArgs, where);
        return db.delete(table(uri), where.length() == 0 ? null : where.toString(), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        StringBuilder where = new StringBuilder();
        String[] args = byId(uri, selection, selectionArgs, where);
        return db.update(table(uri), values, where.length() == 0 ? null : where.toString(), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // openFile goes through query(), so a URI without an id opens the file of the table's
        // first row.
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(cursor.getString(0));
            // Missing folders and an empty file are created, so a row whose file was never written
            // can still be opened for reading or writing.
            file.getParentFile().mkdirs();
            if (!file.exists()) file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            // openFile may only throw FileNotFoundException, so other I/O failures are rewrapped
            // with their message.
            throw new FileNotFoundException(e.getMessage());
        }
    }
}
