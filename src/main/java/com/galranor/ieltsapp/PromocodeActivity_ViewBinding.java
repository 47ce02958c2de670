/*
 * Binds PromocodeActivity's frame, four row layouts and sixteen code inputs to views from its
 * layout, and releases them on unbind. The constructor fills every field in one pass. Unbind
 * clears the same fields and the binder's own reference, after which the binder cannot be reused.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PromocodeActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks a binder that is already cleared.
   */
  private PromocodeActivity target;

  /**
   * Uses the window's decor view as the search root, which requires setContentView to have run
   * first.
   */
  public PromocodeActivity_ViewBinding(PromocodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom, and the first missing or mistyped view throws, leaving the earlier
   * fields assigned and the rest untouched.
   */
  public PromocodeActivity_ViewBinding(PromocodeActivity target, View source) {
    this.target = target;

    // The frame comes from frame_main here, not from main_frame as in the main screen's binder.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.frame_main, "field 'mainFrame'", FrameLayout.class);
    target.linearPromo = Utils.findRequiredViewAsType(source, R.id.linear_promo, "field 'linearPromo'", LinearLayout.class);
    // Row ids run from linear_fields_promo1 to 4 and map in order to linearPromo1 to linearPromo4;
    // renaming an id needs the matching change here.
    target.linearPromo1 = Utils.findRequiredViewAsType(source, R.id.linear_fields_promo1, "field 'linearPromo1'", LinearLayout.class);
    target.linearPromo2 = Utils.findRequiredViewAsType(source, R.id.linear_fields_promo2, "field 'linearPromo2'", LinearLayout.class);
    target.linearPromo3 = Utils.findRequiredViewAsType(source, R.id.linear_fields_promo3, "field 'linearPromo3'", LinearLayout.class);
    target.linearPromo4 = Utils.findRequiredViewAsType(source, R.id.linear_fields_promo4, "field 'linearPromo4'", LinearLayout.class);
    // Sixteen inputs map one-to-one from edit_code1 to edit_code16 in the same order; a layout
    // with fewer of them fails at the first absent id.
    target.editCode1 = Utils.findRequiredViewAsType(source, R.id.edit_code1, "field 'editCode1'", EditText.class);
    target.editCode2 = Utils.findRequiredViewAsType(source, R.id.edit_code2, "field 'editCode2'", EditText.class);
    target.editCode3 = Utils.findRequiredViewAsType(source, R.id.edit_code3, "field 'editCode3'", EditText.class);
    target.editCode4 = Utils.findRequiredViewAsType(source, R.id.edit_code4, "field 'editCode4'", EditText.class);
    target.editCode5 = Utils.findRequiredViewAsType(source, R.id.edit_code5, "field 'editCode5'", EditText.class);
    target.editCode6 = Utils.findRequiredViewAsType(source, R.id.edit_code6, "field 'editCode6'", EditText.class);
    target.editCode7 = Utils.findRequiredViewAsType(source, R.id.edit_code7, "field 'editCode7'", EditText.class);
    target.editCode8 = Utils.findRequiredViewAsType(source, R.id.edit_code8, "field 'editCode8'", EditText.class);
    target.editCode9 = Utils.findRequiredViewAsType(source, R.id.edit_code9, "field 'editCode9'", EditText.class);
    target.editCode10 = Utils.findRequiredViewAsType(source, R.id.edit_code10, "field 'editCode10'", EditText.class);
    target.editCode11 = Utils.findRequiredViewAsType(source, R.id.edit_code11, "field 'editCode11'", EditText.class);
    target.editCode12 = Utils.findRequiredViewAsType(source, R.id.edit_code12, "field 'editCode12'", EditText.class);
    target.editCode13 = Utils.findRequiredViewAsType(source, R.id.edit_code13, "field 'editCode13'", EditText.class);
    target.editCode14 = Utils.findRequiredViewAsType(source, R.id.edit_code14, "field 'editCode14'", EditText.class);
    target.editCode15 = Utils.findRequiredViewAsType(source, R.id.edit_code15, "field 'editCode15'", EditText.class);
    target.editCode16 = Utils.findRequiredViewAsType(source, R.id.edit_code16, "field 'editCode16'", EditText.class);
  }

  @Override
  public void unbind() {
    PromocodeActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrame = null;
    target.linearPromo = null;
    target.linearPromo1 = null;
    target.linearPromo2 = null;
    target.linearPromo3 = null;
    target.linearPromo4 = null;
    // All sixteen code fields are cleared, matching the constructor's assignments exactly.
    target.editCode1 = null;
    target.editCode2 = null;
    target.editCode3 = null;
    target.editCode4 = null;
    target.editCode5 = null;
    target.editCode6 = null;
    target.editCode7 = null;
    target.editCode8 = null;
    target.editCode9 = null;
    target.editCode10 = null;
    target.editCode11 = null;
    target.editCode12 = null;
    target.editCode13 = null;
    target.editCode14 = null;
    target.editCode15 = null;
    target.editCode16 = null;
  }
}
