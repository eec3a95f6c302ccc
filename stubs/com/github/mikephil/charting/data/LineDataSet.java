// Chart library stand-in (served by no registry here): only what HistogramaDialogFragment calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private int color;

    // The label would only show in the legend, which is not drawn
    public LineDataSet(List<Entry> entries, String label){
        // A null list is kept here, while the library swaps in an empty one.
        this.entries = entries;
    }

    public void setColor(int color){ this.color = color; }
    public int getColor(){ return color; }

    // Points are never drawn as circles
    public void setDrawCircles(boolean enabled){ }

    public int getEntryCount(){ return entries.size(); }
    public Entry getEntryForIndex(int i){ return entries.get(i); }
}
