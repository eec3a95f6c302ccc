package com.zenranix.photoapp.interfaz.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenranix.photoapp.R;
import com.zenranix.photoapp.dominio.Imagen;
import com.zenranix.photoapp.util.ImageUtils;
import com.otaliastudios.zoom.ZoomImageView;

/**
 * Holds the loaded Imagen, its full path and the scaling technique that the scaling effects read.
 */
public class ImagenFragment extends Fragment
{
    private String path = "";    // Path completo de la imagen
    private Imagen imagen = null;  // Imagen

    private boolean escalado_lineal = true;    // Técnica de escalado lineal o vecino más cercano

    public ImagenFragment()
    {
        // Kept through a rotation, so the picture, its edits and the dialogs on it stay
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getPath returns "" until imagen() loads a file. After a rotation the new view shows the
        // kept picture.
        View view = inflater.inflate(R.layout.fragment_imagen, container, false);

        if (imagen != null)
            ((ImageView) view.findViewById(R.id.imagen)).setImageBitmap(imagen.getImagen());

        return view;
    }

    public void imagen(String path)
    {
        // The view is looked up through the activity, so the fragment's layout must already be
        // attached.
        ZoomImageView view = getActivity().findViewById(R.id.imagen);

        // Liberar memoria antes de crear una nueva imagen
        liberarMemoria(view);

        if (this.imagen != null)
            this.imagen.borrar();

        // The name is the file name without directory or extension; the path needs a '.' after its
        // last '/'.
        this.imagen = new Imagen(ImageUtils.decodeBitmapFromFile(path, 512, 512), path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')), getActivity());
        this.path = path;

        view.setImageBitmap(this.imagen.getImagen());

        // Eliminar el zoom existente
        view.getEngine().zoomTo(1, true);
    }

    /**
     * Muestra en pantalla el bitmap actual de su atributo Imagen
     */
    public void nuevaImagen()
    {
        ImageView view = getActivity().findViewById(R.id.imagen);

        // imagen is null until imagen() has run.
        view.setImageBitmap(imagen.getImagen());
    }

    /**
     * Libera la memoria del bitmap que muestra el ImageView.
     *
     * @param view   ImageView de la imagen
     */
    private void liberarMemoria(ImageView view)
    {
        if (view.getDrawable() != null)
        {
            // Assumes the drawable is a BitmapDrawable; any other type throws ClassCastException.
            // After recycle, the view must get a new bitmap before it draws again, which imagen()
            // does.
            BitmapDrawable bd = (BitmapDrawable) view.getDrawable();

            bd.getBitmap().recycle();
        }
    }

    /**
     * Obtener el objeto imagen
     *
     * @return Imagen
     */
    public Imagen getImagen()
    {
        return imagen;
    }

    /**
     * Obtener el path de la imagen
     *
     * @return Path de la imagen
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Técnica de escalado. Falso si usa el vecino más cercano. Verdadero si usa el lineal.
     *
     * @return Falso si usa el vecino más cercano. Verdadero si usa el lineal
     */
    public boolean getEscaladoLineal()
    {
        return escalado_lineal;
    }

    /**
     * Establecer el tipo de escalado.
     *
     * @param opcion Escalado lineal o por vecino más cercano
     */
    public void setEscaladoLineal(boolean opcion)
    {
        escalado_lineal = opcion;
    }
}
