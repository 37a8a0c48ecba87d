// Small stand-in for MPAndroidChart 2.x (not served by Maven here): only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * The setters here only store their values, because this stub's Chart never draws limit lines,
 * unlike MPAndroidChart, which draws them on the axis.
 */
public class LimitLine {
    public enum LimitLabelPosition { POS_LEFT, POS_RIGHT }

    private final float limit;
    private final String label;
    private float lineWidth = 2f, textSize = 9f;
    private float[] dash;
    private int lineColor = Color.RED;
    private LimitLabelPosition labelPosition = LimitLabelPosition.POS_RIGHT;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        labelPosition = pos;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }
}
