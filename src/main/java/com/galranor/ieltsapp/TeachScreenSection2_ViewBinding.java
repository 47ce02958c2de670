/*
 * Binds TeachScreenSection2's header, scroll view, content layout, two texts and two buttons to
 * layout views, and clears them on unbind. It binds the same ids as TeachScreen's binder, minus
 * spoiler_frame and linear_frame.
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

public class TeachScreenSection2_ViewBinding implements Unbinder {
  private TeachScreenSection2 target;

  public TeachScreenSection2_ViewBinding(TeachScreenSection2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeachScreenSection2_ViewBinding(TeachScreenSection2 target, View source) {
    this.target = target;

    target.headFrame = Utils.findRequiredViewAsType(source, R.id.head_frame, "field 'headFrame'", FrameLayout.class);
    // themeScroll reads the generic id scroll; the layout must give its ScrollView exactly that
    // id.
    target.themeScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'themeScroll'", ScrollView.class);
    // main_frame must be a LinearLayout here, unlike the main screen's binder, which requires a
    // FrameLayout for the same id.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", LinearLayout.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.needText = Utils.findRequiredViewAsType(source, R.id.need_text, "field 'needText'", TextView.class);
    // downloadButton comes from download_text and must be a Button or a subclass of it.
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'downloadButton'", Button.class);
    target.readmeButton = Utils.findRequiredViewAsType(source, R.id.readme_button, "field 'readmeButton'", Button.class);
  }

  @Override
  public void unbind() {
    TeachScreenSection2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes any later unbind throw.
    this.target = null;

    target.headFrame = null;
    target.themeScroll = null;
    target.mainFrame = null;
    target.actionBarText = null;
    target.needText = null;
    target.downloadButton = null;
    target.readmeButton = null;
  }
}
