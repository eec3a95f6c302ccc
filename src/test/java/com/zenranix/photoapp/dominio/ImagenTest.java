/*
 * Checks Imagen's effects pixel by pixel on pictures a few pixels wide, where each expected value
 * can be worked out by hand. Pictures are built from gray levels, so R = G = B and gris reads a
 * result from the red channel alone; each test wraps a Bitmap in an Imagen, applies one effect and
 * reads getImagen back.
 */
package com.zenranix.photoapp.dominio;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kernels' rules, through Imagen, on small pictures with known gray levels. */
@RunWith(RobolectricTestRunner.class)
public class ImagenTest
{
    /** A picture w pixels wide whose gray levels are given row by row. */
    private static Imagen imagen(int w, int... grises)
    {
        // Height is grises.length / w, so the count of levels must be a multiple of w; level i
        // goes to x = i % w, y = i / w.
        Bitmap b = Bitmap.createBitmap(w, grises.length / w, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < grises.length; i++)
            b.setPixel(i % w, i / w, Color.rgb(grises[i], grises[i], grises[i]));
        return new Imagen(b, RuntimeEnvironment.getApplication());
    }

    private static int gris(Imagen imagen, int x, int y)
    {
        return Color.red(imagen.getImagen().getPixel(x, y));
    }

    @Test
    public void coloresPuntuales()
    {
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.rgb(200, 100, 50));
        Imagen gris = new Imagen(b, RuntimeEnvironment.getApplication());
        Imagen sepia = new Imagen(b, RuntimeEnvironment.getApplication());
        Imagen negativo = new Imagen(b, RuntimeEnvironment.getApplication());

        gris.escalaDeGrises();
        sepia.sepia();
        negativo.negativo();

        // 124 is not the plain mean of 200, 100 and 50 (about 117); the negative is 255 minus each
        // channel: 55, 155, 205.
        assertEquals(Color.rgb(124, 124, 124), gris.getImagen().getPixel(0, 0));
        assertEquals(Color.rgb(165, 147, 114), sepia.getImagen().getPixel(0, 0));
        assertEquals(Color.rgb(55, 155, 205), negativo.getImagen().getPixel(0, 0));
    }

    @Test
    public void filtros3x3EnElCentro()
    {
        // Centre 20, 40 in the bottom-right corner and 0 elsewhere, so each result at (1, 1)
        // depends on two kernel weights only.
        int[] grises = {0, 0, 0, 0, 20, 0, 0, 0, 40};
        Imagen bajo = imagen(3, grises), gauss = imagen(3, grises), alto = imagen(3, grises);
        Imagen bordes = imagen(3, grises), enfocar = imagen(3, grises), relieve = imagen(3, grises);

        bajo.pasoBajo();
        gauss.GaussianBlur();
        alto.pasoAlto();
        bordes.extraccionDeBordes();
        enfocar.enfocar();
        relieve.relieve();

        // A 3x3 mean gives 60 / 9 = 6.67, rounded to 7.
        assertEquals(7, gris(bajo, 1, 1));
        assertEquals(8, gris(gauss, 1, 1));
        assertEquals(140, gris(alto, 1, 1));
        assertEquals(120, gris(bordes, 1, 1));
        assertEquals(100, gris(enfocar, 1, 1));
        assertEquals(100, gris(relieve, 1, 1));
        assertEquals(0, gris(alto, 0, 0)); // -20, clamped at 0
    }

    @Test
    public void losBordesTomanElPixelMasCercano()
    {
        Imagen bajo = imagen(2, 0, 255);
        bajo.pasoBajo();
        // Missing neighbours take the nearest pixel: the window at (0, 0) is three rows of 0, 0,
        // 255, so 765 / 9 = 85; at (1, 0) it is 0, 255, 255, so 1530 / 9 = 170.
        assertEquals(85, gris(bajo, 0, 0));
        assertEquals(170, gris(bajo, 1, 0));
    }

    @Test
    public void prewittYSobelSonElModuloDelGradiente()
    {
        Imagen prewitt = imagen(3, 0, 0, 30), sobel = imagen(3, 0, 0, 30);
        prewitt.Prewitt();
        sobel.Sobel();

        assertEquals(0, gris(prewitt, 0, 0));
        // At (0, 0) the window holds only 0s; at (1, 0) each of three rows rises by 30 from left
        // to right, 90 in all, and Sobel's 1, 2, 1 row weights make it 120.
        assertEquals(90, gris(prewitt, 1, 0));
        assertEquals(120, gris(sobel, 1, 0));

        Imagen horizontal = imagen(1, 0, 0, 30);
        horizontal.Prewitt();
        // The same levels down one column give 90 from the vertical gradient.
        assertEquals(90, gris(horizontal, 0, 1));
    }

    @Test
    public void escaladoVecinoMasCercanoYLineal()
    {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        b.setPixel(0, 0, Color.RED);
        Imagen vecino = new Imagen(b, RuntimeEnvironment.getApplication());
        Imagen lineal = new Imagen(b, RuntimeEnvironment.getApplication());
        Imagen menor = new Imagen(b, RuntimeEnvironment.getApplication());

        vecino.escalado(2, false);
        lineal.escalado(2, true);
        menor.escalado(-2, false);

        assertEquals(200, vecino.getAncho());
        assertEquals(160, vecino.getAlto());
        assertEquals(50, menor.getAncho());
        // A factor of 2 doubles both sides, 100 x 80 to 200 x 160; -2 divides them, to 50 x 40.
        assertEquals(40, menor.getAlto());
        // Output (0, 0) is source (0, 0); (1, 0) is source (0.5, 0)
        assertEquals(Color.RED, vecino.getImagen().getPixel(0, 0));
        assertEquals(Color.RED, menor.getImagen().getPixel(0, 0));
        assertEquals(Color.RED, vecino.getImagen().getPixel(1, 0));
        assertEquals(Color.BLACK, vecino.getImagen().getPixel(2, 0));
        int rojo = Color.red(lineal.getImagen().getPixel(1, 0));
        // Halfway between red 255 and black 0, linear sampling gives about 128.
        assertTrue(rojo > 100 && rojo < 155);
    }

    @Test
    public void ecualizadoEstiraDelMinimoAlMaximo()
    {
        Imagen imagen = imagen(3, 10, 105, 200);
        imagen.equalizado();
        assertEquals(0, gris(imagen, 0, 0));
        // (105 - 10) * 255 / 190 = 127.5, which becomes 128.
        assertEquals(128, gris(imagen, 1, 0));
        assertEquals(255, gris(imagen, 2, 0));
    }

    @Test
    public void histogramaCuentaCadaCanal()
    {
        Bitmap b = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.rgb(10, 20, 30));
        b.setPixel(1, 0, Color.rgb(10, 20, 30));
        b.setPixel(2, 0, Color.rgb(200, 0, 0));
        Imagen imagen = new Imagen(b, RuntimeEnvironment.getApplication());

        imagen.histograma();
        int[][] h = imagen.histograma(); // Each call counts from zero
        assertEquals(2, h[Imagen.R][10]);
        assertEquals(1, h[Imagen.R][200]);
        assertEquals(2, h[Imagen.G][20]);
        assertEquals(1, h[Imagen.G][0]);
        assertEquals(2, h[Imagen.B][30]);
        assertEquals(1, h[Imagen.B][0]);
        // An Imagen built from the context alone has no picture, and its histogram is null.
        assertNull(new Imagen(RuntimeEnvironment.getApplication()).histograma());
    }
}
