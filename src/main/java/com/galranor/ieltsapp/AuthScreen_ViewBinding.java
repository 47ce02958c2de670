/*
 * Looks up the authentication screen's views by resource id and stores each one in a field of an
 * AuthScreen, then sets those fields back to null on unbind. The constructor binds everything in
 * one pass from a root view. Unbind may run only once: a second call throws.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AuthScreen_ViewBinding implements Unbinder {
  private AuthScreen target;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is searched. The
   * layout must already be set, or the first required lookup fails and throws.
   */
  public AuthScreen_ViewBinding(AuthScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthScreen_ViewBinding(AuthScreen target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view that is not of the given class, throws an
    // IllegalStateException whose message names the field from the quoted text. If one lookup
    // throws, the fields assigned before it keep their views.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.frame_main, "field 'mainFrame'", FrameLayout.class);
    target.mailFrame = Utils.findRequiredViewAsType(source, R.id.frame_mail, "field 'mailFrame'", FrameLayout.class);
    target.passFrame = Utils.findRequiredViewAsType(source, R.id.frame_pass, "field 'passFrame'", FrameLayout.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'editMail'", AppCompatEditText.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'editPass'", AppCompatEditText.class);
    target.icMail = Utils.findRequiredViewAsType(source, R.id.ic_mail, "field 'icMail'", ImageView.class);
    target.icPass = Utils.findRequiredViewAsType(source, R.id.ic_pass, "field 'icPass'", ImageView.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'icBack'", ImageView.class);
    // This untyped lookup stores the view as a plain View, so no class check is applied to it.
    target.lineIndicatorMail = Utils.findRequiredView(source, R.id.indicator_mail, "field 'lineIndicatorMail'");
    target.lineIndicatorPass = Utils.findRequiredView(source, R.id.indicator_pass, "field 'lineIndicatorPass'");
    target.textOr = Utils.findRequiredViewAsType(source, R.id.text_or, "field 'textOr'", TextView.class);
    target.textForgot = Utils.findRequiredViewAsType(source, R.id.text_forgot, "field 'textForgot'", TextView.class);
    target.btnAlreadyHave = Utils.findRequiredViewAsType(source, R.id.btn_already_have, "field 'btnAlreadyHave'", Button.class);
    target.btnFacebook = Utils.findRequiredView(source, R.id.btn_facebook, "field 'btnFacebook'");
    target.btnGoogle = Utils.findRequiredView(source, R.id.btn_google, "field 'btnGoogle'");
    target.tvTerms = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms'");
    target.btnNewUser = Utils.findRequiredViewAsType(source, R.id.btn_new_user, "field 'btnNewUser'", Button.class);
    target.btnEmailLogin = Utils.findRequiredView(source, R.id.btn_email_login, "field 'btnEmailLogin'");
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are cleared. A
    // repeated call therefore hits the null check and throws instead of clearing twice.
    AuthScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrame = null;
    target.mailFrame = null;
    target.passFrame = null;
    target.editMail = null;
    target.editPass = null;
    target.icMail = null;
    target.icPass = null;
    target.icBack = null;
    target.lineIndicatorMail = null;
    target.lineIndicatorPass = null;
    target.textOr = null;
    target.textForgot = null;
    target.btnAlreadyHave = null;
    target.btnFacebook = null;
    target.btnGoogle = null;
    target.tvTerms = null;
    target.btnNewUser = null;
    target.btnEmailLogin = null;
    target.btnLogin = null;
  }
}
