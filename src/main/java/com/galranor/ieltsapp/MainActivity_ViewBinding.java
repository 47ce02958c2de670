/*
 * Binds MainActivity's view fields to views from its layout and clears them again. The constructor
 * looks up each required id once and writes the result straight into the activity's fields, so
 * those fields must be visible within the package. The fields stay set until unbind is called.
 * Unbind nulls them and detaches the binder, and a binder can be unbound only once.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wunderlist.slidinglayer.SlidingLayer;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written; it is null after unbind, which is how a second unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set; called
   * before that, the first required lookup fails.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or the view is not of the given class,
   * naming the field from its description string. A layout lacking any of these twenty-one views
   * stops binding at that field: fields set before it stay assigned and later ones stay unset.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.sectionText1 = Utils.findRequiredViewAsType(source, R.id.section_text1, "field 'sectionText1'", TextView.class);
    target.sectionText2 = Utils.findRequiredViewAsType(source, R.id.section_text2, "field 'sectionText2'", TextView.class);
    target.sectionText3 = Utils.findRequiredViewAsType(source, R.id.section_text3, "field 'sectionText3'", TextView.class);
    target.bookMarks = Utils.findRequiredViewAsType(source, R.id.bookmarks_text, "field 'bookMarks'", TextView.class);
    target.pushText = Utils.findRequiredViewAsType(source, R.id.push_text, "field 'pushText'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    target.mailEdit = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'mailEdit'", AppCompatEditText.class);
    target.sectionNumber1 = Utils.findRequiredViewAsType(source, R.id.section_number1, "field 'sectionNumber1'", Button.class);
    target.sectionNumber2 = Utils.findRequiredViewAsType(source, R.id.section_number2, "field 'sectionNumber2'", Button.class);
    target.sectionNumber3 = Utils.findRequiredViewAsType(source, R.id.section_number3, "field 'sectionNumber3'", Button.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", Button.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.info_button, "field 'infoButton'", Button.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
    target.bookMarkImage = Utils.findRequiredViewAsType(source, R.id.bookmark_image, "field 'bookMarkImage'", ImageView.class);
    target.shadowBg = Utils.findRequiredViewAsType(source, R.id.bg_shadow, "field 'shadowBg'", ImageView.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'pushSwitch'", SwitchCompat.class);
    // Both sliding layers are cast to the library's SlidingLayer class, so the layout must declare
    // them with that widget.
    target.slidingMenu = Utils.findRequiredViewAsType(source, R.id.sliding_menu, "field 'slidingMenu'", SlidingLayer.class);
    target.slidingAddMail = Utils.findRequiredViewAsType(source, R.id.sliding_add_mail, "field 'slidingAddMail'", SlidingLayer.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local before clearing it, so the nulling below still reaches the
    // activity.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code reading these activity fields gets null instead of a view.
    target.mainFrame = null;
    target.actionBarText = null;
    target.sectionText1 = null;
    target.sectionText2 = null;
    target.sectionText3 = null;
    target.bookMarks = null;
    target.pushText = null;
    target.nameText = null;
    target.bottomText = null;
    target.mailEdit = null;
    target.sectionNumber1 = null;
    target.sectionNumber2 = null;
    target.sectionNumber3 = null;
    target.buyButton = null;
    target.infoButton = null;
    target.shadow = null;
    target.bookMarkImage = null;
    target.shadowBg = null;
    target.pushSwitch = null;
    target.slidingMenu = null;
    target.slidingAddMail = null;
  }
}
