package com.zenranix.photoapp;

/**
 * Constantes compartidas por la aplicación.
 */
public class Diccionario
{
    /**
     * Sufijos de las imágenes que muestra la rejilla; 2 es el de JPEG y 3 el de PNG.
     */
    public static final String[] formato_imagenes = {".jpeg", ".bmp", ".jpg", ".png"};
}
