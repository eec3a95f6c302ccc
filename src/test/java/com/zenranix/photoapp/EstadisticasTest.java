/*
 * Drives the statistics popup of the action bar on pictures written by PhotoAppTest and reads the
 * dialogs it opens, found by their fragment tags "imagen" and "histograma". Both tests call
 * recrear while a dialog is open and look it up again afterwards, so they also check that the
 * dialog's figures come back after the activity is rebuilt.
 */
package com.zenranix.photoapp;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class EstadisticasTest extends PhotoAppTest
{
    /** Picks item id of the statistics popup anchored on the action bar. */
    private void estadistica(int id)
    {
        accion(R.id.action_estadisticas);
        // The action opens the popup, so getLatestPopupMenu returns it; idle lets the dialog the
        // item posts appear before the caller reads it.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void tamanoDeLaImagen() throws Exception
    {
        editar("DCIM/a.png", 40, 30, Color.RED);

        estadistica(R.id.estadisticas_imagen);
        assertEquals("Ancho: 40 px", ((TextView) dialogo("imagen").findViewById(R.id.tvAncho)).getText().toString());
        assertEquals("Alto: 30 px", ((TextView) dialogo("imagen").findViewById(R.id.tvAlto)).getText().toString());
        recrear();
        assertEquals("Ancho: 40 px", ((TextView) dialogo("imagen").findViewById(R.id.tvAncho)).getText().toString());
    }

    @Test
    public void histogramaConUnaCurvaPorCanalOUnaGris() throws Exception
    {
        String color = imagen("DCIM/color.png", 40, 30, Color.rgb(255, 0, 128));
        String gris = imagen("DCIM/gris.png", 20, 10, Color.rgb(70, 70, 70));
        iniciar();

        abrir(color);
        estadistica(R.id.estadisticas_histograma);
        LineData datos = ((LineChart) dialogo("histograma").findViewById(R.id.histograma)).getData();
        // 40 x 30 gives 1200 pixels, all rgb(255, 0, 128): one curve per channel, in the order
        // red, green, blue, each with its 1200 at the channel's value and 0 elsewhere.
        assertEquals(3, datos.getDataSetCount());
        assertEquals(Color.RED, datos.getDataSetByIndex(0).getColor());
        assertEquals(1200, datos.getDataSetByIndex(0).getEntryForIndex(255).getY(), 0);
        assertEquals(0, datos.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        assertEquals(1200, datos.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0);
        assertEquals(1200, datos.getDataSetByIndex(2).getEntryForIndex(128).getY(), 0);
        dialogo("histograma").dismiss();
        idle();

        abrir(gris);
        estadistica(R.id.estadisticas_histograma);
        recrear();
        datos = ((LineChart) dialogo("histograma").findViewById(R.id.histograma)).getData();
        // R = G = B in every pixel gives a single gray curve, with all 20 x 10 = 200 pixels at
        // level 70.
        assertEquals(1, datos.getDataSetCount());
        assertEquals(Color.GRAY, datos.getDataSetByIndex(0).getColor());
        assertEquals(200, datos.getDataSetByIndex(0).getEntryForIndex(70).getY(), 0);
    }
}
