// Chart library stand-in (served by no registry here): only what HistogramaDialogFragment calls.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    /**
     * Both stay 0 until set, whereas the library computes them from the data.
     */
    private float min, max;

    public void setAxisMinimum(float min){ this.min = min; }
    public void setAxisMaximum(float max){ this.max = max; }
    public float getAxisMinimum(){ return min; }
    public float getAxisMaximum(){ return max; }

    // Axis labels are not drawn
    public void setDrawLabels(boolean enabled){ }
}
