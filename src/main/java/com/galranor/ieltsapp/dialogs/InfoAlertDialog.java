/*
 * Shows a message with a single OK button and reports the outcome to an optional listener: OK
 * calls onSubmit, while back or a touch outside the dialog calls onCancel. Whichever comes first
 * clears the listener, so it is notified at most once.
 */
package com.galranor.ieltsapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galranor.ieltsapp.R;

/**
 * One-button message dialog. The app creates it only through show(), which puts the message in the
 * arguments; the fragment manager recreates it from them.
 */
public class InfoAlertDialog extends DialogFragment {
    /**
     * Key for the message inside the arguments bundle; QuestionAlertDialog uses the same string.
     */
    private static String DIALOG_MESSAGE = "com.galranor.ieltsapp.util.message";
    private static final String FRAGMENT_TAG = "com.galranor.ieltsapp.dialogs.InfoAlertDialog";
    /**
     * Held only in this field, not in the arguments, so an instance rebuilt by the fragment
     * manager starts without a listener and reports nothing.
     */
    private IDialogEventListener onClickListener;

    public InfoAlertDialog() {
    }

    public void setOnClickListener(IDialogEventListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_info, null);
        // Reads the bundle written by newInstance; a missing message key gives an empty text.
        String message = getArguments().getString(DIALOG_MESSAGE, "");
        TextView tv = view.findViewById(R.id.tvMessage);
        tv.setText(message);

        Button okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onSubmit();
                onClickListener = null;
            }

            dismiss();
        });

        alert.setView(view);
        alert.setCancelable(true);

        return alert.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (onClickListener != null) {
            onClickListener.onCancel();
            onClickListener = null;
        }
    }

    public static void show(FragmentManager fragmentManager, @Nullable IDialogEventListener listener, @NonNull String message) {
        InfoAlertDialog dialog = newInstance(message);
        dialog.setOnClickListener(listener);
        dialog.show(fragmentManager, FRAGMENT_TAG);
    }

    private static InfoAlertDialog newInstance(@NonNull String message) {
        InfoAlertDialog dialog = new InfoAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_MESSAGE, message);
        dialog.setArguments(bundle);

        return dialog;
    }
}
