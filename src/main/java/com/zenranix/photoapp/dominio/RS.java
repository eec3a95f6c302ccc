/*
 * Runs image filters on RenderScript. The constructor creates one context and the compiled kernels
 * script. Each public method wraps its bitmaps in Allocations through a reservar overload, sets
 * the script globals the kernel reads, launches one forEach pass and copies the output Allocation
 * into the destination bitmap. All methods reuse the same allocation fields, and each call
 * replaces what the previous one left, so two calls overlapping on one RS would overwrite each
 * other's allocations. The edge detectors chain three passes through temporary bitmaps, and the
 * histogram pass writes into three 256-entry integer allocations bound to the script.
 */
package com.zenranix.photoapp.dominio;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;

import com.zenranix.photoapp.ScriptC_kernels;

public class RS {
    private RenderScript mRS;
    private ScriptC_kernels mScript;
    private Allocation mInAllocation;
    private Allocation mInAllocationGx;
    private Allocation mInAllocationGy;
    private Allocation mInAllocationA;
    private Allocation mOutAllocation;
    /**
     * Holds one histogram allocation per color channel, sized B + 1 = 3 and indexed by Imagen.R, G
     * and B, and filled by reservar(Bitmap).
     */
    private Allocation[] mOutAllocationHistograma = new Allocation[Imagen.B + 1];

    public RS(Context context){
        mRS = RenderScript.create(context);
        mScript = new ScriptC_kernels(mRS);
    }

    public void escala_de_grises(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        // The kernel takes the input and output allocations directly, so no globals are set.
        mScript.forEach_escala_de_grises(mInAllocation, mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void sepia(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        mScript.forEach_sepia(mInAllocation, mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void pasoBajo(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        // This kernel receives only the output allocation, so the source reaches it through the
        // imagen global, together with its width and height.
        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_paso_bajo(mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void pasoAlto(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_paso_alto(mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void extraccionDeBordes(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_extraccion_de_bordes(mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void Prewitt(Bitmap i1, Bitmap i2) {
        //Los gradientes gx y gy se calculan en imagenes temporales
        //y despues se combinan en i2
        Bitmap prewitt_gx = Bitmap.createBitmap(i1.getWidth(), i1.getHeight(), Bitmap.Config.ARGB_8888);

        // Each reservar call creates fresh allocations, so imagen is set again afterwards to point
        // at the new input allocation.
        reservar(i1, prewitt_gx);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_prewitt_gx(mOutAllocation);

        mOutAllocation.copyTo(prewitt_gx);

        Bitmap prewitt_gy = Bitmap.createBitmap(i1.getWidth(), i1.getHeight(), Bitmap.Config.ARGB_8888);

        reservar(i1, prewitt_gy);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_prewitt_gy(mOutAllocation);

        mOutAllocation.copyTo(prewitt_gy);

        // The four-bitmap overload loads both finished gradients into their own input allocations,
        // and the combining kernel reads them through imagen_gx and imagen_gy.
        reservar(i1, prewitt_gx, prewitt_gy, i2);

        mScript.set_imagen_gx(mInAllocationGx);
        mScript.set_imagen_gy(mInAllocationGy);

        mScript.forEach_prewitt(mOutAllocation);

        mOutAllocation.copyTo(i2);

        // The temporary gradients are recycled only after copyTo has put the combined result into
        // i2.
        prewitt_gx.recycle();
        prewitt_gy.recycle();
    }

    public void Sobel(Bitmap i1, Bitmap i2) {
        //Los gradientes gx y gy se calculan en imagenes temporales
        //y despues se combinan en i2
        Bitmap sobel_gx = Bitmap.createBitmap(i1.getWidth(), i1.getHeight(), Bitmap.Config.ARGB_8888);

        reservar(i1, sobel_gx);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_sobel_gx(mOutAllocation);

        mOutAllocation.copyTo(sobel_gx);

        Bitmap sobel_gy = Bitmap.createBitmap(i1.getWidth(), i1.getHeight(), Bitmap.Config.ARGB_8888);

        reservar(i1, sobel_gy);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_sobel_gy(mOutAllocation);

        mOutAllocation.copyTo(sobel_gy);

        // Follows the same three-pass order as Prewitt, so both gradient bitmaps already hold
        // their pass output when they are wrapped here.
        reservar(i1, sobel_gx, sobel_gy, i2);

        mScript.set_imagen_gx(mInAllocationGx);
        mScript.set_imagen_gy(mInAllocationGy);

        mScript.forEach_sobel(mOutAllocation);

        mOutAllocation.copyTo(i2);

        sobel_gx.recycle();
        sobel_gy.recycle();
    }

    public void GaussianBlur(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_gaussian_blur(mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void enfocar(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_enfocar(mOutAllocation);

        mOutAllocation.copyTo(i2);

    }

    public void relieve(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        mScript.set_imagen(mInAllocation);
        mScript.set_ancho(i1.getWidth());
        mScript.set_alto(i1.getHeight());

        mScript.forEach_relieve(mOutAllocation);

        mOutAllocation.copyTo(i2);

    }

    public void escalado(Bitmap i1, Bitmap i2, int escala, boolean escaladoLineal, double[] A){
        reservar(i1, i2, A);

        mScript.set_imagen(mInAllocation);
        mScript.set_escala(escala);
        mScript.set_escalado_lineal(escaladoLineal);
        // A reaches the kernel as a bound nine-double allocation that reservar filled from the
        // array.
        mScript.bind_A(mInAllocationA);
        // Here the size comes from the output bitmap, unlike the filters, because forEach runs
        // over the scaled allocation.
        mScript.set_ancho(i2.getWidth());
        mScript.set_alto(i2.getHeight());

        mScript.forEach_escalado(mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void negativo(Bitmap i1, Bitmap i2){
        reservar(i1, i2);

        mScript.forEach_negativo(mInAllocation, mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void equalizado(Bitmap i1, Bitmap i2, double D, double S){
        reservar(i1, i2);

        // D and S are the lowest level and the gain computed by Imagen.equalizado.
        mScript.set_D(D);
        mScript.set_S(S);
        mScript.forEach_equalizado(mInAllocation, mOutAllocation);

        mOutAllocation.copyTo(i2);
    }

    public void histograma(Bitmap i1, int[][] histograma){
        // Fresh 256-entry allocations are created on every call, and the memset kernel with valor
        // 0 zeroes them before counting.
        reservar(i1);

        for(int i = Imagen.R; i <= Imagen.B; i++){
            mScript.set_valor(0);
            mScript.forEach_memset(mOutAllocationHistograma[i], mOutAllocationHistograma[i]);
        }
        // Binding must come after reservar, because it hands the script the allocations just
        // created.
        mScript.bind_r(mOutAllocationHistograma[Imagen.R]);
        mScript.bind_g(mOutAllocationHistograma[Imagen.G]);
        mScript.bind_b(mOutAllocationHistograma[Imagen.B]);

        // This pass runs over the input only, and its results come back through the bound r, g and
        // b allocations.
        mScript.forEach_histograma(mInAllocation);

        for(int i = Imagen.R; i <= Imagen.B; i++){
            // Each row of histograma needs exactly 256 entries to receive its copy.
            mOutAllocationHistograma[i].copyTo(histograma[i]);
        }
    }

    /**
     * Creates the input and output allocations for single-pass filters. Imagen passes the same
     * bitmap twice, so the output is copied back into the source bitmap.
     */
    private void reservar(Bitmap i1, Bitmap i2){
        mInAllocation = Allocation.createFromBitmap(mRS, i1);
        mOutAllocation = Allocation.createFromBitmap(mRS, i2);
    }

    private void reservar(Bitmap i1, Bitmap i2 , Bitmap i3, Bitmap i4){
        mInAllocation = Allocation.createFromBitmap(mRS, i1);
        mInAllocationGx = Allocation.createFromBitmap(mRS, i2);
        mInAllocationGy = Allocation.createFromBitmap(mRS, i3);
        mOutAllocation = Allocation.createFromBitmap(mRS, i4);
    }

    /**
     * The double allocation is sized from A.length and receives A's values before the kernel runs.
     */
    private void reservar(Bitmap i1, Bitmap i2, double[] A){
        mInAllocation = Allocation.createFromBitmap(mRS, i1);
        mInAllocationA = Allocation.createSized(mRS, Element.F64(mRS), A.length);
        mOutAllocation = Allocation.createFromBitmap(mRS, i2);
        mInAllocationA.copyFrom(A);
    }

    /**
     * Besides the input, this prepares three 256-bin integer allocations, one per channel.
     */
    private void reservar(final Bitmap i1){
        mInAllocation = Allocation.createFromBitmap(mRS, i1);

        mOutAllocationHistograma[Imagen.R] = Allocation.createSized(mRS, Element.I32(mRS), Imagen.MAX_VALOR_COLOR + 1);
        mOutAllocationHistograma[Imagen.G] = Allocation.createSized(mRS, Element.I32(mRS), Imagen.MAX_VALOR_COLOR + 1);
        mOutAllocationHistograma[Imagen.B] = Allocation.createSized(mRS, Element.I32(mRS), Imagen.MAX_VALOR_COLOR + 1);
    }

}
