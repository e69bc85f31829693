// Stand-in for MPAndroidChart's Description, written from the app's callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** Text drawn in the chart's lower right corner. */
public class Description extends ComponentBase {
    private final String mText = "Description Label";

    public Description() {
        mTextSize = Utils.convertDpToPixel(8f);
    }

    public String getText() {
        return mText;
    }
}
