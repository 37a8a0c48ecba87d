// Small stand-in for MPAndroidChart 2.x (not served by Maven here): keeps what it is handed and
// draws each visible data set as a plain line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class Chart<T extends ChartData<? extends DataSet>> extends View {
    private T data;
    private String description = "", noDataText = "";
    private boolean drawGridBackground = true;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis(), right = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return left;
    }

    public YAxis getAxisRight() {
        return right;
    }

    /**
     * No animation here: the chart only redraws at once, unlike MPAndroidChart, which animates the
     * values in over the given duration.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Draws only one straight-segment line per visible data set, ignoring description, legend,
     * grid background, axis labels, limit lines, circles and the axis space-top, unlike
     * MPAndroidChart, which renders all of these.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(30f);
        if (data == null) {
            paint.setColor(Color.BLACK);
            canvas.drawText(noDataText, 10f, getHeight() / 2f, paint);
            return;
        }
        float w = getWidth() / (float) Math.max(1, data.getXVals().size() - 1);
        for (DataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getYVals().isEmpty()) continue;
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            float lo = axis.getAxisMinValue(), hi = axis.getAxisMaxValue(), dMin = Float.MAX_VALUE, dMax = -Float.MAX_VALUE;
            for (Entry e : set.getYVals()) {
                dMin = Math.min(dMin, e.getVal());
                dMax = Math.max(dMax, e.getVal());
            }
            if (Float.isNaN(lo)) lo = dMin;
            if (Float.isNaN(hi)) hi = dMax;
            float h = getHeight() / (hi > lo ? hi - lo : 1f);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 1f);
            Entry prev = null;
            for (Entry e : set.getYVals()) {
                if (prev != null) canvas.drawLine(prev.getXIndex() * w, getHeight() - (prev.getVal() - lo) * h,
                        e.getXIndex() * w, getHeight() - (e.getVal() - lo) * h, paint);
                prev = e;
            }
        }
    }
}
