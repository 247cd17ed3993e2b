package com.dev.jahs.cocotvremote;

/**
 * One row of a menu list: a TV menu option, a channel or a notice.
 */
public class clsOpcionMenu {
    private String Id;
    private String Titulo;
    private String Tipo;
    private String Url;

    public clsOpcionMenu(String Id, String Titulo, String Tipo, String Url) {
        this.Id = Id;
        this.Titulo = Titulo;
        this.Tipo = Tipo;
        this.Url = Url;
    }

    public String getTitulo() {
        return Titulo;
    }

    public String getTipo() {
        return Tipo;
    }

    public String getUrl() {
        return Url;
    }
}
