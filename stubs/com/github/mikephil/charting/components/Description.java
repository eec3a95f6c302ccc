// Chart library stand-in (served by no registry here): only what HistogramaDialogFragment calls.
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Null until set, unlike the library's default text.
     */
    private String text;

    public void setText(String text){ this.text = text; }
    public String getText(){ return text; }
}
