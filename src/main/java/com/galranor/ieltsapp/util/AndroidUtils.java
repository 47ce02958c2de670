/*
 * Helpers for audio files in the shared MediaStore: one creates an entry, one opens an entry
 * read-only, and one deletes by file path or by content Uri.
 */
package com.galranor.ieltsapp.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AndroidUtils {

    public static Uri createAudioFile(Context context, String fileName) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri contentUri;
        // Android Q and later address the primary external volume by name; older versions use the
        // fixed external audio Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        ContentValues predefinedValues = new ContentValues();
        predefinedValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        return resolver.insert(contentUri, predefinedValues);
    }

    public static ParcelFileDescriptor openAudioFile(Context context, String contentUri) throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        Uri targetUri = Uri.parse(contentUri);
        // The string must be a content Uri, such as one returned by createAudioFile; a Uri that
        // cannot be opened raises FileNotFoundException.
        return resolver.openFileDescriptor(targetUri, "r");
    }

    /**
     * Tries both ways of deleting, each in its own try, so a failure in the first never skips the
     * second. The same string is treated first as a file path, then as a document Uri.
     */
    public static void deleteFile(Context context, String contentUri) {
        try {
            new File(contentUri).delete();
        } catch(Exception e) {
            Log.e("AndroidUtils", "deleteFile" + contentUri, e);
        }
        try {
            Uri targetUri = Uri.parse(contentUri);
            DocumentsContract.deleteDocument(context.getContentResolver(), targetUri);
        } catch (Exception e) {
            Log.e("AndroidUtils", "deleteFile: ", e);
        }
    }
}
