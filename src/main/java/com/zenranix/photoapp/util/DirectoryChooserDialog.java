/*
 * Lets the user browse folders and pick one together with a file name. chooseDirectory inflates
 * the view and wires the folder list, the new-folder button and the OK button, then calls entrar.
 * entrar is the only place that changes the current folder and refills the list, and both list
 * clicks and the new-folder dialog go through it. OK hands the current folder's absolute path and
 * the typed name to the listener.
 */
package com.zenranix.photoapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenranix.photoapp.R;

import java.io.File;
import java.util.Arrays;

/**
 * Elige una carpeta y un nombre: muestra la carpeta actual y sus subcarpetas (".." sube a la
 * carpeta padre), el nombre editable y, si se permite, un botón para crear una carpeta.
 */
public class DirectoryChooserDialog
{
    public interface ChosenDirectoryListener
    {
        void onChosenDir(String path, String nombre);
    }

    private static final String PADRE = "..";

    private final Context context;
    /**
     * Only the starting text of the name field; the name the user finally types is what the
     * listener receives.
     */
    private final String nombre;
    private final ChosenDirectoryListener listener;
    /**
     * Read in chooseDirectory, so setNewFolderEnabled must be called before it to take effect.
     */
    private boolean nueva_carpeta = true;

    /**
     * The current folder and the views entrar updates. chooseDirectory sets all of them before its
     * first call to entrar.
     */
    private File directorio;
    private TextView tvDirectorio;
    private ArrayAdapter<String> subcarpetas;

    public DirectoryChooserDialog(Context context, String nombre, ChosenDirectoryListener listener)
    {
        this.context = context;
        this.nombre = nombre;
        this.listener = listener;
    }

    public void setNewFolderEnabled(boolean nueva_carpeta)
    {
        this.nueva_carpeta = nueva_carpeta;
    }

    /**
     * Abre el diálogo en dir. Aceptar llama a onChosenDir con la carpeta actual y el nombre escrito.
     */
    public void chooseDirectory(String dir)
    {
        View vista = LayoutInflater.from(context).inflate(R.layout.dialog_directorio, null);

        tvDirectorio = vista.findViewById(R.id.tvDirectorio);

        final EditText etNombre = vista.findViewById(R.id.etNombre);
        etNombre.setText(nombre);

        subcarpetas = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView lvDirectorios = vista.findViewById(R.id.lvDirectorios);
        lvDirectorios.setAdapter(subcarpetas);
        lvDirectorios.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String carpeta = subcarpetas.getItem(position);
                // ".." moves to the parent; any other entry is a subfolder name inside the current
                // folder.
                entrar(carpeta.equals(PADRE) ? directorio.getParentFile() : new File(directorio, carpeta));
            }
        });

        Button bNuevaCarpeta = vista.findViewById(R.id.bNuevaCarpeta);
        bNuevaCarpeta.setVisibility(nueva_carpeta ? View.VISIBLE : View.GONE);
        bNuevaCarpeta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final EditText etCarpeta = new EditText(context);

                new AlertDialog.Builder(context)
                        .setTitle(R.string.nueva_carpeta)
                        .setView(etCarpeta)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The new folder is created inside the folder shown when OK is
                                // pressed.
                                File carpeta = new File(directorio, etCarpeta.getText().toString());
                                // The result of mkdir is not used. The isDirectory check that
                                // follows also enters a folder that already existed under that
                                // name, and stays put when nothing was created.
                                carpeta.mkdir();

                                if (carpeta.isDirectory())
                                    entrar(carpeta);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).create().show();
            }
        });

        // Must come after the views and adapter above exist, since entrar writes to them.
        entrar(new File(dir));

        new AlertDialog.Builder(context)
                .setView(vista)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Neither the path nor the name is checked; an empty name is passed on as
                        // it is.
                        listener.onChosenDir(directorio.getAbsolutePath(), etNombre.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    /**
     * Muestra la carpeta y lista sus subcarpetas, con ".." primero si tiene padre.
     */
    private void entrar(File carpeta)
    {
        // A null folder leaves the current folder and the list unchanged.
        if (carpeta == null)
            return;

        directorio = carpeta;
        tvDirectorio.setText(carpeta.getAbsolutePath());

        subcarpetas.clear();

        // The root has no parent, so it gets no ".." entry.
        if (carpeta.getParentFile() != null)
            subcarpetas.add(PADRE);

        File[] ficheros = carpeta.listFiles();

        // An unreadable folder still shows its path and "..", but no subfolders.
        if (ficheros == null)
            return;

        // Files sort by path name, so subfolders of one parent appear in name order.
        Arrays.sort(ficheros);

        // Plain files are left out of the list.
        for (File fichero : ficheros)
            if (fichero.isDirectory())
                subcarpetas.add(fichero.getName());
    }
}
