/*
 * Rescales views laid out for a 1080 by 1920 pixel design to the screen size held in
 * IELTSapp.width and IELTSapp.height. Optimization walks a FrameLayout's children, plus the direct
 * children of any child that is itself a FrameLayout. OptimizationLinear walks a LinearLayout's
 * children. Each child goes to totalOptimization or totalOptimizationLinear, which replace its
 * layout params with scaled copies and scale the text size and padding of TextViews. Scaling reads
 * the current params, so running a pass twice on one tree scales it twice.
 */
package com.galranor.ieltsapp.optimization;

import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranor.ieltsapp.IELTSapp;

public class Optimization {


    /**
     * Only two levels are reached: a nested FrameLayout is scaled itself and then its direct
     * children, but deeper descendants keep their sizes.
     */
    public void Optimization(FrameLayout llBase) {
        for (int i = 0; i < llBase.getChildCount(); i++) {
            if (llBase.getChildAt(i) instanceof FrameLayout) {
                FrameLayout tempFL = (FrameLayout) llBase.getChildAt(i);
                //getChildAt optimiz
                totalOptimization(llBase, i);

                int buff = tempFL.getChildCount();
                for (int j = 0; j < buff; j++) {
                    totalOptimization(tempFL, j);
                }
            } else {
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
     * The child's params must be FrameLayout.LayoutParams, or the cast throws ClassCastException.
     * Widths and horizontal margins scale by width/1080, heights and vertical margins by
     * height/1920, and integer division truncates: a 540 px width on a 720 px wide screen becomes
     * 540*720/1080 = 360.
     */
    public void totalOptimization(FrameLayout parentLayout, int childElementNumber) {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) parentLayout.getChildAt(childElementNumber).getLayoutParams());
        int newHeight = (layoutParams.height * IELTSapp.height / 1920);
        int newWidth = (layoutParams.width * IELTSapp.width / 1080);

        int newLeft = (layoutParams.leftMargin * IELTSapp.width / 1080);
        int newRight = (layoutParams.rightMargin * IELTSapp.width / 1080);
        int newTop = (layoutParams.topMargin * IELTSapp.height / 1920);
        int newBottom = (layoutParams.bottomMargin * IELTSapp.height / 1920);

        // Equal sides stay square by using the scaled height for both: 200 by 200 on a 1080 by
        // 2340 screen becomes 243 by 243. This check runs before the flag checks below so that
        // those still win when both sides are MATCH_PARENT.
        if (layoutParams.height == layoutParams.width) {
            newWidth = newHeight;
        }
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are flags, not sizes. Scaling -1 on a 720 px
        // screen gives 0, so the flag is restored.
        if (layoutParams.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            newWidth = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        if (layoutParams.width == FrameLayout.LayoutParams.WRAP_CONTENT) {
            newWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        if (layoutParams.height == FrameLayout.LayoutParams.MATCH_PARENT) {
            newHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        if (layoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
            newHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        // A 1 px size would truncate to 0 on smaller screens, so it stays 1.
        if (layoutParams.width == 1) {
            newWidth = 1;
        }
        if (layoutParams.height == 1) {
            newHeight = 1;
        }

        // A fresh params object is built, so only the margins and gravity are carried over from
        // the old params.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight);
        lp.setMargins(newLeft, newTop, newRight, newBottom);

        //Gravity
        lp.gravity = layoutParams.gravity;

        parentLayout.getChildAt(childElementNumber).setLayoutParams(lp);

        // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX. On a 720 px wide
        // screen, 42 px becomes 42*720/1080 = 28. Padding scales on the same axes as margins.
        if (parentLayout.getChildAt(childElementNumber) instanceof TextView) {
            TextView tempTV = (TextView) parentLayout.getChildAt(childElementNumber);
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

        // Button extends TextView, so a Button already had its text and padding scaled above; this
        // block only reapplies its current gravity.
        if (parentLayout.getChildAt(childElementNumber) instanceof Button) {
            Button tempTV = (Button) parentLayout.getChildAt(childElementNumber);

            //Gravity
            tempTV.setGravity(tempTV.getGravity());
        }
    }

    /**
     * Scales like totalOptimization but has no square rule, and copies weight as well as gravity.
     * The child's params must be LinearLayout.LayoutParams.
     */
    public void totalOptimizationLinear(LinearLayout parentLayout, int childElementNumber) {
        Log.d("Кол-во", String.valueOf(parentLayout.getChildCount()));
        // Skips all work when the layout has no children.
        if (0 != parentLayout.getChildCount()) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) parentLayout.getChildAt(childElementNumber).getLayoutParams());

            int newHeight = (layoutParams.height * IELTSapp.height / 1920);
            int newWidth = (layoutParams.width * IELTSapp.width / 1080);

            int newLeft = (layoutParams.leftMargin * IELTSapp.width / 1080);
            int newRight = (layoutParams.rightMargin * IELTSapp.width / 1080);
            int newTop = (layoutParams.topMargin * IELTSapp.height / 1920);
            int newBottom = (layoutParams.bottomMargin * IELTSapp.height / 1920);

            if (layoutParams.width == LinearLayout.LayoutParams.MATCH_PARENT) {
                newWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            if (layoutParams.width == LinearLayout.LayoutParams.WRAP_CONTENT) {
                newWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            if (layoutParams.height == LinearLayout.LayoutParams.MATCH_PARENT) {
                newHeight = LinearLayout.LayoutParams.MATCH_PARENT;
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

            //Weight
            lp.weight = layoutParams.weight;

            //Gravity
            lp.gravity = layoutParams.gravity;

            parentLayout.getChildAt(childElementNumber).setLayoutParams(lp);


            if (parentLayout.getChildAt(childElementNumber) instanceof TextView) {
                TextView tempTV = (TextView) parentLayout.getChildAt(childElementNumber);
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

            if (parentLayout.getChildAt(childElementNumber) instanceof Button) {
                Button tempTV = (Button) parentLayout.getChildAt(childElementNumber);

                //Gravity
                tempTV.setGravity(tempTV.getGravity());
            }


            // A FrameLayout child, once scaled itself, has its direct children scaled by
            // totalOptimization from the same 1080 by 1920 reference.
            if (parentLayout.getChildAt(childElementNumber) instanceof FrameLayout) {
                FrameLayout tempFL = (FrameLayout) parentLayout.getChildAt(childElementNumber);

                int buff2 = tempFL.getChildCount();
                for (int k = 0; k < buff2; k++) {
                    totalOptimization(tempFL, k);
                }
            }
        }
    }


}
