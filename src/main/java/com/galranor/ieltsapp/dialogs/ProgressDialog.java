/*
 * Blocking progress spinner that callers show and hide by tag through the two static methods,
 * without keeping a reference to the instance.
 */
package com.galranor.ieltsapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galranor.ieltsapp.R;

public class ProgressDialog extends DialogFragment {
    private static final String FRAGMENT_TAG = "com.galranor.ieltsapp.dialogs.ProgressDialog";

    private IDialogEventListener onEventListener;

    public void setOnClickListener(IDialogEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext(), R.style.TransparentAlertDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_progress, null);

        alert.setView(view);

        return alert.create();
    }

    public static void show(FragmentManager fragmentManager) {
        ProgressDialog dialog = new ProgressDialog();
        // Not cancelable, so back presses and outside touches cannot close it; it stays until
        // hide() dismisses it.
        dialog.setCancelable(false);
        // showNow commits at once, so a hide() right after this call already finds the fragment by
        // its tag.
        dialog.showNow(fragmentManager, FRAGMENT_TAG);
    }

    public static boolean hide(FragmentManager fragmentManager) {
        // Returns false when no fragment with this tag is attached, so hide without a matching
        // show does nothing.
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);

        if (fragment == null) {
            return false;
        }

        ProgressDialog dialog = (ProgressDialog) fragment;
        dialog.dismiss();
        return true;
    }
}
