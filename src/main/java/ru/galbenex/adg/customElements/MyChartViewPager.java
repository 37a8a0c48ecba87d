/*
 * Gates both touch handling and touch interception on one flag, which starts true.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, so pages change only through setCurrentItem.
 */
public class MyChartViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public MyChartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off both overrides return false: not intercepting leaves touches to the
        // child views, and not consuming stops drags from moving pages.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
