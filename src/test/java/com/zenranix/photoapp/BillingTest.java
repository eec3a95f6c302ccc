/*
 * Robolectric tests of the paid features. Without a purchase, each feature opens the purchase
 * dialog and leaves the picture as it was. With the escalar flag set, the resampling choice
 * decides the scaling method. The flags also survive a pause and resume. The flags are static, so
 * each test sets them directly instead of going through the store.
 */
package com.zenranix.photoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class BillingTest extends PhotoAppTest
{
    /** The purchase dialog shows; its button finds no store here, so all stays locked. */
    private void assertDialogoDeCompra(int titulo, int mensaje)
    {
        AlertDialog compra = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(compra.isShowing());
        assertEquals(activity.getString(titulo), shadowOf(compra).getTitle().toString());
        assertEquals(activity.getString(mensaje), shadowOf(compra).getMessage().toString());
        // Pressing buy and then idling lets any callback it starts run before the flags are
        // checked.
        compra.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Billing.sku_escalar || Billing.sku_equalizar);
    }

    @Test
    public void sinPagarLasFuncionesDePagoAbrenLaCompra() throws Exception
    {
        editar("DCIM/a.png", 40, 30, Color.rgb(100, 50, 150));

        efecto(6); // Aumentar imagen
        assertDialogoDeCompra(R.string.escalado, R.string.billing_escalar);
        efecto(7); // Disminuir imagen
        assertDialogoDeCompra(R.string.escalado, R.string.billing_escalar);
        efecto(9); // Ecualizado
        assertDialogoDeCompra(R.string.equalizado, R.string.billing_equalizar);
        // Resampling is also paid, and it opens the same escalado purchase dialog.
        accion(R.id.action_remustreo);
        assertDialogoDeCompra(R.string.escalado, R.string.billing_escalar);

        // The unchanged width and first pixel show that no effect ran.
        assertEquals(40, mostrada().getWidth());
        assertEquals(Color.rgb(100, 50, 150), mostrada().getPixel(0, 0));
    }

    @Test
    public void elRemuestreoEligeElMetodoDelEscalado() throws Exception
    {
        editar("DCIM/a.png", 100, 80, Color.BLACK);
        Billing.sku_escalar = true;
        // Only the corner pixel is red on a black picture, so pure red at (1, 0) shows the pixel
        // was copied; bilinear blending would have mixed it with black.
        editor().getImagen().getImagen().setPixel(0, 0, Color.RED);

        accion(R.id.action_remustreo);
        // The choice is made after a rotation, so the remuestreo dialog must come back with linear
        // still selected as the default.
        recrear();
        RadioButton vecino = dialogo("remuestreo").findViewById(R.id.rbVecinoMasCercano);
        assertTrue(((RadioButton) dialogo("remuestreo").findViewById(R.id.rbLineal)).isChecked());
        assertFalse(vecino.isChecked());
        vecino.performClick();

        efecto(6);
        Dialog escalado = ShadowDialog.getLatestDialog();
        ((EditText) escalado.findViewById(R.id.etEscalado)).setText("2");
        escalado.findViewById(R.id.bEscalado).performClick();
        // Nearest neighbour: output (1, 0) is source (0.5, 0) rounded to (0, 0)
        assertEquals(Color.RED, mostrada().getPixel(1, 0));
    }

    @Test
    public void lasComprasSeConservanAlPausarYReanudar()
    {
        iniciar();
        Billing.sku_escalar = true;
        controller.pause();
        // The flag is cleared while paused, so only a value saved on pause and reloaded on resume
        // can make it true again.
        Billing.sku_escalar = false;
        controller.resume();

        assertTrue(Billing.sku_escalar);
        assertFalse(Billing.sku_equalizar);
        // The saved value sits in the Configuracion preferences under the key Escalar.
        assertTrue(activity.getSharedPreferences("Configuracion", Context.MODE_PRIVATE).getBoolean("Escalar", false));
    }
}
