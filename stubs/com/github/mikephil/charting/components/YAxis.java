// Chart library stand-in (served by no registry here): only what HistogramaDialogFragment calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase { }
