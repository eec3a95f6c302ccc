/*
 * Draws the color histogram of the shared Imagen as a line chart in a dialog. It reads one count
 * table per channel from histograma and turns each into chart entries. While building the entries,
 * it checks whether the three channels match at every level. If they do, a single gray line is
 * drawn; otherwise separate red, green and blue lines are drawn.
 */
package com.zenranix.photoapp.interfaz.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenranix.photoapp.R;
import com.zenranix.photoapp.dominio.Imagen;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class HistogramaDialogFragment extends DialogFragment
{
    private ImagenFragment imagen;
    private Dialog d;

    public HistogramaDialogFragment() { }

    public HistogramaDialogFragment(ImagenFragment imagen)
    {
        this.imagen = imagen;
        // The FragmentManager keeps the target, so a rebuilt dialog finds the same ImagenFragment
        setTargetFragment(imagen, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);
        imagen = (ImagenFragment) getTargetFragment();

        d = new Dialog(getActivity());
        d.setTitle(getString(R.string.histograma));
        d.setContentView(R.layout.fragment_histograma);

        // Elemento titulo
        TextView tvTitulo = d.findViewById(R.id.tvTitulo);

        // Histograma
        LineChart grafico = d.findViewById(R.id.histograma);

        // Indexed as hist[channel][level]. Imagen.R, G and B pick the channel, and levels run from
        // 0 to MAX_VALOR_COLOR inclusive, which is why the loop runs MAX_VALOR_COLOR + 1 times.
        int hist[][] = imagen.getImagen().histograma();

        List<Entry> entradasR = new ArrayList<Entry>();
        List<Entry> entradasG = new ArrayList<Entry>();
        List<Entry> entradasB = new ArrayList<Entry>();

        tvTitulo.setText(getActivity().getResources().getString(R.string.histograma) + " " + imagen.getImagen().getNombre());

        // Starts true and becomes false at the first level where any two channels differ. After
        // that the inner check is skipped, and it never turns back to true.
        boolean gris = true;

        for (int i = 0; i < Imagen.MAX_VALOR_COLOR + 1; i++)
        {
            entradasR.add(new Entry(i, hist[Imagen.R][i]));
            entradasG.add(new Entry(i, hist[Imagen.G][i]));
            entradasB.add(new Entry(i, hist[Imagen.B][i]));

            if (gris)
            {
                // If R equals G and R equals B, then G equals B, so the third comparison never
                // changes the outcome.
                if (hist[Imagen.R][i] != hist[Imagen.G][i] || hist[Imagen.R][i] != hist[Imagen.B][i] || hist[Imagen.G][i] != hist[Imagen.B][i])
                    gris = false;
            }
        }

        LineDataSet conjuntoR = null;
        LineDataSet conjuntoG = null;
        LineDataSet conjuntoB = null;
        LineDataSet conjuntoGr = null;

        if (! gris)
        {
            conjuntoR = new LineDataSet(entradasR, getActivity().getString(R.string.r));

            conjuntoR.setColor(Color.RED);
            conjuntoR.setDrawCircles(false);

            conjuntoG = new LineDataSet(entradasG, getActivity().getString(R.string.g));

            conjuntoG.setColor(Color.GREEN);
            conjuntoG.setDrawCircles(false);

            conjuntoB = new LineDataSet(entradasB, getActivity().getString(R.string.b));

            conjuntoB.setColor(Color.BLUE);
            conjuntoB.setDrawCircles(false);
        }
        else
        {
            // In the gray case all three channels are equal, so the red entries alone hold the
            // full data.
            conjuntoGr = new LineDataSet(entradasR, getActivity().getString(R.string.nivel_gris));

            conjuntoGr.setColor(Color.GRAY);
            conjuntoGr.setDrawCircles(false);
        }

        LineData data = new LineData();

        if (! gris)
        {
            data.addDataSet(conjuntoR);
            data.addDataSet(conjuntoG);
            data.addDataSet(conjuntoB);
        }
        else
        {
            data.addDataSet(conjuntoGr);
        }

        grafico.setData(data);

        grafico.getDescription().setText(getActivity().getString(R.string.nivel_de_color));

        // Fixing the x range to 0 through MAX_VALOR_COLOR keeps every possible level on the axis,
        // even where the counts at the edges are zero.
        grafico.getXAxis().setAxisMinimum(0f);
        grafico.getXAxis().setAxisMaximum(Imagen.MAX_VALOR_COLOR);

        grafico.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // Counts are never negative, so the left axis starts at zero.
        grafico.getAxisLeft().setAxisMinimum(0f);

        grafico.getAxisRight().setDrawLabels(false);

        // The legend is hidden, so only the line colors tell the channels apart: red, green and
        // blue, or a single gray line.
        grafico.getLegend().setEnabled(false);

        grafico.setBackgroundColor(Color.WHITE);

        // Draws the lines left to right over 2000 ms.
        grafico.animateX(2000);

        d.show();

        return d;
    }
}
