/*
 * Wraps an ARGB_8888 Bitmap and edits it in place. Each filter hands the same bitmap to RS as both
 * source and destination, and RS runs the matching RenderScript kernel and copies the result back.
 * Scaling works differently: it computes a 3×3 matrix here, lets RS fill a new bitmap of the
 * target size from the old one, then recycles the old bitmap and keeps the new one. Equalizing
 * first reads the per-channel counts from histograma, derives an offset and a gain from them, and
 * passes both to RS. Every constructor creates its own RS.
 */
package com.zenranix.photoapp.dominio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 *
 * La clase imagen se encarga de manejar y manipular una imagen
 */
public class Imagen extends Objeto{
    /**
     * getAncho and getAlto read this without a null check; only histograma and borrar test it for
     * null.
     */
    private Bitmap imagen;//Atributo que referencia a la imagen data
    private RS rs;
    public static int MAX_VALOR_COLOR = 255;
    public static int ALPHA = 3;
    /**
     * These channel indices match Pixel's, and RS sizes its histogram array as B + 1, one
     * allocation per channel.
     */
    public static int R = 0;
    public static int G = 1;
    public static int B = 2;
    /**
     * Crea un nuevo objeto vacio
     */
    public Imagen(Context context){
        super("Imagen");
        imagen = null;
        rs = new RS(context);
    }

    public Imagen(String nombre, Context context){
        super(nombre);
        imagen = null;
        rs = new RS(context);
    }

    public Imagen(Bitmap i, Context context){
        super("Imagen");
        // The copy gives this object its own mutable ARGB_8888 bitmap, so the in-place filters
        // never write into the bitmap the caller holds.
        imagen = i.copy(Bitmap.Config.ARGB_8888, true);
        rs = new RS(context);
    }

    public Imagen(Bitmap i, String nombre, Context context) {
        super(nombre);
        imagen = i.copy(Bitmap.Config.ARGB_8888, true);
        rs = new RS(context);
    }

    public Imagen(Imagen i, Context context){
        super(i.getNombre());
        // Both objects now reference one Bitmap, so borrar on either one recycles the pixels of
        // the other.
        imagen = i.getImagen(); //No hacer copias
        rs = new RS(context);
    }

    //Metodos de consulta
    public final Bitmap getImagen() {
        return imagen;
    }

    public final Pixel getPixel(int x, int y){
        // Coordinates outside the bitmap yield a Pixel with all four components 0 instead of an
        // exception.
        if(x < 0 || y < 0 || x >= getAncho() || y >= getAlto()){
            return new Pixel();
        }
        return new Pixel(
            Color.red(imagen.getPixel(x, y)),
            Color.green(imagen.getPixel(x, y)),
            Color.blue(imagen.getPixel(x, y)),
            Color.alpha(imagen.getPixel(x, y))
        );
    }

    public final int getAncho(){
        return imagen.getWidth();
    }

    public final int getAlto(){
        return imagen.getHeight();
    }

    //Metodos de edicion
    public void setImagen(Bitmap imagen) {
        this.imagen = imagen;
    }

    public void asignar (Imagen i){
        borrar();
        nombre = i.getNombre();
        // Takes i's bitmap by reference after recycling the current one, so this object and i
        // share it afterwards.
        imagen = i.getImagen();
    }

    public void escalaDeGrises(){
        rs.escala_de_grises(imagen, imagen);
    }

    public void sepia(){
        rs.sepia(imagen, imagen);
    }

    public void pasoBajo(){
        rs.pasoBajo(imagen, imagen);
    }

    public void pasoAlto(){
        rs.pasoAlto(imagen, imagen);
    }

    public void extraccionDeBordes(){
        rs.extraccionDeBordes(imagen, imagen);
    }

    public void Prewitt(){
        rs.Prewitt(imagen, imagen);
    }

    public void Sobel(){
        rs.Sobel(imagen, imagen);
    }

    public void GaussianBlur(){
        rs.GaussianBlur(imagen, imagen);
    }

    public void enfocar(){
        rs.enfocar(imagen, imagen);
    }

    public void relieve(){
        rs.relieve(imagen, imagen);
    }

    public void escalado(int escala, boolean escaladoLineal){
        // A positive escala enlarges by that factor and a negative one shrinks by its reciprocal:
        // 2 gives factor 2 and -3 gives 1/3, while 0 leaves the image unchanged.
        if(escala == 0){
            return;
        }
        double fEscala = escala;
        if(escala < 0) {
            fEscala = Math.abs(1D / escala);
        }


        double[][] matriz = new double[3][3];
        double[][] matrizAdj = new double[3][3];
        double[] A = new double[9];

        // Each row is a point (x, y, 1) in the scaled image: the origin, the right edge at mid
        // height and the bottom edge at mid width. For a 100×50 image at factor 2 these are (0,0),
        // (199,50) and (100,99).
        matriz[0][0] = 0D;
        matriz[0][1] = 0D;
        matriz[0][2] = 1D;
        matriz[1][0] = getAncho() * fEscala - 1D;
        matriz[1][1] = getAlto() * fEscala / 2D;
        matriz[1][2] = 1D;
        matriz[2][0] = getAncho() * fEscala / 2D;
        matriz[2][1] = getAlto() * fEscala - 1D;
        matriz[2][2] = 1D;

        //Matriz adjunta
        matrizAdj[0][0] = matriz[1][1] * matriz[2][2] - matriz[1][2] * matriz[2][1];
        matrizAdj[0][1] = -(matriz[0][1] * matriz[2][2] - matriz[0][2] * matriz[2][1]);
        matrizAdj[0][2] = matriz[0][1] * matriz[1][2] - matriz[0][2] * matriz[1][1];
        matrizAdj[1][0] = -(matriz[1][0] * matriz[2][2] - matriz[1][2] * matriz[2][0]);
        matrizAdj[1][1] = matriz[0][0] * matriz[2][2] - matriz[0][2] * matriz[2][0];
        matrizAdj[1][2] = -(matriz[0][0] * matriz[1][2] - matriz[0][2] * matriz[1][0]);
        matrizAdj[2][0] = matriz[1][0] * matriz[2][1] - matriz[1][1] * matriz[2][0];
        matrizAdj[2][1] = -(matriz[0][0] * matriz[2][1] - matriz[0][1] * matriz[2][0]);
        matrizAdj[2][2] = matriz[0][0] * matriz[1][1] - matriz[0][1] * matriz[1][0];

        // The same three points in the unscaled source; for 100×50 they are (0,0), (99,25) and
        // (50,49).
        matriz[0][0] = 0D;
        matriz[0][1] = 0D;
        matriz[0][2] = 1D;
        matriz[1][0] = getAncho() - 1;
        matriz[1][1] = getAlto() / 2D;
        matriz[1][2] = 1D;
        matriz[2][0] = getAncho() / 2D;
        matriz[2][1] = getAlto() - 1;
        matriz[2][2] = 1D;

        // A is the adjugate of the scaled-point matrix times the source-point matrix, flattened
        // row by row into nine doubles. Because the adjugate is not divided by the determinant, A
        // is that determinant times the matrix that carries scaled points, taken as rows, onto
        // source points.
        for(int i = 0; i < 3; i++){
            for(int j = 0; j < 3; j++){
                A[i * 3 + j] = 0D;
                for(int k = 0; k < 3; k++){
                    A[i * 3 + j] += matrizAdj[i][k] * matriz[k][j];
                }
            }
        }

        Bitmap nueva;
        // Enlarging stops when either target side would exceed 2048, so 1200×800 at escala 2
        // returns unchanged. Shrinking uses integer division, so 100×50 at escala -3 becomes
        // 33×16.
        if(escala > 0){
            if(getAncho() * escala > 2048 || getAlto() * escala > 2048){
                return;
            }
            nueva = Bitmap.createBitmap(getAncho() * escala, getAlto() * escala, Bitmap.Config.ARGB_8888);
        } else {
            nueva = Bitmap.createBitmap(getAncho() / -escala, getAlto() / -escala, Bitmap.Config.ARGB_8888);
        }

        if(nueva.getWidth() * nueva.getHeight() == 0){
            return;
        }

        // The old bitmap must still be live here because the kernel reads from it; only afterwards
        // is it recycled and replaced.
        rs.escalado(imagen, nueva, escala, escaladoLineal, A);
        borrar();
        imagen = nueva;
    }

    public void negativo(){
        rs.negativo(imagen, imagen);
    }

    /**
     * D is the lowest and M the highest level with any count across the three channels. The kernel
     * gets D and S = 255 / (M - D), so D 10 and M 200 give S of about 1.342. A picture whose
     * channels all hold one single level has nothing to stretch and stays as it is.
     */
    public void equalizado(){
        int[][] histograma = histograma();
        // D starts at 256, above every level, so the first nonzero bin found lowers it. Each
        // channel is scanned upward from 0, and a scan stops once it finds a nonzero bin below the
        // current D.
        double D = MAX_VALOR_COLOR + 1;

        for(int i = 0; i < 3; i++){
            for(int j = 0; j < MAX_VALOR_COLOR + 1; j++ ){
                if(histograma[i][j] > 0 && j < D){
                    D = j;
                    break;
                }
            }
        }

        // M mirrors that search from 255 downward and keeps the highest nonzero level among the
        // three channels.
        double M = 0;
        for(int i = 0; i < 3; i++){
            for(int j = MAX_VALOR_COLOR; j >= 0; j-- ){
                if(histograma[i][j] > 0 && M < j){
                    M = j;
                    break;
                }
            }
        }

        if(M == D){
            return;
        }

        float Smax = MAX_VALOR_COLOR;
        double S = Smax / (M - D);

        rs.equalizado(imagen, imagen, D, S);
    }

    public final int[][] histograma(){
        if(imagen == null){
            return null;
        }

        //En 0 almacenaremos los valores para rojo, en 1 para verde y en 2 para azul
        int[][] histograma = new int[3][MAX_VALOR_COLOR + 1];
        // RS fills the three rows in place, copying a whole 256-bin allocation into each row.
        rs.histograma(imagen, histograma);
        return histograma;
    }

    @Override
    public void borrar() {
        // Recycling frees the pixel memory of a bitmap that may be shared with another Imagen.
        if(imagen != null){
            imagen.recycle();
        }
    }
}
