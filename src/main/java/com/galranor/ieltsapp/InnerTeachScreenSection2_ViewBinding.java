/*
 * Binds an InnerTeachScreenSection2's content, menu, question and answer views, navigation texts,
 * recording timer views, bookmark icon, button and progress bar. This adds to whatever the parent
 * RecordScreen_ViewBinding binds on the same object. The constructor runs the parent binding first
 * with the same target and root, then fills this class's fields. Unbind reverses that order: it
 * clears this class's fields and then calls the parent's unbind. Each level keeps its own private
 * target reference, and unbind works only once.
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

public class InnerTeachScreenSection2_ViewBinding extends RecordScreen_ViewBinding {
  /**
   * This is separate from any target reference the parent holds; it is the one this class's unbind
   * checks and clears.
   */
  private InnerTeachScreenSection2 target;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set for the
   * required lookups to succeed.
   */
  public InnerTeachScreenSection2_ViewBinding(InnerTeachScreenSection2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public InnerTeachScreenSection2_ViewBinding(InnerTeachScreenSection2 target, View source) {
    // The parent binds first; if the parent constructor throws, none of the fields below are
    // assigned.
    super(target, source);

    this.target = target;

    // Each required lookup throws an IllegalStateException if the id is absent or the view is not
    // the given class, naming the field from the quoted text.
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
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.prevText = Utils.findRequiredViewAsType(source, R.id.prev_text, "field 'prevText'", TextView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'nextText'", TextView.class);
    target.shade = Utils.findRequiredViewAsType(source, R.id.shade, "field 'shade'", TextView.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    target.endRecordButton = Utils.findRequiredViewAsType(source, R.id.end_record_time, "field 'endRecordButton'", TextView.class);
    target.bookMarkIcon = Utils.findRequiredViewAsType(source, R.id.bookmark_icon, "field 'bookMarkIcon'", ImageView.class);
    target.pickOut = Utils.findRequiredViewAsType(source, R.id.pick_out_button, "field 'pickOut'", Button.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InnerTeachScreenSection2 target = this.target;
    // A repeated unbind throws here, before reaching the parent, because the first call nulled
    // this.target.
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
    target.actionBarText = null;
    target.prevText = null;
    target.nextText = null;
    target.shade = null;
    target.recordTime = null;
    target.endRecordButton = null;
    target.bookMarkIcon = null;
    target.pickOut = null;
    target.progress = null;

    // The parent's unbind runs only after this level's fields are cleared, which reverses the
    // constructor's order.
    super.unbind();
  }
}
