/*
 * Small UI helpers: a long toast that shows a message in a custom layout, and copying text to the
 * system clipboard.
 */
package com.galranor.ieltsapp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galranor.ieltsapp.R;

public class ToastUtils {

    public static void setToast(Context context, String message) {
        // The layout must contain a TextView with id text, or the next line fails on a null
        // reference.
        View inflater = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
        TextView tvMessage = inflater.findViewById(R.id.text);
        tvMessage.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(inflater);

        toast.show();
    }

    public static void copyCodeInClipBoard(Context context, String message, String tag) {
        // A null context or clipboard skips the copy without any error; tag becomes the clip's
        // label.
        if (context != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(tag, message);
            if (clipboard != null && clipData != null) {
                clipboard.setPrimaryClip(clipData);
            }
        }
    }
}
