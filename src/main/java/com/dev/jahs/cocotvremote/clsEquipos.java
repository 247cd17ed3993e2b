/*
 * Carries one device's values as plain fields, each with a getter and a setter. The singleton
 * holds one of these as the main device, and its getEquipo, getIP and getUsuario read straight
 * from it.
 */
package com.dev.jahs.cocotvremote;

/**
 * One stored device, a row of the Equipos table. A new one holds empty strings.
 */
public class clsEquipos {
    /**
     * CtrlEquipo is the only numeric field and has no initializer, so a new device holds 0 here.
     */
    private long CtrlEquipo;
    /**
     * IDEquipo is the value the singleton's getEquipo returns for the main device.
     */
    private String IDEquipo = "";
    private String Usuario = "";
    private String Tipo = "";
    /**
     * The singleton's getIP reads this field of the main device.
     */
    private String IP = "";
    private String Principal = "";
    private String Descripcion = "";
    private String Activo = "";
    private String Fecha = "";
    private String Password = "";

    public long getCtrlEquipo() {
        return CtrlEquipo;
    }

    public void setCtrlEquipo(long ctrlEquipo) {
        CtrlEquipo = ctrlEquipo;
    }

    public String getIDEquipo() {
        return IDEquipo;
    }

    public void setIDEquipo(String IDEquipo) {
        this.IDEquipo = IDEquipo;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getActivo() {
        return Activo;
    }

    public void setActivo(String activo) {
        Activo = activo;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
