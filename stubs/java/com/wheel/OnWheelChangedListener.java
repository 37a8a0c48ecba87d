// Small replacement for the unserved android-wheel library (com.wheel): the listener DatePickerViewYear uses.
package com.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
