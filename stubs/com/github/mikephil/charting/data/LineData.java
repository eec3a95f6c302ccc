// Chart library stand-in (served by no registry here): only what HistogramaDialogFragment calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> sets = new ArrayList<LineDataSet>();

    public void addDataSet(LineDataSet d){ sets.add(d); }
    public int getDataSetCount(){ return sets.size(); }
    /**
     * An out-of-range index throws here, whereas the library returns null.
     */
    public LineDataSet getDataSetByIndex(int i){ return sets.get(i); }
}
