/*
 * Base class for named domain objects. It holds a mutable name, copies that name from another
 * object on assignment, and leaves the release of resources to each subclass's borrar.
 */
package com.zenranix.photoapp.dominio;

public abstract class Objeto {
    protected String nombre;

    public Objeto(String nombre) {
        this.nombre = nombre;
    }

    public Objeto() {
        this.nombre = "Objeto";
    }

    public Objeto(Objeto objeto){
        this.nombre = objeto.getNombre();
    }

    public final String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void asignar(Objeto o){
        this.nombre = o.getNombre();
    }

    public abstract void borrar();

}
