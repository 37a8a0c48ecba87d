// Small stand-in for MPAndroidChart 2.x (not served by Maven here): only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super(null, null);
    }

    public LineData(List<String> xVals, List<LineDataSet> sets) {
        super(xVals, sets);
    }
}
