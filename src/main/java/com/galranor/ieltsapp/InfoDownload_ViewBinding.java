/*
 * Binds the single progress text view of an InfoDownload to its contentProgress field, searching
 * the whole window by default. Unbind clears the field once and throws if it is called again.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InfoDownload_ViewBinding implements Unbinder {
  private InfoDownload target;

  public InfoDownload_ViewBinding(InfoDownload target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoDownload_ViewBinding(InfoDownload target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.contentProgress = Utils.findRequiredViewAsType(source, R.id.content_progress, "field 'contentProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoDownload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentProgress = null;
  }
}
