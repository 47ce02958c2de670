/*
 * Binds RestorePasswordScreen's frame, mail input, icon and indicator to layout views and clears
 * them on unbind, which throws if repeated.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RestorePasswordScreen_ViewBinding implements Unbinder {
  private RestorePasswordScreen target;

  public RestorePasswordScreen_ViewBinding(RestorePasswordScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public RestorePasswordScreen_ViewBinding(RestorePasswordScreen target, View source) {
    this.target = target;

    // These four ids match ones the registration binder uses, so both screens' layouts must keep
    // them.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.frame_main, "field 'mainFrame'", FrameLayout.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'editMail'", AppCompatEditText.class);
    target.icMail = Utils.findRequiredViewAsType(source, R.id.ic_mail, "field 'icMail'", ImageView.class);
    // Looked up without a class check, so any view type is accepted.
    target.indicatorMail = Utils.findRequiredView(source, R.id.indicator_mail, "field 'indicatorMail'");
  }

  @Override
  public void unbind() {
    RestorePasswordScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrame = null;
    target.editMail = null;
    target.icMail = null;
    target.indicatorMail = null;
  }
}
