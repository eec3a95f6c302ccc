/*
 * Runs one Robolectric test as a command-line program: main hands this class to JUnitCore, whose
 * runner comes from PhotoAppTest, and turns the outcome into the exit status.
 */
package com.zenranix.photoapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app (README): does the device's part, copying the pictures of the folder named by
 * -Dcarpeta into the emulated storage's Pictures folder and granting the storage permissions at
 * the prompt, then saves a PNG of the window to target/pantalla.png and prints how many pictures
 * the grid holds. Not a test: Surefire does not pick up this name.
 */
public class Lanzador extends PhotoAppTest
{
    public static void main(String[] args)
    {
        Result result = JUnitCore.runClasses(Lanzador.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // Exit status is 0 only if iniciarApp passed; each failure's stack trace goes to stderr
        // first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void iniciarApp() throws Exception
    {
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        fotos.mkdirs();
        // Without -Dcarpeta the working directory is used; listFiles gives null when the path is
        // not a readable folder, and then nothing is copied. Only plain files at the top level are
        // copied, and Files.copy throws if Pictures already holds a file of that name.
        File[] ficheros = new File(System.getProperty("carpeta", ".")).listFiles();
        if (ficheros != null)
            for (File fichero : ficheros)
                if (fichero.isFile())
                    Files.copy(fichero.toPath(), new File(fotos, fichero.getName()).toPath());

        // The app starts without the storage permissions, as on a first launch; they are then
        // granted and the grant is reported with request code 2, the answer that makes the
        // activity build its pager.
        arrancar();
        concederAlmacenamiento();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Universal Image Loader decodes the thumbnails on its own threads
        for (int i = 0; i < 30; i++)
        {
            idle();
            Thread.sleep(100);
        }

        View ventana = activity.getWindow().getDecorView();
        Bitmap pantalla = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(pantalla));
        try (FileOutputStream out = new FileOutputStream("target/pantalla.png"))
        {
            pantalla.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("La rejilla muestra " + grid().getAdapter().getCount() + " imágenes; ventana en target/pantalla.png");
    }
}
