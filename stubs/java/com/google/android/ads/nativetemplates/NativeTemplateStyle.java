// Stand-in for Google's native ad templates com.google.android.ads.nativetemplates
// .NativeTemplateStyle (the look of a TemplateView). Only the members the app uses are here.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.Drawable;

public class NativeTemplateStyle {

    private Drawable mainBackgroundColor;

    public Drawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {

        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(Drawable mainBackgroundColor) {
            style.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
