/*
 * Binds TeachScreen's header, two scroll views, two linear layouts, two texts and two buttons to
 * layout views, and clears them on unbind. Its ids are a superset of those bound for
 * TeachScreenSection2, with spoiler_frame and linear_frame added.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TeachScreen_ViewBinding implements Unbinder {
  private TeachScreen target;

  public TeachScreen_ViewBinding(TeachScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeachScreen_ViewBinding(TeachScreen target, View source) {
    this.target = target;

    target.headFrame = Utils.findRequiredViewAsType(source, R.id.head_frame, "field 'headFrame'", FrameLayout.class);
    // spoilerFrame and themeScroll are both ScrollViews from different ids, so swapping those ids
    // in the layout would bind each field to the other view without any error.
    target.spoilerFrame = Utils.findRequiredViewAsType(source, R.id.spoiler_frame, "field 'spoilerFrame'", ScrollView.class);
    target.themeScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'themeScroll'", ScrollView.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", LinearLayout.class);
    target.linearFrame = Utils.findRequiredViewAsType(source, R.id.linear_frame, "field 'linearFrame'", LinearLayout.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.needText = Utils.findRequiredViewAsType(source, R.id.need_text, "field 'needText'", TextView.class);
    // The field and id names differ here; a rename of download_text must be mirrored in this line.
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'downloadButton'", Button.class);
    target.readmeButton = Utils.findRequiredViewAsType(source, R.id.readme_button, "field 'readmeButton'", Button.class);
  }

  @Override
  public void unbind() {
    TeachScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binder's reference first makes any later unbind throw.
    this.target = null;

    // Nine fields are cleared, the same set the constructor assigned.
    target.headFrame = null;
    target.spoilerFrame = null;
    target.themeScroll = null;
    target.mainFrame = null;
    target.linearFrame = null;
    target.actionBarText = null;
    target.needText = null;
    target.downloadButton = null;
    target.readmeButton = null;
  }
}
