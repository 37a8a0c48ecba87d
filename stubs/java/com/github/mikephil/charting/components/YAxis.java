// Small stand-in for MPAndroidChart 2.x (not served by Maven here): only what the app calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    private final List<LimitLine> limitLines = new ArrayList<>();
    private float max = Float.NaN, min = Float.NaN, spaceTop = 10f;
    private boolean startAtZero = true, drawGridLines = true, drawLabels = true;
    private int labelCount = 6;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /**
     * Only stored here, so the stub's Chart scales to the raw data maximum, unlike MPAndroidChart,
     * which leaves this percentage of space above the highest value.
     */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setAxisMaxValue(float max) {
        this.max = max;
    }

    public void setAxisMinValue(float min) {
        this.min = min;
    }

    public float getAxisMaxValue() {
        return max;
    }

    /** As in 2.x, start-at-zero wins over a custom minimum. */
    public float getAxisMinValue() {
        return startAtZero ? 0f : min;
    }

    public void setStartAtZero(boolean enabled) {
        startAtZero = enabled;
    }
}
