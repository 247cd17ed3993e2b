/*
 * Creates and versions the local SQLite database that stores the configured devices in one table,
 * whose column names come from Estructura.ColumnasEquipos. Any version change drops that table and
 * rebuilds it empty, so raising DATABASE_VERSION discards the stored rows.
 */
package com.dev.jahs.cocotvremote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "DETA.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 11;

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // CtrlEquipo is an autoincrement key, while Equipo_ID has a UNIQUE constraint. A second
        // row with the same device ID then fails or is ignored, depending on the conflict mode the
        // insert uses.
        final String CREATE_TABLE_EQUIPOS = "CREATE TABLE " + Tablas.TABLE_EQUIPOS + "(" +
                Estructura.ColumnasEquipos.EQP_COLUMN_CTRL + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Estructura.ColumnasEquipos.EQP_COLUMN_ID + " TEXT," +
                Estructura.ColumnasEquipos.EQP_COLUMN_USUARIO + " TEXT," +
                Estructura.ColumnasEquipos.EQP_COLUMN_TIPO + " TEXT," +
                Estructura.ColumnasEquipos.EQP_COLUMN_IP + " TEXT," +
                Estructura.ColumnasEquipos.EQP_PRINCIPAL + " TEXT," +
                Estructura.ColumnasEquipos.EQP_DESCRIPCION + " TEXT," +
                Estructura.ColumnasEquipos.EQP_ACTIVO + " TEXT," +
                Estructura.ColumnasEquipos.EQP_VENCIMIENTO + " TEXT," +
                Estructura.ColumnasEquipos.EQP_PASSWORD + " TEXT," +
                "CONSTRAINT ID_unique UNIQUE (" + Estructura.ColumnasEquipos.EQP_COLUMN_ID + "))";

        sqLiteDatabase.execSQL(CREATE_TABLE_EQUIPOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tablas.TABLE_EQUIPOS);
        onCreate(db);
    }



    /**
     * getReadableDatabase opens the database if it isn't open yet, and the handle it returns is
     * then closed.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }

    }



    interface Tablas {
        String TABLE_EQUIPOS = "Equipos";
        String TABLE_VISTOS = "Vistos";
    }
}
