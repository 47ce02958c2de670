/*
 * Binds the bookmarks activity's scroll views, frames, layouts, buttons and action bar text to
 * fields of a BookmarksActivity, and nulls them again on unbind. The one-argument constructor
 * searches the whole window from its decor view. Unbind is allowed once per binding.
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

public class BookmarksActivity_ViewBinding implements Unbinder {
  private BookmarksActivity target;

  public BookmarksActivity_ViewBinding(BookmarksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookmarksActivity_ViewBinding(BookmarksActivity target, View source) {
    this.target = target;

    // Every lookup throws an IllegalStateException if its id is absent or the view is not of the
    // given class, and the quoted field name appears in that message. Lookups run in order, so a
    // failure leaves the earlier fields assigned.
    target.textScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'textScroll'", ScrollView.class);
    target.soundScroll = Utils.findRequiredViewAsType(source, R.id.scroll_sound, "field 'soundScroll'", ScrollView.class);
    target.headFrame = Utils.findRequiredViewAsType(source, R.id.head_frame, "field 'headFrame'", FrameLayout.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", LinearLayout.class);
    target.soundFrame = Utils.findRequiredViewAsType(source, R.id.sound_frame, "field 'soundFrame'", LinearLayout.class);
    target.bookMarkLinear = Utils.findRequiredViewAsType(source, R.id.bookmarks_linear, "field 'bookMarkLinear'", LinearLayout.class);
    target.myBookmarksBut = Utils.findRequiredViewAsType(source, R.id.my_bookmarks_but, "field 'myBookmarksBut'", Button.class);
    target.myRecordingsBut = Utils.findRequiredViewAsType(source, R.id.my_recordings_but, "field 'myRecordingsBut'", Button.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
  }

  @Override
  public void unbind() {
    BookmarksActivity target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it
    // before nulling the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textScroll = null;
    target.soundScroll = null;
    target.headFrame = null;
    target.mainFrame = null;
    target.soundFrame = null;
    target.bookMarkLinear = null;
    target.myBookmarksBut = null;
    target.myRecordingsBut = null;
    target.actionBarText = null;
  }
}
