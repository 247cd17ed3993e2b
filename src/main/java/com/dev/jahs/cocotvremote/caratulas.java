package com.dev.jahs.cocotvremote;

/**
 * One cover: a movie, a series, an intermediate level or a channel. tipo is "serie", "sub" or
 * anything else for a single item; tipoContenido is the id of the menu it belongs to.
 */
public class caratulas {
    private String nombre;
    private String clave;
    private String imagen;
    private String sinopsys;
    private String tipo;
    private String tipoContenido;

    public caratulas() {
    }

    public caratulas(String nombre, String clave, String imagen, String sinopsys, String tipo) {
        this.nombre = nombre;
        this.clave = clave;
        this.imagen = imagen;
        this.sinopsys = sinopsys;
        this.tipo = tipo;
    }

    public caratulas(String nombre, String clave, String imagen, String sinopsys, String tipo, String tipoContenido) {
        this(nombre, clave, imagen, sinopsys, tipo);
        this.tipoContenido = tipoContenido;
    }

    public String getNombre() {
        return nombre;
    }

    public String getClave() {
        return clave;
    }

    public String getImagen() {
        return imagen;
    }

    public String getSinopsys() {
        return sinopsys;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTipoContenido() {
        return tipoContenido;
    }
}
