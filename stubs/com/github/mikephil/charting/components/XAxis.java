// Chart library stand-in (served by no registry here): only what HistogramaDialogFragment calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library also has BOTH_SIDED and inside positions.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    // Axis labels are not drawn, so the position changes nothing
    public void setPosition(XAxisPosition pos){ }
}
