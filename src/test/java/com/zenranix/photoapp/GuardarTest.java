/*
 * Saves the edited picture through the save chooser and checks the files written to the emulated
 * storage and the grid's count. The save flow is a chain of dialogs, each reached through
 * ShadowAlertDialog.getLatestAlertDialog after idling: the folder and name selector, then the
 * format list, then an overwrite question when the file exists. Effect 8 turns the red test
 * pictures cyan, which tells the saved edit apart from the original.
 */
package com.zenranix.photoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class GuardarTest extends PhotoAppTest
{
    /** Saves the open picture through the chooser: into sub-folder carpeta (or stays), as nombre, in format 0 JPEG or 1 PNG. */
    private void guardar(String carpeta, String nombre, int formato)
    {
        accion(R.id.action_guardar);
        AlertDialog selector = ShadowAlertDialog.getLatestAlertDialog();
        ListView carpetas = selector.findViewById(R.id.lvDirectorios);
        // Items are compared to carpeta with equals, so "" matches none and the selector stays in
        // the folder it opened in.
        for (int i = 0; i < carpetas.getAdapter().getCount(); i++)
            if (carpetas.getAdapter().getItem(i).equals(carpeta))
                carpetas.performItemClick(null, i, i);
        ((EditText) selector.findViewById(R.id.etNombre)).setText(nombre);
        // Accepting the selector posts the format list; idle lets it show before it is taken as
        // the latest dialog.
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(formato);
        idle();
    }

    @Test
    public void guardarEscribeLaImagenEditadaEnLaCarpetaElegida() throws Exception
    {
        String a = imagen("DCIM/foto.png", 40, 30, Color.RED);
        // A sub-folder of DCIM, so the selector lists "otra" for guardar to pick.
        new File(Environment.getExternalStorageDirectory(), "DCIM/otra").mkdirs();
        iniciar();
        abrir(a);
        efecto(8); // Negativo

        accion(R.id.action_guardar);
        AlertDialog selector = ShadowAlertDialog.getLatestAlertDialog();
        // The selector opens in the picture's folder with its file name minus the extension; this
        // pass is cancelled and the real save is done by guardar.
        assertEquals(new File(a).getParent(), ((TextView) selector.findViewById(R.id.tvDirectorio)).getText().toString());
        assertEquals("foto", ((EditText) selector.findViewById(R.id.etNombre)).getText().toString());
        selector.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        guardar("otra", "editada", 1);
        File png = new File(Environment.getExternalStorageDirectory(), "DCIM/otra/editada.png");
        Bitmap guardada = BitmapFactory.decodeFile(png.getPath());
        assertEquals(40, guardada.getWidth());
        // Negating red (255, 0, 0) gives (0, 255, 255), Color.CYAN.
        assertEquals(Color.CYAN, guardada.getPixel(10, 10));
        assertEquals(2, grid().getAdapter().getCount());

        guardar("otra", "editada", 0);
        File jpg = new File(png.getParent(), "editada.jpg");
        // JPEG is lossy, so only the width is compared; the .jpg next to the .png and the original
        // make three pictures.
        assertEquals(40, BitmapFactory.decodeFile(jpg.getPath()).getWidth());
        assertEquals(3, grid().getAdapter().getCount());
    }

    @Test
    public void elSelectorSubeALaCarpetaPadreYCreaCarpetas() throws Exception
    {
        editar("DCIM/foto.png", 40, 30, Color.RED);

        accion(R.id.action_guardar);
        AlertDialog selector = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) selector.findViewById(R.id.lvDirectorios)).performItemClick(null, 0, 0); // ..
        TextView carpeta = selector.findViewById(R.id.tvDirectorio);
        // From DCIM, going up once reaches the storage root.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), carpeta.getText().toString());

        selector.findViewById(R.id.bNuevaCarpeta).performClick();
        AlertDialog nueva = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nueva).getView()).setText("nueva");
        nueva.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File creada = new File(Environment.getExternalStorageDirectory(), "nueva");
        assertTrue(creada.isDirectory());
        // Accepting creates the folder under the current one and moves the selector into it.
        assertEquals(creada.getPath(), carpeta.getText().toString());

        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The name stays the default "foto" and item 1 picks PNG, so foto.png lands in the new
        // folder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(new File(creada, "foto.png").exists());
    }

    @Test
    public void guardarSobreUnFicheroExistentePregunta() throws Exception
    {
        String a = editar("DCIM/foto.png", 40, 30, Color.RED);
        efecto(8);

        // Same folder, name and format as the open file, so a third dialog asks whether to
        // overwrite.
        guardar("", "foto", 1);
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sobreescribir_imagen), shadowOf(pregunta).getMessage().toString());
        pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.RED, BitmapFactory.decodeFile(a).getPixel(0, 0));

        guardar("", "foto", 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.CYAN, BitmapFactory.decodeFile(a).getPixel(0, 0));
        // Overwriting keeps the grid at one entry instead of listing the path twice.
        assertEquals(1, grid().getAdapter().getCount());
    }

    @Test
    public void laFotoDeLaCamaraSeGuardaYSeAbre() throws Exception
    {
        // The camera app that handles the intent, and the Pictures folder a device has
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "camara";
        camara.activityInfo.name = "Camara";
        // Registers a handler for ACTION_IMAGE_CAPTURE in Robolectric's package manager, so the
        // intent resolves to an activity as it would with a camera installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        fotos.mkdirs();
        iniciar();

        accion(R.id.action_camara);
        Intent captura = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
        Bitmap miniatura = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        miniatura.eraseColor(Color.BLUE);
        // The result carries only a 16 x 12 bitmap in the "data" extra, the form
        // ACTION_IMAGE_CAPTURE returns when no output file is given.
        shadowOf(activity).receiveResult(captura, Activity.RESULT_OK, new Intent().putExtra("data", miniatura));
        idle();

        String[] guardadas = fotos.list();
        assertEquals(1, guardadas.length);
        // Exactly one file is written to Pictures, named IMG_, eight digits, an underscore, six
        // digits and .jpg.
        assertTrue(guardadas[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        String path = new File(fotos, guardadas[0]).getAbsolutePath();
        assertEquals(path, grid().getAdapter().getItem(0));
        assertEquals(path, editor().getPath());
        assertEquals(PhotoAppActivity.IMAGEN, activity.getViewPager().getCurrentItem());
        // The saved file is listed first in the grid, opened in the editor, and shown at the 16 px
        // width of the returned bitmap.
        assertEquals(16, mostrada().getWidth());
    }
}
