/*
 * Sizes a RelativeLayout from one measured side and two ratio values read from XML attributes. The
 * constructor reads the attributes once, and onMeasure replaces the other side's spec with an
 * EXACTLY spec before delegating to RelativeLayout.
 */
package com.norrovex.colorgo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norrovex.colorgo.LayoutAttrs;

public class RatioRelativeLayout extends RelativeLayout {

    private float heightRatio;

    private float widthRatio;

    private int ratioMode;

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     */
    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, LayoutAttrs.RatioLayout);

        // Indices 2, 0 and 1 of LayoutAttrs.RatioLayout feed heightRatio, widthRatio and
        // ratioMode; missing values default to 1, 1 and 0.
        heightRatio = a.getInt(2, 1);
        widthRatio = a.getInt(0, 1);
        ratioMode = a.getInt(1, 0);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 keeps the given width and sets height to width times widthRatio over heightRatio,
        // rounded up: width 300 with widthRatio 1 and heightRatio 2 gives 150. Any other mode
        // keeps the height and sets width to height times heightRatio over widthRatio: height 400
        // with ratios 3 and 4 gives 300.
        if (ratioMode == 0) {
            float ratio =  widthRatio / heightRatio;
            int baseWidth = MeasureSpec.getSize(widthMeasureSpec);
            int computeHeight = (int) Math.ceil(baseWidth * ratio);
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(computeHeight, MeasureSpec.EXACTLY));
        } else {
            float ratio =  heightRatio / widthRatio;
            int baseHeight = MeasureSpec.getSize(heightMeasureSpec);
            int computeWidth = (int) Math.ceil(baseHeight * ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(computeWidth, MeasureSpec.EXACTLY),
                heightMeasureSpec);
        }
    }
}
