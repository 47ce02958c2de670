/*
 * Uses a transparent alert style. The buy button opens the purchase screen and closes both the
 * dialog and the activity that showed it, while cancel only closes the dialog.
 */
package com.galranor.ieltsapp.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galranor.ieltsapp.BuyScreen;
import com.galranor.ieltsapp.R;

/**
 * Purchase prompt. The app shows it through show(); the public constructor lets the fragment
 * manager recreate it.
 */
public class BuyAlertDialog extends DialogFragment {

    public BuyAlertDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext(), R.style.TransparentAlertDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_buy, null);

        Button buyNowButton = view.findViewById(R.id.btn_buy_now);
        buyNowButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), BuyScreen.class);
            startActivity(intent);
            dismiss();
            // The activity is read after dismiss and null-checked because the fragment may no
            // longer be attached. Finishing it removes the calling screen from under the purchase
            // screen.
            Activity activity = getActivity();

            if (activity != null) {
                activity.finish();
            }
        });

        Button cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> {
            dismiss();
        });

        alert.setView(view);
        alert.setCancelable(true);

        return alert.create();
    }

    public static void show(FragmentManager fragmentManager) {
        // The fixed tag names this dialog in the fragment manager; each call adds a new instance.
        newInstance().show(fragmentManager, "com.galranor.ieltsapp.dialogs.BuyAlertDialog");
    }

    private static BuyAlertDialog newInstance() {
        return new BuyAlertDialog();
    }
}
