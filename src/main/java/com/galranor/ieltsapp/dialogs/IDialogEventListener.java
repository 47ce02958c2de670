package com.galranor.ieltsapp.dialogs;

/**
 * The info and question dialogs fire at most one of these, then drop the listener.
 */
public interface IDialogEventListener {
    //  Called when the user confirms the dialog.
    void onSubmit();

    //  Called when the user cancels the dialog.
    void onCancel();

    //  Called if there is an error interacting with the dialog.
    void onError(Throwable error);
}
