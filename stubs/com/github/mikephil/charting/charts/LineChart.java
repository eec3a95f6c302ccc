// Chart library stand-in (served by no registry here): only what HistogramaDialogFragment calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis(), right = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;

    public LineChart(Context context){ super(context); }
    public LineChart(Context context, AttributeSet attrs){ super(context, attrs); }

    public void setData(LineData data){
        this.data = data;
        invalidate();
    }

    public LineData getData(){ return data; }
    public Description getDescription(){ return description; }
    public XAxis getXAxis(){ return xAxis; }
    public YAxis getAxisLeft(){ return left; }
    public YAxis getAxisRight(){ return right; }
    public Legend getLegend(){ return legend; }

    // No animation: the curves are drawn at once
    public void animateX(int durationMillis){ invalidate(); }

    // x from the X axis min..max to the width, y from the left axis min to the highest y in the
    // data to the height, higher values up
    @Override
    protected void onDraw(Canvas canvas){
        // Only the curves and the description are drawn; the axes, grid lines and legend that
        // MPAndroidChart draws are left out, and the right axis, the left axis maximum and all
        // legend settings have no effect here.
        int w = getWidth(), h = getHeight();
        if(data != null){
            float x0 = xAxis.getAxisMinimum(), dx = xAxis.getAxisMaximum() - x0;
            float y0 = left.getAxisMinimum(), dy = 0;
            for(int i = 0; i < data.getDataSetCount(); i++){
                LineDataSet s = data.getDataSetByIndex(i);
                for(int j = 0; j < s.getEntryCount(); j++){
                    dy = Math.max(dy, s.getEntryForIndex(j).getY() - y0);
                }
            }
            p.setStyle(Paint.Style.STROKE);
            for(int i = 0; i < data.getDataSetCount(); i++){
                LineDataSet s = data.getDataSetByIndex(i);
                Path path = new Path();
                for(int j = 0; j < s.getEntryCount(); j++){
                    Entry e = s.getEntryForIndex(j);
                    float px = (e.getX() - x0) / (dx > 0 ? dx : 1) * w;
                    float py = h - (e.getY() - y0) / (dy > 0 ? dy : 1) * h;
                    if(j == 0){
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }
                p.setColor(s.getColor());
                canvas.drawPath(path, p);
            }
        }
        if(description.getText() != null){
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.BLACK);
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), w - 4, h - 4, p);
        }
    }
}
