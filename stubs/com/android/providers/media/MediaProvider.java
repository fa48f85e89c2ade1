/*
 * Stand-in for the phone's media store (Robolectric has no media provider): a ContentProvider for
 * authority "media" over an in-memory SQLite database, answering MediaStore.Video.Media,
 * MediaStore.Audio.Media and MediaStore.Video.Thumbnails with the columns the app names. The host
 * registers it; what the phone's scanner measures (duration, tags) comes in the inserted values.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.File;

public class MediaProvider extends ContentProvider {

    private static final String MEDIA_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " title TEXT, title_key TEXT, _display_name TEXT, mime_type TEXT, duration INTEGER,"
            + " _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, is_music INTEGER, artist TEXT,"
            + " album TEXT, year INTEGER";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper is given no file name, so the database lives in memory and each provider
        // instance starts empty, unlike the phone's media provider, which keeps its databases on
        // disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (" + MEDIA_COLUMNS + ")");
                db.execSQL("CREATE TABLE audio (" + MEDIA_COLUMNS + ")");
                db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _data TEXT, video_id INTEGER, kind INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** external/video/media, external/audio/media and external/video/thumbnails. */
    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/video/thumbnails")) return "thumbnails";
        if (path.contains("/video/media")) return "video";
        if (path.contains("/audio/media")) return "audio";
        throw new IllegalArgumentException("Unknown media uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        // The builder wraps the selection in parentheses, as the phone's provider does.
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Fills what the phone's provider derives from the file: names, folder, size, dates and type. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        String data = row.getAsString("_data");
        if (data != null && !table.equals("thumbnails")) {
            File file = new File(data);
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String title = dot > 0 ? name.substring(0, dot) : name;
            String extension = dot > 0 ? name.substring(dot + 1).toLowerCase() : "";
            File folder = file.getParentFile();
            long now = System.currentTimeMillis();
            putIfMissing(row, "_display_name", name);
            putIfMissing(row, "title", title);
            putIfMissing(row, "title_key", row.getAsString("title").toLowerCase());
            putIfMissing(row, "bucket_display_name", folder == null ? "" : folder.getName());
            putIfMissing(row, "bucket_id", folder == null ? 0 : folder.getAbsolutePath().toLowerCase().hashCode());
            putIfMissing(row, "_size", file.length());
            putIfMissing(row, "datetaken", file.exists() ? file.lastModified() : now);
            putIfMissing(row, "date_added", now / 1000);
            putIfMissing(row, "date_modified", file.lastModified() / 1000);
            // The type is the table name, a slash and the lower-cased extension, with mp3 turned
            // into mpeg, so clip.mkv under video gives video/mkv, while the phone's provider looks
            // up a registered type such as video/x-matroska.
            putIfMissing(row, "mime_type", table + "/" + (extension.equals("mp3") ? "mpeg" : extension));
            if (table.equals("audio")) putIfMissing(row, "is_music", 1);
        }
        long id = helper.getWritableDatabase().insert(table, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    private static void putIfMissing(ContentValues row, String column, Object value) {
        if (row.get(column) == null && value != null) {
            row.put(column, String.valueOf(value));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, where the phone's provider answers with a MIME type for each
        // media URI.
        return null;
    }
}
