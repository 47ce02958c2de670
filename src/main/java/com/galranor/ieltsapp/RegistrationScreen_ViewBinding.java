/*
 * Binds RegistrationScreen's frame, four text inputs, four icons and four indicator views to its
 * layout, and clears them on unbind. Inputs and icons are type-checked, while the indicators are
 * fetched as plain views. Unbind nulls exactly the fields the constructor set.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegistrationScreen_ViewBinding implements Unbinder {
  private RegistrationScreen target;

  public RegistrationScreen_ViewBinding(RegistrationScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationScreen_ViewBinding(RegistrationScreen target, View source) {
    this.target = target;

    // frame_main is the same id the restore-password and promocode binders use for their frames.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.frame_main, "field 'mainFrame'", FrameLayout.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'editMail'", AppCompatEditText.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'editPass'", AppCompatEditText.class);
    target.editPassConfirm = Utils.findRequiredViewAsType(source, R.id.edit_pass_confirm, "field 'editPassConfirm'", AppCompatEditText.class);
    // editUsername is filled from edit_name, so the field and id names do not match.
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editUsername'", AppCompatEditText.class);
    target.icMail = Utils.findRequiredViewAsType(source, R.id.ic_mail, "field 'icMail'", ImageView.class);
    target.icPass = Utils.findRequiredViewAsType(source, R.id.ic_pass, "field 'icPass'", ImageView.class);
    target.icPassConfirm = Utils.findRequiredViewAsType(source, R.id.ic_pass_confirm, "field 'icPassConfirm'", ImageView.class);
    target.icName = Utils.findRequiredViewAsType(source, R.id.ic_name, "field 'icName'", ImageView.class);
    // findRequiredView only checks that the id exists, with no class check, so an indicator can be
    // any kind of view.
    target.indicatorMail = Utils.findRequiredView(source, R.id.indicator_mail, "field 'indicatorMail'");
    target.indicatorPass = Utils.findRequiredView(source, R.id.indicator_pass, "field 'indicatorPass'");
    target.indicatorPassConfirm = Utils.findRequiredView(source, R.id.indicator_pass_confirm, "field 'indicatorPassConfirm'");
    target.indicatorName = Utils.findRequiredView(source, R.id.indicator_name, "field 'indicatorName'");
  }

  @Override
  public void unbind() {
    RegistrationScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a second unbind throws at the check above.
    this.target = null;

    target.mainFrame = null;
    target.editMail = null;
    target.editPass = null;
    target.editPassConfirm = null;
    target.editUsername = null;
    target.icMail = null;
    target.icPass = null;
    target.icPassConfirm = null;
    target.icName = null;
    target.indicatorMail = null;
    target.indicatorPass = null;
    target.indicatorPassConfirm = null;
    target.indicatorName = null;
  }
}
