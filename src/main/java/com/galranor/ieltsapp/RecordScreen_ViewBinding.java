/*
 * Binds RecordScreen's text, frame, button and image fields to layout views and releases them on
 * unbind, which may be called only once.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecordScreen_ViewBinding implements Unbinder {
  private RecordScreen target;

  public RecordScreen_ViewBinding(RecordScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordScreen_ViewBinding(RecordScreen target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first missing or mistyped view.
    target.themeText = Utils.findRequiredViewAsType(source, R.id.theme_text, "field 'themeText'", TextView.class);
    target.recordFrame = Utils.findRequiredViewAsType(source, R.id.record_frame, "field 'recordFrame'", FrameLayout.class);
    // recordButton is looked up as a TextView, so any TextView subclass in the layout satisfies
    // it.
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", TextView.class);
    target.recordSettings = Utils.findRequiredViewAsType(source, R.id.record_settings, "field 'recordSettings'", FrameLayout.class);
    // microphoneBut is bound to record_bottom_button; the field and id names differ, so search by
    // id when changing the layout.
    target.microphoneBut = Utils.findRequiredViewAsType(source, R.id.record_bottom_button, "field 'microphoneBut'", Button.class);
    target.listenIcon = Utils.findRequiredViewAsType(source, R.id.listen_icon, "field 'listenIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.themeText = null;
    target.recordFrame = null;
    target.recordButton = null;
    target.recordSettings = null;
    target.microphoneBut = null;
    target.listenIcon = null;
  }
}
