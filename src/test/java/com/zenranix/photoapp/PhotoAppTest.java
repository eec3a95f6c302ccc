package com.zenranix.photoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base of the tests that run the app from PhotoAppActivity: pictures on the emulated storage, the
 * storage permissions granted as at the prompt, the grid and the action bar's menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhotoAppTest
{
    protected PhotoAppActivity activity;

    @Before
    public void permisos()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Billing.sku_escalar = Billing.sku_equalizar = false;
    }

    /** Writes a w x h PNG of one colour at path (relative to the external storage). */
    protected static String imagen(String path, int w, int h, int color) throws Exception
    {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    protected PhotoAppActivity iniciar()
    {
        activity = Robolectric.buildActivity(PhotoAppActivity.class).setup().get();
        return activity;
    }

    protected StaggeredGridView grid()
    {
        return activity.findViewById(R.id.grid);
    }

    /** Taps the grid item that shows path. */
    protected void abrir(String path)
    {
        StaggeredGridView grid = grid();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (path.equals(grid.getAdapter().getItem(i)))
                grid.performItemClick(null, i, i);
        idle();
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

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
