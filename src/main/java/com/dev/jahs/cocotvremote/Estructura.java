/*
 * Column names used to build the devices table in DBHandler. Renaming one changes the schema,
 * which existing installs only get after a DATABASE_VERSION bump.
 */
package com.dev.jahs.cocotvremote;

public class Estructura {
   interface ColumnasEquipos {
       String EQP_COLUMN_CTRL = "CtrlEquipo";
       String EQP_COLUMN_ID = "Equipo_ID";
       String EQP_COLUMN_USUARIO = "Eqp_usuario";
       String EQP_COLUMN_TIPO = "Eqp_TIPO";
       String EQP_COLUMN_IP = "Eqp_IP";
       String EQP_PRINCIPAL = "Eqp_principal";
       String EQP_DESCRIPCION = "Eqp_descripcion";
       String EQP_ACTIVO = "Eqp_Activo";
       String EQP_VENCIMIENTO = "Eqp_Vence";
       String EQP_PASSWORD = "Eqp_pass";

    }
}
