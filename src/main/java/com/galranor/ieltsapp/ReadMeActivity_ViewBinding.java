/*
 * Binds ReadMeActivity's header frame and two text views from its layout and clears them on
 * unbind. Unbind works once and throws if called again.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReadMeActivity_ViewBinding implements Unbinder {
  private ReadMeActivity target;

  public ReadMeActivity_ViewBinding(ReadMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each of the three lookups throws if its id is missing or the view is not of the stated class.
   */
  public ReadMeActivity_ViewBinding(ReadMeActivity target, View source) {
    this.target = target;

    target.headFrame = Utils.findRequiredViewAsType(source, R.id.head_frame, "field 'headFrame'", FrameLayout.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.readmeText = Utils.findRequiredViewAsType(source, R.id.readme_text, "field 'readmeText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReadMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headFrame = null;
    target.actionBarText = null;
    target.readmeText = null;
  }
}
