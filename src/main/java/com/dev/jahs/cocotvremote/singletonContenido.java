package com.dev.jahs.cocotvremote;

import java.util.ArrayList;

/**
 * The app's shared state: the server address, the app version, the values version.php gives for
 * playing, the main device, the device picked in the list and the chosen cover with its list.
 */
public class singletonContenido {

    private static singletonContenido instancia = new singletonContenido();

    /**
     * Base address of the content server; every *.php page is appended to it.
     */
    private String S = "http://127.0.0.1:8080/";
    /**
     * Must match android:versionName in the manifest.
     */
    private String Version = "1.0";

    private String Canal = "";
    private String OnPlay = "";
    private String Fondo = "";
    private String IDCanalSUB = "";

    private clsEquipos Equipo = new clsEquipos();
    private clsEquipos EquipoSeleccionado;

    private static int Posicion;
    private static ArrayList<caratulas> LstCaratulas = new ArrayList<>();

    private singletonContenido() {
    }

    public static singletonContenido obtenerInstancia() {
        return instancia;
    }

    public String getS() {
        return S;
    }

    public String getVersion() {
        return Version;
    }

    public String getCanal() {
        return Canal;
    }

    public void setCanal(String canal) {
        Canal = canal;
    }

    public String getOnPlay() {
        return OnPlay;
    }

    public void setOnPlay(String onPlay) {
        OnPlay = onPlay;
    }

    public String getFondo() {
        return Fondo;
    }

    public void setFondo(String fondo) {
        Fondo = fondo;
    }

    public String getIDCanalSUB() {
        return IDCanalSUB;
    }

    public void setIDCanalSUB(String IDCanalSUB) {
        this.IDCanalSUB = IDCanalSUB;
    }

    public void setEquipo(clsEquipos equipo) {
        Equipo = equipo;
    }

    public clsEquipos getclsEquipos() {
        return Equipo;
    }

    /**
     * The main device's id (its serial number).
     */
    public String getEquipo() {
        return Equipo.getIDEquipo();
    }

    public String getIP() {
        return Equipo.getIP();
    }

    public String getUsuario() {
        return Equipo.getUsuario();
    }

    /**
     * The device picked in the list, or null for a new one.
     */
    public void setEquipoSeleccionado(clsEquipos equipo) {
        EquipoSeleccionado = equipo;
    }

    public clsEquipos getEquipoSelected() {
        return EquipoSeleccionado;
    }

    public static int getPosicion() {
        return Posicion;
    }

    public static void setPosicion(int posicion) {
        Posicion = posicion;
    }

    public static ArrayList<caratulas> getLstCaratulas() {
        return LstCaratulas;
    }

    public static void setLstCaratulas(ArrayList<caratulas> lstCaratulas) {
        LstCaratulas = lstCaratulas;
    }
}
