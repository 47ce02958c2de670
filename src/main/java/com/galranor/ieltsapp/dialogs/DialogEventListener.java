/*
 * Empty defaults for all three callbacks, so listeners override only the ones they need.
 */
package com.galranor.ieltsapp.dialogs;

public abstract class DialogEventListener implements IDialogEventListener {
    public void onSubmit() {}

    public void onCancel() {}

    public void onError(Throwable error) {}
}
