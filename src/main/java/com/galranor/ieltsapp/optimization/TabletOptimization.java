/*
 * Rescales views to the screen size in IELTSapp.width and IELTSapp.height, walking the tree the
 * same way as the phone pass: a FrameLayout's children plus one level inside nested FrameLayouts,
 * or a LinearLayout's children plus one level inside their FrameLayout children. FrameLayout
 * children scale from a 1400 by 2520 reference, while LinearLayout children use 1080 by 1920, so a
 * FrameLayout nested in a LinearLayout mixes both. MATCH_PARENT becomes the full screen width or
 * height in pixels instead of staying a flag. Scaling reads the current params, so a repeated pass
 * compounds.
 */
package com.galranor.ieltsapp.optimization;

import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranor.ieltsapp.IELTSapp;

public class TabletOptimization {


    /**
     * Two levels only: a nested FrameLayout and its direct children are scaled, and deeper
     * descendants are not.
     */
    public void Optimization(FrameLayout llBase) {
        for (int i = 0; i < llBase.getChildCount(); i++) {
            if (llBase.getChildAt(i) instanceof FrameLayout) {
                FrameLayout tempFL = (FrameLayout) llBase.getChildAt(i);
                totalOptimization(llBase, i);
                //tempFL optimization
                int buff = tempFL.getChildCount();
                for (int j = 0; j < buff; j++) {
                    //getChildAt optimiz
                    totalOptimization(tempFL, j);
                }
            } else {
                //llBase optimization
                //getChildAt optimiz
                totalOptimization(llBase, i);
            }
        }
    }


    public void OptimizationLinear(LinearLayout llBase) {
        for (int i = 0; i < llBase.getChildCount(); i++) {
            totalOptimizationLinear(llBase, i);
        }
    }

    /**
     * Widths and horizontal margins scale by width/1400, heights and vertical margins by
     * height/2520, with truncation: a 700 px width on a 1600 px wide screen becomes 700*1600/1400
     * = 800. There is no square rule, so equal sides can come out unequal. The child's params must
     * be FrameLayout.LayoutParams.
     */
    public void totalOptimization(FrameLayout parentLayout, int i) {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) parentLayout.getChildAt(i).getLayoutParams());
        int newHeight = (layoutParams.height * IELTSapp.height / 2520);
        int newWidth = (layoutParams.width * IELTSapp.width / 1400);

        int newLeft = (layoutParams.leftMargin * IELTSapp.width / 1400);
        int newRight = (layoutParams.rightMargin * IELTSapp.width / 1400);
        int newTop = (layoutParams.topMargin * IELTSapp.height / 2520);
        int newBottom = (layoutParams.bottomMargin * IELTSapp.height / 2520);

        // MATCH_PARENT becomes IELTSapp.width, a fixed pixel size, so the view takes the screen
        // width rather than its parent's. WRAP_CONTENT is restored as a flag because its scaled
        // value means nothing.
        if (layoutParams.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            newWidth = IELTSapp.width;
        }
        if (layoutParams.width == FrameLayout.LayoutParams.WRAP_CONTENT) {
            newWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        if (layoutParams.height == FrameLayout.LayoutParams.MATCH_PARENT) {
            newHeight = IELTSapp.height;
        }
        if (layoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
            newHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        // A 1 px size stays 1 rather than truncating to 0.
        if (layoutParams.width == 1) {
            newWidth = 1;
        }
        if (layoutParams.height == 1) {
            newHeight = 1;
        }

        // Only margins and gravity carry over into the new params.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight);
        lp.setMargins(newLeft, newTop, newRight, newBottom);

        //Gravity
        lp.gravity = layoutParams.gravity;

        parentLayout.getChildAt(i).setLayoutParams(lp);


        // Text size and padding use the same 1400 by 2520 reference. Buttons also pass through
        // here since Button extends TextView, and the Button block below only reapplies gravity.
        if (parentLayout.getChildAt(i) instanceof TextView) {
            TextView tempTV = (TextView) parentLayout.getChildAt(i);
            //TextSize
            tempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(tempTV.getTextSize()) * IELTSapp.width / 1400);
            //Padding
            tempTV.setPadding(
                    tempTV.getPaddingLeft() * IELTSapp.width / 1400,
                    tempTV.getPaddingTop() * IELTSapp.height / 2520,
                    tempTV.getPaddingRight() * IELTSapp.width / 1400,
                    tempTV.getPaddingBottom() * IELTSapp.height / 2520);
            //Gravity
            tempTV.setGravity(tempTV.getGravity());

        }

        if (parentLayout.getChildAt(i) instanceof Button) {
            Button tempTV = (Button) parentLayout.getChildAt(i);

            //Gravity
            tempTV.setGravity(tempTV.getGravity());
        }
    }

    /**
     * Scales a LinearLayout child from the 1080 by 1920 reference and copies gravity and weight
     * into new LinearLayout.LayoutParams. It does nothing when the layout has no children.
     */
    public void totalOptimizationLinear(LinearLayout parentLayout, int i) {
        Log.d("Кол-во", String.valueOf(parentLayout.getChildCount()));
        if (0 != parentLayout.getChildCount()) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) parentLayout.getChildAt(i).getLayoutParams());

            int newHeight = (layoutParams.height * IELTSapp.height / 1920);
            int newWidth = (layoutParams.width * IELTSapp.width / 1080);

            int newLeft = (layoutParams.leftMargin * IELTSapp.width / 1080);
            int newRight = (layoutParams.rightMargin * IELTSapp.width / 1080);
            int newTop = (layoutParams.topMargin * IELTSapp.height / 1920);
            int newBottom = (layoutParams.bottomMargin * IELTSapp.height / 1920);



            // As in totalOptimization, MATCH_PARENT turns into the absolute screen width or height
            // in pixels.
            if (layoutParams.width == LinearLayout.LayoutParams.MATCH_PARENT) {
                newWidth = IELTSapp.width;
            }
            if (layoutParams.width == LinearLayout.LayoutParams.WRAP_CONTENT) {
                newWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            if (layoutParams.height == LinearLayout.LayoutParams.MATCH_PARENT) {
                newHeight = IELTSapp.height;
            }
            if (layoutParams.height == LinearLayout.LayoutParams.WRAP_CONTENT) {
                newHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            if (layoutParams.width == 1) {
                newWidth = 1;
            }
            if (layoutParams.height == 1) {
                newHeight = 1;
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth, newHeight);
            lp.setMargins(newLeft, newTop, newRight, newBottom);

            //Gravity
            lp.gravity = layoutParams.gravity;

            //Weight
            lp.weight = layoutParams.weight;

            parentLayout.getChildAt(i).setLayoutParams(lp);

            // Text and padding here use the 1080 by 1920 reference: 42 px on a 720 px wide screen
            // becomes 28 px.
            if (parentLayout.getChildAt(i) instanceof TextView) {
                TextView tempTV = (TextView) parentLayout.getChildAt(i);
                //TextSize
                tempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(tempTV.getTextSize()) * IELTSapp.width / 1080);
                //Padding
                tempTV.setPadding(
                        tempTV.getPaddingLeft() * IELTSapp.width / 1080,
                        tempTV.getPaddingTop() * IELTSapp.height / 1920,
                        tempTV.getPaddingRight() * IELTSapp.width / 1080,
                        tempTV.getPaddingBottom() * IELTSapp.height / 1920);
                //Gravity
                tempTV.setGravity(tempTV.getGravity());

            }

            if (parentLayout.getChildAt(i) instanceof Button) {
                Button tempTV = (Button) parentLayout.getChildAt(i);

                //Gravity
                tempTV.setGravity(tempTV.getGravity());
            }


            // FrameLayout children get their own children scaled by totalOptimization, using the
            // 1400 by 2520 reference rather than this method's 1080 by 1920.
            if (parentLayout.getChildAt(i) instanceof FrameLayout) {
                FrameLayout tempFL = (FrameLayout) parentLayout.getChildAt(i);

                int buff2 = tempFL.getChildCount();
                for (int k = 0; k < buff2; k++) {
                    totalOptimization(tempFL, k);
                }
            }
        }
    }


}
