/*
 * Binds the info screen's frames, text views and progress bar to fields of an InfoScreen and
 * clears them again on unbind. Binding runs once in the constructor against a root view. Unbind
 * may run once, and a second call throws.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InfoScreen_ViewBinding implements Unbinder {
  private InfoScreen target;

  public InfoScreen_ViewBinding(InfoScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoScreen_ViewBinding(InfoScreen target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when the id is missing or the view is not the
    // given class, with the quoted field name in the message.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
    target.infoFrame = Utils.findRequiredViewAsType(source, R.id.info_frame, "field 'infoFrame'", LinearLayout.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.ieltsText = Utils.findRequiredViewAsType(source, R.id.ielts_text, "field 'ieltsText'", TextView.class);
    target.askText = Utils.findRequiredViewAsType(source, R.id.ask_text, "field 'askText'", TextView.class);
    target.rateAppText = Utils.findRequiredViewAsType(source, R.id.rate_app_text, "field 'rateAppText'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Because this.target is nulled before the views are cleared, a repeated unbind throws rather
    // than clearing again.
    InfoScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrame = null;
    target.infoFrame = null;
    target.actionBarText = null;
    target.ieltsText = null;
    target.askText = null;
    target.rateAppText = null;
    target.emailText = null;
    target.progressBar = null;
  }
}
