/*
 * Stores one pixel as four ints in RGBA order, and a gray pixel reuses slot 0 for its level. The
 * constructors clamp every given value into 0..255, whereas setComponente and the subclass setters
 * store values as given. An index outside 0..3 reads as 0 and is ignored on write, rather than
 * throwing.
 */
package com.zenranix.photoapp.dominio;

public class Pixel {
    public final static int RGBA = 4;

    public final static int GRIS = 1;
    public final static int NIVEL_GRIS = 0;

    public final static int R = 0;
    public final static int G = 1;
    public final static int B = 2;
    public final static int ALPHA = 3;

    public final static int MAX_VALOR_COLOR = 255;

    //Formato RGBA
    protected int[] componente;

    public Pixel(){
        componente = new int[Pixel.RGBA];
    }
    /**
     * Only slot 0 is set, and the other three, alpha included, stay 0. Pixel(-4) gives level 0 and
     * Pixel(300) gives 255.
     */
    public Pixel(int nivelGris){
        componente = new int[Pixel.RGBA];
        componente[Pixel.NIVEL_GRIS] = 0;
        if(nivelGris > 0){
            componente[Pixel.NIVEL_GRIS] = nivelGris;
        }
        if(componente[Pixel.NIVEL_GRIS] > MAX_VALOR_COLOR){
            componente[Pixel.NIVEL_GRIS] = MAX_VALOR_COLOR;
        }
    }

    /**
     * Negative values become 0 and values above 255 become 255, while alpha is fixed at 255.
     * Pixel(300, -5, 128) gives 255, 0, 128, 255.
     */
    public Pixel(int r, int g, int b){
        componente = new int[RGBA];
        componente[Pixel.R] = 0;
        if(r > 0){
            componente[Pixel.R] = r;
        }
        componente[Pixel.G] = 0;
        if(g > 0){
            componente[Pixel.G] = g;
        }
        componente[Pixel.B] = 0;
        if(b > 0){
            componente[Pixel.B] = b;
        }
        componente[Pixel.ALPHA] = MAX_VALOR_COLOR; //Alfa maximo
        for(int i = Pixel.R; i < Pixel.RGBA; i++){
            if(componente[i] > MAX_VALOR_COLOR){
                componente[i] = MAX_VALOR_COLOR;
            }
        }
    }

    /**
     * Clamps the same way as the three-argument form, and alpha is clamped too.
     */
    public Pixel(int r, int g, int b, int a){
        componente = new int[Pixel.RGBA];
        componente[Pixel.R] = 0;
        if(r > 0){
            componente[Pixel.R] = r;
        }
        componente[Pixel.G] = 0;
        if(g > 0){
            componente[Pixel.G] = g;
        }
        componente[Pixel.B] = 0;
        if(b > 0){
            componente[Pixel.B] = b;
        }
        componente[Pixel.ALPHA] = 0;
        if(a > 0){
            componente[Pixel.ALPHA] = a;
        }
        for(int i = Pixel.R; i < Pixel.RGBA; i++){
            if(componente[i] > MAX_VALOR_COLOR){
                componente[i] = MAX_VALOR_COLOR;
            }
        }
    }

    public Pixel(Pixel pixel){
        componente = new int[Pixel.RGBA];
        for(int i = Pixel.R; i < Pixel.RGBA; i++){
            componente[i] = pixel.getComponente(i);
        }
    }

    public void asignar(Pixel pixel) {
        for(int i = Pixel.R; i < Pixel.RGBA; i++){
            componente[i] = pixel.getComponente(i);
        }
    }

    public final int getComponente(int i){
        if(i < 0 || i > Pixel.RGBA - 1){
            return 0;
        }
        return componente[i];
    }

    /**
     * The value comes first and the index second. Only the index is checked, so a value such as
     * 400 is stored without clamping.
     */
    public void setComponente(int componente, int indice) {
        if(indice < 0 || indice > Pixel.RGBA - 1){
            return;
        }
        this.componente[indice] = componente;
    }
}
