/*
 * Asks for one runtime permission when it is not yet granted. When Android advises an explanation
 * and a message is given, an explanation dialog is shown first. The answer reaches the activity's
 * onRequestPermissionsResult.
 */
package com.zenranix.photoapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Pide en tiempo de ejecución los permisos que aún no están concedidos.
 */
public class Permisos
{
    /**
     * La respuesta llega a onRequestPermissionsResult de la actividad con el codigo dado. Si
     * Android aconseja explicar el permiso y hay mensaje, se muestra antes de pedirlo.
     */
    public static void comprobarPermiso(final Activity activity, final String permiso, final int codigo, String titulo, String mensaje)
    {
        // When the permission is already granted this returns without asking, so
        // onRequestPermissionsResult is not called in that case.
        if (ContextCompat.checkSelfPermission(activity, permiso) == PackageManager.PERMISSION_GRANTED)
            return;

        // mensaje must not be null. An empty message skips the explanation and asks directly. The
        // request waits for the OK button, so dismissing the dialog any other way asks for
        // nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permiso) && ! mensaje.isEmpty())
        {
            new AlertDialog.Builder(activity)
                    .setTitle(titulo)
                    .setMessage(mensaje)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ActivityCompat.requestPermissions(activity, new String[]{permiso}, codigo);
                        }
                    }).create().show();
        }
        else
            ActivityCompat.requestPermissions(activity, new String[]{permiso}, codigo);
    }
}
