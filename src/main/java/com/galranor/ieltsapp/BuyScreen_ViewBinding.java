/*
 * Binds the purchase screen's frames, three sets of price, month and subscription texts, savings
 * labels and a button to fields of a BuyScreen, and releases them on unbind. All views are found
 * under one root in a single constructor pass. Unbind drops the binding's own reference first, so
 * it works once and throws after that. Fields are cleared in the same order they were bound.
 */
package com.galranor.ieltsapp;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyScreen_ViewBinding implements Unbinder {
  private BuyScreen target;

  /**
   * Searches from the window's decor view, which covers the whole layout set on the activity. If
   * no layout has been set yet, the first required lookup throws.
   */
  public BuyScreen_ViewBinding(BuyScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyScreen_ViewBinding(BuyScreen target, View source) {
    this.target = target;

    // Lookups run in order, and each throws an IllegalStateException on a missing id or a wrong
    // view class, naming the field given in the quoted text. A failure leaves earlier fields
    // assigned and later ones untouched.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
    target.frameRibbon1 = Utils.findRequiredViewAsType(source, R.id.ribbon_frame1, "field 'frameRibbon1'", FrameLayout.class);
    target.frameRibbon2 = Utils.findRequiredViewAsType(source, R.id.ribbon_frame2, "field 'frameRibbon2'", FrameLayout.class);
    target.frameRibbon3 = Utils.findRequiredViewAsType(source, R.id.ribbon_frame3, "field 'frameRibbon3'", FrameLayout.class);
    target.frameSales = Utils.findRequiredViewAsType(source, R.id.frame_sales, "field 'frameSales'", FrameLayout.class);
    target.linearFrame = Utils.findRequiredViewAsType(source, R.id.linear_frame, "field 'linearFrame'", LinearLayout.class);
    target.actionBarText = Utils.findRequiredViewAsType(source, R.id.action_bar_text, "field 'actionBarText'", TextView.class);
    target.priceText1 = Utils.findRequiredViewAsType(source, R.id.price_text1, "field 'priceText1'", TextView.class);
    target.priceText2 = Utils.findRequiredViewAsType(source, R.id.price_text2, "field 'priceText2'", TextView.class);
    target.priceText3 = Utils.findRequiredViewAsType(source, R.id.price_text3, "field 'priceText3'", TextView.class);
    target.monthText1 = Utils.findRequiredViewAsType(source, R.id.month_text1, "field 'monthText1'", TextView.class);
    target.monthText2 = Utils.findRequiredViewAsType(source, R.id.month_text2, "field 'monthText2'", TextView.class);
    target.monthText3 = Utils.findRequiredViewAsType(source, R.id.month_text3, "field 'monthText3'", TextView.class);
    target.subscriptionText1 = Utils.findRequiredViewAsType(source, R.id.subscription_text1, "field 'subscriptionText1'", TextView.class);
    target.subscriptionText2 = Utils.findRequiredViewAsType(source, R.id.subscription_text2, "field 'subscriptionText2'", TextView.class);
    target.subscriptionText3 = Utils.findRequiredViewAsType(source, R.id.subscription_text3, "field 'subscriptionText3'", TextView.class);
    target.save35Text = Utils.findRequiredViewAsType(source, R.id.save_35, "field 'save35Text'", TextView.class);
    target.save75Text = Utils.findRequiredViewAsType(source, R.id.save_75, "field 'save75Text'", TextView.class);
    target.unlockText = Utils.findRequiredViewAsType(source, R.id.unlock_text, "field 'unlockText'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    // premiumText is bound as a Button, so the view with id premium_text must be a Button or a
    // subclass of it, or the class check throws.
    target.premiumText = Utils.findRequiredViewAsType(source, R.id.premium_text, "field 'premiumText'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local lets this.target be nulled before the fields are cleared, so the
    // null check rejects any later call.
    BuyScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrame = null;
    target.frameRibbon1 = null;
    target.frameRibbon2 = null;
    target.frameRibbon3 = null;
    target.frameSales = null;
    target.linearFrame = null;
    target.actionBarText = null;
    target.priceText1 = null;
    target.priceText2 = null;
    target.priceText3 = null;
    target.monthText1 = null;
    target.monthText2 = null;
    target.monthText3 = null;
    target.subscriptionText1 = null;
    target.subscriptionText2 = null;
    target.subscriptionText3 = null;
    target.save35Text = null;
    target.save75Text = null;
    target.unlockText = null;
    target.bottomText = null;
    target.premiumText = null;
  }
}
