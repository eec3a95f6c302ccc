/*
 * Robolectric tests that an effect picked from the list changes the displayed picture, including
 * after a rotation. They also check that paid scaling and equalization give the expected sizes and
 * levels once their flags are set.
 */
package com.zenranix.photoapp;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EfectosTest extends PhotoAppTest
{
    @Test
    public void unEfectoDeLaListaCambiaLaImagenMostrada() throws Exception
    {
        editar("DCIM/a.png", 40, 30, Color.rgb(200, 100, 50));

        efecto(8); // Negativo
        // The negative of (200, 100, 50) is 255 minus each level: (55, 155, 205).
        assertEquals(Color.rgb(55, 155, 205), mostrada().getPixel(3, 4));
        // Choosing an effect closes the list dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("efectos"));

        // Picked after a rotation, from the list that comes back
        accion(R.id.action_efectos);
        recrear();
        // The rotation keeps the edited picture, not the original.
        assertEquals(Color.rgb(55, 155, 205), mostrada().getPixel(3, 4));
        assertTrue(menu().findItem(R.id.action_efectos).isVisible());
        ListView efectos = dialogo("efectos").findViewById(R.id.efectos);
        efectos.performItemClick(null, 0, 0); // Escala de grises, 0.299 R + 0.587 G + 0.114 B
        idle();
        // The grey comes from the negative now shown, not from the original colour, so effects
        // stack.
        assertEquals(Color.rgb(131, 131, 131), mostrada().getPixel(3, 4));
    }

    @Test
    public void escaladoDePagoConFactorValido() throws Exception
    {
        editar("DCIM/a.png", 40, 30, Color.RED);
        Billing.sku_escalar = true;

        efecto(6); // Aumentar imagen
        Dialog escalado = ShadowDialog.getLatestDialog();
        EditText factor = escalado.findViewById(R.id.etEscalado);
        // An empty text, a non-number and a factor of 1 are all refused: the dialog stays open and
        // the picture keeps its width.
        for (String invalido : new String[]{"", "dos", "1"})
        {
            factor.setText(invalido);
            escalado.findViewById(R.id.bEscalado).performClick();
            assertTrue(escalado.isShowing());
            assertEquals(40, mostrada().getWidth());
        }
        factor.setText("2");
        escalado.findViewById(R.id.bEscalado).performClick();
        assertFalse(escalado.isShowing());
        // A factor of 2 doubles both sides, so 40 x 30 becomes 80 x 60.
        assertEquals(80, mostrada().getWidth());
        assertEquals(60, mostrada().getHeight());

        efecto(7); // Disminuir imagen
        escalado = ShadowDialog.getLatestDialog();
        ((EditText) escalado.findViewById(R.id.etEscalado)).setText("4");
        escalado.findViewById(R.id.bEscalado).performClick();
        // Reducing works on the picture now shown, so 80 x 60 divided by 4 gives 20 x 15.
        assertEquals(20, mostrada().getWidth());
        assertEquals(15, mostrada().getHeight());
    }

    @Test
    public void ecualizadoDePagoEstiraLosNiveles() throws Exception
    {
        editar("DCIM/a.png", 40, 30, Color.rgb(100, 50, 150));
        Billing.sku_equalizar = true;

        // Green at 50 is the lowest level and blue at 150 the highest. One shared stretch maps
        // them to 0 and 255, and red at 100 falls in between.
        efecto(9);
        // Levels 50..150 stretched to 0..255
        assertEquals(Color.rgb(127, 0, 255), mostrada().getPixel(0, 0));
    }
}
