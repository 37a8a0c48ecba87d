/*
 * Adds no behaviour to RadioGroup: both constructors pass straight through, so layouts can declare
 * the group under this class name.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup shown as a row of segments (ThemePrefence).
 */
public class SegmentedRadioGroup extends RadioGroup {
    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
