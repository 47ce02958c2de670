/*
 * Yes/cancel question dialog. Yes reports onSubmit, while the cancel button, back or an outside
 * touch report onCancel, each clearing the listener so it fires at most once. It has no show
 * helper like InfoAlertDialog, so callers build it with newInstance, set the listener and call
 * show with their own tag.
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galranor.ieltsapp.R;

public class QuestionAlertDialog extends DialogFragment {
    private static String DIALOG_MESSAGE = "com.galranor.ieltsapp.util.message";

    /**
     * Kept only in this field, so a copy recreated from its arguments has no listener.
     */
    private IDialogEventListener onClickListener;

    public void setOnClickListener(IDialogEventListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_question, null);
        String message = getArguments().getString(DIALOG_MESSAGE, "");
        TextView tv = view.findViewById(R.id.tvMessage);
        tv.setText(message);

        Button yesButton = view.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onSubmit();
                onClickListener = null;
            }

            dismiss();
        });

        Button cancelButton = view.findViewById(R.id.btn_cancel);
        // Calls onCancel itself because the dismiss() below does not trigger the onCancel
        // override.
        cancelButton.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onCancel();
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

    /**
     * Stores the message in the arguments bundle that onCreateDialog reads, so it survives
     * recreation by the fragment manager.
     */
    public static QuestionAlertDialog newInstance(@NonNull String message) {
        QuestionAlertDialog dialog = new QuestionAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_MESSAGE, message);
        dialog.setArguments(bundle);

        return dialog;
    }
}
