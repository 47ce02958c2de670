/*
 * Binds an InnerTeachScreen's content frames, its three menu buttons and their content layouts,
 * navigation and action bar texts, recording timer views, bookmark icon, button and progress bar.
 * This happens after the parent RecordScreen_ViewBinding has bound the same object from the same
 * root. Unbinding clears these fields and then defers to the parent's unbind, so teardown runs in
 * the opposite order to setup. It binds the same ids to the same view classes as
 * InnerTeachScreenSection2_ViewBinding.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class InnerTeachScreen_ViewBinding extends RecordScreen_ViewBinding {
  /**
   * This is held apart from any reference the parent keeps; only this one is checked and nulled by
   * the unbind below.
   */
  private InnerTeachScreen target;

  /**
   * With no root given, lookups search the window's decor view, which holds the layout only once
   * it has been set on the activity.
   */
  public InnerTeachScreen_ViewBinding(InnerTeachScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public InnerTeachScreen_ViewBinding(InnerTeachScreen target, View source) {
    // Parent binding comes first, so an exception there stops construction before any field here
    // is assigned.
    super(target, source);

    this.target = target;

    // Required lookups throw an IllegalStateException when an id is missing or the view has
    // another class, citing the quoted field name. Assignments made before the failing lookup stay
    // in place.
    target.innerContentFrame = Utils.findRequiredViewAsType(source, R.id.inner_content_frame, "field 'innerContentFrame'", ScrollView.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.headFrame = Utils.findRequiredViewAsType(source, R.id.head_frame, "field 'headFrame'", FrameLayout.class);
    target.vocabularyButton = Utils.findRequiredViewAsType(source, R.id.vocabulary_button, "field 'vocabularyButton'", FrameLayout.class);
    target.ideasButton = Utils.findRequiredViewAsType(source, R.id.ideas_button, "field 'ideasButton'", FrameLayout.class);
    target.answerButton = Utils.findRequiredViewAsType(source, R.id.answer_button, "field 'answerButton'", FrameLayout.class);
    target.menuLiner = Utils.findRequiredViewAsType(source, R.id.menu_linear, "field 'menuLiner'", LinearLayout.class);
    target.questionFrame = Utils.findRequiredViewAsType(source, R.id.question_frame, "field 'questionFrame'", LinearLayout.class);
    target.vocabularyFrame = Utils.findRequiredViewAsType(source, R.id.vocabulary_content, "field 'vocabularyFrame'", LinearLayout.class);
    target.ideasFrame = Utils.findRequiredViewAsType(source, R.id.ideas_content, "field 'ideasFrame'", LinearLayout.class);
    target.answerFrame = Utils.findRequiredViewAsType(source, R.id.answer_content, "field 'answerFrame'", LinearLayout.class);
    target.prevText = Utils.findRequiredViewAsType(source, R.id.prev_text, "field 'prevText'", TextView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'nextText'", TextView.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.shade = Utils.findRequiredViewAsType(source, R.id.shade, "field 'shade'", TextView.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    target.endRecordButton = Utils.findRequiredViewAsType(source, R.id.end_record_time, "field 'endRecordButton'", TextView.class);
    target.bookMarkIcon = Utils.findRequiredViewAsType(source, R.id.bookmark_icon, "field 'bookMarkIcon'", ImageView.class);
    target.pickOut = Utils.findRequiredViewAsType(source, R.id.pick_out_button, "field 'pickOut'", Button.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InnerTeachScreen target = this.target;
    // A second call throws at this check and never reaches the parent's unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.innerContentFrame = null;
    target.contentFrame = null;
    target.headFrame = null;
    target.vocabularyButton = null;
    target.ideasButton = null;
    target.answerButton = null;
    target.menuLiner = null;
    target.questionFrame = null;
    target.vocabularyFrame = null;
    target.ideasFrame = null;
    target.answerFrame = null;
    target.prevText = null;
    target.nextText = null;
    target.actionBarText = null;
    target.shade = null;
    target.recordTime = null;
    target.endRecordButton = null;
    target.bookMarkIcon = null;
    target.pickOut = null;
    target.progress = null;

    // Called only after this class's own fields are nulled.
    super.unbind();
  }
}
