/*
 * Builds a grid of the pictures found anywhere under external storage; tapping one opens it in the
 * editor. onCreateView sets up the image loader, the adapter and the click handler, then fills the
 * adapter by walking storage. The other methods add, reload or delete entries in that same
 * adapter, so they need onCreateView to have run first.
 */
package com.zenranix.photoapp.interfaz.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenranix.photoapp.Diccionario;
import com.zenranix.photoapp.PhotoAppActivity;
import com.zenranix.photoapp.R;
import com.zenranix.photoapp.interfaz.adapters.MyAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Rejilla con las imágenes del almacenamiento externo. Tocar una la abre en el editor.
 */
public class StaggeredGridFragment extends Fragment
{
    private PhotoAppActivity photo_app;
    private MyAdapter adapter;

    /** Used by the system when it rebuilds the page after a rotation. */
    public StaggeredGridFragment() { }

    /**
     * The activity passed here is replaced by getActivity() in onCreateView, so both constructors
     * end up with the same reference.
     */
    public StaggeredGridFragment(PhotoAppActivity photo_app)
    {
        this.photo_app = photo_app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Taken from the attached activity, so it is set even when the system built the fragment
        // with the empty constructor.
        photo_app = (PhotoAppActivity) getActivity();

        // MyAdapter muestra las imágenes con Universal Image Loader
        if (! ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(photo_app));

        StaggeredGridView grid = (StaggeredGridView) inflater.inflate(R.layout.fragment_staggered_grid, container, false);

        // Starts empty; actualizarImagenesSDcard fills it below.
        adapter = new MyAdapter(photo_app, R.layout.item_lista, new ArrayList<String>());
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each item is the absolute path of a picture file.
                photo_app.editarImagen(adapter.getItem(position));
            }
        });

        actualizarImagenesSDcard();

        return grid;
    }

    /**
     * Añade una imagen a la rejilla.
     */
    public void cargarImagenSDcard(String path)
    {
        // There is no duplicate check, so adding a path that is already shown lists it twice.
        adapter.add(path);
    }

    /**
     * Vuelve a leer las imágenes del almacenamiento, sin las de caché de un fichero reescrito.
     */
    public void actualizarImagenesSDcard()
    {
        // Cached bitmaps are dropped first, so a picture rewritten under the same path is decoded
        // again.
        ImageLoader.getInstance().clearMemoryCache();
        adapter.clear();
        buscarImagenes(Environment.getExternalStorageDirectory());
    }

    private void buscarImagenes(File carpeta)
    {
        // listFiles returns null for a folder that cannot be read, and such folders are skipped.
        File[] ficheros = carpeta.listFiles();

        if (ficheros == null)
            return;

        for (File fichero : ficheros)
        {
            // Depth first: subfolders are searched where they appear in the listing, so the grid
            // follows the file system's listing order.
            if (fichero.isDirectory())
                buscarImagenes(fichero);
            else
                for (String formato : Diccionario.formato_imagenes)
                    if (fichero.getName().endsWith(formato))
                    {
                        // The suffix test is case sensitive, so a name ending in ".JPG" is not
                        // listed. The break adds each file at most once.
                        adapter.add(fichero.getAbsolutePath());
                        break;
                    }
        }
    }

    /**
     * Borra el fichero y su imagen de la rejilla, y vuelve a la página de la rejilla.
     */
    public void borrarImagenSDcard(PhotoAppActivity photo_app, String path)
    {
        // The entry leaves the grid whether or not the file could be deleted.
        new File(path).delete();
        adapter.remove(path);
        // Uses the activity passed in as a parameter, not the field.
        photo_app.getViewPager().setCurrentItem(PhotoAppActivity.STAGGERED_GRID, true);
    }
}
