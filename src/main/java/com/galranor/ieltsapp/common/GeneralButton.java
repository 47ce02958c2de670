/*
 * Card-shaped button that inflates its own layout and fills the inner text view from custom XML
 * attributes: a text resource and a leading icon drawable. Every constructor ends in init. It
 * inflates before reading the attributes because setupAttributes looks up the text view among the
 * inflated children.
 */
package com.galranor.ieltsapp.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.galranor.ieltsapp.R;

public class GeneralButton extends CardView {
    public GeneralButton(Context context) {
        super(context);

        init(context, null, 0, 0);
    }

    public GeneralButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0, 0);
    }

    public GeneralButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Attaching to this card (true) makes the layout's views children of the button, so
        // findViewById below can reach tvText.
        LayoutInflater.from(context).inflate(R.layout.view_general_button, this, true);

        setupAttributes(context, attrs, defStyle);
    }

    private void setupAttributes(Context context, AttributeSet attrs, int defStyle) {
        //  Obtain a typed array of attributes
        TypedArray a = null;

        //  Apply custom attributes to the text view
        try {
            a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GeneralButton, defStyle, 0);

            AppCompatTextView tvText =
                    findViewById(R.id.tvText);

            // -1 marks an unset attribute; real resource IDs are positive, so the checks below
            // skip absent attributes.
            int resID = a.getResourceId(R.styleable.GeneralButton_text, -1);

            if (resID > -1)
                tvText.setText(resID);

            resID = a.getResourceId(R.styleable.GeneralButton_icon, -1);

            // The icon goes in the start slot, so it sits on the left in left-to-right layouts and
            // on the right in right-to-left ones, sized to its intrinsic bounds.
            if (resID > -1)
                tvText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppCompatResources.getDrawable(context, resID),
                        null,
                        null,
                        null);

            //  When a back tint is set, the icon drawable is applied again
            if (a.getResourceId(R.styleable.GeneralButton_backtint, -1) > -1)
                tvText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppCompatResources.getDrawable(context, resID),
                        null,
                        null,
                        null);

        } catch(Exception ex) {
            // A failure while reading attributes is only logged, and the button keeps whatever
            // text and icon were already applied.
            ex.printStackTrace();
        } finally {
            //  Release the TypedArray so that it can be reused
            if (a != null) {
                a.recycle();
            }
        }
    }
}
