/*
 * Runs the app's image kernels on the CPU over int ARGB pixel arrays, read from and written back
 * to Allocations. The setters and bind methods store the inputs each kernel reads, so they must be
 * called before the matching forEach method. Those inputs are the source picture and its size, the
 * gradient pictures, the matrix A, the stretch values D and S, the fill value and the histogram
 * bins. Per-pixel colour changes go through mapa, 3x3 filters through conv and gradient magnitudes
 * through modulo. Each kernel builds a whole output array before copying it into out.
 */
package com.zenranix.photoapp;

import android.graphics.Color;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Type;

import com.zenranix.photoapp.dominio.Pixel;

import java.util.Arrays;

/**
 * Normally generated from the RenderScript kernels file; written by hand in Java because no
 * RenderScript compiler or runtime exists here. Works on the data of the Allocation stand-in.
 */
public class ScriptC_kernels {
    /**
     * imagen is the source for conv and escalado. imagen_gx and imagen_gy are the gradient
     * pictures that modulo combines, and r, g and b hold the histogram bins.
     */
    private Allocation imagen, imagen_gx, imagen_gy, A, r, g, b;
    /**
     * ancho and alto give the output size for escalado, and both the source and output size for
     * conv.
     */
    private int ancho, alto, valor;
    private boolean escalado_lineal;
    /**
     * Offset and factor of the equalization stretch: each level becomes (level - D) * S.
     */
    private double D, S;

    public ScriptC_kernels(RenderScript rs){ }

    public void set_imagen(Allocation v){ imagen = v; }
    public void set_imagen_gx(Allocation v){ imagen_gx = v; }
    public void set_imagen_gy(Allocation v){ imagen_gy = v; }
    public void set_ancho(int v){ ancho = v; }
    public void set_alto(int v){ alto = v; }
    // RS sets it, but nothing reads it: escalado takes the source size from imagen's Type
    public void set_escala(int v){ }
    public void set_escalado_lineal(boolean v){ escalado_lineal = v; }
    public void bind_A(Allocation v){ A = v; }
    public void set_D(double v){ D = v; }
    public void set_S(double v){ S = v; }
    public void set_valor(int v){ valor = v; }
    public void bind_r(Allocation v){ r = v; }
    public void bind_g(Allocation v){ g = v; }
    public void bind_b(Allocation v){ b = v; }

    public void forEach_escala_de_grises(Allocation in, Allocation out){ mapa(0, in, out); }
    public void forEach_sepia(Allocation in, Allocation out){ mapa(1, in, out); }
    public void forEach_negativo(Allocation in, Allocation out){ mapa(2, in, out); }
    public void forEach_equalizado(Allocation in, Allocation out){ mapa(3, in, out); }
    // 3x3 weights row by row, top row (y-1) first
    public void forEach_paso_bajo(Allocation out){
        // The weights sum to 9 and div is 9, so a flat area keeps its colour.
        conv(out, 9, false, 1, 1, 1, 1, 1, 1, 1, 1, 1);
    }
    public void forEach_gaussian_blur(Allocation out){
        // The weights sum to 16, matching div, so flat areas are unchanged.
        conv(out, 16, false, 1, 2, 1, 2, 4, 2, 1, 2, 1);
    }
    public void forEach_paso_alto(Allocation out){
        // The weights sum to 1, so flat areas are unchanged while differences from the neighbours
        // are amplified.
        conv(out, 1, false, -1, -1, -1, -1, 9, -1, -1, -1, -1);
    }
    public void forEach_extraccion_de_bordes(Allocation out){
        // The weights sum to 0, so a flat area becomes level 0 and only changes of level survive.
        conv(out, 1, false, -1, -1, -1, -1, 8, -1, -1, -1, -1);
    }
    public void forEach_enfocar(Allocation out){
        conv(out, 1, false, 0, -1, 0, -1, 5, -1, 0, -1, 0);
    }
    public void forEach_relieve(Allocation out){
        conv(out, 1, false, -2, -1, 0, -1, 1, 1, 0, 1, 2);
    }
    /**
     * Gradient kernels keep the absolute value, so a falling edge gives the same level as a rising
     * one instead of being clamped to 0.
     */
    public void forEach_prewitt_gx(Allocation out){
        conv(out, 1, true, -1, 0, 1, -1, 0, 1, -1, 0, 1);
    }
    public void forEach_prewitt_gy(Allocation out){
        conv(out, 1, true, -1, -1, -1, 0, 0, 0, 1, 1, 1);
    }
    public void forEach_sobel_gx(Allocation out){
        conv(out, 1, true, -1, 0, 1, -2, 0, 2, -1, 0, 1);
    }
    public void forEach_sobel_gy(Allocation out){
        conv(out, 1, true, -1, -2, -1, 0, 0, 0, 1, 2, 1);
    }
    /**
     * Both combine the horizontal and vertical results bound through set_imagen_gx and
     * set_imagen_gy. The operator only matters for how those two pictures were made.
     */
    public void forEach_prewitt(Allocation out){ modulo(out); }
    public void forEach_sobel(Allocation out){ modulo(out); }

    public void forEach_memset(Allocation in, Allocation out){
        // in is not read; every element of out gets valor.
        int[] p = new int[elementos(out)];
        Arrays.fill(p, valor);
        out.copyFrom(p);
    }

    public void forEach_histograma(Allocation in){
        // Counts are added to what the bins already hold, so they must be zeroed first for a fresh
        // histogram. Each bin array needs at least 256 elements, because a channel level indexes
        // it.
        int[] hr = leer(r), hg = leer(g), hb = leer(b);
        for(int c : leer(in)){
            hr[Color.red(c)]++;
            hg[Color.green(c)]++;
            hb[Color.blue(c)]++;
        }
        r.copyFrom(hr);
        g.copyFrom(hg);
        b.copyFrom(hb);
    }

    /**
     * Output pixel (x, y) takes the source point (x, y, 1)·A divided by its third component, by
     * nearest neighbour or bilinear (escalado_lineal) interpolation.
     */
    public void forEach_escalado(Allocation out){
        // The source size comes from imagen's Type. A one-dimensional allocation reports Y as 0,
        // hence the minimum of one row.
        Type t = imagen.getType();
        int w = t.getX(), h = Math.max(1, t.getY());
        int[] src = leer(imagen), o = new int[ancho * alto];
        double[] a = new double[9];
        // A holds nine doubles read row by row. a[0], a[1] and a[2] multiply x, a[3], a[4] and
        // a[5] multiply y, and a[6], a[7] and a[8] are added.
        A.copyTo(a);
        for(int y = 0; y < alto; y++){
            for(int x = 0; x < ancho; x++){
                // Dividing by z allows projective maps. With a[2] = a[5] = 0 and a[8] = 1, z is 1
                // and the map is affine.
                double z = x * a[2] + y * a[5] + a[8];
                double sx = (x * a[0] + y * a[3] + a[6]) / z, sy = (x * a[1] + y * a[4] + a[7]) / z;
                int p = 0;
                if(!escalado_lineal){
                    // Rounding picks the nearest source pixel, and px clamps points outside the
                    // source to its edge.
                    p = px(src, w, h, (int) Math.round(sx), (int) Math.round(sy));
                } else {
                    // For example, sx = 2.25 gives x0 = 2 and fx = 0.25. A channel of 100 at x0
                    // and 200 at x0 + 1 then gives 100 * 0.75 + 200 * 0.25 = 125.
                    int x0 = (int) Math.floor(sx), y0 = (int) Math.floor(sy);
                    double fx = sx - x0, fy = sy - y0;
                    int p00 = px(src, w, h, x0, y0), p10 = px(src, w, h, x0 + 1, y0);
                    int p01 = px(src, w, h, x0, y0 + 1), p11 = px(src, w, h, x0 + 1, y0 + 1);
                    // Each channel, alpha included, by its shift in the ARGB int
                    for(int s = 0; s < 32; s += 8){
                        double v0 = lerp(p00, p10, s, fx), v1 = lerp(p01, p11, s, fx);
                        // Blends the two row results by fy and ORs the rounded level into its own
                        // byte. p starts at 0, so each byte is written once.
                        p |= nivel(v0 + (v1 - v0) * fy) << s;
                    }
                }
                o[y * ancho + x] = p;
            }
        }
        out.copyFrom(o);
    }

    // Per-pixel kernels: 0 grey, 1 sepia, 2 negative, 3 equalization
    private void mapa(int op, Allocation in, Allocation out){
        // Pixels are changed one by one in the array read from in, and that whole array is then
        // copied into out.
        int[] p = leer(in);
        for(int i = 0; i < p.length; i++){
            int c = p[i], r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            switch(op){
                case 0:
                    // Example: (55, 155, 205) gives 16.445 + 90.985 + 23.37 = 130.8, which rounds
                    // to 131.
                    r = g = b = nivel(.299 * r + .587 * g + .114 * b);
                    break;
                case 1:
                    // The new red and green are held aside until blue is computed, because all
                    // three sums must use the original levels.
                    int r2 = nivel(.393 * r + .769 * g + .189 * b);
                    int g2 = nivel(.349 * r + .686 * g + .168 * b);
                    b = nivel(.272 * r + .534 * g + .131 * b);
                    r = r2;
                    g = g2;
                    break;
                case 2:
                    r = Pixel.MAX_VALOR_COLOR - r;
                    g = Pixel.MAX_VALOR_COLOR - g;
                    b = Pixel.MAX_VALOR_COLOR - b;
                    break;
                default:
                    // Example with D = 50 and S = 2.55: level 50 becomes 0 and level 150 becomes
                    // 255. Levels below D are clamped to 0 by nivel.
                    r = nivel((r - D) * S);
                    g = nivel((g - D) * S);
                    b = nivel((b - D) * S);
            }
            // Alpha is carried over unchanged in every case.
            p[i] = Color.argb(Color.alpha(c), r, g, b);
        }
        out.copyFrom(p);
    }

    /**
     * 3x3 convolution of imagen (ancho x alto) over R, G and B, divided by div; abs takes the
     * absolute value (gradients). Neighbours outside the picture come from the nearest edge.
     */
    private void conv(Allocation out, int div, boolean abs, int... k){
        // Source and output share the size ancho x alto, so imagen must hold ancho * alto pixels.
        int[] src = leer(imagen), o = new int[ancho * alto];
        for(int y = 0; y < alto; y++){
            for(int x = 0; x < ancho; x++){
                int sr = 0, sg = 0, sb = 0;
                for(int j = 0; j < 9; j++){
                    // j walks the 3x3 block row by row: j % 3 - 1 is the column offset and j / 3 -
                    // 1 the row offset. So j = 0 is (x-1, y-1), j = 4 is the pixel itself and j =
                    // 8 is (x+1, y+1).
                    int p = px(src, ancho, alto, x + j % 3 - 1, y + j / 3 - 1);
                    sr += k[j] * Color.red(p);
                    sg += k[j] * Color.green(p);
                    sb += k[j] * Color.blue(p);
                }
                // This is done before dividing and clamping, so negative sums become positive
                // levels rather than 0.
                if(abs){
                    sr = Math.abs(sr);
                    sg = Math.abs(sg);
                    sb = Math.abs(sb);
                }
                // Alpha comes from the centre source pixel. The division is done in double, so
                // nivel rounds instead of truncating.
                o[y * ancho + x] = Color.argb(Color.alpha(src[y * ancho + x]),
                        nivel((double) sr / div), nivel((double) sg / div), nivel((double) sb / div));
            }
        }
        out.copyFrom(o);
    }

    // Prewitt/Sobel combine: sqrt(gx^2 + gy^2) per channel, alpha from imagen_gx
    private void modulo(Allocation out){
        // gx, gy and out are indexed together, so they must have the same number of elements; the
        // loop runs over out's count.
        int[] gx = leer(imagen_gx), gy = leer(imagen_gy), o = new int[elementos(out)];
        for(int i = 0; i < o.length; i++){
            int x = gx[i], y = gy[i];
            // Example: levels 3 and 4 give 5, while 255 and 255 give about 360.6, which is clamped
            // to the maximum level.
            o[i] = Color.argb(Color.alpha(x), hip(Color.red(x), Color.red(y)),
                    hip(Color.green(x), Color.green(y)), hip(Color.blue(x), Color.blue(y)));
        }
        out.copyFrom(o);
    }

    private static int hip(int a, int b){
        // a and b are levels, so a * a + b * b stays far inside int range.
        return nivel(Math.sqrt(a * a + b * b));
    }

    // A colour level: rounded and clamped to 0..255
    private static int nivel(double v){
        // Math.round returns a long; the clamp is applied before the cast to int.
        return (int) Math.max(0, Math.min(Pixel.MAX_VALOR_COLOR, Math.round(v)));
    }

    // Pixel (x, y) of a w x h picture, coordinates clamped to the nearest edge
    private static int px(int[] src, int w, int h, int x, int y){
        // Example on a 4 x 3 picture: (-1, 5) is read as (0, 2).
        return src[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    private static double lerp(int a, int b, int s, double f){
        // Shifts the channel's byte down and masks it, so the alpha byte at s = 24 also reads as 0
        // to 255.
        return (a >>> s & 255) * (1 - f) + (b >>> s & 255) * f;
    }

    private static int elementos(Allocation a){
        Type t = a.getType();
        // One-dimensional allocations report Y as 0, so at least one row is counted.
        return t.getX() * Math.max(1, t.getY());
    }

    private static int[] leer(Allocation a){
        int[] p = new int[elementos(a)];
        a.copyTo(p);
        return p;
    }
}
