// Small stand-in for MPAndroidChart 2.x (not served by Maven here): only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class CombinedData extends ChartData<DataSet> {
    public CombinedData() {
        super(null, null);
    }

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    public void setData(LineData data) {
        getDataSets().addAll(data.getDataSets());
    }
}
