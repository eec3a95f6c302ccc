/*
 * Saves the shown image to storage. The two-argument constructor opens a directory chooser at the
 * image's folder, with the file name suggested. It then asks for JPEG or PNG and hands the choice
 * to the five-argument guardar. The two-argument static guardar writes a JPEG with a timestamped
 * name into the public Pictures directory. Each successful write then updates the activity's
 * StaggeredGrid.
 */
package com.zenranix.photoapp.interfaz.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;

import com.zenranix.photoapp.Diccionario;
import com.zenranix.photoapp.PhotoAppActivity;
import com.zenranix.photoapp.R;
import com.zenranix.photoapp.util.DirectoryChooserDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GuardarDialogFragment extends DialogFragment
{
    /**
     * Set to true by both constructors, so the chooser always offers its new-folder button.
     */
    private boolean nueva_carpeta;

    public GuardarDialogFragment()
    {
        nueva_carpeta = true;
    }

    public GuardarDialogFragment(final PhotoAppActivity photo_app, final ImagenFragment imagen)
    {
        nueva_carpeta = true;

        // The suggested name is the file name without its folder or extension; e.g. the path
        // /sdcard/DCIM/foto.jpg gives foto, and the chooser below opens at /sdcard/DCIM.
        final DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(photo_app, imagen.getPath().substring (imagen.getPath().lastIndexOf('/') + 1, imagen.getPath().lastIndexOf('.')), new DirectoryChooserDialog.ChosenDirectoryListener()
        {
            @Override
            public void onChosenDir(final String path, final String nombre)
            {
                final CharSequence[] formato = {
                                                photo_app.getResources().getString(R.string.jpeg),
                                                photo_app.getResources().getString(R.string.png)
                                               };

                AlertDialog.Builder builder = new AlertDialog.Builder(photo_app);

                builder.setTitle(R.string.formato)
                       .setItems(formato, new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int which)
                           {
                               // which is the index in formato, so 0 picks JPEG and 1 picks PNG.
                               // That same number is passed as guardar's formato argument, where 0
                               // means JPEG and anything else means PNG.
                               switch (which)
                               {
                                   case 0:
                                       guardar(photo_app, imagen.getImagen().getImagen(), path, nombre + Diccionario.formato_imagenes[2], 0);
                                       break;

                                   case 1:
                                       guardar(photo_app, imagen.getImagen().getImagen(), path, nombre + Diccionario.formato_imagenes[3], 1);
                                       break;
                               }
                           }
                       });

                builder.create().show();
            }
        });

        // Toggle new folder button enabling
        directoryChooserDialog.setNewFolderEnabled(nueva_carpeta);

        // Abrir el selector en el directorio de la imagen
        directoryChooserDialog.chooseDirectory(imagen.getPath().substring(0, imagen.getPath().lastIndexOf('/')));
    }

    public static String guardar(PhotoAppActivity photo_app, Bitmap bitmap)
    {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The second-level timestamp keeps names distinct across saves, e.g. IMG_ plus
        // 20240101_120000 for a save at noon. Two saves in the same second would get the same
        // name.
        String nombre = "IMG_" + timeStamp + Diccionario.formato_imagenes[2];

        File file = new File(path, nombre);

        try
        {
            FileOutputStream stream = new FileOutputStream(file);

            // Quality 100 is the highest setting Bitmap.compress accepts for JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            stream.flush();
            stream.close();

            // The new file is added to the grid only after the stream is closed. If an exception
            // is thrown, this call is skipped, but the path is still returned.
            photo_app.getStaggeredGrid().cargarImagenSDcard(path + "/" + nombre);
        }
        catch (Exception e) { }

        return path + "/" + nombre;
    }

    public static String guardar(final PhotoAppActivity photo_app, final Bitmap imagen, final String path, final String nombre, final int formato)
    {
        // nombre must already include its extension, because the caller appends it before calling.
        final File file = new File(path, nombre);

        // An existing file is only replaced after the user confirms. The method returns straight
        // away, before the answer, so the returned path may name a file that was not rewritten,
        // e.g. when the user cancels.
        if (file.exists())
        {
            new AlertDialog.Builder(photo_app)
                    .setMessage(R.string.sobreescribir_imagen)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            try
                            {
                                FileOutputStream stream = new FileOutputStream(file);

                                imagen.compress(formato == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, stream);

                                stream.flush();
                                stream.close();

                                // Overwriting a file already on disk refreshes the grid with
                                // actualizarImagenesSDcard, while a new file below is added with
                                // cargarImagenSDcard.
                                photo_app.getStaggeredGrid().actualizarImagenesSDcard();
                            }
                            catch (Exception e) { }

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else
        {
            try
            {
                FileOutputStream stream = new FileOutputStream(file);

                imagen.compress(formato == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, stream);

                stream.flush();
                stream.close();

                photo_app.getStaggeredGrid().cargarImagenSDcard(path + "/" + nombre);
            }
            catch (Exception e) { }
        }

        // The same path is returned whether the write happened, is still waiting on the overwrite
        // dialog, or failed with a caught exception.
        return path + "/" + nombre;
    }
}
