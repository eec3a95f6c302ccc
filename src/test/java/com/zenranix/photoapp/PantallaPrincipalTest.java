/*
 * Checks the main screen from start-up: which files the grid lists, the storage-permission flow
 * and its outcomes, opening a picture in the editor page of the pager and going back, deleting,
 * and the credits screen. The permission tests start with arrancar alone, so storage is not
 * granted and the user's answers are fed to onRequestPermissionsResult by hand.
 */
package com.zenranix.photoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenranix.photoapp.interfaz.activities.CreditosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class PantallaPrincipalTest extends PhotoAppTest
{
    @Test
    public void laRejillaMuestraLasImagenesDelAlmacenamiento() throws Exception
    {
        String a = imagen("DCIM/a.png", 40, 30, Color.RED);
        String b = imagen("Pictures/viaje/b.jpg", 20, 10, Color.BLUE);
        // Every imagen file holds PNG bytes, so b.jpg is listed despite its extension while
        // notas.txt, also PNG inside, is left out of the two.
        imagen("Download/notas.txt", 4, 4, Color.BLACK);
        iniciar();

        assertEquals(2, grid().getAdapter().getCount());
        // The grid's order is not checked, so each path may sit at either position.
        assertTrue(a.equals(grid().getAdapter().getItem(0)) || a.equals(grid().getAdapter().getItem(1)));
        assertTrue(b.equals(grid().getAdapter().getItem(0)) || b.equals(grid().getAdapter().getItem(1)));
    }

    @Test
    public void denegarElAlmacenamientoCierraLaApp()
    {
        arrancar();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Without the permission the activity asks for it with code 3 and sets no pager adapter.
        assertNull(activity.getViewPager().getAdapter());

        // A denial answered with code 2 finishes the activity.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laAppExplicaElPermisoAntesDePedirloCuandoAndroidLoAconseja()
    {
        // Makes shouldShowRequestPermissionRationale true for reading storage, so a dialog giving
        // the reason appears first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        arrancar();

        AlertDialog razon = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permiso_read_external_storage), shadowOf(razon).getMessage().toString());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        razon.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only after the reason is accepted is a request with code 2 made.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void concederElAlmacenamientoConstruyeElPager() throws Exception
    {
        imagen("DCIM/a.png", 40, 30, Color.RED);
        arrancar();
        concederAlmacenamiento();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        assertFalse(activity.isFinishing());
        // Two pages, the grid and the editor, and the one picture in the grid.
        assertEquals(2, activity.getViewPager().getAdapter().getCount());
        assertEquals(1, grid().getAdapter().getCount());
    }

    @Test
    public void tocarUnaImagenLaAbreEnElEditorYVolverRegresaALaRejilla() throws Exception
    {
        String pequena = imagen("DCIM/pequena.png", 40, 30, Color.RED);
        String grande = imagen("DCIM/grande.png", 1200, 1100, Color.GREEN);
        iniciar();
        // The effects action is hidden while the grid page shows and appears once a picture is
        // open.
        assertFalse(menu().findItem(R.id.action_efectos).isVisible());

        abrir(pequena);
        assertEquals(PhotoAppActivity.IMAGEN, activity.getViewPager().getCurrentItem());
        assertEquals(40, mostrada().getWidth());
        assertEquals(30, mostrada().getHeight());
        assertEquals(Color.RED, mostrada().getPixel(5, 5));
        assertTrue(menu().findItem(R.id.action_efectos).isVisible());
        assertTrue(menu().findItem(R.id.action_volver).isVisible());

        accion(R.id.action_volver);
        assertEquals(PhotoAppActivity.STAGGERED_GRID, activity.getViewPager().getCurrentItem());
        assertFalse(menu().findItem(R.id.action_volver).isVisible());

        // Subsampled by the largest power of two that keeps both sides at least 512
        abrir(grande);
        // 1200 x 1100 halved gives 600 x 550, both at least 512; a factor of 4 would give 300 x
        // 275, so 2 is used.
        assertEquals(600, mostrada().getWidth());
        assertEquals(550, mostrada().getHeight());
    }

    @Test
    public void borrarQuitaElFicheroYSuImagen() throws Exception
    {
        String a = imagen("DCIM/a.png", 40, 30, Color.RED);
        imagen("DCIM/b.png", 40, 30, Color.BLUE);
        iniciar();
        abrir(a);
        // Deleting after recrear checks that the rebuilt activity still knows which picture is
        // open.
        recrear();

        accion(R.id.action_borrar);
        assertFalse(new File(a).exists());
        // The file is gone, the grid keeps only b.png and the pager returns to the grid page.
        assertEquals(1, grid().getAdapter().getCount());
        assertNotEquals(a, grid().getAdapter().getItem(0));
        assertEquals(PhotoAppActivity.STAGGERED_GRID, activity.getViewPager().getCurrentItem());
    }

    @Test
    public void creditosMuestraLosCreditos()
    {
        iniciar();
        accion(R.id.action_creditos);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditosActivity.class.getName(), intent.getComponent().getClassName());
        // The credits activity is built from the very intent the app started, and the first child
        // of its content view is the text.
        CreditosActivity creditos = Robolectric.buildActivity(CreditosActivity.class, intent).setup().get();
        TextView texto = (TextView) ((ViewGroup) creditos.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(creditos.getString(R.string.creditos_texto), texto.getText().toString());
    }
}
