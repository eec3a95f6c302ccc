/*
 * Named accessors over Pixel's RGBA slots. Objects start from Pixel's no-argument constructor, so
 * every component is 0, and the setters store values without clamping to 0..255.
 */
package com.zenranix.photoapp.dominio;

public class PixelColor extends Pixel {

    public final int r(){
        return componente[Pixel.R];
    }

    public final int g(){
        return componente[Pixel.G];
    }

    public final int b(){
        return componente[Pixel.B];
    }

    public final int alpha(){
        return componente[Pixel.ALPHA];
    }

    public void setR(int r){
        componente[Pixel.R] = r;
    }

    public void setG(int g){
        componente[Pixel.G] = g;
    }

    public void setB(int b){
        componente[Pixel.B] = b;
    }

    public void setAlpha(int alpha){
        componente[Pixel.ALPHA] = alpha;
    }

}
