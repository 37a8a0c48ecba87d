// Small replacement for the unserved android-wheel library (com.wheel): shows items around the current one; a tap above/below moves it.
package com.wheel;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private NumericWheelAdapter adapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener l : listeners) l.onChanged(this, old, currentItem);
    }

    private void rebuild() {
        removeAllViews();
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            if (i >= 0 && i < adapter.getItemsCount()) addView(adapter.getItem(i, null, this));
        }
    }

    /**
     * A tap in the top or bottom third moves one item, while the library's wheel scrolls by
     * dragging and flinging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getY() < getHeight() / 3f) setCurrentItem(currentItem - 1);
            else if (event.getY() > getHeight() * 2 / 3f) setCurrentItem(currentItem + 1);
        }
        return true;
    }
}
