/*
 * Gray view of Pixel: the level lives in slot 0, which it shares with red.
 */
package com.zenranix.photoapp.dominio;

public class PixelGris extends Pixel {
    public final int getNivel(){
        return componente[Pixel.NIVEL_GRIS];
    }

    public void setNivel(int nivel){
        this.componente[Pixel.NIVEL_GRIS] = nivel;
    }
}
