/*
 * Serves audio rows as empty files in the app's cache folder, each named after its row id. insert
 * creates the file and returns the row's URI, openFile opens it, and both delete and the
 * deleteDocument call remove it. query returns null and update changes nothing.
 */
package com.galranor.ieltsapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's MediaStore provider, which is the host's part: audio rows are files in the cache
 * folder; DocumentsContract's delete call removes them.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Ids start at 1, count up per provider instance, and are never reused.
     */
    private long nextId = 1;

    File file(Uri uri) {
        return new File(getContext().getCacheDir(), "audio-" + ContentUris.parseId(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, nextId++);
        try {
            // The first insert on a base URI returns that URI with id 1 and creates the file
            // audio-1. If the file already exists or creation fails, it returns null.
            return file(row).createNewFile() ? row : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name is ignored; an empty bundle is returned either way.
        if ("android:deleteDocument".equals(method)) delete(extras.getParcelable("uri"), null, null);
        return new Bundle();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 when a file was removed and 0 when none existed.
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mp4";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
