package com.dev.jahs.cocotvremote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * OperacionesBaseDatos.java
 *
 * Coleccion de metodos de tipo Insert, update y delete
 * para la manipulacion de la tabla Equipos.
 */
public class OperacionesBaseDatos {

    //para instancia
    private static OperacionesBaseDatos instancia = new OperacionesBaseDatos();

    //para la clase que crea la base de datos
    private static DBHandler baseDatos;

    //para iniciar el gestor de base de datos
    private OperacionesBaseDatos(){
        //vacio
    }//metodo constructos vacio

    /**
     * The DBHandler is created only on the first call, with the context passed then. Later
     * contexts are ignored.
     */
    public static OperacionesBaseDatos obtenerInstancia(Context contexto){

        if(baseDatos == null){
            baseDatos = new DBHandler(contexto);
        }

        return instancia;
    }//obtenerInstancia

    public ArrayList<clsEquipos> LeerEquipos() {

        //Instanciar el select
        String selectQuery = "SELECT  * FROM Equipos";

        //Instanciar la fuente de datos
        SQLiteDatabase db = baseDatos.getReadableDatabase();

        //Instanciar el cursor
        Cursor c = null;

        //Tratar de llenar el cursor
        try {
            c = db.rawQuery(selectQuery,null);
        }catch (Exception ex){

        }//try-catch

        //Instanciar la lista de equipos
        ArrayList<clsEquipos> lstEquipos= new ArrayList<clsEquipos>();
        // Llenar los datos de la tabla en el objeto
        if (c.moveToFirst()) {
            // Returns an empty list when the table has no rows.
            do {
                clsEquipos Equipo= new clsEquipos();

                Equipo = LlenarObjetoEquipo(c);

                lstEquipos.add(Equipo);

            } while (c.moveToNext());
        }//fin if
        c.close();

        //retornar objeto con los valores de tabla
        return lstEquipos;
    }

    public clsEquipos LeerEquipoPrincipal() {

        //Instanciar el select
        String selectQuery = "SELECT  * FROM Equipos where Eqp_principal = '1'";

        //Instanciar la fuente de datos
        SQLiteDatabase db = baseDatos.getReadableDatabase();

        //Instanciar el cursor
        Cursor c = null;

        //Tratar de llenar el cursor
        try {
            c = db.rawQuery(selectQuery,null);
        }catch (Exception ex){

        }//try-catch

        //Instanciar el objeto equipo
        clsEquipos Equipo=null;
        // Llenar los datos de la tabla en el objeto
        if (c.moveToFirst()) {
            // If several rows are marked '1', the last one read is kept.
            do {
                Equipo= new clsEquipos();

                Equipo = LlenarObjetoEquipo(c);


            } while (c.moveToNext());
        }//fin if
        c.close();

        //Si no hay equipo principal, se marca el primero como principal
        if(Equipo==null){
            // The first row is marked as main in the table and returned. With no rows the caller
            // gets a new empty clsEquipos, never null.
            ArrayList<clsEquipos> lstEqupos =LeerEquipos();
            Equipo = new clsEquipos();
            if(lstEqupos.size()>0){
                lstEqupos.get(0).setPrincipal("1");
                UpdateEquipos(lstEqupos.get(0));
                Equipo = lstEqupos.get(0);
            }

        }

        return Equipo;
    }

    public long InsertarEquipo(clsEquipos Equipo) {
        long res = 0;

        //Instanciamos la base de datos
        SQLiteDatabase db = baseDatos.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is written
        // into CtrlEquipo.
        res = db.insert("Equipos", null,
                ContenidoEQUIPO(Equipo));

        Equipo.setCtrlEquipo(res);

        return res;
    }//Insertar Equipo

    public long UpdateEquipos(clsEquipos Equipo) {
        long res = 0;

        //Obtener una instacia de la base de datos con opcion de escritura
        SQLiteDatabase db = baseDatos.getWritableDatabase();
        try {
            //cadena where para actulizar
            String where = "CtrlEquipo" + "=" + String.valueOf(Equipo.getCtrlEquipo());
                //enviar informacion para la actulizar de la base de datos
            res = db.update("Equipos", ContenidoEQUIPO(Equipo),
                        where, null);
        }catch (Exception ex){

        }//fin del try -catch

        return res;
    }//Actualizar Equipo

    /**
     * Clears the main flag on every row and returns how many rows changed. A caller marking a new
     * main row should run this first, so that only one row stays '1'.
     */
    public long UpdateActivoCero(){
        long res = 0;

        //Obtener una instacia de la base de datos con opcion de escritura
        SQLiteDatabase db = baseDatos.getWritableDatabase();
        ContentValues cv= new ContentValues();
        cv.put("Eqp_principal","0");
        try {
            //cadena where para actulizar
            String where = "Eqp_principal" + "=" + String.valueOf(1);
            //enviar informacion para la actulizar de la base de datos
            res = db.update("Equipos", cv,
                    where, null);
        }catch (Exception ex){

        }//fin del try -catch

        return res;


    }

    public long BorrarEquipo(clsEquipos Equipo) {
        long res = 0;

        //Obtener una instacia de la base de datos con opcion de escritura
        SQLiteDatabase db = baseDatos.getWritableDatabase();
        try {
            //cadena where para borrar
            String where = "CtrlEquipo" + "=" + String.valueOf(Equipo.getCtrlEquipo());
            //borrar el registro de la base de datos
            res = db.delete("Equipos",
                    where, null);
        }catch (Exception ex){

        }//fin del try -catch

        return res;


    }//Borrar Equipo

    //Metodos privados
    //metodo para obtener los valores del cursor pasado como argumento
    private clsEquipos LlenarObjetoEquipo(Cursor c){
        // Column names must match the Equipos table exactly, because getColumnIndex returns -1 for
        // an unknown name.
        clsEquipos Eqp = new clsEquipos();

        //llenar los valores del cursor en el objeto
        Eqp.setCtrlEquipo(c.getLong(c.getColumnIndex("CtrlEquipo")));
        Eqp.setIDEquipo(c.getString(c.getColumnIndex("Equipo_ID")));
        Eqp.setUsuario(c.getString(c.getColumnIndex("Eqp_usuario")));
        Eqp.setTipo(c.getString(c.getColumnIndex("Eqp_TIPO")));
        Eqp.setIP(c.getString(c.getColumnIndex("Eqp_IP")));
        Eqp.setPrincipal(c.getString(c.getColumnIndex("Eqp_principal")));
        Eqp.setDescripcion(c.getString(c.getColumnIndex("Eqp_descripcion")));
        Eqp.setActivo(c.getString(c.getColumnIndex("Eqp_Activo")));
        Eqp.setFecha(c.getString(c.getColumnIndex("Eqp_Vence")));
        Eqp.setPassword(c.getString(c.getColumnIndex("Eqp_pass")));

        //regresar objeto llenado
        return Eqp;
    }

    //metodo para crear el contenido
    private ContentValues ContenidoEQUIPO(clsEquipos equipo){
        //variable para el registro
        ContentValues registro = new ContentValues();

        //colocar los datos al registro
        registro.put("Equipo_ID",equipo.getIDEquipo());
        registro.put("Eqp_usuario",equipo.getUsuario());
        registro.put("Eqp_TIPO",equipo.getTipo());
        registro.put("Eqp_IP",equipo.getIP());
        registro.put("Eqp_principal",equipo.getPrincipal());
        registro.put("Eqp_descripcion",equipo.getDescripcion());
        registro.put("Eqp_Activo",equipo.getActivo());
        registro.put("Eqp_Vence",equipo.getFecha());
        registro.put("Eqp_pass",equipo.getPassword());

        //retornar registro
        return registro;
    }

}//Clase OperacionesBaseDatos
