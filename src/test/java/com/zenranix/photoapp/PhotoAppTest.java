/*
 * Each helper works on the activity held in the shared activity field, so a test must call
 * arrancar, iniciar or editar before any of them. The usual order is writing pictures with imagen,
 * starting the app, then opening pictures and acting through the menu, with idle after each action
 * so that work posted to the main looper, such as dialogs and page changes, has run before the
 * assertions. Dialogs are reached through the fragment tags they are shown with.
 */
package com.zenranix.photoapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.etsy.android.grid.StaggeredGridView;
import com.zenranix.photoapp.interfaz.fragments.ImagenFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app from PhotoAppActivity as a user does: pictures on the emulated storage, the grid,
 * the action bar's menu and the dialogs it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhotoAppTest
{
    /**
     * Kept so recrear can rebuild the same activity; replaced by each arrancar.
     */
    protected ActivityController<PhotoAppActivity> controller;
    protected PhotoAppActivity activity;

    /**
     * As on a device: the public folders (Pictures) lie in the external storage, INTERNET and
     * ACCESS_NETWORK_STATE are granted at install, and the paid features start unpaid.
     */
    @Before
    public void instalar()
    {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // The flags are static, so each test resets them here.
        Billing.sku_escalar = Billing.sku_equalizar = false;
    }

    /** The user's yes to the storage permissions. */
    protected static void concederAlmacenamiento()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a w x h PNG of one colour at path, relative to the external storage. */
    protected static String imagen(String path, int w, int h, int color) throws Exception
    {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are created first; the file is always PNG-encoded, whatever the extension
        // in path.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The absolute path is what abrir compares with the grid's items.
        return file.getAbsolutePath();
    }

    protected PhotoAppActivity arrancar()
    {
        // setup takes the activity through create, start, resume and visible, so the grid and the
        // menu exist on return.
        controller = Robolectric.buildActivity(PhotoAppActivity.class).setup();
        return activity = controller.get();
    }

    /** Starts the app with the storage permissions granted. */
    protected PhotoAppActivity iniciar()
    {
        concederAlmacenamiento();
        return arrancar();
    }

    /** Starts the app with a picture like imagen's on the storage, opened in the editor. */
    protected String editar(String path, int w, int h, int color) throws Exception
    {
        String imagen = imagen(path, w, h, color);
        iniciar();
        abrir(imagen);
        return imagen;
    }

    /** As after a rotation: the activity is rebuilt from its saved state. */
    protected void recrear()
    {
        // recreate yields a new activity instance, so the field is replaced and views must be
        // looked up again.
        activity = controller.recreate().get();
        idle();
    }

    protected StaggeredGridView grid()
    {
        return activity.findViewById(R.id.grid);
    }

    /** Taps the grid item that shows path. */
    protected void abrir(String path)
    {
        StaggeredGridView grid = grid();
        // A path the grid doesn't hold clicks nothing and raises no error; the caller's later
        // assertions then fail.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (path.equals(grid.getAdapter().getItem(i)))
                grid.performItemClick(null, i, i);
        idle();
    }

    protected ImagenFragment editor()
    {
        // The tag has the form FragmentPagerAdapter gives a page: pager id and position, here
        // IMAGEN.
        return (ImagenFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + PhotoAppActivity.IMAGEN);
    }

    /** The bitmap the editor page shows. */
    protected Bitmap mostrada()
    {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imagen)).getDrawable()).getBitmap();
    }

    protected Menu menu()
    {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    protected void accion(int id)
    {
        menu().performIdentifierAction(id, 0);
        idle();
    }

    /** Picks the effect at posicion in the effects list. */
    protected void efecto(int posicion)
    {
        accion(R.id.action_efectos);
        ListView efectos = dialogo("efectos").findViewById(R.id.efectos);
        efectos.performItemClick(null, posicion, posicion);
        idle();
    }

    protected Dialog dialogo(String tag)
    {
        // Throws NullPointerException when no fragment carries tag.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    protected static void idle()
    {
        // Runs the tasks queued on the main looper, so posted UI work is done before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
