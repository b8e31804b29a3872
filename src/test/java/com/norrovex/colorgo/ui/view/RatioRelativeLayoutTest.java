/*
 * Checks that RatioRelativeLayout, built from a 3:2 ratio and a chosen ratioMode, measures the
 * side given an exact size and derives the unspecified side from it, rounding up.
 */
package com.norrovex.colorgo.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import com.norrovex.colorgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioRelativeLayoutTest {

    /**
     * Builds the layout with widthRatio 3 and heightRatio 2 and measures it right away, so each
     * case picks only the mode and the two specs.
     */
    private static RatioRelativeLayout measured(String mode, int widthSpec, int heightSpec) {
        RatioRelativeLayout layout = new RatioRelativeLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widthRatio, "3")
                .addAttribute(R.attr.heightRatio, "2")
                .addAttribute(R.attr.ratioMode, mode)
                .build());
        layout.measure(widthSpec, heightSpec);
        return layout;
    }

    @Test
    public void oneSideFollowsTheOtherByTheRatioRoundedUp() {
        // mode 0: height = ceil(width * widthRatio / heightRatio)
        RatioRelativeLayout byWidth = measured("0", MeasureSpec.makeMeasureSpec(101, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(101, byWidth.getMeasuredWidth());
        // 101 × 3 / 2 = 151.5, rounded up to 152.
        assertEquals(152, byWidth.getMeasuredHeight());

        // any other mode: width = ceil(height * heightRatio / widthRatio)
        RatioRelativeLayout byHeight = measured("1", MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // 100 × 2 / 3 = 66.67, rounded up to 67; the unspecified width of 0 gives way to this
        // derived value.
        assertEquals(67, byHeight.getMeasuredWidth());
        assertEquals(100, byHeight.getMeasuredHeight());
    }
}
