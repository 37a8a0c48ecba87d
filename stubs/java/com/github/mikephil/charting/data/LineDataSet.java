// Small stand-in for MPAndroidChart 2.x (not served by Maven here): only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet {
    private float lineWidth = 1f, circleSize = 4f;
    private int circleColor, fillColor;
    private boolean drawCubic;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Kept exactly as given and drawn as pixels, unlike MPAndroidChart, which clamps the width to
     * 0.2–10 and converts it from dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }
}
